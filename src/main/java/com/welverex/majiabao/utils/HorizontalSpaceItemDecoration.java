/*
 * Adds a left gap of space px to every item but the first. With includeEdge it also adds the gap
 * to the first item's left and the last item's right, using the adapter position and the state's
 * item count.
 */
package com.welverex.majiabao.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal gap of {@code space} px between the items of a horizontal list. With includeEdge the
 * first item's left and the last item's right get the gap as well.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeEdge;

    public HorizontalSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == 0) {
            outRect.left = includeEdge ? space : 0;
        } else {
            outRect.left = space;
        }
        // Example with space 8 and 3 items: without edges the lefts are 0, 8, 8. With includeEdge
        // they are 8, 8, 8, and the third item also gets 8 on its right.
        if (includeEdge && position == count - 1) {
            outRect.right = space;
        }
    }
}
