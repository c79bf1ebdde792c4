/*
 * One process-wide flag for every socket: a deliberate close sets it, and the next channelActive
 * clears it.
 */
package com.calnovia.socket.handler;

/**
 * Whether the socket was closed on purpose (SocketClient.release): a handler then takes the loss
 * of the channel as the end, not as a failure.
 */
public class SocketState {
    public static volatile boolean closed = false;

    private SocketState() {
    }
}
