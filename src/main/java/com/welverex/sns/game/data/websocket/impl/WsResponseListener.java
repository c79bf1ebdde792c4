/*
 * Bridges the socket library's MessageHandler to typed handlers: dispathMessage forwards to
 * onMessage, which parses with the stored Type and calls the subclass's handleData.
 */
package com.welverex.sns.game.data.websocket.impl;

import com.calnovia.socket.api.MessageHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Handles one type of game socket message: onMessage parses the JSON text into the type given
 * (a class or a TypeToken's type) and hands it to handleData. A text that does not parse is
 * dropped.
 */
public abstract class WsResponseListener<T> implements MessageHandler {

    /**
     * For generic payloads such as a GameResultImpl of some bean, pass a TypeToken's type, or Gson
     * cannot know the payload's class.
     */
    private final Type type;

    public WsResponseListener(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void dispathMessage(String message) {
        onMessage(message);
    }

    public void onMessage(String json) {
        T data;
        try {
            data = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (data != null) {
            handleData(data);
        }
    }

    public abstract void handleData(T data);
}
