package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** "result": the winning group of the round and the player's balance after it. */
public class GameRespResult implements Serializable {
    private String type;
    private int message;
    private int balance;

    public int getMessage() {
        return message;
    }

    public int getBalance() {
        return balance;
    }
}
