package com.welverex.sns.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.calnovia.socket.im.GameSocketService;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;

import backend.BackendServer;
import backend.Users;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The full app of a user with coins, an anchor online elsewhere, and the call screens the app opens:
 * 视频速配 on the match tab sends a home call, the anchor takes it, the room opens.
 */
abstract class CallTestSupport extends AppTestSupport {
    Users.User me;
    Users.User anchor;

    /** My full app (with that many coins), its socket open, and the anchor 小雪. */
    com.welverex.sns.activity.MainActivity startMe(long coins) throws BackendServer.ApiError {
        me = backend.users.login("phone", "13800000001");
        me.coins = coins;
        anchor = user("13900000002", "小雪");
        anchor.user_type = "2";
        com.welverex.sns.activity.MainActivity main = startFullAs("13800000001");
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return main;
    }

    /** From the start: 视频速配, the anchor takes the home call, the video room the app opens. */
    VideoLiveWithFaceUActivity enterRoom(long coins) throws Exception {
        com.welverex.sns.activity.MainActivity main = startMe(coins);
        tap(main.findViewById(R.id.tv_video_match));
        Intent matching = started(MatchingActivity.class);
        open(MatchingActivity.class, matching);
        assertCode("0", postAs(anchor, "api/Room.Live/homeAgree", "call_id=" + matching.getStringExtra("find_call_id")));
        // the room's poker game socket service binds as on a device (Robolectric hands bindService its binder)
        android.app.Application app = RuntimeEnvironment.getApplication();
        GameSocketService service = Robolectric.buildService(GameSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                service.onBind(new Intent(app, GameSocketService.class)));
        VideoLiveWithFaceUActivity room = open(VideoLiveWithFaceUActivity.class, started(VideoLiveWithFaceUActivity.class));
        settle();
        return room;
    }

    /** The latest dialog, once one shows the view with that id. */
    static Dialog dialog(int id) {
        waitFor("a dialog with " + id, () -> showing() != null && showing().findViewById(id) != null);
        return showing();
    }

    /** The latest dialog, once one shows that text. */
    static Dialog dialog(String text) {
        waitFor("a dialog with " + text, () -> showing() != null && findText(showing().getWindow().getDecorView(), text) != null);
        return showing();
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void assertCode(String code, String answerCode) {
        org.junit.Assert.assertEquals(code, answerCode);
    }
}
