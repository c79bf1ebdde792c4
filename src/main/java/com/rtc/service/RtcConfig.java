/*
 * Fans each engine callback out to every registered RtcEventHandler, in registration order.
 * Screens may register and unregister at any time; the copy-on-write list lets them do so even
 * while an event is being delivered.
 */
package com.rtc.service;

import com.rtc.model.RtcEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine's event handler: hands every event on to the screens registered with it.
 */
public class RtcConfig extends IRtcEngineEventHandler {
    /**
     * Iteration works on a snapshot: a handler removed during dispatch still gets the current
     * event, and one added then first hears the next event.
     */
    private final CopyOnWriteArrayList<RtcEventHandler> handlers = new CopyOnWriteArrayList<>();

    public void register(RtcEventHandler handler) {
        // Null is ignored, and a handler already present by equals is not added again, so no
        // handler ever gets an event twice.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(RtcEventHandler handler) {
        // Removing a handler that was never registered does nothing.
        handlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // No exception is caught here, so a handler that throws stops delivery to the handlers
        // after it.
        for (RtcEventHandler handler : handlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onError(int err) {
        for (RtcEventHandler handler : handlers) {
            handler.onError(err);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (RtcEventHandler handler : handlers) {
            handler.onRtcStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (RtcEventHandler handler : handlers) {
            handler.onLocalVideoStats(stats);
        }
    }

    /** The first frame of a remote user's video was decoded. */
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        for (RtcEventHandler handler : handlers) {
            handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    /** A remote user turned the video off or on. */
    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        // Each handler receives muted as reported: true when the remote user stopped sending
        // video, false when they resumed.
        for (RtcEventHandler handler : handlers) {
            handler.onUserMuteVideo(uid, muted);
        }
    }

    /** A remote user turned the microphone off or on. */
    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserMuteAudio(uid, muted);
        }
    }
}
