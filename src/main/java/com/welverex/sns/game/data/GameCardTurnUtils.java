/*
 * Turns bet totals into display text. The player's own total is first filtered so that zero or
 * less shows nothing.
 */
package com.welverex.sns.game.data;

/**
 * Texts of the bet totals shown under the three card groups: the room's total
 * (getTheValueString) and the player's own (getTheValueStringMine). 10000 and above are shown
 * in 万 with one decimal (12500 -> 1.2万); the player's own 0 shows as an empty text.
 */
public class GameCardTurnUtils {

    public static String getTheValueString(int value) {
        if (value >= 10000) {
            // Integer division truncates before scaling. For 19999: 19999 / 1000 = 19, and 19 /
            // 10.0 = 1.9, so it shows 1.9万. For 10000 the result is 1.0万, and 9999 stays "9999".
            return (value / 1000) / 10.0 + "万";
        }
        return String.valueOf(value);
    }

    public static String getTheValueStringMine(int value) {
        if (value <= 0) {
            return "";
        }
        return getTheValueString(value);
    }
}
