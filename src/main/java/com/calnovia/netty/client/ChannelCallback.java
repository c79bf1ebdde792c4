/*
 * Lets the code that builds a client add its own pipeline handlers and receive each connected
 * channel, without touching the client's connection logic.
 */
package com.calnovia.netty.client;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

/**
 * The user's part of a {@link NettyClient}'s channel: configure adds the user's handlers to each new
 * channel's pipeline (after the client's line framing and string codecs); onChannelReady hands
 * over the channel once it is connected.
 */
public interface ChannelCallback {
    /**
     * NettyClient ignores the returned pipeline, so handlers must be added to the one passed in.
     */
    ChannelPipeline configure(ChannelPipeline pipeline);

    void onChannelReady(SocketChannel channel);
}
