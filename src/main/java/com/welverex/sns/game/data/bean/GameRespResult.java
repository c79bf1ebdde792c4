/*
 * Round outcome as parsed: the winnings in message and the balance. Both are plain ints that read
 * 0 when the answer leaves them out.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** "result": the coins the player won in the round (0 when lost) and the player's balance after it. */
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
