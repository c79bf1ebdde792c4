/*
 * One user in a nearby list: uid, nickname, avatar, age, sex, level, distance, last_at,
 * online_status, user_type, quality_anchor, text_signature and tags, plus a _request_id.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyBean implements Serializable {
    private String _request_id;
    private String age;
    private String avatar;
    /**
     * distance and age are strings, so sorting or formatting needs parsing. Any of them may be
     * null, because nothing here assigns them.
     */
    private String distance;
    private String last_at;
    private String level;
    private String nickname;
    private String online_status;
    private String quality_anchor;
    private String sex;
    /**
     * A list of strings that is null rather than empty when never filled. Check it before joining
     * or counting.
     */
    private List<String> tags;
    private String text_signature;
    private String uid;
    private String user_type;

    public String get_request_id() {
        return _request_id;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDistance() {
        return distance;
    }

    public String getLast_at() {
        return last_at;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getQuality_anchor() {
        return quality_anchor;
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

    public String getUser_type() {
        return user_type;
    }
}
