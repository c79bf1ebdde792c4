/*
 * Holds a dealt round as parsed: three card groups, one bull type per group, and the number of the
 * winning group. The Poker table maps a card figure to its first picture index.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The dealt cards of a round ("requestCard"/"openCard"): card holds the three groups, each a list
 * of cards, each card [figure, value, name, suit 1..4]; cows the bull type of each group;
 * biggest_cards the winning group (1..3).
 */
public class GameOpenCard implements Serializable {

    /**
     * Nested three deep: group, then card, then that card's text fields.
     */
    private List<List<List<String>>> card;
    private List<Cows> cows;
    private int biggest_cards;

    public List<List<List<String>>> getCard() {
        return card;
    }

    public List<Cows> getCows() {
        return cows;
    }

    public int getBiggest_cards() {
        return biggest_cards;
    }

    public static class Cows implements Serializable {
        private int type;

        public int getType() {
            return type;
        }
    }

    /**
     * Offset of a figure in the card picture table: a card's picture index is its suit - 1 plus
     * the offset of its figure (4 suits per figure).
     */
    public enum Poker {
        /**
         * Offsets step by 4. A 7 of suit 3 is picture 24 + 3 - 1 = 26. A K of suit 4 is 48 + 4 - 1
         * = 51, the last of 52 pictures.
         */
        A(0), _2(4), _3(8), _4(12), _5(16), _6(20), _7(24), _8(28), _9(32), _10(36), J(40), Q(44), K(48);

        private final int type;

        Poker(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
