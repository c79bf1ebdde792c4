// Plain stand-in for Agora RTC's io.agora.rtc.RtcEngine (the served AAR's native engine cannot load on a JVM).
// No audio/video leaves or reaches this device: settings are kept, frames given to it are dropped. Its channels
// are real within the process, as the RTC service keeps them: a table of channel name to the engines joined
// there with their uids. Each engine stands for one device; another party of a call is another engine made
// with create() that joins the same channel. Joins, leaves and mutes are reported to the others in the
// channel on the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    /** The channels of this process: name to the engines joined there. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int clientRole = 1;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private String logFile;
    private IVideoSource videoSource;
    private IVideoSink localRenderer;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // Every call makes a new engine and ignores context and appId, while Agora's create gives
        // one engine per process and fails on an invalid appId.
        return new RtcEngine(handler);
    }

    /** Destroys the engines of this process: they leave their channels without telling anyone. */
    public static void destroy() {
        synchronized (CHANNELS) {
            for (List<RtcEngine> members : CHANNELS.values()) {
                for (RtcEngine member : members) {
                    member.channel = null;
                }
            }
            CHANNELS.clear();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Joins the channel as optionalUid: the join is reported to this engine with every member already there
     * (onUserJoined), and the newcomer to each of them.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17; // already in a channel (ERR_JOIN_CHANNEL_REJECTED)
            }
            channel = channelName;
            // A uid of 0 stays 0 here, while Agora assigns one and reports it in
            // onJoinChannelSuccess.
            uid = optionalUid;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            report(new Runnable() {
                @Override
                public void run() {
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            });
            for (final RtcEngine member : members) {
                report(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUserJoined(member.uid, 0);
                    }
                });
                member.report(new Runnable() {
                    @Override
                    public void run() {
                        member.handler.onUserJoined(optionalUid, 0);
                    }
                });
            }
            members.add(this);
        }
        return 0;
    }

    /** Leaves the channel: the others get onUserOffline (reason 0, the user quit). */
    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel != null) {
                report(new Runnable() {
                    @Override
                    public void run() {
                        // These stats are all zero, while Agora fills in the call's duration,
                        // bytes and users.
                        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                    }
                });
                List<RtcEngine> members = CHANNELS.get(channel);
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
                for (final RtcEngine member : members) {
                    member.report(new Runnable() {
                        @Override
                        public void run() {
                            member.handler.onUserOffline(uid, 0);
                        }
                    });
                }
            }
            channel = null;
        }
        if (videoSource != null) {
            videoSource.onStop();
        }
        return 0;
    }

    /** The others in this engine's channel. */
    private List<RtcEngine> others() {
        synchronized (CHANNELS) {
            List<RtcEngine> others = new ArrayList<>();
            if (channel != null) {
                others.addAll(CHANNELS.get(channel));
                others.remove(this);
            }
            return others;
        }
    }

    /** Reports an event to this engine's handler on the main looper. */
    private void report(Runnable event) {
        if (handler != null) {
            mainHandler.post(event);
        }
    }

    public int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        this.remoteCanvas = remote;
        return 0;
    }

    public int muteLocalVideoStream(final boolean muted) {
        this.localVideoMuted = muted;
        for (final RtcEngine member : others()) {
            member.report(new Runnable() {
                @Override
                public void run() {
                    member.handler.onUserMuteVideo(uid, muted);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(final boolean muted) {
        this.localAudioMuted = muted;
        for (final RtcEngine member : others()) {
            member.report(new Runnable() {
                @Override
                public void run() {
                    member.handler.onUserMuteAudio(uid, muted);
                }
            });
        }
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

    /** Keeps the renderer of this device's video; no frames reach it, as none are captured. */
    public int setLocalVideoRenderer(IVideoSink render) {
        this.localRenderer = render;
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
