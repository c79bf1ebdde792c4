// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Follows the pull: offset is how far (px) the content is pulled down. */
public interface OnMultiPurposeListener {
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
