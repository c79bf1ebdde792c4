/*
 * Starts my full app as a logged-in user with its IM socket online, for tests of what the socket
 * delivers. startMe sets the server's popup configuration before the app starts, so the app reads
 * it on launch. The float call window's instance is cleared first so each start begins without a
 * window left by an earlier test. After each test the overlay permission is set back to denied.
 * open(activity) opens the next started activity of a class in one call.
 */
package com.welverex.sns.im;

import android.app.Activity;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.utils.LiveCallFloatWindow;

import backend.BackendServer;
import backend.Users;

import org.junit.After;

/** The full app started with my saved login and its IM socket open; the screens it opens from the socket. */
abstract class ImTestSupport extends AppTestSupport {
    Users.User me;

    @After
    public void closeScreens() {
        // Returns the overlay permission to denied after every test, so one that grants it leaves
        // no change behind for the next.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
    }

    /** My full app with the server's default settings (pop_configuration "0", the call screens excluded), socket open. */
    com.welverex.sns.activity.MainActivity startMe() throws BackendServer.ApiError {
        // Passes the server's current value, so this overload changes nothing but still starts the
        // app.
        return startMe(backend.config().popConfiguration);
    }

    /** My full app with the server's pop_configuration ("0": screens listed are excluded, else: only they show popups). */
    com.welverex.sns.activity.MainActivity startMe(String popConfiguration) throws BackendServer.ApiError {
        // The float window keeps a single instance; clearing it keeps one test's window out of the
        // next.
        LiveCallFloatWindow.clearInstance();
        // Set before login and start, so the app reads this value when it fetches its config.
        backend.config().popConfiguration = popConfiguration;
        me = backend.users.login("phone", "13800000001");
        com.welverex.sns.activity.MainActivity main = startFullAs("13800000001");
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return main;
    }

    /** The next start of that activity, built as the app opens it. */
    <T extends Activity> T open(Class<T> activity) {
        return open(activity, started(activity));
    }
}
