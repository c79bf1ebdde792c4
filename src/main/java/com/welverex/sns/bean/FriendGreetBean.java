/*
 * Describes one conversation entry with the peer's profile, last message, msg_count, update time
 * and an istop flag. Through MultiItemEntity it reports a view type, so a multi-item adapter can
 * pick a layout per entry.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class FriendGreetBean implements Serializable, MultiItemEntity {
    private String avatar;
    /**
     * The is_svip, is_vip, istop and quality_anchor flags are strings, so callers compare text
     * rather than test booleans.
     */
    private String is_svip;
    private String is_vip;
    private String istop;
    private String last_msg;
    private String level;
    private String msg_count;
    private String nickname;
    private String quality_anchor;
    private String uid;
    private String update_at;
    /**
     * Nothing here sets it, so it is 0 unless filled reflectively, and every such entry maps to
     * the adapter's type-0 layout.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIstop() {
        return istop;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getLevel() {
        return level;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_at() {
        return update_at;
    }
}
