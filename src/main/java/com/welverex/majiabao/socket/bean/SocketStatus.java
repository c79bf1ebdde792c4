/*
 * The socket's connection state event: "1" is posted when a connection opens and "0" when it is
 * lost.
 */
package com.welverex.majiabao.socket.bean;

import java.io.Serializable;

public class SocketStatus implements Serializable {
    private String status;

    public SocketStatus() {
    }

    public SocketStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
