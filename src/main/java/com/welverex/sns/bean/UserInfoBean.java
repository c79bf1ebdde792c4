/*
 * Holds one user's profile as read-only strings. It covers identity (uid, nickname, avatar, sex,
 * age, signature), social counts (attention, fans, friends) and status (auth, vip, svip, level,
 * user type). Counts and flags are all strings, so numeric or boolean use needs parsing, and a
 * field missing from the source stays null.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String age;
    private String attention_count;
    private String auth_status;
    private String avatar;
    private String fans_count;
    private String friends_number;
    /**
     * The vip and svip flags are kept as text, so compare them with the exact string the source
     * sends rather than treating them as booleans.
     */
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String sex;
    private String text_signature;
    private String uid;
    private String user_type;

    public String getAge() {
        return age;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFriends_number() {
        return friends_number;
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

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }
}
