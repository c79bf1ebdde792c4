/*
 * Opens the block list through the settings screen of tab five. Blocks are put straight into my
 * backend set before opening, and the list must follow that set. Unblocking is checked both when
 * it succeeds and when the server refuses it.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.mine.activity.SettingActivityMj;
import com.welverex.majiabao.mine.activity.VestBlankListActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The block list (settings, 黑名单): a blocked user is listed until unblocked. */
@RunWith(RobolectricTestRunner.class)
public class VestBlankListActivityTest extends MineTestSupport {

    @Test
    public void aBlockedUserIsListedUntilUnblocked() throws Exception {
        Users.User blocked = user("13900000002", "阿杰");
        // The block is added before the screens open, so the list's first load shows it.
        me.blocks.add(blocked.uid);
        SettingActivityMj settings = open(openMine().findViewById(R.id.rl_mine_setting), SettingActivityMj.class);
        VestBlankListActivity screen = open(settings.findViewById(R.id.ll_mine_black), VestBlankListActivity.class);
        RecyclerView list = screen.findViewById(R.id.ry_blanklist);
        waitFor("the blocked user", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("阿杰", ((TextView) row(list, 0).findViewById(R.id.tv_nickname)).getText().toString());

        // Tapping the avatar opens that user's profile, with the uid passed as user_uid.
        tap(row(list, 0).findViewById(R.id.img_head));
        Intent profile = nextStarted();
        assertEquals(PersonDataActivity.class.getName(), className(profile));
        assertEquals(blocked.uid, profile.getStringExtra("user_uid"));

        tap(row(list, 0).findViewById(R.id.tv_remove));
        // The row goes away only after the list is read again following the server's answer.
        waitFor("the list read again", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("解除拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.blocks.isEmpty());
    }

    @Test
    public void unblockingAUserNoLongerBlockedFails() throws Exception {
        me.blocks.add(user("13900000002", "阿杰").uid);
        SettingActivityMj settings = open(openMine().findViewById(R.id.rl_mine_setting), SettingActivityMj.class);
        VestBlankListActivity screen = open(settings.findViewById(R.id.ll_mine_black), VestBlankListActivity.class);
        RecyclerView list = screen.findViewById(R.id.ry_blanklist);
        waitFor("the blocked user", () -> list.getAdapter().getItemCount() == 1);

        // My blocks are cleared on the backend after the list has loaded. The unblock request then
        // names a user who is no longer blocked, and the server refuses it.
        me.blocks.clear();
        tap(row(list, 0).findViewById(R.id.tv_remove));
        waitFor("the refusal", () -> "解除拉黑失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused unblock leaves the row in place.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
