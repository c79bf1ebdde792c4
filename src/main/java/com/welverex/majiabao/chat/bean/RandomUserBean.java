/*
 * A user profile record with uid, nickname, avatar, sex, age and text_signature, all Strings with
 * getters only; the fields are set only by reflection or Java deserialization.
 */
package com.welverex.majiabao.chat.bean;

import java.io.Serializable;

public class RandomUserBean implements Serializable {
    private String age;
    private String avatar;
    private String nickname;
    private String sex;
    private String text_signature;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }
}
