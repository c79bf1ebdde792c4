/*
 * Serializable read-only anchor revenue record: uid, nickname, avatar and page_cover, plus
 * commission, note and total_time. Every value is kept as a string with no conversion, so callers
 * parse any numbers themselves.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class AnchorRevenueBean implements Serializable {
    private String avatar;
    private String commission;
    private String nickname;
    private String note;
    private String page_cover;
    private String total_time;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getCommission() {
        return commission;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getUid() {
        return uid;
    }
}
