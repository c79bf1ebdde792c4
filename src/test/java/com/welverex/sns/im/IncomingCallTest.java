/*
 * Robolectric tests of how the app handles a call to the logged-in user. CallRoutes.invite creates
 * the call in the test backend, and the app shows either LiveCallAnswerActivity or, when overlays
 * are allowed, a floating window over MainActivity. Answering goes through Room.Live agree, or
 * homeAgree for a free call, and starts VideoLiveWithFaceUActivity with a MatchSuccessInfo. A
 * refusal or the caller's cancel ends the call and closes whichever screen is showing. Checks read
 * the UI, the backend Call's state and the recorded requests, and the windows helper picks the
 * call windows out of those the shadow window manager holds.
 */
package com.welverex.sns.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;

import backend.CallRoutes;
import backend.ChatRoutes;
import backend.Calls;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/** A call to me over the IM socket, answered on the answer screen or the floating window. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends ImTestSupport {

    @Test
    public void anIncomingCallIsAnsweredAndOpensTheVideoRoom() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        // Arguments name the caller lin and the callee me. With "10" the floating window shows
        // 10金币/分钟, while the tests that pass "0" there show no price.
        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        LiveCallAnswerActivity answer = open(LiveCallAnswerActivity.class);
        assertEquals("小林", ((TextView) answer.findViewById(R.id.act_call_name)).getText().toString());
        assertEquals("邀请你视频通话", ((TextView) answer.findViewById(R.id.act_call_status)).getText().toString());
        tap(answer.findViewById(R.id.act_call_accept));
        Intent room = started(VideoLiveWithFaceUActivity.class);

        // Accepting posts agree with the call id. The backend marks the call agreed, and the room
        // intent carries its roomId with type live.create.
        assertEquals(call.id, backend.requests("api/Room.Live/agree").get(0).param("call_id"));
        assertEquals("agreed", call.state);
        MatchSuccessInfo info = (MatchSuccessInfo) room.getSerializableExtra("matchInfo");
        assertEquals(call.roomId, info.getData().getRoomId());
        assertEquals("live.create", info.getType());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void refusingClosesTheAnswerScreenAndEndsTheCall() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        LiveCallAnswerActivity answer = open(LiveCallAnswerActivity.class);
        tap(answer.findViewById(R.id.act_call_refuse));
        // Waits because the screen finishes only after the refusal completes.
        waitFor("the answer screen to close", answer::isFinishing);

        assertEquals("refused", call.state);
        // A later agree on the refused call returns code 1002 instead of the success code "0".
        assertEquals("1002", postAs(lin, "api/Room.Live/agree", "call_id=" + call.id));
    }

    @Test
    public void theCallersCancelClosesTheAnswerScreen() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        LiveCallAnswerActivity answer = open(LiveCallAnswerActivity.class);
        // The caller cancels through refuse, and "0" is the success code. The callee's screen must
        // then close on its own.
        assertEquals("0", postAs(lin, "api/Room.Live/refuse", "call_id=" + call.id));

        waitFor("the answer screen to close", answer::isFinishing);
    }

    @Test
    public void withOverlaysTheFloatingWindowAnswersAndTheMainScreenOpensTheRoom() throws Exception {
        // Allowing overlays makes the app show the floating window instead of the answer activity.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMe();
        // Grants camera and microphone before the call so answering is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        View window = floatingWindow(main);
        assertEquals("小林邀请你视频通话", text(window, R.id.tv_nickname));
        assertEquals("10金币/分钟", text(window, R.id.tv_message));
        tap(window.findViewById(R.id.img_answer));
        Intent room = started(VideoLiveWithFaceUActivity.class);

        assertEquals("agreed", call.state);
        assertEquals(call.roomId, ((MatchSuccessInfo) room.getSerializableExtra("matchInfo")).getData().getRoomId());
        // Answering also removes the floating window.
        waitFor("the window to close", () -> windows(main).isEmpty());
    }

    @Test
    public void aFreeCallTakenInTheFloatingWindowGoesThroughHomeAgree() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMe();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Users.User lin = user("13900000002", "小林");
        // a free call taken earlier this hour stays recorded
        com.common.sns.utils.AppPrefs.getInstance().putList("call_id_list", Collections.singletonList("10009"));
        com.common.sns.utils.AppPrefs.getInstance().putList("call_time_list",
                Collections.singletonList(System.currentTimeMillis()));

        // "0" in the last position marks a free call.
        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "0");
        tap(floatingWindow(main).findViewById(R.id.img_answer));
        Intent room = started(VideoLiveWithFaceUActivity.class);
        settle();

        // A free call is accepted through homeAgree, and the room's type is
        // live.create_by_home_call.
        assertEquals(call.id, backend.requests("api/Room.Live/homeAgree").get(0).param("call_id"));
        assertEquals("live.create_by_home_call", ((MatchSuccessInfo) room.getSerializableExtra("matchInfo")).getType());
        // Drains every remaining started activity. None may be a second room, so answering must
        // start the room exactly once.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("one room only", VideoLiveWithFaceUActivity.class.getName(), className(next));
        }
        // Answering appends the caller's uid (not the call id) after the seeded "10009" and a
        // matching time, so both lists grow to two entries in step.
        assertEquals(java.util.Arrays.asList("10009", lin.uid),
                com.common.sns.utils.AppPrefs.getInstance().getList("call_id_list", String.class));
        assertEquals(2, com.common.sns.utils.AppPrefs.getInstance().getList("call_time_list", Long.class).size());
        waitFor("the window to close", () -> windows(main).isEmpty());
    }

    @Test
    public void hangingUpInTheFloatingWindowRefusesTheCall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMe();
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        tap(floatingWindow(main).findViewById(R.id.img_hang_up));
        waitFor("the window to close", () -> windows(main).isEmpty());

        assertEquals("refused", call.state);
    }

    @Test
    public void theCallersCancelClosesTheFloatingWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMe();
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, lin.uid, me.uid, "0", "0");
        View window = floatingWindow(main);
        // A free call shows "视频聊天" instead of a price. trim drops the padding around the label.
        assertEquals("视频聊天", text(window, R.id.tv_message).trim());
        assertEquals("0", postAs(lin, "api/Room.Live/refuse", "call_id=" + call.id));

        waitFor("the window to close", () -> windows(main).isEmpty());
        // The caller's cancel leaves the backend call refused.
        assertEquals("refused", call.state);
    }

    @Test
    public void aChatMessageLeavesTheFloatingCallWindowRinging() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMe();
        Users.User lin = user("13900000002", "小林");
        Users.User mei = user("13900000003", "小美");

        CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        floatingWindow(main);
        // A chat from a third user arrives while the call rings. Its notification, keyed by the
        // sender's uid parsed as an int, shows the message was handled.
        ChatRoutes.send(backend, mei.uid, me.uid, "在吗", "");
        waitFor("the message", () -> shadowOf((android.app.NotificationManager) main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(mei.uid)) != null);

        // The call window is still the only one open.
        assertEquals(1, windows(main).size());
    }

    @Test
    public void withNoScreenListedForPopupsTheCallIsNotShown() throws Exception {
        // This test logs in with "1", the setting under which it expects no call screen at all.
        startMe("1");
        Users.User lin = user("13900000002", "小林");

        CallRoutes.invite(backend, lin.uid, me.uid, "0", "10");
        // A lottery push after the call acts as a marker. It opens WebViewActivity, so once that
        // activity appears the call has had its chance to show.
        backend.sockets().push(me.uid, "lottery", Collections.singletonMap("url", "/lottery"));
        Intent next;
        // Walks the started activities until WebViewActivity. Any LiveCallAnswerActivity before it
        // fails the test.
        do {
            next = nextStarted();
            assertNotEquals(LiveCallAnswerActivity.class.getName(), className(next));
        } while (!com.welverex.majiabao.login.WebViewActivity.class.getName().equals(className(next)));
    }

    /**
     * Keeps only the views that contain img_answer, which are the floating call windows, so other
     * windows in the manager are ignored.
     */
    private static java.util.List<View> windows(Context context) {
        ShadowWindowManagerImpl manager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        java.util.List<View> found = new java.util.ArrayList<>();
        for (View view : manager.getViews()) {
            if (view.findViewById(R.id.img_answer) != null) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * Waits until at least one call window exists, then returns the first.
     */
    private static View floatingWindow(Context context) {
        waitFor("the floating call window", () -> !windows(context).isEmpty());
        return windows(context).get(0);
    }
}
