package com.welverex.sns.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.activity.LiveRevenueActivity;
import com.welverex.sns.activity.VoiceLiveActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voice room of an anchor's voice call to me, which I pay. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest extends CallTestSupport {

    @Test
    public void anAnchorsVoiceCallOpensTheRoomWhereIFollowUnlockHerWechatAndHangUp() throws Exception {
        startMe(500);
        backend.callRooms.wechat.put(anchor.uid, "xiaoxue_wx");
        // room_type=1 marks a voice call; it reaches me as an answer screen.
        assertCode("0", postAs(anchor, "api/Room.Live/call", "room_type=1&to_uid=" + me.uid));
        LiveCallAnswerActivity answer = open(LiveCallAnswerActivity.class, started(LiveCallAnswerActivity.class));
        tap(answer.findViewById(R.id.act_call_accept));
        VoiceLiveActivity room = open(VoiceLiveActivity.class, started(VoiceLiveActivity.class));
        settle();
        assertEquals("小雪", ((TextView) room.findViewById(R.id.name_tv)).getText().toString());

        tap(room.findViewById(R.id.follow_btn));
        waitFor("the follow", () -> me.follows.contains(anchor.uid));
        settle();
        // Once the follow succeeds, the follow button is hidden rather than toggled.
        assertEquals(View.GONE, room.findViewById(R.id.follow_btn).getVisibility());

        assertCode("0", postAs(anchor, "api/Room.Live/recommendWx", "to_uid=" + me.uid));
        Dialog wechat = dialog("解锁微信");
        tap(findText(wechat.getWindow().getDecorView(), "解锁微信"));
        waitFor("the number", () -> shownText(wechat.getWindow().getDecorView(), "xiaoxue_wx") != null);
        // The unlock costs 200: 500 becomes 300.
        assertEquals(300, me.coins);

        tap(room.findViewById(R.id.close_img));
        tap(dialog(R.id.common_confirm_ok).findViewById(R.id.common_confirm_ok));
        waitFor("the room closed", room::isFinishing);
        // Call "1" is her call, the only one the backend holds.
        String roomId = backend.calls.byId("1").roomId;
        assertEquals(roomId, backend.requests("api/Room.Live/close").get(0).param("room_id"));
        assertTrue(backend.callRooms.room(roomId).closed);
    }

    @Test
    public void aUsersVoiceCallThatIAnswerAsAnAnchorPaysMeAndShowsMyIncome() throws Exception {
        Users.User caller = user("13800000001", "阿明");
        caller.coins = 30;
        // Logged in and typed as an anchor before the app starts, so the app opens in the anchor
        // role.
        Users.User mine = backend.users.login("phone", "13900000002");
        mine.user_type = "2";
        startFullAs("13900000002");
        waitFor("my socket", () -> backend.sockets().online().contains(mine.uid));
        assertCode("0", postAs(caller, "api/Room.Live/call", "room_type=1&to_uid=" + mine.uid));
        tap(open(LiveCallAnswerActivity.class, started(LiveCallAnswerActivity.class)).findViewById(R.id.act_call_accept));
        VoiceLiveActivity room = open(VoiceLiveActivity.class, started(VoiceLiveActivity.class));
        settle();
        PeerApp callersApp = peerJoins(caller, room);
        // the caller has one minute's coins: the started call tells me to remind him
        waitFor("the call started", () -> "对方金币不足，请提醒对方充值".equals(text(content(room), R.id.tips_tv)));
        assertTrue(room.findViewById(R.id.tips_tv).isShown());

        tap(room.findViewById(R.id.microphone_cb));
        // Tapping my microphone box mutes my stream, which reaches his engine as a mute event for
        // my uid.
        waitFor("my mic off at the caller's", () -> callersApp.events.contains("mic " + mine.uid + " off"));
        // His own mute goes the other way and shows as a toast in my room.
        callersApp.engine.muteLocalAudioStream(true);
        waitFor("his mic off here", () -> "对方关闭了麦克风".equals(ShadowToast.getTextOfLatestToast()));

        String roomId = backend.calls.byId("1").roomId;
        // Moving the start back 30 seconds ends the call inside its first minute.
        backend.callRooms.room(roomId).startedAt -= 30_000; // half a minute on
        tap(room.findViewById(R.id.close_img));
        tap(dialog(R.id.common_confirm_ok).findViewById(R.id.common_confirm_ok));
        LiveRevenueActivity income = open(LiveRevenueActivity.class, started(LiveRevenueActivity.class));
        settle();
        assertEquals(0, caller.coins);
        // The whole minute is charged even at half a minute: his 30 coins go to 0 and my income
        // reads 30.00.
        assertEquals("30.00", text(content(income), R.id.revenue_amount_tv));
        assertEquals(roomId, backend.requests("api/Room.Live/getIncomeInfo").get(0).param("room_id"));
    }
}
