/*
 * Holds the reconnect policy that NettyClient reads after every lost or failed connection; both
 * values are fixed when the object is made.
 */
package com.calnovia.netty.builder;

/**
 * How a {@link com.calnovia.netty.client.NettyClient} keeps its connection: whether it connects
 * again after the connection is lost or could not be made, and after how many seconds.
 */
public class ConnectOptions {
    private final boolean reconnect;
    /**
     * NettyClient uses this with TimeUnit.SECONDS for its reconnect timer: 5 waits five seconds,
     * and 0 queues the next attempt at once.
     */
    private final long reconnectDelaySeconds;

    public ConnectOptions(boolean reconnect, long reconnectDelaySeconds) {
        this.reconnect = reconnect;
        this.reconnectDelaySeconds = reconnectDelaySeconds;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public long getReconnectDelaySeconds() {
        return reconnectDelaySeconds;
    }
}
