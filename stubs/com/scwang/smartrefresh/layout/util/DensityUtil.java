// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.util.DensityUtil.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** dp to px with the display's density. */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
