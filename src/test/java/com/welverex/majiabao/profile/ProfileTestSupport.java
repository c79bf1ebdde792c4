package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.sns.AppTestSupport;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens this package tests, opened as the app opens them, and what they show. */
abstract class ProfileTestSupport extends AppTestSupport {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** The screen that Intent (which the app just started) opens, as the system opens it. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), className(intent));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The app started with a saved login of that phone, tab two, then the row of the user with that nickname. */
    PersonDataActivity profileFromHome(String phone, String nickname) throws Exception {
        MainActivity home = startHomeAs(phone);
        tap(home.findViewById(R.id.rbt_two));
        RecyclerView users = (RecyclerView) shown(home, nickname).getParent().getParent();
        tap(users.getLayoutManager().findContainingItemView(shown(home, nickname)));
        return open(PersonDataActivity.class, nextStarted());
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view on screen that shows the text, once it is there. */
    static View shown(Activity activity, String text) {
        View[] found = new View[1];
        waitFor("\"" + text + "\" on screen", () -> (found[0] = shownText(content(activity), text)) != null);
        return found[0];
    }

    static View shownText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at that position of a list, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
