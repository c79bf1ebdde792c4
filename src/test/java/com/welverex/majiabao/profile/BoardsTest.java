/*
 * Opens four screens directly, with hand-built intents, after the app has started logged in, and
 * checks how each reads the backend's moments. A board filters by its data_type extra. The moments
 * list deletes the current user's moment. The typed list follows, unfollows and likes. The single
 * view shows one moment chosen by moments_id. The logged-in user is found through the uid saved in
 * preferences, so that lookup only works after startHomeAs.
 */
package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MomentsInfoActivity;
import com.welverex.majiabao.home.activity.RoomMemberActivity;
import com.welverex.majiabao.moments.activity.MomentByTypeActivity;
import com.welverex.majiabao.moments.activity.MomentTypeActivity;

import backend.Moments;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The category board and the moment lists. No screen of the app starts these four; each is opened after
 * the app's start with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest extends ProfileTestSupport {
    /**
     * Author of every moment posted through post, created on first use.
     */
    private Users.User other;

    /**
     * Posts as the other user in the given category, with no pictures and no video.
     */
    private Moments.Moment post(String cate, String content) throws Exception {
        if (other == null) {
            other = user("13900000002", "阿杰");
        }
        return backend.moments.add(other.uid, cate, content, null, null);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void aBoardListsTheMomentsOfItsCategory() throws Exception {
        // One moment in category 1 and one in category 2. Only the second should appear on the
        // board opened with data_type 2.
        post("1", "打卡一次");
        post("2", "树洞里的话");
        startHomeAs("13800000001");
        RoomMemberActivity board = open(RoomMemberActivity.class, intent(RoomMemberActivity.class).putExtra("data_type", "2"));

        // The title of the category 2 board.
        shown(board, "树洞");
        RecyclerView list = board.findViewById(R.id.rcy_room_member);
        waitFor("the board", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("树洞里的话", text(row(list, 0), R.id.tv_content));
        assertEquals("阿杰", text(row(list, 0), R.id.tv_nickname));
    }

    @Test
    public void theMomentsListDeletesMyOwnMoment() throws Exception {
        post("2", "别人的动态");
        startHomeAs("13800000001");
        // The uid comes from preferences, which startHomeAs fills, so this line must follow it.
        Users.User me = backend.users.byUid(UserPrefs.getInstance().getString("user_uid", ""));
        // Posted last and expected at row 0, whose menu offers delete.
        Moments.Moment mine = backend.moments.add(me.uid, "2", "我的动态", null, null);
        MomentsInfoActivity info = open(MomentsInfoActivity.class, intent(MomentsInfoActivity.class));

        // The header counts both moments.
        shown(info, "2条动态");
        RecyclerView list = info.findViewById(R.id.moments_rv);
        assertEquals("我的动态", text(row(list, 0), R.id.tv_content));
        tap(row(list, 0).findViewById(R.id.img_report));
        // The delete entry is found by its text in the latest dialog's view tree.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        waitFor("the list without it", () -> list.getAdapter().getItemCount() == 1);
        assertNull(backend.moments.byId(mine.id));
        assertEquals("别人的动态", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void theMomentListFollowsAndUnfollowsTheAuthorAndLikes() throws Exception {
        Moments.Moment moment = post("2", "一条动态");
        startHomeAs("13800000001");
        Users.User me = backend.users.byUid(UserPrefs.getInstance().getString("user_uid", ""));
        MomentByTypeActivity byType = open(MomentByTypeActivity.class, intent(MomentByTypeActivity.class));
        RecyclerView list = byType.findViewById(R.id.moments_rv);
        settle();

        tap(row(list, 0).findViewById(R.id.img_follow));
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.follows.contains(other.uid));
        // A second tap on the same button unfollows.
        tap(row(list, 0).findViewById(R.id.img_follow));
        waitFor("the unfollow", () -> !me.follows.contains(other.uid));
        // Exactly one add request was sent; the unfollow used a different call.
        assertEquals(1, backend.requests("api/User.Attention/add").size());

        tap(row(list, 0).findViewById(R.id.tv_love));
        waitFor("the like", () -> "1".equals(text(row(list, 0), R.id.tv_love)));
        assertTrue(moment.lovers.contains(me.uid));
    }

    @Test
    public void oneMomentIsShownByItsIdAndTakesALike() throws Exception {
        // Three moments in one category. Only the middle one, chosen by its id, may be shown.
        post("2", "第一条");
        Moments.Moment moment = post("2", "第二条");
        post("2", "第三条");
        startHomeAs("13800000001");
        MomentTypeActivity single = open(MomentTypeActivity.class,
                intent(MomentTypeActivity.class).putExtra("moments_id", moment.id));

        shown(single, "第二条");
        assertNull(shownText(content(single), "第三条"));
        tap(single.findViewById(R.id.tv_love));
        waitFor("the like", () -> "1".equals(((TextView) single.findViewById(R.id.tv_love)).getText().toString()));
        assertEquals(1, moment.lovers.size());
    }
}
