/*
 * One list entry with id, avatar, nickname and level strings. Having no setters, the fields stay
 * null unless filled reflectively.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class MatchListBean implements Serializable {
    private String avatar;
    private String id;
    private String level;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
}
