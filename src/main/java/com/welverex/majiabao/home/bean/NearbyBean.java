/*
 * A nearby user's card with profile fields, city, page_cover and a list of tag strings; every
 * other field is a String.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyBean implements Serializable {
    private String age;
    private String avatar;
    private String city;
    private String constellation;
    private String is_attention;
    private String nickname;
    private String page_cover;
    private String profession;
    private String sex;
    /**
     * tags is null when the data has no tags key.
     */
    private List<String> tags;
    private String text_signature;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getIs_attention() {
        return is_attention;
    }

    /**
     * is_attention is the only field with a setter, so a follow change can update this card in
     * place without reloading.
     */
    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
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

    public String getSex() {
        return sex;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }
}
