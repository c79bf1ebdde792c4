/*
 * Pushes socket messages of several types to the logged-in user and checks what the main screen
 * does with each. A recommended video starts the invite activity, the lottery opens a web page
 * with the user's uid added, the week star shows a gift panel after reloading the gift list, and
 * broadcasts scroll over the danmaku view. Every push is addressed to me.uid, so each test runs
 * startMe first.
 */
package com.welverex.sns.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.welverex.sns.R;
import com.welverex.sns.activity.FakeInviteActivity;
import com.welverex.sns.activity.MainActivity;

import backend.CallRoutes;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

/** What the server pushes to the main screen: a recommended video, the lottery, the week star, broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushedMessagesTest extends ImTestSupport {

    @Test
    public void aRecommendedVideoBecomesAnInvitation() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("image_url", "http://oss.app.example/cover.png");
        video.put("video_url", "http://oss.app.example/video.mp4");
        Map<String, Object> recommend = new LinkedHashMap<>();
        // fromUser carries the backend's full user record, from which the Intent's nickname and
        // uid extras must come.
        recommend.put("fromUser", CallRoutes.user(backend, lin.uid));
        recommend.put("data", video);

        backend.sockets().push(me.uid, "recommend.video", recommend);
        Intent invite = started(FakeInviteActivity.class);

        assertEquals("小林", invite.getStringExtra("fromuser_nickname"));
        assertEquals(lin.uid, invite.getStringExtra("fromuser_invite_form_touid"));
        assertEquals("http://oss.app.example/video.mp4", invite.getStringExtra("fromuser_video_url"));
    }

    @Test
    public void theLotteryOpensTheWheelPage() throws Exception {
        startMe();

        backend.sockets().push(me.uid, "lottery", java.util.Collections.singletonMap("url", "/activity/lottery/index.html?id=7"));
        Intent page = started(com.welverex.majiabao.login.WebViewActivity.class);

        assertEquals("幸运大转盘", page.getStringExtra("title"));
        // The page keeps the pushed query and appends uid with an ampersand, since the pushed path
        // already has a query part.
        assertTrue(page.getStringExtra("url").contains("/activity/lottery/index.html?id=7&uid=" + me.uid));
    }

    @Test
    public void theWeekStarOpensTheGiftPanelForThatUser() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");
        // The gift-list request count and the latest dialog are recorded before the push, so that
        // only what the push causes is measured.
        int giftLists = backend.requests("api/Room.Gift/lists").size();
        Dialog before = ShadowDialog.getLatestDialog();

        backend.sockets().push(me.uid, "week_star", java.util.Collections.singletonMap("toUid", lin.uid));
        // The panel must be a new dialog and must be showing; comparing against the earlier dialog
        // rules out one left from startup.
        waitFor("the gift panel", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        settle();

        // The week star push reloads the gift list exactly once.
        assertEquals(giftLists + 1, backend.requests("api/Room.Gift/lists").size());
    }

    @Test
    public void broadcastsScrollOverTheMainScreen() throws Exception {
        MainActivity main = startMe();
        Map<String, Object> broadcast = new LinkedHashMap<>();
        broadcast.put("nickname", "小林");
        broadcast.put("content", "小林正在和主播视频");

        backend.sockets().push(me.uid, "broadcast.video_call", broadcast);
        // The lottery broadcast carries empty data, yet the expected line below still appears, so
        // that line's text does not come from the push.
        backend.sockets().push(me.uid, "broadcast.lottery", new LinkedHashMap<String, Object>());
        DanmakuView danmaku = main.getWindow().getDecorView().findViewById(R.id.danmakuView);
        // The view's content description collects the text it has shown. Waiting for the second
        // broadcast and then checking the first proves that both are shown.
        waitFor("both broadcasts", () -> String.valueOf(danmaku.getContentDescription()).contains("有用户在抽奖中中奖啦"));

        assertTrue(String.valueOf(danmaku.getContentDescription()).contains("小林正在和主播视频"));
    }
}
