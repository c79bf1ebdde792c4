package com.welverex.sns.utils;

import android.content.Context;

import com.common.sns.utils.AppPrefs;
import com.welverex.sns.socket.RoomRegistry;

/**
 * Notes the call signalling steps (create, call, join) with their room, so the last room of a
 * call can be read back ("lastSignal", "lastSignalRoom"), the room is held in RoomRegistry and the
 * steps show in the log.
 */
public class RoomSignalHelper {

    private final Context context;

    public RoomSignalHelper(Context context) {
        this.context = context;
    }

    public void sendSignal(String type, String roomId) {
        Logger.debug("RoomSignalHelper", type + " room=" + roomId);
        AppPrefs.getInstance().putString("lastSignal", type);
        AppPrefs.getInstance().putString("lastSignalRoom", roomId == null ? "" : roomId);
        RoomRegistry.getInstance().note(type, roomId);
    }
}
