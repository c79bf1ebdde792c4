/*
 * Opens the follow and fan lists from tab five's counters, and checks them against the follow sets
 * held by the backend users. Follows are put straight into those sets before the screen opens, so
 * the list shows them on its first load. After each tap the tests wait, because the list is read
 * again or the row changes only once the server has answered.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.FansAndFollowActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My follows and my fans from tab five's counters; unfollow, and follow a fan back. */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowActivityTest extends MineTestSupport {

    @Test
    public void aFollowedUserIsUnfollowedFromMyFollows() throws Exception {
        Users.User jie = user("13900000002", "阿杰");
        Users.User yu = user("13900000003", "小雨");
        // Both users are followed before openMine, so the list already holds two rows when it
        // first loads.
        me.follows.add(jie.uid);
        me.follows.add(yu.uid);
        FansAndFollowActivity screen = open(openMine().findViewById(R.id.ll_follow), FansAndFollowActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_fans_list);
        waitFor("my follows", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("取消关注", text(row(list, 0), R.id.tv_follow));

        // The order of the rows is not assumed. The name is read before the tap and mapped back to
        // the user it belongs to.
        String name = text(row(list, 0), R.id.tv_name);
        tap(row(list, 0).findViewById(R.id.tv_follow));
        // The row disappears only after the list is read again, which drops the count from 2 to 1.
        waitFor("the list read again", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        Users.User gone = name.equals("阿杰") ? jie : yu;
        assertFalse(me.follows.contains(gone.uid));
        assertEquals(1, me.follows.size());
    }

    @Test
    public void aFanIsFollowedBack() throws Exception {
        Users.User fan = user("13900000002", "阿杰");
        fan.follows.add(me.uid);
        FansAndFollowActivity screen = open(openMine().findViewById(R.id.ll_fans), FansAndFollowActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_fans_list);
        waitFor("my fans", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("阿杰", text(row(list, 0), R.id.tv_name));
        assertEquals("关注", text(row(list, 0), R.id.tv_follow));

        tap(row(list, 0).findViewById(R.id.tv_follow));
        // The same row's button changes to the mutual-follow text once the follow-back succeeds.
        waitFor("followed back", () -> "已互粉".equals(text(row(list, 0), R.id.tv_follow)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.follows.contains(fan.uid));
    }

    @Test
    public void noFansShowsTheEmptyView() throws Exception {
        // Nothing is seeded here, so the fan list is empty and the empty view takes the list's
        // place.
        FansAndFollowActivity screen = open(openMine().findViewById(R.id.ll_fans), FansAndFollowActivity.class);
        waitFor("the empty view", () -> screen.findViewById(R.id.rlly_fan_follow_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_fans_list).getVisibility());
    }
}
