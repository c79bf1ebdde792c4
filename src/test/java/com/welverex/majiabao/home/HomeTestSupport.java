/*
 * Base for the home screen tests, built on AppTestSupport's start-up and view helpers. openTab
 * starts the home with a saved login and taps one bottom tab. frames and drag stand in for what
 * Robolectric does not do alone: drawing frames over time and dispatching a finger gesture.
 */
package com.welverex.majiabao.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.sns.AppTestSupport;

/** The home screen opened on one of its tabs, and what a tab shows. */
abstract class HomeTestSupport extends AppTestSupport {

    /** The app started with a saved login of that phone's user, then the bottom tab tapped. */
    MainActivity openTab(String phone, int tab) throws Exception {
        // The activity is returned so tests can find views in the tab just opened.
        MainActivity home = startHomeAs(phone);
        tap(home.findViewById(tab));
        return home;
    }

    /**
     * Lets the screen run for that long, drawing its frames: Robolectric does not draw by itself,
     * and scrollers and view animations move on only while a frame is drawn.
     */
    static void frames(Activity activity, long millis) {
        View window = content(activity);
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a zero size, as a
        // window not yet laid out has.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Each step is 16 ms, about one frame at 60 Hz; for 500 ms that is 32 draws, at 0, 16 and
        // so on up to 496.
        for (long time = 0; time < millis; time += 16) {
            advance(16);
            window.draw(canvas);
        }
    }

    /** A finger dragged over the view, in ten steps, then lifted. */
    static void drag(View view, float x, float y, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Move k lands k tenths of the way, 10 ms apart: from x 100 to 10, step 1 is at 91 and
            // step 10 at 10.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
        }
        // The lift comes at 110 ms, after the last move at 100, and all events share the down time
        // as their start.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
