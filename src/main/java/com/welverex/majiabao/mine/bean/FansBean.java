/*
 * A user row with two keys, id and uid, besides nickname, avatar, text_signature and is_attention.
 * All are Strings with getters only, so is_attention cannot be changed on the bean after parsing.
 */
package com.welverex.majiabao.mine.bean;

import java.io.Serializable;

public class FansBean implements Serializable {
    private String avatar;
    private String id;
    private String is_attention;
    private String nickname;
    private String text_signature;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }
}
