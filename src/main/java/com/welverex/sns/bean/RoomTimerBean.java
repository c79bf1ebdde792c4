/*
 * Holds a game_status and a poker_id, both strings read through getters and never assigned here.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class RoomTimerBean implements Serializable {
    private String game_status;
    private String poker_id;

    public String getGame_status() {
        return game_status;
    }

    public String getPoker_id() {
        return poker_id;
    }
}
