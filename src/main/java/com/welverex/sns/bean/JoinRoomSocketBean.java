/*
 * Describes a user entering a room: the newcomer's uid, nickname, avatar, level, user_type and
 * is_vip/is_svip flags, plus the client_count that comes with it.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class JoinRoomSocketBean implements Serializable {
    private String avatar;
    /**
     * Kept as a string, so callers that need a number must parse it and handle null.
     */
    private String client_count;
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String uid;
    private String user_type;

    public String getAvatar() {
        return avatar;
    }

    public String getClient_count() {
        return client_count;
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

    public String getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }
}
