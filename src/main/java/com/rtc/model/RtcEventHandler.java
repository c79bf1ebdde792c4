/*
 * Lists the callbacks that RtcConfig forwards, each with the same arguments as the engine callback
 * of the same name. RtcConfig calls registered handlers one after another, so a slow handler
 * delays the ones after it.
 */
package com.rtc.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Events of the RTC channel that a screen receives while it is registered with
 * {@link com.rtc.service.RtcConfig#register}. They arrive on the thread the engine reports on.
 */
public interface RtcEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onUserMuteVideo(int uid, boolean muted);

    void onUserMuteAudio(int uid, boolean muted);

    void onError(int code);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);
}
