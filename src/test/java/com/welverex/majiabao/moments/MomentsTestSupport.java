/*
 * Shared base for the moments tests. It starts the app logged in through AppTestSupport, switches
 * to the moments tab and keeps the home activity and its list for the tests. me and other are
 * created on first use, so a test can post as either user before the app starts. post and
 * menuAction wrap adding moments and using a row's corner menu.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.sns.AppTestSupport;

import backend.BackendServer;
import backend.Moments;
import backend.Users;

import org.robolectric.shadows.ShadowDialog;

/** The app started with a saved login on the home screen's moments tab (MomentVltFragment). */
abstract class MomentsTestSupport extends AppTestSupport {
    /**
     * Set by openMoments and null until it runs, like list.
     */
    MainActivity home;
    RecyclerView list;
    Users.User me;
    Users.User other;

    /** Opens the moments tab as me (phone 13800000001). */
    void openMoments() throws Exception {
        home = startHomeAs("13800000001");
        // The moments list sits behind the nearby tab button.
        tap(home.findViewById(R.id.lnly_tab_nearby));
        list = home.findViewById(R.id.moments_rv);
        settle();
    }

    /** The user whom openMoments logs in. */
    Users.User me() throws BackendServer.ApiError {
        // Cached, so repeated calls return the same user object, whose fields the tests read after
        // the app has changed them.
        if (me == null) {
            me = backend.users.login("phone", "13800000001");
        }
        return me;
    }

    /** Another user, "阿杰". */
    Users.User other() throws BackendServer.ApiError {
        if (other == null) {
            other = user("13900000002", "阿杰");
        }
        return other;
    }

    Moments.Moment post(Users.User author, String content, String... imgs) {
        // Every moment posted here has category "2" and no video; imgs may be empty.
        return backend.moments.add(author.uid, "2", content, java.util.Arrays.asList(imgs), null);
    }

    /** Taps the corner icon of the row and the menu's one action, which must read as expected. */
    void menuAction(int position, String expected) {
        tap(row(list, position).findViewById(R.id.img_report));
        // The menu is taken as the latest dialog shown after the tap.
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView action = menu.findViewById(R.id.tv_dialog_report);
        // Checking the label first makes a wrong row fail here, instead of performing the wrong
        // action.
        assertEquals(expected, action.getText().toString());
        tap(action);
    }
}
