/*
 * Caps the measured height by replacing the parent's height spec with an AT_MOST spec of the
 * stored limit. The list is as tall as its rows but never taller than the limit: with a limit of
 * 600px, three 100px rows measure 300px and ten measure 600px.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that grows with its content up to a set height (setListViewHeight, in px); 0 means
 * no limit.
 */
public class MaxListView extends ListView {

    private int listViewHeight;

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        // Only measurement reads the limit, so a new layout pass is requested for the change to
        // take effect.
        requestLayout();
    }

    public int getListViewHeight() {
        return listViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative limit leaves the parent's spec unchanged.
        if (listViewHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(listViewHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
