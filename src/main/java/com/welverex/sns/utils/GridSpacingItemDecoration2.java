/*
 * Adds gaps around items in a RecyclerView grid so every column gets the same total width. Each
 * item's horizontal offsets come from its column, which is its adapter position modulo spanCount.
 * Top spacing reuses the horizontal spacing value.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration
{
    private  int      spanCount;
    private  int      spacing;
    private  int topSpacing;
    private  boolean  includeEdge;

    public GridSpacingItemDecoration2(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // Assumes a fixed number of columns with no item spanning more than one, so position alone
        // determines the column.
        int column   = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30:
            // each column totals 40, the outer edges get 30, and each gap between items is
            // 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = topSpacing;
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0: the outer edges are 0,
            // each inner gap is 30, and each column totals 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the first row sits flush with the top.
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }
}
