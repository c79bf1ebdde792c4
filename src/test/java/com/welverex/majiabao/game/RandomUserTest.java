package com.welverex.majiabao.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.welverex.majiabao.R;

import backend.BackendServer;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game page meets a random user, who can be chatted with or reported. */
@RunWith(RobolectricTestRunner.class)
public class RandomUserTest extends GameTestSupport {

    @Test
    public void aRandomUserCanBeChattedWithOrReported() throws Exception {
        Users.User other = user("13900000002", "小美");
        other.signature = "喜欢看海";
        openGamePage("13800000001");

        pageCalls("welverex://tianyou/open");
        Dialog dialog = dialogShown();
        // The info request is a GET with to_uid "0", and the dialog still shows the seeded user,
        // so which user appears is the backend's choice.
        BackendServer.Request asked = backend.requests("api/third.tianyou/info").get(0);
        assertEquals("GET", asked.method);
        assertEquals("0", asked.param("to_uid"));
        // Opening the dialog also evaluates window.startGame() on the page.
        assertEquals("window.startGame()", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals("小美", text(dialog, R.id.tv_user_nickname));
        assertEquals("喜欢看海", text(dialog, R.id.tv_user_sign));

        tap(dialog.findViewById(R.id.tv_dialog_yes));
        Intent chat = nextStarted();
        assertEquals("com.welverex.majiabao.chat.activity.ExmineChatActivity", className(chat));
        assertEquals(other.uid, chat.getStringExtra("toUid"));
        assertEquals("小美", chat.getStringExtra("to_nickname"));

        // The report icon is tapped on the same dialog after the chat was opened, so the dialog
        // still answers taps after its yes button.
        tap(dialog.findViewById(R.id.imgV_report));
        Intent report = nextStarted();
        assertEquals("com.welverex.majiabao.mine.activity.ComplainActivity", className(report));
        assertEquals(other.uid, report.getStringExtra("toUid"));
    }

    @Test
    public void iAmNeverTheRandomUser() throws Exception {
        openGamePage("13800000001");

        pageCalls("welverex://tianyou/open");
        waitFor("the first answer", () -> backend.requests("api/third.tianyou/info").size() == 1);
        backend.users.login("phone", "13900000002").nickname = "小美";
        pageCalls("welverex://tianyou/open");
        Dialog dialog = dialogShown();
        advance(100);

        // After 100 ms no later dialog has replaced this one, and it shows the other user, never
        // the logged-in one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("小美", text(dialog, R.id.tv_user_nickname));
    }
}
