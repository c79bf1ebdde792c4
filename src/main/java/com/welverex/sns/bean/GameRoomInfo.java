/*
 * Header data for a room: the anchor's uid, avatar, nickname and level, the client_count, the
 * popularity, a relation_attention value and tips.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameRoomInfo implements Serializable {
    /**
     * Only getters exist, so these strings stay null unless filled reflectively. Numeric ones such
     * as client_count and popularity must be parsed by callers.
     */
    private String anchor_uid;
    private String avatar;
    private String client_count;
    private String level;
    private String nickname;
    private String popularity;
    private String relation_attention;
    private String tips;

    public String getAnchor_uid() {
        return anchor_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClient_count() {
        return client_count;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getRelation_attention() {
        return relation_attention;
    }

    public String getTips() {
        return tips;
    }
}
