/*
 * Keeps one process-wide instance that forwards connection calls to RxWebSocketUtils and tracks
 * rooms in an insertion-ordered map from room id to signalling step. The map is guarded by locking
 * on the map itself. remove also reaches into AppPrefs to clear the saved last signal.
 */
package com.welverex.sns.socket;

import android.content.Context;
import android.text.TextUtils;

import com.common.sns.utils.AppPrefs;
import com.welverex.majiabao.socket.RxWebSocketUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The full app's hold on the IM socket and the call rooms it is in.
 * <p>
 * The connection is the one IM connection of the app (RxWebSocketUtils, which the chat screens
 * send through and whose messages arrive on EventBus): connect opens it for the home screen,
 * close shuts it. The rooms are noted with their last signalling step (create, call, join) by
 * RoomSignalHelper; remove forgets a room when its call ends, together with the saved
 * "lastSignal" / "lastSignalRoom" when they name that room.
 */
public class RoomRegistry {

    private static RoomRegistry instance;

    /**
     * Keyed by room id; noting a room again replaces its step but keeps its first position in the
     * order.
     */
    private final Map<String, String> rooms = new LinkedHashMap<>();

    private RoomRegistry() {
    }

    public static synchronized RoomRegistry getInstance() {
        if (instance == null) {
            instance = new RoomRegistry();
        }
        return instance;
    }

    /** Opens the IM connection unless it is already open. */
    public void connect(Context context) {
        RxWebSocketUtils.getInstance().register(context);
    }

    /** Closes the IM connection and forgets every room. */
    public void close() {
        // The map is emptied before the connection goes, so no room outlives it.
        synchronized (rooms) {
            rooms.clear();
        }
        RxWebSocketUtils.getInstance().unregister();
    }

    /** Notes the room's latest signalling step. */
    public void note(String signal, String roomId) {
        // Empty or null room ids are ignored; a null signal is stored and then reads back like a
        // room that is not held.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        synchronized (rooms) {
            rooms.put(roomId, signal);
        }
    }

    /** The room's latest signalling step, or null when the room is not held. */
    public String getSignal(String roomId) {
        synchronized (rooms) {
            return rooms.get(roomId);
        }
    }

    /** Forgets the room (its call has ended). */
    public void remove(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        synchronized (rooms) {
            rooms.remove(roomId);
        }
        // The saved pair is cleared only when it names this room; a different saved room stays.
        if (TextUtils.equals(AppPrefs.getInstance().getString("lastSignalRoom", ""), roomId)) {
            AppPrefs.getInstance().putString("lastSignal", "");
            AppPrefs.getInstance().putString("lastSignalRoom", "");
        }
    }
}
