/*
 * Ties one activity's registration in ActivityTracker to this object: the constructor registers
 * it, and release must be called to drop the tracker's static reference.
 */
package com.welverex.sns.utils;

import android.app.Activity;

/**
 * Keeps the home screen registered with {@link ActivityTracker} while it lives.
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        ActivityTracker.register(activity);
    }

    public void release() {
        ActivityTracker.unregister(activity);
    }
}
