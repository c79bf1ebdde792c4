/*
 * Checks that tab one first shows the game WebView loaded with my login's uid and token, and that
 * its nearby tab swaps the WebView for the moments list and back.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab one holds the game page and the moments. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameFragmentTest extends HomeTestSupport {

    @Test
    public void tabOneShowsTheGamePageThenTheMoments() throws Exception {
        // Another user's moment with cate "2" is seeded before the home opens, so the moments have
        // something to show.
        Users.User other = backend.users.login("phone", "13900000002");
        backend.moments.add(other.uid, "2", "周末去爬山了", null, null);
        Users.User me = backend.users.login("phone", "13800000001");
        MainActivity home = startHomeAs("13800000001");

        WebView game = home.findViewById(R.id.wv_game_vest);
        assertTrue(game.isShown());
        // The game URL carries the uid and token of my backend login, plus fixed query values.
        assertEquals("http://files.example/meiliaogame/vliaotian/index.html?isDebug=0&uid=" + me.uid + "&token=" + me.token
                + "&os=ios&normal=0&bundle_id=com.vliqotian.lb", shadowOf(game).getLastLoadedUrl());

        // Tapping nearby hides the same WebView instance; tapping recommend shows it again.
        tap(home.findViewById(R.id.lnly_tab_nearby));
        shown(home, "周末去爬山了");
        assertFalse(game.isShown());
        tap(home.findViewById(R.id.lnly_tab_recommend));
        assertTrue(game.isShown());
    }
}
