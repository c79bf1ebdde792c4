/*
 * Holds one decoded game socket message; with no setters, its fields are filled by reflection, as
 * Gson does in WsResponseListener.
 */
package com.welverex.sns.game.data.websocket.impl;

import java.io.Serializable;

/** A game socket message of the given type whose payload is message. */
public class GameResultImpl<T> implements Serializable {
    private String type;
    private T message;

    public String getType() {
        return type;
    }

    public T getMessage() {
        return message;
    }
}
