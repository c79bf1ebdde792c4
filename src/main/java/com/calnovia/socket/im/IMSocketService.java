/*
 * Creates one GameSocketClient for each service instance and returns the same binder on every
 * bind, so all bound screens share one session. LocalBinder extends SocketBinder, so one binder
 * object answers both casts. onDestroy releases the session before the service goes away.
 */
package com.calnovia.socket.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calnovia.socket.api.HandlerRegistry;
import com.calnovia.socket.client.GameSocketClient;

/**
 * A bound service that owns one socket session for the screens bound to it. A screen casts the
 * binder to SocketBinder (getClient) or LocalBinder (getService); both hand over the same
 * session. The session is closed when the service is destroyed.
 */
public abstract class IMSocketService extends Service {
    private final GameSocketClient client = new GameSocketClient();
    /**
     * Built from the field above, so getClient and getService return the same object.
     */
    private final LocalBinder binder = new LocalBinder(client);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; a screen that still holds the binder afterwards reaches
        // a fresh client that is not connected.
        client.release();
        super.onDestroy();
    }

    /** Binder that hands over the session as a {@link HandlerRegistry}. */
    public static class SocketBinder extends Binder {
        private final GameSocketClient client;

        SocketBinder(GameSocketClient client) {
            this.client = client;
        }

        public HandlerRegistry getClient() {
            return client;
        }
    }

    /** Binder that hands over the session as a {@link GameSocketClient}. */
    public static class LocalBinder extends SocketBinder {
        /**
         * Holds the same reference as the parent's field, so it can be returned typed as
         * GameSocketClient.
         */
        private final GameSocketClient client;

        LocalBinder(GameSocketClient client) {
            super(client);
            this.client = client;
        }

        public GameSocketClient getService() {
            return client;
        }
    }
}
