/*
 * Room totals arrive as text, one per group, unlike the int arrays of the login and userFill
 * answers.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** "peopleFill": the room's bet total on each of the three groups. */
public class GameRespPeopleFill implements Serializable {
    private String type;
    private String[] message;

    public String[] getMessage() {
        return message;
    }
}
