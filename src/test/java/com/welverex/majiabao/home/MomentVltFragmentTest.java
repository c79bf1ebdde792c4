/*
 * Opens tab one's moments list as one user while another user's moments are seeded, then checks
 * order, filtering by category, likes and paging. post lazily creates the author and adds moments
 * of cate "2"; openMoments starts the home, taps nearby and keeps the list. Paging is driven by
 * scrolling to the end and by pulling the refresh layout, and checked through the _request_id each
 * listMoments request carries.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import backend.BackendServer;
import backend.Moments;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The moments (cate 2) of tab one: browse, page, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class MomentVltFragmentTest extends HomeTestSupport {
    /**
     * Set by post on first use; a test adding moments directly must call post first.
     */
    private Users.User other;
    private MainActivity home;
    private RecyclerView list;

    private void openMoments() throws Exception {
        home = startHomeAs("13800000001");
        tap(home.findViewById(R.id.lnly_tab_nearby));
        list = home.findViewById(R.id.moments_rv);
        settle();
    }

    private Moments.Moment post(String content) throws BackendServer.ApiError {
        if (other == null) {
            other = user("13900000002", "阿杰");
        }
        return backend.moments.add(other.uid, "2", content, null, null);
    }

    /**
     * The like count is read from the tv_love text of a row.
     */
    private TextView love(int position) {
        return row(list, position).findViewById(R.id.tv_love);
    }

    @Test
    public void theMomentsAreListedNewestFirstAndALikeCounts() throws Exception {
        post("第一条动态");
        // A cate "3" story among the moments must not be listed.
        backend.moments.add(other.uid, "3", "一个故事", null, null);
        Moments.Moment latest = post("第二条动态");
        openMoments();

        waitFor("two moments", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二条动态", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("阿杰", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertNull(shownText(content(home), "一个故事"));

        // Tapping the count likes the moment; the backend records one lover.
        tap(love(0));
        waitFor("the like", () -> "1".equals(love(0).getText().toString()));
        assertEquals(1, latest.lovers.size());
    }

    @Test
    public void likeThenUnlikeCounts() throws Exception {
        Moments.Moment moment = post("有人点赞的动态");
        // A third user's like is seeded, so the count starts at 1 and my like brings it to 2.
        backend.moments.love(moment, backend.users.login("phone", "13900000003").uid);
        openMoments();
        waitFor("the count", () -> "1".equals(love(0).getText().toString()));

        tap(love(0));
        waitFor("my like", () -> "2".equals(love(0).getText().toString()));
        tap(love(0));
        waitFor("my like taken back", () -> "1".equals(love(0).getText().toString()));
        // After like and unlike only the seeded lover remains, and the unlike went to cancellove
        // with the moment's id.
        assertEquals(1, moment.lovers.size());
        assertEquals(moment.id, backend.requests("api/Third.Moments/cancellove").get(0).param("moments_id"));
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            post("动态" + i);
        }
        openMoments();
        // The first page holds 20 of the 25.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        scrollToEnd();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 25);
        List<BackendServer.Request> pages = backend.requests("api/Third.Moments/listMoments");
        // Newest first, the first page is moments 25 down to 6, so the next request asks after 6,
        // the last row shown.
        assertEquals("6", pages.get(pages.size() - 1).param("_request_id")); // after moment 6, the first page's last

        scrollToEnd();
        waitFor("a third request", () -> backend.requests("api/Third.Moments/listMoments").size() == pages.size() + 1);
        // The third request asks after moment 1, the last one, and the list stays at 25.
        assertEquals("1", backend.requests("api/Third.Moments/listMoments").get(pages.size()).param("_request_id"));
        settle();
        pullUp();
        // Pulling up at the end makes one more request, whose answer adds no rows, so moment 1
        // stays the last row.
        waitFor("its answer taken (one more try)", () -> backend.requests("api/Third.Moments/listMoments").size() == pages.size() + 2);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("动态1", ((TextView) row(list, 24).findViewById(R.id.tv_content)).getText().toString());
    }

    /** The user flings the list to its end. */
    private void scrollToEnd() {
        // A distance far beyond the list reaches its end at once; the advance lets the load-more
        // run.
        list.scrollBy(0, 1_000_000);
        advance(100);
    }

    /** At the end of the list the user pulls it up once more. */
    private void pullUp() {
        // A 100-pixel upward drag on the refresh layout, starting at y 300.
        drag(home.findViewById(R.id.refreshLayout), 100, 300, 100, 200);
        advance(100);
    }
}
