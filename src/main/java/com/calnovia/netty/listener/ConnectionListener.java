/*
 * Reports a connection's life to one listener: NettyClient calls onConnected and onConnectFailed,
 * and SocketHandler calls onDisconnected.
 */
package com.calnovia.netty.listener;

/**
 * The state of a socket connection: connected (the channel is ready for writing), lost, or a
 * connection attempt that failed.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onConnectFailed(Throwable cause);
}
