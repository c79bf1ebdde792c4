/*
 * Tests an anchor's screens. grabChat seeds a user waiting in a free video match, starts the app
 * as an anchor and returns the grab-chat list. Tapping a row takes that call unless it was already
 * agreed. commission opens the commission screen from the my tab. startAsAnchor stores the
 * logged-in anchor in the field that the assertions use.
 */
package com.welverex.sns.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.CommissionDetailActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;

import backend.CallRoutes;
import backend.Calls;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * For anchors (user_type "2"): the grab-chat list of the match tab, the commission records.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest extends AppTestSupport {

    /**
     * Set by startAsAnchor, and null until then. The tests read its uid.
     */
    private Users.User anchor;

    private MainActivity startAsAnchor() throws Exception {
        // Logs in by phone at the backend, then sets type, sex and age before the start so that
        // the config admits the user as an anchor.
        anchor = backend.users.login("phone", "13800000001");
        anchor.user_type = "2";
        anchor.sex = "2";
        anchor.age = "22";
        return startFullAs("13800000001");
    }

    /**
     * 阿明 waits in a free video match with anchors; the anchor comes back to the match tab (the app opens on
     * the users' match page, whichever the type): the grab-chat list.
     */
    private RecyclerView grabChat(Calls.Call[] waiting) throws Exception {
        Users.User user = user("13900000002", "阿明");
        // The created call is stored in the caller's array so the test can read and change its
        // state later.
        waiting[0] = CallRoutes.homeCall(backend, user.uid, "0", "2");
        MainActivity main = startAsAnchor();
        // Switching away and back makes the match tab load the anchor's list. That load is counted
        // as a matchList request.
        tap(main.findViewById(R.id.my_rb));
        tap(main.findViewById(R.id.match_rb));
        // Exactly one matchList request must arrive before the list is read.
        waitFor("the grab-chat list", () -> backend.requests("api/room.Live/matchList").size() == 1);
        settle();
        return main.findViewById(R.id.anchor_match_content).findViewById(R.id.recycler_view);
    }

    @Test
    public void theAnchorTakesAWaitingUser() throws Exception {
        Calls.Call[] waiting = new Calls.Call[1];
        RecyclerView list = grabChat(waiting);
        assertEquals("阿明", text(row(list, 0), R.id.tv_nickname));
        waitFor("the anchor on the IM socket", () -> backend.sockets().online().contains(anchor.uid));

        tap(row(list, 0));
        Intent call = started(VideoLiveWithFaceUActivity.class);
        // Taking the call sets its state to agreed and answeredBy to the anchor. The video screen
        // gets the same roomId in its matchInfo extra.
        assertEquals("agreed", waiting[0].state);
        assertEquals(anchor.uid, waiting[0].answeredBy);
        assertEquals(waiting[0].roomId, ((MatchSuccessInfo) call.getSerializableExtra("matchInfo")).getData().getRoomId());
    }

    @Test
    public void aUserTakenMeanwhileIsRefused() throws Exception {
        Calls.Call[] waiting = new Calls.Call[1];
        RecyclerView list = grabChat(waiting);
        // Marking the call agreed before the tap makes it look already taken. The tap then gives
        // the refusal toast instead of a call.
        waiting[0].state = "agreed";

        tap(row(list, 0));
        settle();
        assertEquals("对方已被抢走", ShadowToast.getTextOfLatestToast());
    }

    /** The anchor's 我的 tab, 佣金记录: the screen it opens. */
    private CommissionDetailActivity commission(MainActivity main) {
        tap(main.findViewById(R.id.my_rb));
        settle();
        // commission_tv is on the my tab, so the tab is opened first.
        tap(main.findViewById(R.id.commission_tv));
        CommissionDetailActivity screen = Robolectric.buildActivity(CommissionDetailActivity.class,
                started(CommissionDetailActivity.class)).setup().get();
        settle();
        return screen;
    }

    @Test
    public void commissionRecords() throws Exception {
        MainActivity main = startAsAnchor();
        // The record is added after the start, and the commission screen loads it when opened. The
        // amount "10" shows as "+10 佣金", while "100" is not shown in the row.
        backend.commissions.add(anchor.uid, "邀请好友充值", "100", "10");
        RecyclerView records = commission(main).findViewById(R.id.account_detail_rv);
        assertEquals("邀请好友充值", text(row(records, 0), R.id.cost_way_tv));
        assertEquals("+10 佣金", text(row(records, 0), R.id.gold_num));
    }

    @Test
    public void noCommissionShowsTheEmptyTip() throws Exception {
        // With no record, the list shows the empty tip.
        shown(commission(startAsAnchor()), "暂无明细");
    }
}
