// Plain stand-in for Agora RTC's io.agora.rtc.RtcEngine (the served AAR's native engine cannot load on a JVM).
// No audio/video leaves or reaches this device: settings are kept, a join is answered for the local side only
// (no remote user ever joins), frames given to it are dropped.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int clientRole = 1;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private String logFile;
    private IVideoSource videoSource;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Joins locally: the local join is reported, nobody else is ever in the channel. */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        this.channel = channelName;
        if (handler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel != null && handler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        channel = null;
        if (videoSource != null) {
            videoSource.onStop();
        }
        return 0;
    }

    public int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        this.remoteCanvas = remote;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        this.localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        this.speakerphone = enabled;
        return 0;
    }

    public int setLogFile(String filePath) {
        this.logFile = filePath;
        return 0;
    }

    /** Takes the custom source; it is initialized with a consumer that drops every frame. */
    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            videoSource.onDispose();
        }
        this.videoSource = source;
        if (source != null) {
            source.onInitialize(new DroppingConsumer());
        }
        return true;
    }

    private static class DroppingConsumer implements io.agora.rtc.mediaio.IVideoFrameConsumer {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        }
    }
}
