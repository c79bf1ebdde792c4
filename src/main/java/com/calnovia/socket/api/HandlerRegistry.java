/*
 * The default methods build the session API on top of the abstract ones, so an implementer only
 * writes the first group. connect gives one listener to init and setEventListener alike, and that
 * listener calls send from onConnected. start must follow connect before anything is sent or
 * received, and the handlers for each message type should be added before messages arrive.
 */
package com.calnovia.socket.api;

import com.calnovia.netty.listener.ConnectionListener;

/**
 * A socket client whose incoming JSON messages are routed by their "type" field to the handler
 * registered for that type.
 * <p>
 * The first group is the client itself: init builds it for host and port, connect2 connects,
 * release closes it for good. The second group is the session API the game screens use: connect
 * builds the client and sends the login message each time the connection is made, start
 * connects, addListener/removeListener register handlers by type, send writes one message (a
 * String as it is, any other object as its JSON), disconnect closes.
 */
public interface HandlerRegistry {
    void init(String host, int port, ConnectionListener connectionListener);

    void connect2();

    void addHandler(String type, MessageHandler handler);

    void removeHandler(String type);

    void setEventListener(ConnectionListener connectionListener);

    void release();

    /** Writes one message; nothing is sent while not connected. */
    void send(Object message);

    /** Builds the client for host and port; loginMessage is sent on every (re)connection. */
    default void connect(String host, int port, final Object loginMessage) {
        ConnectionListener loginOnConnect = new ConnectionListener() {
            @Override
            public void onConnected() {
                // A null loginMessage still builds the client, but nothing is sent when a
                // connection is made.
                if (loginMessage != null) {
                    // Runs on every onConnected, so each new connection, including a reconnection,
                    // starts with the login.
                    send(loginMessage);
                }
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnectFailed(Throwable cause) {
            }
        };
        init(host, port, loginOnConnect);
        setEventListener(loginOnConnect);
    }

    /** Same as connect2. */
    default void start() {
        connect2();
    }

    /** Same as addHandler. */
    default void addListener(String type, MessageHandler listener) {
        addHandler(type, listener);
    }

    /** Same as removeHandler. */
    default void removeListener(String type) {
        removeHandler(type);
    }

    /** Same as release. */
    default void disconnect() {
        release();
    }
}
