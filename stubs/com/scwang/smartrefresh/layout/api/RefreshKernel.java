// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshKernel.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/** What a header or footer may ask of the layout that holds it. */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
