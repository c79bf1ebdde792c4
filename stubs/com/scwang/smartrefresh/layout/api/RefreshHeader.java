// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshHeader.
package com.scwang.smartrefresh.layout.api;

/** A pull-to-refresh header. */
public interface RefreshHeader extends RefreshInternal {
}
