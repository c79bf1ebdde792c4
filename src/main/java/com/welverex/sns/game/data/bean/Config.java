/*
 * Keeps the show-card second in one static field shared by every reader. A call to
 * setGameShowCardTime changes it for the whole process.
 */
package com.welverex.sns.game.data.bean;

/**
 * Timing of a poker round, in seconds of the server's round clock: betting opens at 5 and runs
 * for 20 seconds, so the cards are shown at 25.
 */
public class Config {

    /**
     * Stays 25 until some caller sets another value.
     */
    private static int gameShowCardTime = 25;

    public static int getGameShowCardTime() {
        return gameShowCardTime;
    }

    public static void setGameShowCardTime(int seconds) {
        gameShowCardTime = seconds;
    }
}
