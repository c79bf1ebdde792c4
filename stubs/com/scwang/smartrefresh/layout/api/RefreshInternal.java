// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshInternal.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

/** The callbacks a header or footer gets while it is pulled, released and finished. */
public interface RefreshInternal {

    @NonNull
    View getView();

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** @return how long (ms) the finish state stays shown */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
