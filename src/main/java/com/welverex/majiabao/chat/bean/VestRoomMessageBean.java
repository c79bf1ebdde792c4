/*
 * One text in a room's message list: the sender's nickname and avatar, plus the content.
 * getItemType reports 2 unless the parsed data supplies another itemType.
 */
package com.welverex.majiabao.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class VestRoomMessageBean implements Serializable, MultiItemEntity {
    private String avatar;
    private String content;
    private String nickname;
    /** The room message list registers only row type 2 (a received text). */
    private int itemType = 2;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }
}
