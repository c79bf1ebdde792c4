/*
 * Sets each grid cell's offsets from its column and row. The gaps between columns then equal
 * spacing, while every cell gives up the same total width.
 */
package com.welverex.majiabao.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing too. The first headerNum adapter positions (headers) get no spacing.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int headerNum;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, includeEdge, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header rows, and views with no adapter position (getChildAdapterPosition gives -1), come
        // out negative here and get no offsets.
        int position = parent.getChildAdapterPosition(view) - headerNum;
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The column is derived from the position alone, so it holds only when every item takes
        // exactly one span.
        int column = position % spanCount;
        if (includeEdge) {
            // spacing - column * (spacing / spanCount) and (column + 1) * (spacing / spanCount)
            outRect.left = spacing - column * spacing / spanCount;
            // Example with 3 columns and spacing 30: left/right are 30/10, 20/20 and 10/30, so
            // each cell gives up 40 px and each inner gap is 10+20 = 30.
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // column * (spacing / spanCount) and spacing - (column + 1) * (spacing / spanCount)
            outRect.left = column * spacing / spanCount;
            // The same example without edges gives 0/20, 10/10 and 20/0: each cell gives up 20 px,
            // the inner gaps stay 30 and the outer edges get none.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
