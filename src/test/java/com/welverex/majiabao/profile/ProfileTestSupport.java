package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
}
