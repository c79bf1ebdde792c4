/*
 * Keeps one line-oriented TCP connection alive on a single-thread Netty event loop. connect()
 * starts an attempt that the connecting flag guards. The connect future's listener then either
 * stores the channel, hands it to the callback and the listener and watches its close future, or
 * reports the failure. Both a failure and a later close lead to scheduleReconnect, which queues
 * connect() on the same loop after the options' delay. release() sets released first, so every
 * later close or timer finds it set and the cycle stops, and then it shuts the loop down.
 */
package com.calnovia.netty.client;

import android.util.Log;

import com.calnovia.netty.builder.ConnectOptions;
import com.calnovia.netty.listener.ConnectionListener;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * A TCP client for a line-based text protocol: each message is one line of UTF-8 text (the
 * frames are split at '\n'; a writer ends each message with '\n'). After connecting it hands the
 * channel to the callback and tells the connection listener; when the connection is lost or
 * cannot be made and the options ask for it, it connects again after the options' delay, until
 * release().
 */
public class NettyClient {
    private static final String TAG = "NettyClient";
    /**
     * Longest line the frame decoder accepts: 1024 * 1024 = 1,048,576 bytes; a longer line is
     * reported as a decoding error instead of growing the buffer.
     */
    private static final int MAX_LINE = 1024 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String host;
    private final int port;
    private final ConnectOptions options;
    private final ChannelCallback callback;
    /**
     * One thread runs all of this client's I/O and its reconnect timer; release() shuts it down,
     * and connect() does nothing after that.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Bootstrap bootstrap;
    /**
     * These fields are volatile because they are written on the event loop thread and read by
     * callers of connect() and release(), or the other way round.
     */
    private volatile ConnectionListener connectionListener;
    private volatile Channel channel;
    private volatile boolean connecting;
    private volatile boolean released;

    public NettyClient(String host, int port, ConnectOptions options, final ChannelCallback callback) {
        this.host = host;
        this.port = port;
        this.options = options;
        this.callback = callback;
        bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        // The order matters: the frame decoder first cuts the bytes into lines,
                        // and the string decoder then turns each line into a String, so the user's
                        // handlers, added last, receive whole text lines.
                        pipeline.addLast(new LineBasedFrameDecoder(MAX_LINE));
                        pipeline.addLast(new StringDecoder(UTF8));
                        pipeline.addLast(new StringEncoder(UTF8));
                        if (callback != null) {
                            callback.configure(pipeline);
                        }
                    }
                });
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /** Connects unless connected, connecting or released. */
    public synchronized void connect() {
        // Returning early keeps one attempt at a time: a call while an attempt runs, or while the
        // channel is active, does nothing.
        if (released || connecting || (channel != null && channel.isActive())) {
            return;
        }
        connecting = true;
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                connecting = false;
                if (future.isSuccess()) {
                    final Channel connected = future.channel();
                    channel = connected;
                    // The callback gets the channel before the listener hears onConnected, so a
                    // login sent from onConnected goes out after the callback's setup.
                    if (callback != null) {
                        callback.onChannelReady((SocketChannel) connected);
                    }
                    ConnectionListener listener = connectionListener;
                    if (listener != null) {
                        listener.onConnected();
                    }
                    connected.closeFuture().addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture closed) {
                            // Clears the field only while it still holds this channel, so the
                            // close of an older channel cannot drop a newer one.
                            if (channel == connected) {
                                channel = null;
                            }
                            // Every close, whatever its cause, enters the retry cycle; the guard
                            // in scheduleReconnect decides whether anything is queued.
                            scheduleReconnect();
                        }
                    });
                } else {
                    Log.d(TAG, "connect to " + host + ":" + port + " failed: " + future.cause());
                    ConnectionListener listener = connectionListener;
                    if (listener != null) {
                        listener.onConnectFailed(future.cause());
                    }
                    // A failed attempt starts the same cycle as a lost connection: with reconnect
                    // on and a delay of 3, attempts repeat every 3 seconds until one succeeds or
                    // release() is called.
                    scheduleReconnect();
                }
            }
        });
    }

    private void scheduleReconnect() {
        // Null options or reconnect off ends the cycle here; isShuttingDown stops scheduling on a
        // loop that release() is already closing.
        if (released || options == null || !options.isReconnect() || group.isShuttingDown()) {
            return;
        }
        group.schedule(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, options.getReconnectDelaySeconds(), TimeUnit.SECONDS);
    }

    /** Closes the connection for good and stops the client's thread. */
    public synchronized void release() {
        // Set before the channel closes, so the close listener's scheduleReconnect sees it and
        // queues nothing.
        released = true;
        Channel current = channel;
        channel = null;
        if (current != null) {
            current.close();
        }
        // With a quiet period of 0 and a timeout of 1 second, the loop stops without waiting for
        // new tasks, at the latest about a second later.
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }
}
