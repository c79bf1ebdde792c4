package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The busy indicator BaseActivity shows while a request runs: a spinner on a small dark rounded
 * square in the middle of the screen. It cannot be cancelled by touching outside it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (80 * density + 0.5f);

        FrameLayout box = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(context);
        int barSize = (int) (40 * density + 0.5f);
        box.addView(progressBar, new FrameLayout.LayoutParams(barSize, barSize, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0f);
        }
    }
}
