/*
 * Round clock tick as parsed: the second in message, and status as text that stays null when the
 * answer carries none.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** "serverTime": the second of the round clock; status is set when the player joined late. */
public class GameRespServerTime implements Serializable {
    private String type;
    private int message;
    private String status;

    public int getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
