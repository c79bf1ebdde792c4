/*
 * Robolectric tests that drive the home screen's fourth tab against the test backend, checking the
 * greetings list's order, its paging and swipe-delete. Each test seeds users and messages in the
 * backend before opening the tab, because the list loads from api/User.Addressbook/lists when it
 * opens. Helpers from HomeTestSupport set up the data and drive the UI. Assertions check both the
 * rendered rows and the requests the backend recorded.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import backend.BackendServer;
import backend.Users;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Tab four's greetings list and swipe-delete of a conversation. */
@RunWith(RobolectricTestRunner.class)
public class XlMessageListFragmentTest extends HomeTestSupport {
    /**
     * Set by openGreetings so later assertions can compare against these uids.
     */
    private Users.User me;
    private Users.User lin;
    private Users.User jie;

    /**
     * lin writes first and jie second, so jie's conversation is the newer one. The tab opens only
     * after this seeding, so its first load sees both conversations.
     */
    private MainActivity openGreetings() throws Exception {
        me = backend.users.login("phone", "13800000001");
        lin = user("13900000002", "小林");
        jie = user("13900000003", "阿杰");
        backend.addressBook.message(lin.uid, me.uid, "你好呀");
        backend.addressBook.message(jie.uid, me.uid, "在吗");
        return openTab("13800000001", R.id.rbt_four);
    }

    /**
     * Reads the tv_name label of the row bound at that position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theGreetingsListShowsTheLatestConversationFirst() throws Exception {
        MainActivity home = openGreetings();
        RecyclerView list = home.findViewById(R.id.greeter_rv);

        // Waits on the adapter count instead of reading it at once, because the rows arrive after
        // the request completes.
        waitFor("two conversations", () -> list.getAdapter().getItemCount() == 2);
        // jie sent the last message, so newest-first order puts jie at 0 with "在吗" and lin at 1.
        assertEquals("阿杰", name(list, 0));
        assertEquals("在吗", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("小林", name(list, 1));
    }

    /** A pull up at the end of a full page appends the next page after the last row's cursor. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Users.User me = backend.users.login("phone", "13800000001");
        // Phones run from 13900000110 (i=0) to 13900000134 (i=24). 25 senders is more than a page
        // of 20, so the first load stops at 20 and a second load must bring the remaining 5.
        for (int i = 0; i < 25; i++) {
            backend.addressBook.message(user("139000001" + (10 + i), "用户" + i).uid, me.uid, "你好");
        }
        MainActivity home = openTab("13800000001", R.id.rbt_four);
        RecyclerView list = home.findViewById(R.id.greeter_rv);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        // Scrolling far past the end reaches the bottom and triggers the load of more rows.
        list.scrollBy(0, 100_000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 25);
        // Brings row 24 into view so it is bound. 用户0 wrote first, so newest-first order puts it
        // last.
        list.scrollToPosition(24);
        assertEquals("用户0", name(list, 24));
        // The last lists request must carry a non-zero cursor, which shows that the second page
        // was asked for after a row and not from the start.
        List<BackendServer.Request> lists = backend.requests("api/User.Addressbook/lists");
        assertNotEquals("0", lists.get(lists.size() - 1).param("_request_id"));
    }

    @Test
    public void aDeletedConversationIsGoneAfterAReload() throws Exception {
        MainActivity home = openGreetings();
        SwipeMenuRecyclerView list = home.findViewById(R.id.greeter_rv);
        waitFor("two conversations", () -> list.getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        // Drags right to left across the first row to open its swipe menu. frames then lets the
        // menu settle before the delete item is tapped.
        drag(list, first.getWidth() - 10, first.getTop() + 10, 10, first.getTop() + 10);
        frames(home, 500);
        // Taps the parent of the delete label, which is the menu item itself.
        tap((View) shownText(row(list, 0), "删除").getParent());
        waitFor("the delete", () -> !backend.requests("api/User.Addressbook/del").isEmpty());
        // Row 0 is jie's newer conversation, so the delete names jie's uid as to_uid.
        assertEquals(jie.uid, backend.requests("api/User.Addressbook/del").get(0).param("to_uid"));
        waitFor("one conversation", () -> list.getAdapter().getItemCount() == 1);

        // Counts the earlier lists requests so the wait below can detect the new request made on
        // resume.
        int lists = backend.requests("api/User.Addressbook/lists").size();
        // Pausing and resuming the home screen makes the tab reload from the server. The deleted
        // conversation must not come back.
        homeScreen.pause().resume();
        waitFor("the reload", () -> backend.requests("api/User.Addressbook/lists").size() > lists);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小林", name(list, 0));
        // No view anywhere in the content still shows the deleted user's name.
        assertNull(shownText(content(home), "阿杰"));
    }
}
