/*
 * Holds avatar, nickname and content strings. Each is only readable, with no setter or constructor
 * to fill it.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class LotteryBroadCast implements Serializable {
    private String avatar;
    private String nickname;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
