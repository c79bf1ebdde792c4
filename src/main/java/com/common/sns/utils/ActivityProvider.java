/*
 * Tracks open activities as a list whose last element is the top, plus the currently resumed
 * activity and a count of started ones. Entries arrive from explicit addActivity/register calls
 * and from the lifecycle callbacks, and both paths go through addActivity. All state is guarded by
 * the instance lock. clear copies and empties the list under the lock, then calls finish outside
 * it, so later destroy callbacks find nothing left to remove.
 */
package com.common.sns.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities. Base activities add themselves in onCreate and remove themselves
 * in onDestroy; registered as the application's lifecycle callbacks it also follows every activity
 * on its own (a resumed activity moves to the top, a destroyed one leaves) and counts the started
 * ones, which tells whether the app is in the foreground.
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static final ActivityProvider instance = new ActivityProvider();
    /**
     * Order matters: the last element is the top, and an activity never appears twice because
     * addActivity removes it before adding.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumedActivity;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, never below zero; e.g. A
     * started (1), B started (2), A stopped (1) still counts as foreground.
     */
    private int startedCount;

    private ActivityProvider() {
    }

    public static ActivityProvider getInstance() {
        return instance;
    }

    /** Puts the activity on top of the stack (once). */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps each activity once and moves a known one to the end, e.g. [A, B]
        // plus A becomes [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    /** Same as addActivity. */
    public void register(Activity activity) {
        addActivity(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        // Clears the resumed reference so isResumed cannot report an activity that has left the
        // stack.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /** The activity on top of the stack, or null when none is open. */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Same as getCurrentActivity. */
    public Activity currentActivity() {
        return getCurrentActivity();
    }

    /** Same as getCurrentActivity. */
    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /** Finishes every open activity and empties the stack. */
    public void clear() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activities);
            activities.clear();
            resumedActivity = null;
        }
        for (Activity activity : open) {
            // Skips activities that are already finishing, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** True while the activity is the resumed one, the one in front of the user. */
    public synchronized boolean isResumed(Activity activity) {
        return activity != null && activity == resumedActivity;
    }

    /** True while no activity of the app is started (visible). */
    public synchronized boolean isInBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming puts the activity on top even if it was added earlier, so getCurrentActivity
        // follows what the user sees.
        addActivity(activity);
        synchronized (this) {
            resumedActivity = activity;
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
