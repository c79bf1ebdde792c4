/*
 * Helpers shared by the "my" tab tests, on top of AppTestSupport. mineTab and anchorTab start the
 * app from a saved login and switch to the tab. open taps a view and turns the next started Intent
 * into a built screen. listRow, listSize and dialogButton read what those screens and dialogs
 * show. Each helper that starts or taps calls settle() before it returns, so callers assert on a
 * settled state.
 */
package com.welverex.sns.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The full app's "my" tab, opened from the start with a saved login, and the screens its taps open. */
abstract class MineTestSupport extends AppTestSupport {

    /** Starts the full app with the saved login of that phone and opens the "my" tab. */
    protected MainActivity mineTab(String phone) throws Exception {
        MainActivity main = startFullAs(phone);
        tap(main.findViewById(R.id.my_rb));
        settle();
        return main;
    }

    /** The same, for an anchor: the saved login of an anchor account (userType "2"). */
    protected MainActivity anchorTab(String phone) throws Exception {
        // The user type is changed on the backend record before the app starts, so the login the
        // app loads already marks the account as an anchor.
        backend.users.login("phone", phone).user_type = "2";
        return mineTab(phone);
    }

    /** Taps the view, checks that it started that screen, and builds the screen from the Intent. */
    protected static <T extends Activity> T open(View view, Class<T> type) {
        tap(view);
        // The class-name check fails right away when a tap opens a different screen, before
        // anything is built from the wrong Intent.
        Intent intent = nextStarted();
        assertEquals(type.getName(), className(intent));
        // setup() runs the screen through its creation lifecycle, so its views and first data load
        // exist before listRow or listSize read them.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** The text of row position of a plain list screen (SimpleListActivity). */
    protected static String listRow(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.act_list);
        // The row is read from the adapter item's string form rather than from a drawn view, so
        // the row need not be laid out on screen.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    /** The button of the latest dialog that reads exactly that text. */
    protected static View dialogButton(String text) {
        return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search from root, visiting children in index order. It returns the first
     * TextView whose text equals text exactly; Button counts, since it extends TextView. It
     * returns null when nothing matches.
     */
    private static View button(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int listSize(Activity screen) {
        return ((ListView) screen.findViewById(R.id.act_list)).getAdapter().getCount();
    }
}
