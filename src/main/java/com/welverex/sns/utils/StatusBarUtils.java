/*
 * Colors the status bar with a base color and an alpha factor. On Lollipop and later it sets the
 * window's status bar color directly and lets content lay out behind the bar. On KitKat it makes
 * the bar translucent and places a tint view of status-bar height in the decor view.
 * applyDefaultStatusBar uses the static statusBarColor and statusBarAlpha, which callers set
 * beforehand. withAlpha combines the color and factor in both paths.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏处理工具
 */
public class StatusBarUtils {

    /**
     * Both defaults start at 0, and with an alpha factor of 0 withAlpha returns a fully
     * transparent color. Callers must assign them before using applyDefaultStatusBar.
     */
    public static int statusBarColor;
    public static float statusBarAlpha;


    /**
     * 应用状态栏风格 {@link #statusBarColor} , {@link #statusBarAlpha}.
     */
    public static void applyDefaultStatusBar(Activity activity) {
        applyStatusBar(activity, statusBarColor, statusBarAlpha);
    }

    /**
     * 应用状态栏
     */
    public static void applyStatusBar(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyStatusBarToWindow(activity.getWindow(), color, alpha);
    }

    public static void applyStatusBarToWindow(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(withAlpha(color, alpha));
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // LAYOUT_FULLSCREEN and LAYOUT_STABLE let the content draw behind the status bar.
            // OR-ing them in keeps any visibility flags already set.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            applyStatusBarToGroup((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Apply statusbar to given views
     */
    public static void applyStatusBarToGroup(ViewGroup container, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            color = withAlpha(color, alpha);
            // The tint view is tagged with android.R.id.custom so that later calls find it and
            // recolor it instead of adding another. Any existing view in the container with that
            // id is recolored the same way. No view is created when the combined color is 0.
            View mStatusBarTintView = container.findViewById(android.R.id.custom);
            if (mStatusBarTintView == null && color != 0) {
                mStatusBarTintView = new View(container.getContext());
                mStatusBarTintView.setId(android.R.id.custom);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(container.getContext()));
                // addView appends the tint view, so it is drawn above the container's earlier
                // children.
                container.addView(mStatusBarTintView, lp);
            }
            if (mStatusBarTintView != null) {
                mStatusBarTintView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Get status bar height in pixel
     */
    public static int getStatusBarHeight(Context context) {
        //根据资源ID获取响应的尺寸值
        int statusBarHeightRes = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension resource is not found. In that case the
        // height falls back to 24 dp converted with the system display metrics.
        if (statusBarHeightRes > 0) {
            return context.getResources().getDimensionPixelSize(statusBarHeightRes);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
    }

    public static int withAlpha(int baseColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // A base color with no alpha bits is treated as fully opaque. For example, 0x336699 with
        // factor 0.5 gives 255*0.5, truncated to 127, so the result is 0x7F336699. 0x80336699 with
        // factor 0.5 gives 0x40336699. The unsigned shift keeps the top byte from being
        // sign-extended.
        int a = ((baseColor & 0xFF000000) == 0) ? 0xFF : baseColor >>> 24;
        baseColor = baseColor & 0x00FFFFFF;
        int newAlpha = (int) (a * alpha);
        return (newAlpha << 24) | baseColor;
    }
}
