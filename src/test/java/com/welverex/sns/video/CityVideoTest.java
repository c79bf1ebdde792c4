/*
 * Covers the city videos. The @Before method adds one video from an owner. videoFeed logs in a
 * second user, opens the second title of the entertainment tab and returns its grid, and
 * fullScreen opens the first video's pager. The tests check likes in the grid, love, follow and
 * call from the full screen, view counting on a fling, comments and a failed share. They read
 * backend state (lovers, follows, clicks, comments, recorded requests) and the row texts.
 */
package com.welverex.sns.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.activity.MainActivity;

import backend.CityVideos;
import backend.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** City videos: the feed, the full screen, comments and share. */
@RunWith(RobolectricTestRunner.class)
public class CityVideoTest extends AppTestSupport {

    private Users.User owner;
    /**
     * Set by videoFeed, so it is null until a test builds the feed.
     */
    private Users.User me;
    private CityVideos.Video video;

    @Before
    public void aVideoOfXiaomei() throws Exception {
        owner = user("13900000002", "小美");
        // Runs before each test, so every test starts with this one video in the backend.
        video = backend.cityVideos.add(owner.uid, "http://oss.app.example/v1.mp4", "http://oss.app.example/v1.jpg");
    }

    /** The full app started as another user, on the entertainment tab's 视频 page: its grid. */
    private RecyclerView videoFeed() throws Exception {
        me = backend.users.login("phone", "13800000001");
        // Sex and age are set so that the config lets this user reach the main screen.
        me.sex = "1";
        me.age = "25";
        MainActivity main = startFullAs("13800000001");
        tap(main.findViewById(R.id.entertainment_rb));
        settle();
        // Row 1 of the title strip is the second title, the video page.
        tap(row(main.findViewById(R.id.rct_nearby_title), 1));
        settle();
        return main.findViewById(R.id.recycler_view);
    }

    /** The full screen the feed's first video opens: its pages. */
    private RecyclerView fullScreen(RecyclerView feed) {
        tap(row(feed, 0));
        // The Intent the feed started is built into a CityVideoActivity by hand.
        CityVideoActivity screen = Robolectric.buildActivity(CityVideoActivity.class, started(CityVideoActivity.class)).setup().get();
        settle();
        return screen.findViewById(R.id.recycler_list);
    }

    private void tapAndSettle(View page, int id) {
        tap(page.findViewById(id));
        settle();
    }

    @Test
    public void feedLikeThenUnlike() throws Exception {
        RecyclerView feed = videoFeed();
        assertEquals("小美", text(row(feed, 0), R.id.tv_nickname));

        // The like toggles: the first tap adds me to lovers and shows "1", the second removes me
        // and shows "0".
        tapAndSettle(row(feed, 0), R.id.tv_zan);
        assertEquals(1, video.lovers.size());
        assertEquals("1", text(row(feed, 0), R.id.tv_zan));

        tapAndSettle(row(feed, 0), R.id.tv_zan);
        assertEquals(0, video.lovers.size());
        assertEquals("0", text(row(feed, 0), R.id.tv_zan));
    }

    @Test
    public void fullScreenLoveFollowAndCall() throws Exception {
        RecyclerView pages = fullScreen(videoFeed());
        assertEquals("小美", text(row(pages, 0), R.id.tv_name));

        tapAndSettle(row(pages, 0), R.id.tv_love);
        assertTrue(video.lovers.contains(me.uid));
        assertEquals("1", text(row(pages, 0), R.id.tv_love));

        // Follow toggles as well: the first tap follows and shows its toast, the second unfollows
        // and leaves follows empty.
        tapAndSettle(row(pages, 0), R.id.iv_attention);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.follows.contains(owner.uid));
        tapAndSettle(row(pages, 0), R.id.iv_attention);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.follows.size());

        // The call button sends a call request naming the owner's uid as to_uid, with room_type
        // "0".
        tap(row(pages, 0).findViewById(R.id.tv_call_video));
        waitFor("the call", () -> backend.requests("api/Room.Live/call").size() == 1);
        assertEquals(owner.uid, backend.requests("api/Room.Live/call").get(0).param("to_uid"));
        assertEquals("0", backend.requests("api/Room.Live/call").get(0).param("room_type"));
    }

    /** A fling moves on one video: it is counted as viewed, and a like names it. */
    @Test
    public void aFlingMovesToTheNextVideo() throws Exception {
        // The newer video is listed first, so row 1 of the pager holds the earlier video. The
        // fling to it counts one click on it, and a love there lands on it, leaving the newer
        // video untouched.
        CityVideos.Video newer = backend.cityVideos.add(owner.uid, "http://oss.app.example/v2.mp4", "http://oss.app.example/v2.jpg");
        RecyclerView pages = fullScreen(videoFeed());
        pages.fling(0, 8000);
        settle();
        assertEquals(1, video.clicks);

        tapAndSettle(row(pages, 1), R.id.tv_love);
        assertTrue(video.lovers.contains(me.uid));
        assertEquals(0, newer.lovers.size());
    }

    @Test
    public void aCommentIsListedAndCounted() throws Exception {
        RecyclerView pages = fullScreen(videoFeed());
        tapAndSettle(row(pages, 0), R.id.tv_comments);
        // The comment sheet is the latest dialog. Its title carries the count, starting at "评论 0".
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("评论 0", text(sheet, R.id.tv_comment_title));

        ((EditText) sheet.findViewById(R.id.et_comment)).setText("好看");
        tapAndSettle(sheet, R.id.tv_comment_send);
        assertEquals("好看", video.comments.get(0).content);
        // The title and the page's count refresh after the send, so both are polled.
        waitFor("the list again", () -> "评论 1".equals(text(sheet, R.id.tv_comment_title)));
        assertEquals("好看", text(row(sheet.findViewById(R.id.rv_comment), 0), R.id.tv_message));
        waitFor("the count", () -> "1".equals(text(row(pages, 0), R.id.tv_comments)));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        tapAndSettle(row(fullScreen(videoFeed()), 0), R.id.tv_comments);
        // Sending with an empty field gives a toast, and no addComment request reaches the
        // backend.
        tapAndSettle(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_comment_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("api/home.Cityvideo/addComment").size());
    }

    /** No platform app is installed: the share fails and the count stays. */
    @Test
    public void shareWithoutThePlatformAppFails() throws Exception {
        RecyclerView pages = fullScreen(videoFeed());
        // The storage permissions are granted so the share goes on to the platform step. That step
        // fails with the platform's failure toast, no share request is sent and the count stays
        // "0".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAndSettle(row(pages, 0), R.id.tv_share);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        waitFor("the share's end", () -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.requests("api/home.Cityvideo/share").size());
        assertEquals("0", text(row(pages, 0), R.id.tv_share));
    }
}
