/*
 * Keeps one shared WebSocket to the chat server and turns its JSON frames into EventBus events.
 * register opens a connection, and OkHttp then calls the inner Listener on its own threads. The
 * Listener marks the socket open and hands each text frame to the main thread for dispatch. On a
 * close or failure it clears the socket and, while still registered, schedules a new connect on
 * the main Handler. webSocket, connected and registered are only changed under the instance lock,
 * and every callback first checks that its socket is still the current one.
 */
package com.welverex.majiabao.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.SocketStatus;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.bean.WeekStarBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The vest home's chat socket: one WebSocket (OkHttp) to the IM server at the
 * "webImBackUpDomain" host, path /websocket, signed in with the saved uid and token.
 * <p>
 * What it receives is posted on EventBus: a {"type":"message.send",...} frame as
 * SocketBaseBean&lt;MessageSocketBean&gt; (the chat screens and BaseActivity subscribe to it), and the
 * connection state as SocketStatus ("1" connected, "0" disconnected). The full app's events are posted
 * as the beans its screens subscribe to: {"type":"live.call"|"home.call","data":LiveCallBean} (the
 * type as liveCall), "live.create"|"live.create_by_home_call" (MatchSuccessInfo, the type as type),
 * "live.cancel"|"home.cancel" (SocketBaseBean&lt;CallCancelBean&gt;; "live.cancel" also as a sticky
 * LiveCallAnswerActivity.CallClosedEvent), "recommend.video" (RecommendBean),
 * "lottery" (LotteryBean.DataBean), "week_star" (WeekStarBean), "broadcast.video_call" and
 * "broadcast.lottery" (VideoCallBroadCast, LotteryBroadCast); the live room's "room.message"
 * (GameMessageSocketBean), "room.barrage" (DanMuBean), "room.join" (JoinRoomSocketBean), "room.leave"
 * (LeaveRoomSocketBean), "room.gift" (GameGiftSocketBean), "room.popularity" (GameLivePopBean),
 * "room.close" (LiveGameCloseSocketBean), "pk.create", "pk.gift", "pk.end" (PkCreateBean, PkSendGiftBean,
 * PkEndBean); the call room's "live.masking" (MaskingDataBean, which reads the whole frame) and
 * "system.message" (SystemMessageSocketBean). Frames of other types are only logged. Frames are
 * dispatched on the main thread.
 * While registered, a dropped connection is retried every 5 seconds.
 */
public class RxWebSocketUtils {
    private static final String TAG = "RxWebSocketUtils";
    private static final long RECONNECT_DELAY_MS = 5000;
    private static RxWebSocketUtils instance;
    /** The full app's events by frame type: the bean the frame's data is posted as. */
    private static final Map<String, Class<?>> FULL_APP_EVENTS = new HashMap<>();

