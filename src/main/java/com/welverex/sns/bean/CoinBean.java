/*
 * Serializable holder of a single coin value, kept as a string.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class CoinBean implements Serializable {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
