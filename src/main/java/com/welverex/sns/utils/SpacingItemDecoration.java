/*
 * Sets item offsets for a two-column staggered grid. Items in an even span get half the gap on
 * their right, and items in an odd span get half on their left. The two halves meet in the middle,
 * and the outer edges stay at zero. Every item gets the full gap below it.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Context context;

    public SpacingItemDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cast means this decoration only works with a StaggeredGridLayoutManager; other
        // layout params throw ClassCastException.
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)layoutParams).getSpanIndex();
        // spacing is in dp and is converted on every call. For example, 8 dp at density 3 gives 24
        // px, which puts 12 px on each side of the column gap and 24 px below each item.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                context.getResources().getDisplayMetrics());

        if(spanIndex%2==0){
            outRect.left = 0;
            outRect.right = spacingInPixels / 2;
        }else{
            outRect.left = spacingInPixels / 2;
            outRect.right = 0;
        }
        outRect.bottom = spacingInPixels;
    }

}
