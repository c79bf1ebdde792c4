/*
 * Keeps one frame count and one window start shared by all callers, so the logged rate reflects
 * every tick from every thread.
 */
package com.faceunity.fulive.render;

import android.util.Log;

/**
 * Counts drawn frames and logs the frame rate about once a second.
 */
public final class FpsCounter {
    private static int frames;
    private static long windowStart;

    private FpsCounter() {
    }

    /** One frame was drawn; logs the rate under tag when a second has passed. */
    public static synchronized void tick(String tag) {
        long now = System.currentTimeMillis();
        if (windowStart == 0) {
            windowStart = now;
        }
        frames++;
        long elapsed = now - windowStart;
        if (elapsed >= 1000) {
            // Example: 61 frames over 1016 ms logs 61 * 1000 / 1016 ≈ 60.04, and then the count
            // and the window restart.
            Log.d(tag, "fps " + (frames * 1000f / elapsed));
            frames = 0;
            windowStart = now;
        }
    }

    /** Starts counting anew (after a pause). */
    public static synchronized void reset() {
        frames = 0;
        windowStart = 0;
    }
}
