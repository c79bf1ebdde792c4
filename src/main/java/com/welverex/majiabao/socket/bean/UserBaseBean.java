/*
 * A user as a socket frame describes them, the fromUser and toUser of MessageSocketBean. Every
 * field, is_vip and level included, is a String matched by its exact JSON name, and it stays null
 * when the key is absent. Getters only, so instances are not changed after reading.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class UserBaseBean implements Serializable {
    private String avatar;
    private String is_new_user;
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String quality_anchor;
    private String uid;
    private String user_type;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_new_user() {
        return is_new_user;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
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

    public String getUser_type() {
        return user_type;
    }
}
