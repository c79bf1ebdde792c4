/*
 * Serializable city video record: video and cover URLs, the author's uid, nickname, avatar and
 * signature, counters for clicks, comments, likes and shares, attention and like flags, and share
 * texts. Most fields are read-only, but the comment, like and share counts and the attention and
 * like flags have setters, so a screen can update one entry in place after a user action without
 * reloading it. The counters are strings, so an increment must parse the value, add to it and
 * format it back.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class CityVideoBean implements Serializable {
    /**
     * The leading underscore carries over into the getter name get_request_id.
     */
    private String _request_id;
    private String avatar;
    private String click_num;
    private String comment_num;
    private String image_url;
    private String is_attention;
    private String is_love;
    private String love_num;
    private String nickname;
    private String share_domain;
    private String share_logo;
    private String share_num;
    private String share_sub_title;
    private String share_title;
    private String text_signature;
    private String uid;
    private String video_id;
    private String video_url;

    public String get_request_id() {
        return _request_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    /**
     * The string is stored as given, with no parsing, so a non-numeric value is kept unchanged.
     */
    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getIs_love() {
        return is_love;
    }

    public void setIs_love(String is_love) {
        this.is_love = is_love;
    }

    public String getLove_num() {
        return love_num;
    }

    public void setLove_num(String love_num) {
        this.love_num = love_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShare_domain() {
        return share_domain;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }
}
