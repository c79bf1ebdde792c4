/*
 * Answer to the player's own bet: bets per group as an int array in message, plus the balance
 * after betting.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** "userFill": the player's own bets on the three groups and the balance after the bet. */
public class GameRespUserFill implements Serializable {
    private String type;
    private int[] message;
    private int balance;

    public int[] getMessage() {
        return message;
    }

    public int getBalance() {
        return balance;
    }
}