    static {
        // Only the second branch of dispatch reads this map: message.send is matched before it,
        // and live.cancel, home.cancel and agora.log are not listed. Types that share a bean have
        // the type written into their data, so the bean can tell them apart.
        FULL_APP_EVENTS.put("live.call", LiveCallBean.class);
        FULL_APP_EVENTS.put("home.call", LiveCallBean.class);
        FULL_APP_EVENTS.put("live.create", MatchSuccessInfo.class);
        FULL_APP_EVENTS.put("live.create_by_home_call", MatchSuccessInfo.class);
        FULL_APP_EVENTS.put("recommend.video", RecommendBean.class);
        FULL_APP_EVENTS.put("lottery", LotteryBean.DataBean.class);
        FULL_APP_EVENTS.put("week_star", WeekStarBean.class);
        FULL_APP_EVENTS.put("broadcast.video_call", VideoCallBroadCast.class);
        FULL_APP_EVENTS.put("broadcast.lottery", LotteryBroadCast.class);
        // the call room's events (VideoLiveWithFaceUActivity, VoiceLiveActivity and their LiveBaseActivity)
        FULL_APP_EVENTS.put("live.heart", com.welverex.sns.bean.LiveHeartBean.class);
        FULL_APP_EVENTS.put("live.close", com.welverex.sns.bean.LiveCloseSocketBean.class);
        FULL_APP_EVENTS.put("game.send", com.welverex.sns.bean.SendGameSocketBean.class);
        FULL_APP_EVENTS.put("wx.recommend", com.welverex.sns.bean.WxRecommendBean.class);
        // This bean is built from the whole frame rather than its data, though the frame still
        // needs an object under data to reach it.
        FULL_APP_EVENTS.put("live.masking", com.welverex.sns.bean.MaskingDataBean.class);
        FULL_APP_EVENTS.put("system.message", com.welverex.sns.bean.socket_bean.SystemMessageSocketBean.class);
        // the live room's events (GameLiveBaseActivity)
        FULL_APP_EVENTS.put("room.message", com.welverex.sns.bean.GameMessageSocketBean.class);
        FULL_APP_EVENTS.put("room.barrage", com.welverex.sns.bean.DanMuBean.class);
        FULL_APP_EVENTS.put("room.join", com.welverex.sns.bean.JoinRoomSocketBean.class);
        FULL_APP_EVENTS.put("room.leave", com.welverex.sns.bean.LeaveRoomSocketBean.class);
        FULL_APP_EVENTS.put("room.gift", com.welverex.sns.bean.GameGiftSocketBean.class);
        FULL_APP_EVENTS.put("room.popularity", com.welverex.sns.bean.GameLivePopBean.class);
        FULL_APP_EVENTS.put("room.close", com.welverex.sns.bean.LiveGameCloseSocketBean.class);
        FULL_APP_EVENTS.put("pk.create", com.welverex.sns.bean.PkCreateBean.class);
        FULL_APP_EVENTS.put("pk.gift", com.welverex.sns.bean.PkSendGiftBean.class);
        FULL_APP_EVENTS.put("pk.end", com.welverex.sns.bean.PkEndBean.class);
    }

    private final OkHttpClient client;
    private final Gson gson = new Gson();
    /**
     * Runs the reconnect timers and the queued frame dispatches. unregister empties it, which also
     * discards frames that were received but not yet dispatched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by connect before the socket opens and cleared on loss or unregister. Listener compares
     * each callback's socket with it, to ignore sockets that are no longer current.
     */
    private WebSocket webSocket;
    private boolean connected;
    private boolean registered;

    private RxWebSocketUtils() {
        // A read timeout of 0 lets an idle socket wait for frames without limit. The 30-second
        // ping makes OkHttp fail a socket whose pong stops arriving, and that failure leads to a
        // reconnect.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RxWebSocketUtils getInstance() {
        if (instance == null) {
            instance = new RxWebSocketUtils();
        }
        return instance;
    }

    /**
     * Opens the connection unless one is already open or opening. The context is not kept.
     */
    public synchronized void register(Context context) {
        // Set before connecting, so that a failure of this very attempt makes lost schedule a
        // retry.
        registered = true;
        if (webSocket == null) {
            connect();
        }
    }

