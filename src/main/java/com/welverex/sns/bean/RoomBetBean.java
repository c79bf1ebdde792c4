/*
 * Carries one surplus_coin string, which callers must parse before any arithmetic.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class RoomBetBean implements Serializable {
    private String surplus_coin;

    public String getSurplus_coin() {
        return surplus_coin;
    }
}
