/*
 * One chat line in a room: the msg text plus the sender's uid, nickname, level, user_type and
 * is_vip/is_svip flags.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameMessageSocketBean implements Serializable {
    /**
     * The flags and the level are strings that are never parsed here, so each caller decides how
     * to read them.
     */
    private String is_svip;
    private String is_vip;
    private String level;
    private String msg;
    private String nickname;
    private String uid;
    private String user_type;

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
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
