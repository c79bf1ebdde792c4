package com.welverex.majiabao.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing for a staggered grid: {@code spacingDp} dp between columns and rows and at the outer
 * edges. Each column's side offsets depend on its span index, so all columns get equal widths.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public StaggeredDividerItemDecoration(Context context, int spacingDp) {
        this.spacing = DpPxConversion.getInstance().dp2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof StaggeredGridLayoutManager)
                || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position >= 0 && position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
