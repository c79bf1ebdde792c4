/*
 * Item decoration for a linear RecyclerView that puts a fixed gap after every item, and optionally
 * before the first item, using left and right offsets.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration{

    private boolean includeStartEdge = true;
    private int spacing;

    public SpacingItemDecoration2(int spacing, boolean includeStartEdge) {
        this.spacing = spacing;
        this.includeStartEdge = includeStartEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets the offsets to zero, so top and bottom stay 0 and only the fields
        // set below take effect.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing;
        // Only adapter position 0 gets a left gap, so a start gap of spacing appears once, and the
        // following gaps come from each item's right offset.
        if (includeStartEdge && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }
}
