/*
 * Holds one row of the greetings list, filled from server data and read back only through getters,
 * since no setters or constructor are shown. Being a MultiItemEntity, it gives a multi-type
 * adapter the row type it uses to pick a layout.
 */
package com.welverex.majiabao.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class FriendGreetBean implements Serializable, MultiItemEntity {
    /**
     * Paging cursor: the list sends the last row's value as _request_id when it asks for the next
     * page.
     */
    private String _request_id;
    private String avatar;
    private String last_msg;
    private String nickname;
    private String uid;
    private String update_at;
    /** The greeting list registers only row type 2 (a received greeting). */
    private int itemType = 2;

    /**
     * No setter exists, so the value stays 2 unless a field-level deserializer writes itemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String get_request_id() {
        return _request_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_at() {
        return update_at;
    }
}
