/*
 * Builds a panel with the title, a grey message, then 确定 and 取消 in that order. One shared listener
 * closes the dialog from either button until a set…Listener call replaces it.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and two buttons, 取消 and 确定. With showCancel false only 确定 shows.
 * Without a listener set, a button just closes the dialog.
 */
public class RecallDialog extends Dialog {

    private final TextView cancelButton;
    private final TextView confirmButton;

    public RecallDialog(Context context, String title, String message, boolean showCancel) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, title, 17, Color.BLACK));
        panel.addView(DialogViews.text(context, message, 14, Color.parseColor("#666666")));
        confirmButton = DialogViews.button(context, "确定", Color.parseColor("#FF5E8E"));
        cancelButton = DialogViews.button(context, "取消", Color.parseColor("#BBBBBB"));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmButton.setOnClickListener(close);
        cancelButton.setOnClickListener(close);
        // GONE rather than INVISIBLE, so a hidden 取消 takes no room in the panel.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        panel.addView(confirmButton);
        panel.addView(cancelButton);
        DialogViews.install(this, panel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Replaces the closing listener, so a listener given here must dismiss the dialog itself
        // if it should close.
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // The same rule applies here: after a tap the dialog stays open unless this listener
        // dismisses it.
        confirmButton.setOnClickListener(listener);
    }
}
