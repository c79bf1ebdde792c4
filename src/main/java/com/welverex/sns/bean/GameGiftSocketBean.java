/*
 * Describes one gift event: the sender's avatar and nickname, and the gift's id, name, icon, num,
 * times and type, plus a lucky_type value.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameGiftSocketBean implements Serializable {
    private String avatar;
    private String gift_icon;
    private String gift_id;
    private String gift_name;
    /**
     * Counts such as gift_num and gift_times are strings, so callers that sum or compare them must
     * parse them first. Nothing here assigns the fields, so null stays possible.
     */
    private String gift_num;
    private String gift_times;
    private String gift_type;
    private String lucky_type;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_times() {
        return gift_times;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getLucky_type() {
        return lucky_type;
    }

    public String getNickname() {
        return nickname;
    }
}
