/*
 * Holds a winner's uid and nickname as strings; both stay null unless filled reflectively.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class PkEndBean implements Serializable {
    private String winner_nickname;
    private String winner_uid;

    public String getWinner_nickname() {
        return winner_nickname;
    }

    public String getWinner_uid() {
        return winner_uid;
    }
}
