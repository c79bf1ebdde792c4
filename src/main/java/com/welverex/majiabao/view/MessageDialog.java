/*
 * Shows a message dialog with an OK button and an optional cancel button. Each constructor stores
 * its arguments, builds the views in initView, then applies the message text. When there is only
 * one button, cancel and its divider are hidden. Cancel calls the registered listener, or
 * dismisses the dialog if none is set. OK has no action until setOnClickOkListener is called. A
 * pre-draw hook centers a one-line message and left-aligns a message that wraps.
 */
package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welverex.majiabao.R;

public class MessageDialog extends Dialog {
    private String message;
    private TextView tvOk;
    private TextView tvTitle;
    private TextView tvMessage;
    private View line;
    private TextView tvCancel;
    /**
     * Must be assigned before initView runs, because initView reads it to decide whether cancel is
     * shown.
     */
    private boolean hasTwoButton;
    private View.OnClickListener cancelListener;

    public MessageDialog(Context context, String message, boolean hasTwoButton) {
        super(context, R.style.custom_dialog);
        this.message = message;
        this.hasTwoButton = hasTwoButton;
        initView();
        setMessage(message);
    }

    /**
     * This form starts with a null message, so the caller fills it in later through setMessage.
     */
    public MessageDialog(Context context, boolean hasTwoButton) {
        super(context, R.style.custom_dialog);
        this.hasTwoButton = hasTwoButton;
        initView();
        setMessage(message);
    }

    private void initView() {
        this.setContentView(R.layout.common_dialog_message);
        tvOk = ((TextView) findViewById(R.id.tv_ok));
        tvCancel = ((TextView) findViewById(R.id.tv_cancel));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom cancel listener replaces the default dismissal, so it must call dismiss
                // itself if the dialog should close.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        tvMessage = findViewById(R.id.tv_message);
        // Runs before every draw, so gravity follows the current line count even after setMessage
        // changes the text. Returning true lets the frame draw.
        tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A null or empty message leaves the gravity as the layout sets it.
                if (message != null && !message.isEmpty()) {
                    if (1 == tvMessage.getLineCount()) {
                        tvMessage.setGravity(Gravity.CENTER);
                    } else {
                        tvMessage.setGravity(Gravity.LEFT);
                    }
                }
                return true;
            }
        });
        line = findViewById(R.id.line);
        if (!hasTwoButton) {
            tvCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        // The field is updated as well as the view, so the pre-draw check sees the new text.
        this.message = message;
        this.tvMessage.setText(message);
    }

    public void setOnClickOkListener(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkText(CharSequence text) {
        tvOk.setText(text);
    }

    public void setCancelText(CharSequence text) {
        tvCancel.setText(text);
    }
}
