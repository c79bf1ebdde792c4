/*
 * Keeps open activities in one static list without duplicates, which other code queries through
 * isEmpty.
 */
package com.welverex.sns.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The call/room screens that are open, so one can be found or finished from elsewhere.
 */
public class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        // contains compares with equals, so registering the same activity twice keeps one entry;
        // unregistering an unknown one does nothing.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static boolean isEmpty() {
        return activities.isEmpty();
    }
}
