/*
 * Holds a user's full profile as Strings: identity (uid, token, user_type), display fields,
 * follower and followed counts, and relation_attention. VestUpdateActivity fills it through Gson
 * from both User.Info/getInfo and User.Info/update. It stores the copy returned by the update with
 * UserInfoUtils.
 */
package com.welverex.majiabao.chat.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String age;
    /**
     * Counts arrive as text such as "12", not numbers, and must be parsed before any adding or
     * comparing.
     */
    private String attention_count;
    private String avatar;
    private String constellation;
    private String fans_count;
    private String hobby;
    private String nickname;
    private String page_cover;
    private String profession;
    private String relation_attention;
    private String sex;
    private String text_signature;
    /**
     * The token sits beside the profile fields, so whatever stores this bean stores the token too.
     */
    private String token;
    private String uid;
    private String user_type;

    public String getAge() {
        return age;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getHobby() {
        return hobby;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getProfession() {
        return profession;
    }

    public String getRelation_attention() {
        return relation_attention;
    }

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }
}
