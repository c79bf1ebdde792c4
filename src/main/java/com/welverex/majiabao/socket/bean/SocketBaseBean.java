/*
 * The envelope of every frame: Gson fills type, data and _request_id by field name, with T fixed
 * by a TypeToken at the call.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class SocketBaseBean<T> implements Serializable {
    private String _request_id;
    private T data;
    private String type;

    public String get_request_id() {
        return _request_id;
    }

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
