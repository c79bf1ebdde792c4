/*
 * Checks the entertainment tab's list with no room open, and with a web game room whose row starts
 * the web view rather than the player. That Intent must carry the room's address and the isWebGame
 * flag.
 */
package com.welverex.sns.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.R;

import backend.LiveRooms;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entertainment tab's room list (GameFragment): an empty list, an H5 game room. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest extends LiveTestSupport {

    @Test
    public void withNoRoomOpenTheListSaysSo() throws Exception {
        com.welverex.sns.activity.MainActivity main = entertainmentTab("13800000001");
        // With nothing open, the tab shows the no_game_live_tips string from the app's resources.
        shown(main, main.getString(R.string.no_game_live_tips));
    }
    @Test
    public void anH5GameRoomOpensItsPageInTheWebView() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        // Type 1 marks a web game room, and its last argument is the page address that becomes the
        // Intent's url extra.
        LiveRooms.Room game = backend.liveRooms.open(anchor.uid, "小游戏", "1", "http://pages.example/game/7");
        // The game id is set on the backend record after opening.
        game.gameId = "7";
        Intent intent = openRoomFromList("13800000001", 0, "小游戏");
        assertEquals(WebViewActivity.class.getName(), className(intent));
        assertEquals("http://pages.example/game/7", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("isWebGame", false));
    }
}
