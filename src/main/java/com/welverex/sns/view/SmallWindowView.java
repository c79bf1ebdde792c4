/*
 * A draggable floating layout hosted in a WindowManager window. Touches move it by rewriting the
 * window's LayoutParams, and on release it snaps to one side. setWm and setWmParams must be called
 * before any touch, because onTouchEvent reads and updates those objects directly. The vertical
 * offset is the touch's raw y, less the status bar height, minus half the screen height.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class SmallWindowView extends LinearLayout {
    private float rawX;
    private float rawY;

    private float downX;
    private float downY;
    boolean isDockedLeft = true;
    private int statusBarHeight;
    private final int screenHeight;
    private final int screenWidth;

    private WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public SmallWindowView(Context context) {
        this(context, null);
    }

    public WindowManager getWm() {
        return windowManager;
    }

    public void setWm(WindowManager wm) {
        this.windowManager = wm;
    }

    public WindowManager.LayoutParams getWmParams() {
        return layoutParams;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.layoutParams = wmParams;
        // Starting x at the full screen width puts the window on the positive side, which
        // ACTION_DOWN reads as docked left.
        layoutParams.x = screenWidth;
    }

    public SmallWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusBarHeight = getStatusBarHeight(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }


    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度的像素值
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        // Stays -1 when the reflective lookup of the internal status_bar_height dimen throws, and
        // is returned unchanged in that case.
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Release snaps x to plus or minus the screen width. On a 1080-wide screen, x=-300
                // has magnitude 300, which is at most 540, so it becomes -1080. x=700 is above 540
                // and also becomes -1080, while x=200 becomes 1080.
                if (layoutParams.x <= 0) {
                    layoutParams.x = Math.abs(layoutParams.x) <= screenWidth / 2 ? -screenWidth : screenWidth;
                } else {
                    layoutParams.x = layoutParams.x > screenWidth / 2 ? -screenWidth : screenWidth;
                }
                layoutParams.y = (int) (rawY - screenHeight / 2);
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                if (layoutParams.x > 0) {
                    isDockedLeft = true;
                }
                if (layoutParams.x < 0) {
                    isDockedLeft = false;
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateLayoutPosition();
                break;
        }
        // Returning true for every event keeps the move and up events coming to this view.
        return true;
    }

    private void updateLayoutPosition() {
        layoutParams.gravity = Gravity.NO_GRAVITY;
        int diffLeft = (int) (downX - rawX);
        // When docked left, x is half the screen width minus the drag distance. With width 1080,
        // downX 100 and rawX 300, diffLeft is -200 and x becomes 740.
        int diffTop = (int) (rawY - screenHeight / 2);
        if (isDockedLeft) {
            layoutParams.x = screenWidth / 2 - diffLeft;
        } else {
            layoutParams.x = -diffLeft - screenWidth / 2;
        }
        layoutParams.y = diffTop;
        windowManager.updateViewLayout(this, layoutParams);
    }
}
