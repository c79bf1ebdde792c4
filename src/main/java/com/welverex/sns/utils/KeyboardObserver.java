/*
 * Watches an activity's decor-view layout passes and infers the soft keyboard being shown or
 * hidden from changes in the height of the visible window frame. The first reading only records a
 * baseline. After that, a shrink of more than 200 pixels is reported as shown and a growth of more
 * than 200 as hidden, each with the size of the change. Smaller changes are ignored. The global
 * layout listener is never removed, so it lives as long as the decor view.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardObserver {
    private View decorView;
    private KeyboardListener listener;
    /**
     * Visible frame height from the last reported change, in pixels. A value of 0 means no reading
     * has been taken yet.
     */
    int lastVisibleHeight;
    public KeyboardObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(r);
                //获取可视部分的高度
                int currentVisibleHeight = r.height();
                if( lastVisibleHeight == 0){
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }
                if( lastVisibleHeight == currentVisibleHeight ){
                    return;
                }
                // For example, going from 2000 to 1200 reports shown with 800, and going back to
                // 2000 reports hidden with 800. A 100-pixel change leaves the baseline as it was,
                // so several small changes can add up until one crosses 200.
                if( (lastVisibleHeight - currentVisibleHeight) > 200 ){//键盘显示
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                    }
                    lastVisibleHeight = currentVisibleHeight;
                }else if ( (currentVisibleHeight - lastVisibleHeight) > 200 ){//键盘隐藏
                    if (listener != null) {
                        listener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = currentVisibleHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor registers the layout listener before setListener runs. A layout pass in
     * between sees a null listener and only moves the baseline.
     */
    public static void observe(Activity activity, KeyboardListener listener) {
        new KeyboardObserver(activity).setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }
}
