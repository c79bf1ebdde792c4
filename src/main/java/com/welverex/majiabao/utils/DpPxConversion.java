/*
 * Converts dp to whole pixels using the density of the given context's resources. The instance
 * holds no state, so the result depends only on that context and the value.
 */
package com.welverex.majiabao.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the current display.
 */
public class DpPxConversion {
    private static DpPxConversion instance;

    private DpPxConversion() {
    }

    public static DpPxConversion getInstance() {
        if (instance == null) {
            instance = new DpPxConversion();
        }
        return instance;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 3 gives 30 px, 0.5dp at density 3 gives 2 px.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
