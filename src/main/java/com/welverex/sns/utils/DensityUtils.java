package com.welverex.sns.utils;

import android.content.Context;

/**
 * dp to px conversions with the display's density. The results are rounded to whole pixels.
 */
public class DensityUtils {

    private static DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    public int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
