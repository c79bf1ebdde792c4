/*
 * Covers calls placed by the logged-in user and home calls taken from the find screen. In the
 * placed-call tests the backend holds the call and the peer answers or refuses by posting as that
 * user. The app must react only to what follows that post, by opening the video room or by closing
 * its calling screen. The home-call test instead taps accept on the find screen and checks the
 * homeAgree path and its type.
 */
package com.welverex.sns.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.FindCallActivity;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;

import backend.CallRoutes;
import backend.Calls;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My call waits on the calling screen until it is taken (match success opens the room); home calls. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends ImTestSupport {

    @Test
    public void myCallTakenByThePeerOpensTheVideoRoom() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        // The invite runs from me to the peer, the reverse of the incoming tests, so the calling
        // screen shows the peer's name and a waiting status.
        Calls.Call call = CallRoutes.invite(backend, me.uid, lin.uid, "0", "10");
        InviteCallActivity calling = open(InviteCallActivity.class);
        assertEquals("小林", ((TextView) calling.findViewById(R.id.act_call_name)).getText().toString());
        assertEquals("正在等待对方接听...", ((TextView) calling.findViewById(R.id.act_call_status)).getText().toString());
        // The caller's side hides the accept button, even though the same view id exists on the
        // answer screen.
        assertEquals(View.GONE, calling.findViewById(R.id.act_call_accept).getVisibility());
        // The peer takes the call by posting agree, and 0 is the expected success code; no tap is
        // made on this side.
        assertEquals("0", postAs(lin, "api/Room.Live/agree", "call_id=" + call.id));
        Intent room = started(VideoLiveWithFaceUActivity.class);

        MatchSuccessInfo info = (MatchSuccessInfo) room.getSerializableExtra("matchInfo");
        assertEquals(call.roomId, info.getData().getRoomId());
        // The match info must name the peer as toUser, the other end of the room.
        assertEquals(lin.uid, info.getToUser().getUid());
        waitFor("the calling screen to close", calling::isFinishing);
    }

    @Test
    public void thePeersRefusalClosesMyCallingScreen() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        Calls.Call call = CallRoutes.invite(backend, me.uid, lin.uid, "0", "10");
        InviteCallActivity calling = open(InviteCallActivity.class);
        assertEquals("0", postAs(lin, "api/Room.Live/refuse", "call_id=" + call.id));

        waitFor("the calling screen to close", calling::isFinishing);
    }

    @Test
    public void aHomeCallIsTakenThroughHomeAgree() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        // A home call is created from the caller alone; answeredBy is filled in by whoever takes
        // it, which must be me after the accept tap.
        Calls.Call call = CallRoutes.homeCall(backend, lin.uid, "0", "1");
        FindCallActivity find = open(FindCallActivity.class);
        assertEquals("想找人聊天", ((TextView) find.findViewById(R.id.act_call_status)).getText().toString());
        tap(find.findViewById(R.id.act_call_accept));
        Intent room = started(VideoLiveWithFaceUActivity.class);

        assertEquals(me.uid, call.answeredBy);
        assertEquals("live.create_by_home_call", ((MatchSuccessInfo) room.getSerializableExtra("matchInfo")).getType());
        // homeAgree on a call created through backend.calls.call instead of homeCall answers 1001.
        assertEquals("1001", postAs(me, "api/Room.Live/homeAgree", "call_id="
                + backend.calls.call(lin.uid, me.uid, "0", "10", "1").id));
    }
}
