/*
 * Follows a paid video call placed from an anchor's profile. anchorsPage follows the anchor, then
 * goes through the Mine tab and the follow list to her personal center. connectedRoom places the
 * call, has the anchor agree, opens the room and joins her app, then waits for the low-balance tip
 * that shows once the call has started. The tests then check two things: a call refused for too
 * few coins, and billing by started minute. They also check the ending when the anchor hangs up
 * and leaves the channel. anchorsApp holds her peer app between connectedRoom and the test body.
 */
package com.welverex.sns.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welverex.sns.R;
import com.welverex.sns.activity.EvaluateActivity;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;

import backend.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From a profile: a paid video call (Room.Live/call) to an anchor I follow, once her app joins it. */
@RunWith(RobolectricTestRunner.class)
public class PaidCallTest extends CallTestSupport {

    /** From the start: 我的 tab, my follows, the anchor's personal center. */
    private PersonalCenterActivity anchorsPage(long coins) throws Exception {
        com.welverex.sns.activity.MainActivity main = startMe(coins);
        // The follow is added before the list opens, so she is the list's only, and first, row.
        me.follows.add(anchor.uid);
        tap(main.findViewById(R.id.my_rb));
        settle();
        tap(main.findViewById(R.id.ll_follow_contain));
        MyAttentionActivity follows = open(MyAttentionActivity.class, started(MyAttentionActivity.class));
        settle();
        ListView list = follows.findViewById(R.id.act_list);
        // Clicking row 0 needs the list laid out, which the settle above provides.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PersonalCenterActivity page = open(PersonalCenterActivity.class, started(PersonalCenterActivity.class));
        settle();
        return page;
    }

    /** The room of my call to the anchor, once her app has joined it and the call has started. */
    private VideoLiveWithFaceUActivity connectedRoom(PersonalCenterActivity page) throws Exception {
        tap(page.findViewById(R.id.act_pc_call));
        open(InviteCallActivity.class, started(InviteCallActivity.class));
        // call_id=1 holds because the backend numbers calls from 1 and no call exists yet; the
        // refused attempt in the first test creates none, as asserted there.
        assertCode("0", postAs(anchor, "api/Room.Live/agree", "call_id=1"));
        VideoLiveWithFaceUActivity room = openVideoRoom();
        // Kept in a field so the hang-up test can make her app leave the channel.
        anchorsApp = peerJoins(anchor, room);
        // one minute's coins: the started call warns me that they run short
        waitFor("the call started", () -> "你的金币不足，请充值".equals(text(content(room), R.id.gold_lack_tips_tv)));
        // With exactly 60 coins, one minute's price, the started call already shows the tip that
        // coins run short.
        assertTrue(room.findViewById(R.id.gold_lack_tips_tv).isShown());
        return room;
    }

    private PeerApp anchorsApp;

    @Test
    public void withoutAMinutesCoinsTheCallAsksToChargeThenAStartedMinuteIsPaidAndIRateIt() throws Exception {
        PersonalCenterActivity page = anchorsPage(59);
        tap(page.findViewById(R.id.act_pc_call));
        settle();
        // 59 coins is one short of a minute: the call is refused with a balance dialog and no call
        // reaches the backend.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
        assertNull(backend.calls.byId("1"));

        // Topping up to 60 on the backend is enough for the same page to place the call now.
        me.coins = 60;
        VideoLiveWithFaceUActivity room = connectedRoom(page);
        Calls.Call call = backend.calls.byId("1");
        assertEquals(anchor.uid, call.to);
        assertEquals(call.roomId, ((MatchSuccessInfo) room.getIntent().getSerializableExtra("matchInfo")).getData().getRoomId());
        // Fifteen seconds pass without the room closing, because her app joined the channel; an
        // unjoined room times out at that point.
        advance(15000);
        assertFalse(room.isFinishing());

        // Moving the start back 30 seconds makes the call half a minute old when it ends, inside
        // the first minute.
        backend.callRooms.room(call.roomId).startedAt -= 30_000; // half a minute on
        room.onBackPressed();
        tap(dialog(R.id.common_confirm_ok).findViewById(R.id.common_confirm_ok));
        EvaluateActivity rating = open(EvaluateActivity.class, started(EvaluateActivity.class));
        // A started minute is charged whole: 60 coins go to 0 after half a minute, and the room
        // records all 60.
        assertEquals(0, me.coins);
        assertEquals(60, backend.callRooms.room(call.roomId).coins);
        tap(rating.findViewById(R.id.act_submit));
        waitFor("my rating", () -> backend.callRooms.room(call.roomId).evaluations.containsKey(me.uid));
        // The rating is submitted untouched, so its first stored field is the default score of 5.
        assertEquals("5", backend.callRooms.room(call.roomId).evaluations.get(me.uid)[0]);
    }

    @Test
    public void whenTheAnchorHangsUpAndLeavesTheChannelMyStartedCallEnds() throws Exception {
        // Starting with exactly 60 coins gives a connected call that is one minute's worth in.
        VideoLiveWithFaceUActivity room = connectedRoom(anchorsPage(60));
        String roomId = backend.calls.byId("1").roomId;
        // her app closes the room, then leaves the channel (onUserOffline: the room waits for the close notice)
        assertCode("0", postAs(anchor, "api/Room.Live/close", "close_type=0&room_id=" + roomId));
        // The order matters: the room ignores the peer going offline until the close notice
        // arrives, so the close is posted first.
        anchorsApp.engine.leaveChannel();
        waitFor("my room closed", room::isFinishing);
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        // The ended call still opens the rating screen for the same room.
        assertEquals(roomId, started(EvaluateActivity.class).getStringExtra("roomId"));
    }
}
