/*
 * Opens a profile the way a user reaches it. It starts the home with a saved login, switches to
 * the second tab and taps the row showing the wanted nickname, then builds the profile from the
 * next activity start.
 */
package com.welverex.majiabao.profile;

import android.support.v7.widget.RecyclerView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.sns.AppTestSupport;

/** The screens this package tests, opened as the app opens them, and what they show. */
abstract class ProfileTestSupport extends AppTestSupport {
    /** The app started with a saved login of that phone, tab two, then the row of the user with that nickname. */
    PersonDataActivity profileFromHome(String phone, String nickname) throws Exception {
        MainActivity home = startHomeAs(phone);
        tap(home.findViewById(R.id.rbt_two));
        // Assumes the nickname's text view sits two levels under the list; any other row layout
        // fails here with a ClassCastException.
        RecyclerView users = (RecyclerView) shown(home, nickname).getParent().getParent();
        // Taps the whole row that contains the nickname rather than the text view, so the row's
        // own click handler runs.
        tap(users.getLayoutManager().findContainingItemView(shown(home, nickname)));
        return open(PersonDataActivity.class, nextStarted());
    }
}
