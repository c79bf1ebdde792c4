package com.welverex.sns.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.sns.R;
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

/** Job D17 from a profile: a paid video call (Room.Live/call) to a user I follow. */
@RunWith(RobolectricTestRunner.class)
public class PaidCallTest extends CallTestSupport {

    /** From the start: 我的 tab, my follows, the anchor's personal center. */
    private PersonalCenterActivity anchorsPage(long coins) throws Exception {
        com.welverex.sns.activity.MainActivity main = startMe(coins);
        me.follows.add(anchor.uid);
        tap(main.findViewById(R.id.my_rb));
        settle();
        tap(main.findViewById(R.id.ll_follow_contain));
        MyAttentionActivity follows = open(MyAttentionActivity.class, started(MyAttentionActivity.class));
        settle();
        ListView list = follows.findViewById(R.id.act_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PersonalCenterActivity page = open(PersonalCenterActivity.class, started(PersonalCenterActivity.class));
        settle();
        return page;
    }

    @Test
    public void withoutAMinutesCoinsTheCallAsksToChargeThenItRingsAndOpensTheRoom() throws Exception {
        PersonalCenterActivity page = anchorsPage(59);
        tap(page.findViewById(R.id.act_pc_call));
        settle();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
        assertNull(backend.calls.byId("1"));

        me.coins = 60;
        tap(page.findViewById(R.id.act_pc_call));
        InviteCallActivity ringing = open(InviteCallActivity.class, started(InviteCallActivity.class));
        assertEquals("小雪", ((TextView) ringing.findViewById(R.id.act_call_name)).getText().toString());
        Calls.Call call = backend.calls.byId("1");
        assertEquals(anchor.uid, call.to);
        assertEquals("60", call.coin);

        assertCode("0", postAs(anchor, "api/Room.Live/agree", "call_id=" + call.id));
        Intent room = started(VideoLiveWithFaceUActivity.class);
        assertEquals(call.roomId, ((MatchSuccessInfo) room.getSerializableExtra("matchInfo")).getData().getRoomId());
    }
}
