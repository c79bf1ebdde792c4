/*
 * Wraps one RtcEngine together with a private Looper thread. run() publishes workHandler under the
 * object's monitor, and init() blocks on that same monitor before the engine is first made.
 * joinChannel and leaveChannel record room state in the TipsManager right away, then queue their
 * engine calls through post. The worker thread runs those calls later, so readers of the
 * TipsManager see the new channel before the engine has acted.
 */
package com.rtc.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;

/**
 * The RTC service of the app: one engine for the whole process, driven from a worker thread of
 * its own. start() starts the thread, init() waits until it runs and creates the engine. Rooms are
 * configured (setRoomConfig), joined (joinChannel) and left (leaveChannel) through it; events go
 * to the screens registered with getRtcConfig().
 */
public class RtcService extends Thread {
    private final Context context;
    private final String appId;
    private final RtcConfig rtcConfig = new RtcConfig();
    private final TipsManager tipsManager = new TipsManager();
    /**
     * Volatile because post reads it without taking the lock; it stays null until run() has
     * prepared this thread's Looper.
     */
    private volatile Handler workHandler;
    private RtcEngine rtcEngine;
    private IVideoSink videoSink;

    public RtcService(Context context, String appId) {
        super("RtcService");
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public void run() {
        // The Handler must be created after Looper.prepare so it binds to this thread's queue;
        // notifyAll then wakes init, which waits on the same monitor.
        Looper.prepare();
        synchronized (this) {
            workHandler = new Handler();
            notifyAll();
        }
        Looper.loop();
    }

    /** Waits until the worker thread runs, then creates the engine. */
    public void init() {
        synchronized (this) {
            long deadline = System.currentTimeMillis() + 5000;
            // wait(100) releases the monitor so run() can publish the handler, and the loop
            // rechecks both the handler and the clock. If start() was never called, it gives up
            // after about 5000 ms (some 50 waits), and the engine is still created.
            while (workHandler == null && System.currentTimeMillis() < deadline) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and waiting stops, so the engine is made even
                    // though no handler exists yet.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        getRtcEngine();
    }

    /**
     * Synchronized so that two first calls from different threads create only one engine; later
     * calls return the same instance.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context, appId, rtcConfig);
        }
        return rtcEngine;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public TipsManager getTipsManager() {
        return tipsManager;
    }

    /** Sets the room kind, the client role and the video preset for the next join. */
    public void setRoomConfig(String roomType, int clientRole, int videoProfile) {
        tipsManager.roomType = roomType;
        tipsManager.clientRole = clientRole;
        tipsManager.videoProfile = videoProfile;
        getRtcEngine().setClientRole(clientRole);
    }

    /** Joins the channel as uid; the join is reported by onJoinChannelSuccess. */
    public void joinChannel(final String channel, final int uid) {
        // Channel and uid are recorded before the join is queued, so they read as joined even
        // while the join is pending or if it fails.
        tipsManager.channel = channel;
        tipsManager.uid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                getRtcEngine().joinChannel(null, channel, "", uid);
            }
        });
    }

    /** Leaves the channel; nothing happens when channel is empty. */
    public void leaveChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        tipsManager.reset();
        // The sink is taken and cleared on the calling thread, but it is stopped and disposed on
        // the worker only after the engine has left.
        final IVideoSink sink = videoSink;
        videoSink = null;
        post(new Runnable() {
            @Override
            public void run() {
                getRtcEngine().leaveChannel();
                if (sink != null) {
                    sink.onStop();
                    sink.onDispose();
                }
            }
        });
    }

    /**
     * The renderer of the video sent by this device. It is initialized and started here; frames
     * reach it only from an engine that sends video.
     */
    public void setVideoSink(IVideoSink sink) {
        IVideoSink old = videoSink;
        videoSink = sink;
        // Setting the same sink again does not stop it; only a sink that is replaced or cleared
        // with null is stopped and disposed.
        if (old != null && old != sink) {
            old.onStop();
            old.onDispose();
        }
        // The engine gets the sink only when onInitialize returns true; otherwise the sink is
        // stored but never started or attached.
        if (sink != null && sink.onInitialize()) {
            sink.onStart();
            getRtcEngine().setLocalVideoRenderer(sink);
        }
    }

    private void post(Runnable task) {
        Handler handler = workHandler;
        // With no handler (init timed out or the thread never started), the task runs at once on
        // the caller's thread.
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
