/*
 * Serves as the base for the tab-five tests. Before each test, makeMe logs in my phone on the
 * backend. openMine then starts the home screen with that phone and switches to tab five, and open
 * follows an entry tap to the screen it starts. Tests must call openMine before using home or any
 * entry on it.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.sns.AppTestSupport;

import backend.BackendServer;
import backend.Users;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app started with a saved login of "me" on the home screen's tab five (MineFragment). */
abstract class MineTestSupport extends AppTestSupport {
    /**
     * The same number is used by makeMe and by openMine, so the home screen runs as the backend
     * user held in me.
     */
    static final String MY_PHONE = "13800000001";
    /**
     * Null until openMine sets it.
     */
    MainActivity home;
    /** The user whom openMine starts the app as (the first account made). */
    Users.User me;

    @Before
    public void makeMe() throws BackendServer.ApiError {
        me = backend.users.login("phone", MY_PHONE);
    }

    /** Starts the app as me (who let it use the storage on an earlier run) and opens tab five. */
    MainActivity openMine() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = startHomeAs(MY_PHONE);
        // rbt_five is the fifth bottom tab, which holds the entries these tests tap.
        tap(home.findViewById(R.id.rbt_five));
        return home;
    }

    /** Taps the entry and builds the screen the app starts, which must be of that class. */
    static <T extends Activity> T open(View entry, Class<T> type) {
        tap(entry);
        Intent intent = nextStarted();
        assertEquals(type.getName(), className(intent));
        // setup takes the activity through its start-up; settle runs before it is returned, so the
        // caller gets the screen after its queued work.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }
}
