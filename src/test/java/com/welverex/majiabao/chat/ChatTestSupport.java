/*
 * Adds to the app test base a teardown of the chat activity after each test, plus two helpers.
 * say() drives the backend's send-text endpoint as another user. texts() flattens a chat list into
 * one string for assertions.
 */
package com.welverex.majiabao.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.welverex.sns.AppTestSupport;

import backend.Users;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A chat screen opened from the home, and the other side of the conversation. */
abstract class ChatTestSupport extends AppTestSupport {
    /** The chat screen a test opened: closed before the home and the backend. */
    ActivityController<? extends Activity> chatScreen;

    /**
     * Walks the activity through pause, stop and destroy; the field stays null in a test that
     * opened no chat.
     */
    @After
    public void closeChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    /** The other user's app sends a text to the user: a form post with that user's login cookie. */
    static void say(Users.User from, String toUid, String text) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.app.example/api/Room.message/sendText")
                .openConnection();
        http.setDoOutput(true);
        // The body names no sender, so the cookie's uid and token are what mark whose message it
        // is.
        http.setRequestProperty("Cookie", "uid=" + from.uid + "; token=" + from.token);
        try (OutputStream out = http.getOutputStream()) {
            // Only the text is URL-encoded; toUid goes in raw, so it must already be form-safe.
            out.write(("to_uid=" + toUid + "&message=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the step, with the code in the message.
        if (http.getResponseCode() != 200) {
            throw new IOException("sendText answered " + http.getResponseCode());
        }
        http.getInputStream().close();
    }

    /** The texts of a chat's rows, in order. */
    static String texts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls to each position before reading its row, so rows beyond the first screen get
            // bound too.
            list.scrollToPosition(i);
            texts.append(((android.widget.TextView) row(list, i).findViewById(com.welverex.majiabao.R.id.content))
                    .getText()).append('|');
        }
        // Each text is followed by '|', e.g. rows a and b give "a|b|", and an empty list gives "".
        return texts.toString();
    }
}
