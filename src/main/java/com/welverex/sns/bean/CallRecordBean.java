/*
 * Serializable read-only call entry: the other party's avatar, nickname, level, user type, quality
 * marker, VIP and SVIP flags and online status, plus call type, intimacy and creation time. Every
 * value, flags included, is a string, so the flags need a string comparison such as "1".equals,
 * which also tolerates null.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class CallRecordBean implements Serializable {
    private String avatar;
    private String call_type;
    private String createTime;
    private String intimacy;
    private String is_svip;
    private String is_vip;
    private String level;
    private String nickname;
    private String onlineStatus;
    private String quality_anchor;
    private String user_type;

    public String getAvatar() {
        return avatar;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntimacy() {
        return intimacy;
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

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getUser_type() {
        return user_type;
    }
}
