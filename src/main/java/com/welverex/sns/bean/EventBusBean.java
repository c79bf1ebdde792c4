/*
 * Generic envelope that pairs a message string with a payload of any type T.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class EventBusBean<T> implements Serializable {
    private T data;
    private String message;

    /**
     * Leaves both fields null, which gives a reflective deserializer a way to build the object.
     */
    public EventBusBean() {
    }

    /**
     * Stores both arguments as given, with no copying or null checks.
     */
    public EventBusBean(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
