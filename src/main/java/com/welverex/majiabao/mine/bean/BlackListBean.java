/*
 * A list entry with a record id, nickname, avatar and sex, all Strings with getters only.
 */
package com.welverex.majiabao.mine.bean;

import java.io.Serializable;

public class BlackListBean implements Serializable {
    private String avatar;
    private String id;
    private String nickname;
    private String sex;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }
}
