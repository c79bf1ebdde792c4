/*
 * Carries one message with the sender's avatar and nickname. Only getters exist, so the fields
 * stay null unless set reflectively.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class DanMuBean implements Serializable {
    private String avatar;
    private String msg;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }
}
