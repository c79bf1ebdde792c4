/*
 * Shared helpers for the session tests, built on AppTestSupport. member gives a user the sex and
 * age that let getConfig admit them. started polls the application for a matching started Intent,
 * and chooseSex drives the sex screen through its confirm dialog. mainAfterSexChoice and restart
 * replace the fullScreen controller that an earlier startFullAs set up, so they must be called
 * after one.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import android.app.Dialog;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.SexSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Users;

/** The full app started by a user who has chosen a sex and filled in the profile (getConfig lets them in). */
abstract class SessionTestSupport extends AppTestSupport {

    /**
     * Sex "1" and age "25" are what a plain user lacks. SexSelectionTest uses plain users to reach
     * the 1008 path instead.
     */
    protected Users.User member(String phone, String nickname) throws Exception {
        Users.User user = user(phone, nickname);
        user.sex = "1";
        user.age = "25";
        return user;
    }

    /** The next Intent the app started that matches. */
    protected static Intent started(String what, java.util.function.Predicate<Intent> matches) {
        // A one-element array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(what + " started", () -> {
            // Each poll takes the next started Intent off the queue. An Intent that does not match
            // is consumed and dropped, so a later call never sees it.
            Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            if (next != null && matches.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Starts the app as a user who has not chosen a sex: on the screen the app opens (getConfig's 1008) taps that
     * option (R.id.rl_man / R.id.rl_woman), then 确定 and confirms.
     */
    protected SexSelectionActivity chooseSex(String phone, int option) throws Exception {
        startFullAs(phone);
        SexSelectionActivity screen = Robolectric.buildActivity(SexSelectionActivity.class,
                started(SexSelectionActivity.class)).setup().get();
        tap(screen.findViewById(option));
        tap(screen.findViewById(R.id.btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must show its warning text before its OK button is tapped.
        assertNotNull(findText(confirm.getWindow().getDecorView(), "请您慎重选择性别,选择后不可更改"));
        tap(confirm.findViewById(R.id.common_confirm_ok));
        return screen;
    }

    /** The main screen SexSelectionActivity opens once the sex is saved (it replaces the first one). */
    protected MainActivity mainAfterSexChoice() {
        Intent intent = started(MainActivity.class);
        // The old main screen is torn down through pause, stop and destroy before the one built
        // from the new Intent takes its place, so only one main screen stays live.
        fullScreen.pause().stop().destroy();
        fullScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // settle lets the new screen's startup work run before the screen is returned.
        settle();
        return fullScreen.get();
    }

    /** Closes the full app and starts it again with the same saved login (the config is saved now). */
    protected MainActivity restart(String phone) throws Exception {
        fullScreen.pause().stop().destroy();
        // The destroyed controller is dropped before startFullAs runs again.
        fullScreen = null;
        return startFullAs(phone);
    }
}
