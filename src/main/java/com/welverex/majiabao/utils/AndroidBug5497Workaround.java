/*
 * Keeps the activity content's first child as tall as the part of the window above the soft
 * keyboard. A global layout listener recomputes the visible bottom after every layout. Only when
 * that bottom has changed does it set the child's height and request a new layout.
 */
package com.welverex.majiabao.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a full-screen (translucent status bar) window, adjustResize does not shrink the content
 * when the soft keyboard opens. This resizes the content's first child to the visible area.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View content) {
        // content must be a FrameLayout with at least one child, or this constructor throws.
        FrameLayout frame = (FrameLayout) content;
        mChildOfContent = frame.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always sets the height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example with a root 2000 px tall: a visible bottom of 1200 differs by 800, which is
            // over the 500 threshold, so the child gets 1200. A bottom of 1950 differs by only 50,
            // so the child gets the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Full-screen windows draw under the status bar, so the top is counted too.
        return r.bottom;
    }
}
