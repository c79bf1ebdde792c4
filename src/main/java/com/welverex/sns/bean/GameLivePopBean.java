/*
 * Pairs a room_id with its popularity value. Both are strings that can be read here but never set.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameLivePopBean implements Serializable {
    private String popularity;
    private String room_id;

    public String getPopularity() {
        return popularity;
    }

    public String getRoom_id() {
        return room_id;
    }
}
