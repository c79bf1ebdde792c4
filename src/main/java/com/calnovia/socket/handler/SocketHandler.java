/*
 * Turns the channel's events into calls on the three listeners passed to it. The shared
 * SocketState.closed flag ties it to a deliberate close: channelActive clears the flag, and
 * channelInactive and exceptionCaught check it before they report a loss or an error. Each message
 * is trimmed, and empty ones are dropped before dispatch.
 */
package com.calnovia.socket.handler;

import android.util.Log;

import com.calnovia.netty.listener.ConnectionListener;
import com.calnovia.socket.api.MessageHandler;
import com.calnovia.socket.api.SocketListener;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * The socket client's handler in the channel pipeline: each incoming line (one JSON message) goes
 * to the message handler; the channel's activity and errors go to the socket listener, the loss of
 * the connection to the connection listener. Shared by every channel of one client, so a
 * reconnection reuses it.
 */
@ChannelHandler.Sharable
public class SocketHandler extends SimpleChannelInboundHandler<String> {
    private static final String TAG = "Socket->";
    private final ConnectionListener connectionListener;
    private final SocketListener socketListener;
    private final MessageHandler messageHandler;

    public SocketHandler(ConnectionListener connectionListener, SocketListener socketListener,
                         MessageHandler messageHandler) {
        this.connectionListener = connectionListener;
        this.socketListener = socketListener;
        this.messageHandler = messageHandler;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Cleared on every new connection, so losing this channel counts as a failure unless a
        // deliberate close happens in between.
        SocketState.closed = false;
        if (socketListener != null) {
            socketListener.channelActive();
        }
        // Passes the event on, so the handlers after this one still see it.
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (socketListener != null) {
            socketListener.channelInactive();
        }
        // A deliberate close sets SocketState.closed first, so only an unexpected loss reaches
        // onDisconnected; the socketListener above hears both kinds.
        if (connectionListener != null && !SocketState.closed) {
            connectionListener.onDisconnected();
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String message) throws Exception {
        // Trimming drops a trailing '\r' and surrounding spaces, and a line that is blank after
        // that, such as "  \r", is skipped.
        String text = message.trim();
        if (text.isEmpty() || messageHandler == null) {
            return;
        }
        try {
            messageHandler.dispathMessage(text);
        } catch (Exception e) {
            Log.e(TAG, "message not handled: " + e);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Log.e(TAG, "exceptionCaught: " + cause);
        // Any pipeline error ends the connection, and the close then runs channelInactive.
        ctx.close();
        if (socketListener != null && !SocketState.closed) {
            socketListener.exceptionCaught(cause);
        }
    }
}