    /**
     * Closes the connection and stops reconnecting.
     */
    public synchronized void unregister() {
        registered = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // Clearing webSocket right after close turns this socket's later onClosed or onFailure
            // into a stale callback, so lost returns early: no "0" status is posted and no
            // reconnect is scheduled.
            webSocket.close(1000, "unregister");
            webSocket = null;
        }
        connected = false;
    }

    /**
     * Sends one text frame. Returns false (and drops the text) when no connection is open.
     */
    public synchronized boolean sendMessageToServer(String text) {
        // Between connect and onOpen the socket exists but connected is still false, so text sent
        // then is dropped, not queued.
        if (webSocket == null || !connected) {
            Log.w(TAG, "not connected, dropped: " + text);
            return false;
        }
        return webSocket.send(text);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    private String socketUrl() {
        String domain = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        if (domain.startsWith("https://")) {
            domain = "wss://" + domain.substring("https://".length());
        } else if (domain.startsWith("http://")) {
            domain = "ws://" + domain.substring("http://".length());
        } else if (!domain.startsWith("ws://") && !domain.startsWith("wss://")) {
            domain = "ws://" + domain;
        }
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain + "/websocket";
    }

    private void connect() {
        // Missing credentials become empty strings, and the connect still goes ahead with them.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        Request request = new Request.Builder()
                .url(socketUrl() + "?uid=" + uid + "&token=" + token)
                .build();
        // Callers hold the instance lock. newWebSocket returns at once, and the open, the frames
        // and the loss arrive later on the Listener.
        webSocket = client.newWebSocket(request, new Listener());
    }

    private void scheduleReconnect() {
        // Runs on the main thread after the delay and rechecks under the lock, since unregister
        // may have run, or register may already have opened a new socket, in the meantime.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (RxWebSocketUtils.this) {
                    if (registered && webSocket == null) {
                        connect();
                    }
                }
            }
        }, RECONNECT_DELAY_MS);
    }

    /**
     * Called by the Listener outside the lock, so EventBus posts on an OkHttp thread, and
     * subscribers that take events on the posting thread run there.
     */
    private void postStatus(String status) {
        SocketStatus socketStatus = new SocketStatus();
        socketStatus.setStatus(status);
        EventBus.getDefault().post(socketStatus);
    }

    private void dispatch(String text) {
        JsonElement element;
        try {
            // Gson reports malformed text with RuntimeExceptions, so such a frame is logged and
            // dropped.
            element = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            Log.w(TAG, "not JSON: " + text);
            return;
        }
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        // A missing or JSON-null type becomes the empty string, which matches no branch and is
        // logged as untyped.
        String type = object.has("type") && !object.get("type").isJsonNull() ? object.get("type").getAsString() : "";
        if ("message.send".equals(type)) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as a
            // MessageSocketBean rather than a map.
            Type beanType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
            }.getType();
            SocketBaseBean<MessageSocketBean> bean = gson.fromJson(object, beanType);
            if (bean != null && bean.getData() != null) {
                EventBus.getDefault().post(bean);
            }
        } else if (FULL_APP_EVENTS.containsKey(type) && object.has("data") && object.get("data").isJsonObject()) {
            // the full app's events: the frame's data is the bean, which names the frame's type itself
            JsonObject data = "live.masking".equals(type) ? object : object.getAsJsonObject("data").deepCopy();
            // Example: {"type":"home.call","data":{...}} has liveCall set to "home.call" in its
            // data before it becomes a LiveCallBean.
            if ("live.call".equals(type) || "home.call".equals(type)) {
                data.addProperty("liveCall", type);
            } else if (type.startsWith("live.create")) {
                data.addProperty("type", type);
            }
            EventBus.getDefault().post(gson.fromJson(data, FULL_APP_EVENTS.get(type)));
        } else if ("live.cancel".equals(type) || "home.cancel".equals(type)) {
            EventBus.getDefault().post(gson.fromJson(object, new TypeToken<SocketBaseBean<CallCancelBean>>() {
            }.getType()));
            // The event is sticky, so a subscriber that registers after this frame still receives
            // the last CallClosedEvent until it is removed.
            if ("live.cancel".equals(type)) {
                // the call is over: its answer screen closes (the floating window removes the event when it closes)
                EventBus.getDefault().postSticky(new LiveCallAnswerActivity.CallClosedEvent());
            }
        } else if ("agora.log".equals(type)) {
            // the server asks for the last call's RTC log (MainActivity.rtcLog uploads it)
            EventBus.getDefault().post(type);
        } else {
            Log.d(TAG, "received " + (TextUtils.isEmpty(type) ? "untyped" : type) + ": " + text);
        }
    }

    /**
     * Inner class, so its callbacks, which OkHttp runs on its own threads, read and change the
     * outer instance's fields.
     */
    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (RxWebSocketUtils.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = true;
            }
            postStatus("1");
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            // Frames of older sockets are dropped. A frame already queued is still dispatched
            // after a loss, unless unregister empties the Handler first.
            if (socket != webSocket) {
                return;
            }
            // the PK subscribers take their events on the posting thread and draw: post from the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            lost(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.w(TAG, "socket failure: " + t);
            lost(socket);
        }

        private void lost(WebSocket socket) {
            boolean retry;
            // The current-socket check, the clearing and the retry decision share one lock, so
            // unregister or register cannot run between them.
            synchronized (RxWebSocketUtils.this) {
                if (socket != webSocket) {
                    return;
                }
                webSocket = null;
                connected = false;
                retry = registered;
            }
            postStatus("0");
            if (retry) {
                scheduleReconnect();
            }
        }
    }
}
