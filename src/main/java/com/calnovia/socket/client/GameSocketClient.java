/*
 * Wraps one SocketClient and forwards every HandlerRegistry call to it, with two changes: each
 * registered handler runs on the main thread, and release replaces the client with a new one. The
 * initialized flag records whether the current client went through init, so release only releases
 * a client that was set up.
 */
package com.calnovia.socket.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calnovia.netty.listener.ConnectionListener;
import com.calnovia.socket.SocketClient;
import com.calnovia.socket.api.HandlerRegistry;
import com.calnovia.socket.api.MessageHandler;

/**
 * The game room's socket session over a {@link SocketClient}: connect(host, port, login) then
 * startReceiving(); listeners are registered by message type; send writes bets and game messages;
 * close ends the session. A later connect starts a new client.
 */
public class GameSocketClient implements HandlerRegistry {
    /**
     * Bound to the main looper, so posted messages run on the UI thread whatever thread the socket
     * uses.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private SocketClient client = new SocketClient();
    /**
     * Changed together with client, only inside the synchronized init and release.
     */
    private boolean initialized;

    @Override
    public synchronized void init(String host, int port, ConnectionListener connectionListener) {
        client.init(host, port, connectionListener);
        initialized = true;
    }

    @Override
    public void connect2() {
        client.connect2();
    }

    /** Same as start. */
    public void startReceiving() {
        start();
    }

    /** The game screens' listeners draw on their views, so messages reach them on the main thread. */
    @Override
    public void addHandler(String type, final MessageHandler handler) {
        // The wrapper returns as soon as it has posted, so the socket thread is not held up by the
        // screen's work; one Handler queues the posts, so messages keep their arrival order.
        client.addHandler(type, new MessageHandler() {
            @Override
            public void dispathMessage(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.dispathMessage(message);
                        } catch (Exception e) {
                            Log.e("Socket->", "message not handled: " + e);
                        }
                    }
                });
            }
        });
    }

    /** Same as addListener. */
    public void registerListener(String type, MessageHandler listener) {
        addListener(type, listener);
    }

    @Override
    public void removeHandler(String type) {
        client.removeHandler(type);
    }

    @Override
    public void setEventListener(ConnectionListener connectionListener) {
        client.setEventListener(connectionListener);
    }

    @Override
    public void send(Object message) {
        client.send(message);
    }

    /** Ends the session; the next connect uses a new client. */
    @Override
    public synchronized void release() {
        if (initialized) {
            client.release();
        }
        // Handlers and the event listener given to the old client stay with it, so they must be
        // registered again for the next session.
        client = new SocketClient();
        initialized = false;
    }

    /** Same as release. */
    public void close() {
        release();
    }
}
