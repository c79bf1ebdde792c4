/*
 * Starts the home as a saved login and checks what it does on start: it fetches my info into the
 * prefs, connects the chat socket for my uid and asks for storage permission. It then switches
 * between tabs one and three by their labels.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The home opens, loads my info, starts the chat socket, asks for storage, switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HomeTestSupport {

    @Test
    public void theHomeLoadsMyInfoConnectsTheChatSocketAndSwitchesTabs() throws Exception {
        backend.users.login("phone", "13800000001").nickname = "小雨";
        MainActivity home = startHomeAs("13800000001");
        // The saved uid is the one getInfo and the socket are expected to use.
        String uid = UserPrefs.getInstance().getString("user_uid", "");

        // The nickname set on the backend reaches the prefs only through getInfo's answer, so this
        // waits on that request.
        waitFor("my info", () -> "小雨".equals(UserPrefs.getInstance().getString("nickName", "")));
        assertEquals(uid, backend.requests("api/User.Info/getInfo").get(0).param("to_uid"));
        waitFor("the chat socket", () -> backend.sockets().online().contains(uid));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Tab one is shown first on start.
        shown(home, "玩一玩");

        tap(home.findViewById(R.id.rbt_three));
        shown(home, "开场初聊");
        // shownText gives null when the text is not on screen, so tab one's label is gone while
        // tab three shows.
        assertNull(shownText(content(home), "玩一玩"));
        tap(home.findViewById(R.id.rbt_one));
        shown(home, "玩一玩");
    }
}
