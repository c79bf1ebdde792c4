/*
 * Single static check for message text. It trims before both the emptiness test and the "null"
 * test, so " null " counts as empty; the comparison is case-sensitive, so "NULL" does not.
 */
package com.welverex.sns.game.data.hepler;

/** Text checks of the game messages. */
public class TextHelper {

    /** True for null, an empty or blank text, or the text "null". */
    public static boolean isEnEmpty(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text.trim());
    }
}
