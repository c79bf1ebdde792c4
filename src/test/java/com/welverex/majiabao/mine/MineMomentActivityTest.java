/*
 * Posts moments straight into the backend and opens the two screens that tab five reaches with
 * MineMomentActivity, one for stories and one for moments. Each screen must show only my posts of
 * its own category. The post helper wraps backend.moments.add with no images, and content reads a
 * row's text. Deletion goes through a row's menu and is checked on the backend and then on the
 * list once it is read again.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.MineMomentActivity;

import backend.Moments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** My stories (type 1: cate 3) and my moments (type 0: cate 2) from tab five. */
@RunWith(RobolectricTestRunner.class)
public class MineMomentActivityTest extends MineTestSupport {

    private Moments.Moment post(String uid, String cate, String content) {
        // The empty image list and null as the last argument make a text-only post.
        return backend.moments.add(uid, cate, content, Collections.<String>emptyList(), null);
    }

    private static String content(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void myStoriesAndMyMomentsAreListedApart() throws Exception {
        String other = user("13900000002", "阿杰").uid;
        // One post of each category for me, plus a story by someone else. A count of 1 on each
        // screen therefore shows that both owner and category are filtered.
        post(me.uid, "2", "今天的心情");
        post(me.uid, "3", "我的一个故事");
        post(other, "3", "别人的故事");
        openMine();

        // openMine must run first, because it sets home, which both entries are found on.
        MineMomentActivity stories = open(home.findViewById(R.id.rl_mine_story), MineMomentActivity.class);
        assertEquals("我的故事", ((TextView) stories.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView storyList = stories.findViewById(R.id.moments_rv);
        waitFor("my stories", () -> storyList.getAdapter().getItemCount() == 1);
        assertEquals("我的一个故事", content(storyList, 0));
        // The first listMoments request recorded comes from the stories screen, so its cate_id
        // shows which category that screen asks for.
        assertEquals("3", backend.requests("api/Third.Moments/listMoments").get(0).param("cate_id"));

        MineMomentActivity moments = open(home.findViewById(R.id.rl_mine_moment), MineMomentActivity.class);
        assertEquals("我的心情", ((TextView) moments.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView momentList = moments.findViewById(R.id.moments_rv);
        waitFor("my moments", () -> momentList.getAdapter().getItemCount() == 1);
        assertEquals("今天的心情", content(momentList, 0));
    }

    @Test
    public void myMomentIsDeletedFromItsMenu() throws Exception {
        // Only the first post is kept, because it is the one deleted through row 1. Row 1 holding
        // the earlier post implies that the list shows the newest first.
        Moments.Moment mine = post(me.uid, "2", "今天的心情");
        post(me.uid, "2", "昨天的心情");
        openMine();
        MineMomentActivity moments = open(home.findViewById(R.id.rl_mine_moment), MineMomentActivity.class);
        RecyclerView list = moments.findViewById(R.id.moments_rv);
        waitFor("my moments", () -> list.getAdapter().getItemCount() == 2);

        tap(row(list, 1).findViewById(R.id.img_report));
        Dialog menu = ShadowDialog.getLatestDialog();
        // On one of my own moments the menu offers delete rather than report.
        assertEquals("删除", ((TextView) menu.findViewById(R.id.tv_dialog_report)).getText().toString());
        tap(menu.findViewById(R.id.tv_dialog_report));
        // The backend deletion is awaited first, then the reload, because the list changes only
        // after the server has answered.
        waitFor("the moment deleted", () -> backend.moments.byId(mine.id) == null);
        waitFor("the list read again", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("昨天的心情", content(list, 0));
    }
}
