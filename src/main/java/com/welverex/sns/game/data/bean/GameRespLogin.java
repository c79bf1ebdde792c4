/*
 * Parsed login answer: the type and the current bet totals of the round, the room's in peopleFill
 * and the player's own in userFill, one entry per group.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/** The game socket's "login" answer: the bet totals of the round in progress. */
public class GameRespLogin implements Serializable {

    private String type;
    private MessageBean message;

    public String getType() {
        return type;
    }

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean implements Serializable {
        /**
         * Either array is null when the answer leaves it out, and readers index both by group.
         */
        private int[] peopleFill;
        private int[] userFill;

        public int[] getPeopleFill() {
            return peopleFill;
        }

        public int[] getUserFill() {
            return userFill;
        }
    }
}
