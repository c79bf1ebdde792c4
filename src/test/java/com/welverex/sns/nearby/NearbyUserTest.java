/*
 * Tests the 同城 tab as an ordinary user and as an anchor. Anchors and users are seeded on the
 * backend before the app starts. openNearby logs in, switches to the tab and returns its grid. For
 * a user, row 0 of that grid holds the banner pager, so people start at row 1. Opening a profile
 * needs VIP there, while an anchor's grid has no banner and opens profiles without a checkVip
 * request.
 */
package com.welverex.sns.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The nearby tab for users (NearbyUserFragment): kinds, profiles behind VIP, banners, ranking. */
@RunWith(RobolectricTestRunner.class)
public class NearbyUserTest extends AppTestSupport {

    private MainActivity main;

    /**
     * Creates the user and sets user_type "2" on the backend record. The tests do this before
     * opening the tab.
     */
    private Users.User anchor(String phone, String nickname) throws Exception {
        Users.User anchor = user(phone, nickname);
        anchor.user_type = "2";
        return anchor;
    }

    /** The full app started from the saved login of a user (userType "1"), on the 同城 tab: its grid. */
    private RecyclerView openNearby(String phone) throws Exception {
        main = startFullAs(phone);
        tap(main.findViewById(R.id.tongcheng_rb));
        settle();
        return main.findViewById(R.id.recycler_view);
    }

    private void tapTitle(int position) {
        // The title rows pick the list shown. In these tests, position 0 shows followed users, and
        // position 4 orders by fans.
        tap(row((RecyclerView) main.findViewById(R.id.rct_nearby_title), position));
        settle();
    }

    @Test
    public void aProfileOpensOnlyForAVip() throws Exception {
        Users.User anchor = anchor("13900000002", "小美");
        Users.User me = backend.users.login("phone", "13800000001");
        RecyclerView grid = openNearby("13800000001");
        // Row 0 is the banner row, so the first anchor is at row 1.
        assertEquals("小美", text(row(grid, 1), R.id.nick_name_tv));

        tap(row(grid, 1));
        settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Without VIP, the tap opens an offer dialog whose confirm starts the VIP screen.
        tap(offer.findViewById(R.id.common_confirm_ok));
        assertEquals(OpenVipActivity.class.getName(), className(nextStarted()));

        // Makes the user a VIP for one day (86,400,000 ms). The same tap then starts the profile,
        // with the anchor's uid as toUid.
        me.vipExpire = System.currentTimeMillis() + 86_400_000L;
        tap(row(grid, 1));
        settle();
        Intent profile = nextStarted();
        assertEquals(PersonalCenterActivity.class.getName(), className(profile));
        assertEquals(anchor.uid, profile.getStringExtra("toUid"));
    }

    @Test
    public void noOneFollowedShowsTheTipAndRecommendedAnchors() throws Exception {
        anchor("13900000002", "小美");
        openNearby("13800000001");
        tapTitle(0);
        RecyclerView list = main.findViewById(R.id.recycler_view_two);
        assertTrue(list.isShown());
        // With no one followed, the second list shows a tip row first, then a recommended anchor.
        // Its second classification request carries type "7".
        assertEquals("暂无关注的人", text(row(list, 0), R.id.tv_tip));
        assertEquals("小美", text(row(list, 1), R.id.nick_name_tv));
        assertEquals("7", backend.requests("api/user.Anchor/classification").get(1).param("type"));
    }

    @Test
    public void theHotKindListsTheAnchorWithMoreFansFirst() throws Exception {
        anchor("13900000002", "小美");
        Users.User popular = anchor("13900000003", "阿娇");
        // One fan follows the second anchor. The hot kind then lists her before the anchor created
        // earlier.
        user("13900000004", "粉丝").follows.add(popular.uid);
        RecyclerView grid = openNearby("13800000001");
        tapTitle(4);
        assertEquals("阿娇", text(row(grid, 1), R.id.nick_name_tv));
        assertEquals("小美", text(row(grid, 2), R.id.nick_name_tv));
    }

    @Test
    public void theVipBannerAndTheRankingOpenTheirPages() throws Exception {
        Users.User me = backend.users.login("phone", "13800000001");
        RecyclerView grid = openNearby("13800000001");
        ViewPager pager = first(row(grid, 0), ViewPager.class);
        View page = null;
        // The pager keeps several pages as children. The one whose left edge equals the scroll
        // offset is the page on screen, and that page is tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        tap(page);
        assertEquals(OpenVipActivity.class.getName(), className(nextStarted()));

        tap(main.findViewById(R.id.img_nearby_rank));
        Intent rank = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(rank));
        assertEquals("排行榜", rank.getStringExtra("title"));
        // The uid is followed by "&" in the check, so a longer uid that merely starts with this
        // one would not match.
        assertTrue(rank.getStringExtra("url").contains("/activity/rank/list.html?uid=" + me.uid + "&"));
    }

    @Test
    public void anAnchorsNearbyGridOpensAProfileWithoutTheVipCheck() throws Exception {
        Users.User other = user("13900000002", "小美");
        backend.users.login("phone", "13800000001").user_type = "2";
        main = startFullAs("13800000001");
        tap(main.findViewById(R.id.tongcheng_rb));
        settle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // For an anchor, row 0 is already a user: no banner row comes first.
        assertEquals("小美", text(row(grid, 0), R.id.nick_name_tv));

        tap(row(grid, 0));
        Intent profile = nextStarted();
        assertEquals(PersonalCenterActivity.class.getName(), className(profile));
        assertEquals(other.uid, profile.getStringExtra("toUid"));
        assertTrue(backend.requests("api/Home.Citywide/checkVip").isEmpty());
    }
}
