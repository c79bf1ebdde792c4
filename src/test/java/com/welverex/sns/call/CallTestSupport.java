/*
 * Shared setup for the call tests: a logged-in user with a chosen coin balance, and an anchor
 * account for the other side. startMe must run first because it fills the me and anchor fields
 * that every other helper reads. enterRoom runs the match path: the video match tap starts
 * MatchingActivity, the anchor agrees to the call id it carries, and openVideoRoom opens the room.
 * peerJoins then stands in for the other device by joining the RTC channel and posting joinRoom,
 * which lets the backend start the call. The dialog helpers poll until the latest showing dialog
 * contains a given view or text.
 */
package com.welverex.sns.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.calnovia.socket.im.GameSocketService;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;

import backend.BackendServer;
import backend.Users;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The full app of a user with coins, an anchor online elsewhere, and the call screens the app opens:
 * 视频速配 on the match tab sends a home call, the anchor takes it, the room opens.
 */
abstract class CallTestSupport extends AppTestSupport {
    /**
     * Set by startMe; null until it runs, so every helper that reads it needs startMe first.
     */
    Users.User me;
    /**
     * Set by startMe with user_type "2", the account type the call tests use for the answering
     * side.
     */
    Users.User anchor;

    /** My full app (with that many coins), its socket open, and the anchor 小雪. */
    com.welverex.sns.activity.MainActivity startMe(long coins) throws BackendServer.ApiError {
        // Logged in on the backend before the app starts, so the coins set next are the balance
        // the app reads on its first fetch.
        me = backend.users.login("phone", "13800000001");
        me.coins = coins;
        anchor = user("13900000002", "小雪");
        anchor.user_type = "2";
        com.welverex.sns.activity.MainActivity main = startFullAs("13800000001");
        // The app is only ready for incoming calls and pushes once its socket is online, so later
        // backend posts to me would otherwise be lost.
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return main;
    }

    /** From the start: 视频速配, the anchor takes the home call, the video room the app opens. */
    VideoLiveWithFaceUActivity enterRoom(long coins) throws Exception {
        com.welverex.sns.activity.MainActivity main = startMe(coins);
        tap(main.findViewById(R.id.tv_video_match));
        // The call id that the anchor must agree to is read from this intent's find_call_id extra,
        // so the matching screen must have been started first.
        Intent matching = started(MatchingActivity.class);
        open(MatchingActivity.class, matching);
        assertCode("0", postAs(anchor, "api/Room.Live/homeAgree", "call_id=" + matching.getStringExtra("find_call_id")));
        return openVideoRoom();
    }

    /** The video room the app started. */
    VideoLiveWithFaceUActivity openVideoRoom() {
        // the room's poker game socket service binds as on a device (Robolectric hands bindService its binder)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is created outside the activity and its binder registered before the room
        // opens, so a bindService the room makes while starting receives this binder.
        GameSocketService service = Robolectric.buildService(GameSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                service.onBind(new Intent(app, GameSocketService.class)));
        VideoLiveWithFaceUActivity room = open(VideoLiveWithFaceUActivity.class, started(VideoLiveWithFaceUActivity.class));
        settle();
        return room;
    }

    /** The other side's app in a call: its own RTC engine, as the other device runs it; it keeps what reaches it. */
    static class PeerApp extends IRtcEngineEventHandler {
        /**
         * A CopyOnWriteArrayList lets RTC callbacks add events while waitFor iterates the list
         * without a ConcurrentModificationException.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        RtcEngine engine;

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            events.add("mic " + uid + (muted ? " off" : " on"));
        }
    }

    /**
     * The other side's app joins the room's RTC channel as peer; my app, seeing it there, joins the room
     * (Room.Live/joinRoom), then the peer's app does, and the backend starts the call.
     */
    PeerApp peerJoins(Users.User peer, Activity room) throws IOException {
        // The room's matchInfo extra carries both the RTC token the peer joins with and the room
        // id it posts to joinRoom.
        MatchSuccessInfo info = (MatchSuccessInfo) room.getIntent().getSerializableExtra("matchInfo");
        PeerApp app = new PeerApp();
        app.engine = RtcEngine.create(room, "", app);
        // The peer joins under its backend uid parsed as an int, so my app's remote-user callbacks
        // see the same id the backend knows; a non-numeric uid throws here.
        app.engine.joinChannel(null, info.getData().getToken(), "", Integer.parseInt(peer.uid));
        // My app must post joinRoom first, exactly once, and only after it sees the peer in the
        // channel; the peer's own joinRoom then completes the pair that starts the call.
        waitFor("my app in the room", () -> backend.requests("api/Room.Live/joinRoom").size() == 1);
        settle();
        assertCode("0", postAs(peer, "api/Room.Live/joinRoom", "room_id=" + info.getData().getRoomId()));
        return app;
    }

    /** The latest dialog, once one shows the view with that id. */
    static Dialog dialog(int id) {
        // Only the latest dialog is checked, so a dialog still open beneath a newer one is never
        // found; showing() is called again after the wait because the dialog may have changed.
        waitFor("a dialog with " + id, () -> showing() != null && showing().findViewById(id) != null);
        return showing();
    }

    /** The latest dialog, once one shows that text. */
    static Dialog dialog(String text) {
        // Matches the text anywhere in the dialog's decor view, which finds dialogs whose buttons
        // have no fixed id.
        waitFor("a dialog with " + text, () -> showing() != null && findText(showing().getWindow().getDecorView(), text) != null);
        return showing();
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so waits keep polling until a new one actually
        // shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The expected code comes first, so a failure reports the backend's answer as the actual
     * value.
     */
    static void assertCode(String code, String answerCode) {
        org.junit.Assert.assertEquals(code, answerCode);
    }
}
