/*
 * Turns an int card value into an immutable figure and suit pair, and derives the card's colour
 * from its suit.
 */
package com.king.beautifulgame.poker;

/**
 * A playing card of the poker game, decoded from its value: value = figure * 4 + suit, where
 * figure is 0 (A) to 12 (K) and suit 0 spade, 1 club, 2 heart, 3 diamond. Hearts and diamonds
 * are red ({@link #COLOR_RED}), spades and clubs black ({@link #COLOR_BLACK}).
 */
public class PokerCard {
    public static final int SUIT_SPADE = 0;
    public static final int SUIT_CLUB = 1;
    public static final int SUIT_HEART = 2;
    public static final int SUIT_DIAMOND = 3;
    public static final int COLOR_BLACK = 1;
    public static final int COLOR_RED = 4;

    private final int figure;
    private final int suit;

    private PokerCard(int figure, int suit) {
        this.figure = figure;
        this.suit = suit;
    }

    /** The card of a value; values outside 0..51 are taken modulo 52. */
    public static PokerCard fromValue(int value) {
        // The double modulo keeps negative values in range. -1 gives (-1 + 52) % 52 = 51: figure
        // 12 and suit 3, the king of diamonds. 53 gives 1, the ace of clubs.
        int v = ((value % 52) + 52) % 52;
        return new PokerCard(v / 4, v % 4);
    }

    /** 0 (A) to 12 (K): 10, 11 and 12 are J, Q and K. */
    public int getFigure() {
        return figure;
    }

    /** Same as getFigure. */
    public int getPoint() {
        return figure;
    }

    public int getSuit() {
        return suit;
    }

    public int getColor() {
        // Suits 2 and 3 give COLOR_RED, and suits 0 and 1 give COLOR_BLACK; no other suit can
        // occur after fromValue.
        return suit == SUIT_HEART || suit == SUIT_DIAMOND ? COLOR_RED : COLOR_BLACK;
    }
}
