/*
 * Checks that each bottom tab shows its fragment in R.id.content, with different fragments for a
 * user and for an anchor (user_type "2"). It also checks that the messages tab lists a received
 * message. tabShows taps the tab, settles, then requires exactly one added, visible fragment in
 * the content area, of the expected type and with its view attached. The anchor test also opens
 * the conversation from the list row and waits for its history to load.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.fragment.AnchorMatchFragment;
import com.welverex.sns.fragment.EntertainmentFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListFragment;
import com.welverex.sns.fragment.MineFragment;
import com.welverex.sns.fragment.MyFragment;
import com.welverex.sns.fragment.NearbyFragment;
import com.welverex.sns.fragment.NearbyUserFragment;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom tabs show their fragment, for users (userType "1") and anchors (any other type). */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends SessionTestSupport {

    /** Taps the tab; the fragment of that type is then the one shown in the content area (returned). */
    private static Fragment tabShows(MainActivity main, int tab, Class<? extends Fragment> type) {
        tap(main.findViewById(tab));
        settle();
        Fragment shown = null;
        // Only fragments in R.id.content that are added and not hidden count. A second such
        // fragment fails "one fragment shown", so switching tabs must hide or remove the previous
        // fragment.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content && fragment.isAdded() && !fragment.isHidden()) {
                assertTrue("one fragment shown", shown == null);
                shown = fragment;
            }
        }
        // isInstance is false for null, so a tab that shows nothing fails here with "not null".
        assertTrue(type.getSimpleName() + " shown, not " + shown, type.isInstance(shown));
        // The view must exist and have a parent, which proves the shown fragment's layout is
        // actually attached.
        assertTrue(shown.getView() != null && shown.getView().getParent() != null);
        return shown;
    }

    @Test
    public void aUsersTabsShowMatchEntertainmentNearbyMessagesAndMe() throws Exception {
        Users.User me = member("13800000001", "小明");
        // One message from another member gives the messages tab a row at position 0 in
        // greeter_rv, showing the sender's name and the text.
        backend.addressBook.message(member("13900000002", "小林").uid, me.uid, "在吗");
        MainActivity main = startFullAs("13800000001");
        tabShows(main, R.id.match_rb, MatchFragment.class);

        tabShows(main, R.id.entertainment_rb, EntertainmentFragment.class);
        tabShows(main, R.id.tongcheng_rb, NearbyUserFragment.class);
        View chat = row(tabShows(main, R.id.message_rb, MessageListFragment.class).getView().findViewById(R.id.greeter_rv), 0);
        assertEquals("小林", text(chat, R.id.tv_name));
        assertEquals("在吗", text(chat, R.id.tv_message));
        tabShows(main, R.id.my_rb, MineFragment.class);
        // Going back to the match tab after the others must show the match fragment again.
        tabShows(main, R.id.match_rb, MatchFragment.class);
    }

    @Test
    public void anAnchorsTabsShowTheAnchorMatchNearbyAndMyPagesAndOpenAConversation() throws Exception {
        Users.User me = member("13800000001", "小美");
        // user_type "2" makes this user an anchor. The nearby, my and match tabs then use the
        // anchor fragments, while messages still uses MessageListFragment.
        me.user_type = "2";
        backend.addressBook.message(member("13900000002", "小林").uid, me.uid, "在吗");
        MainActivity main = startFullAs("13800000001");

        tabShows(main, R.id.tongcheng_rb, NearbyFragment.class);
        tabShows(main, R.id.my_rb, MyFragment.class);
        tabShows(main, R.id.match_rb, AnchorMatchFragment.class);
        // an anchor's chat rows have their own item types
        View chatRow = row(tabShows(main, R.id.message_rb, MessageListFragment.class).getView().findViewById(R.id.greeter_rv), 0);
        // Tapping the parent of iv_img in the row opens the conversation.
        tap((View) chatRow.findViewById(R.id.iv_img).getParent());
        ExmineChatActivity chat = open(ExmineChatActivity.class, started(ExmineChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        // The history loads after the screen opens, and holds the one seeded message.
        waitFor("the history", () -> messages.getAdapter().getItemCount() == 1);
        assertEquals("在吗", text(row(messages, 0), R.id.content));
    }
}
