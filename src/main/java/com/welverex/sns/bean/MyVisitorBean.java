/*
 * One visitor entry with avatar, nickname and onlineStatus strings. With only getters, the values
 * stay null unless filled reflectively.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class MyVisitorBean implements Serializable {
    private String avatar;
    private String nickname;
    private String onlineStatus;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
