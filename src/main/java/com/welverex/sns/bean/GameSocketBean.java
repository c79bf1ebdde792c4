/*
 * Holds three strings, socket_type, give_coin and starting_poker_id, exposed through getters with
 * no checks or conversion.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameSocketBean implements Serializable {
    private String give_coin;
    private String socket_type;
    private String starting_poker_id;

    public String getGive_coin() {
        return give_coin;
    }

    public String getSocket_type() {
        return socket_type;
    }

    public String getStarting_poker_id() {
        return starting_poker_id;
    }
}
