/*
 * Read-only holder of a bet refusal: the message type and the text to show. Nothing here sets the
 * fields.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** The game socket's "no_money" answer to a bet (the bet was refused). */
public class GameBetResult implements Serializable {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
