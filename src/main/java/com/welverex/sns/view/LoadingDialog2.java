/*
 * Builds its content in code: a vertical, centred panel with a rounded translucent black
 * background, a default spinner and a white label. Sizes are given in dp through the screen
 * density.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centred "加载中..." box with a spinner over a transparent window. It cannot be cancelled
 * by a touch outside; the back key closes it.
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels. At density 3 this is 60px; the cast truncates any fraction.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        content.addView(progressBar);

        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        content.addView(text);

        Window window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView, which is why the window is set up
            // before the content; calling it afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the rounded panel show, not the dialog's
            // default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(content);
        // Only outside touches are blocked. The dialog stays cancelable, so the back key still
        // dismisses it.
        setCanceledOnTouchOutside(false);
    }
}
