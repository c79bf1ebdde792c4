/*
 * Collects the settings of one NettyClient through chained setters and passes them to its
 * constructor in build(). Each getInstance() call starts a fresh builder, so two clients never
 * share settings.
 */
package com.calnovia.netty.builder;

import com.calnovia.netty.client.ChannelCallback;
import com.calnovia.netty.client.NettyClient;

/**
 * Builds a {@link NettyClient}: NettyClientBuilder.Companion.getInstance().options(..)
 * .address(host, port).callback(..).build().
 */
public class NettyClientBuilder {
    /** Entry point of the builder (named as its callers use it). */
    public static final Companion Companion = new Companion();

    /**
     * Default policy is never reconnect, so a client built without options() makes one attempt per
     * connect() call.
     */
    private ConnectOptions options = new ConnectOptions(false, 0L);
    private String host;
    private int port;
    private ChannelCallback callback;

    private NettyClientBuilder() {
    }

    public NettyClientBuilder options(ConnectOptions options) {
        this.options = options;
        return this;
    }

    public NettyClientBuilder address(String host, int port) {
        this.host = host;
        this.port = port;
        return this;
    }

    public NettyClientBuilder callback(ChannelCallback callback) {
        this.callback = callback;
        return this;
    }

    public NettyClient build() {
        // Only the host is checked; a port that was never set stays 0 and is passed on as it is.
        if (host == null) {
            throw new IllegalStateException("address(host, port) is required");
        }
        return new NettyClient(host, port, options, callback);
    }

    public static final class Companion {
        private Companion() {
        }

        /** A new builder for one client. */
        public NettyClientBuilder getInstance() {
            return new NettyClientBuilder();
        }
    }
}
