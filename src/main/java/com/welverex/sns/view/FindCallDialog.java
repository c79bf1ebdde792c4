package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * "正在为你寻找通话..." while a match call is searched; release closes it.
 */
public class FindCallDialog extends Dialog {

    public FindCallDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "正在为你寻找通话...", 15, Color.BLACK));
        DialogViews.install(this, panel);
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
