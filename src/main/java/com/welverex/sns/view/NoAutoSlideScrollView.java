/*
 * ScrollView calls this method to learn how far to scroll so a focused child's rectangle is fully
 * on screen. Returning 0 keeps the scroll position wherever the user left it.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that does not jump to a child that takes focus (e.g. a list loading below).
 */
public class NoAutoSlideScrollView extends ScrollView {

    public NoAutoSlideScrollView(Context context) {
        super(context);
    }

    public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
