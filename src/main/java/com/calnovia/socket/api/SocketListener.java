/*
 * SocketHandler calls these when the channel becomes active, becomes inactive, or fails.
 */
package com.calnovia.socket.api;

/**
 * Events of the socket's channel.
 */
public interface SocketListener {
    void channelActive();

    void channelInactive();

    void exceptionCaught(Throwable cause);
}
