/*
 * Shows a dialog with a title, a message, an OK button and an optional cancel button. The
 * constructors store the title, message and button mode, build the views in initView, then write
 * both texts with setMessage. In single-button mode, cancel and the divider line are removed.
 * Cancel runs the registered listener or else dismisses the dialog. OK stays inert until
 * setOnClickOkListener. Before each draw, the message is centered when it fits on one line and
 * left-aligned when it wraps. The title has no such alignment rule.
 */
package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welverex.majiabao.R;

public class MsgDialog extends Dialog {

    private String message,title;
    private TextView tvOk;
    private TextView tvTitle;
    private TextView tvMessage;
    private View line;
    private TextView tvCancel;
    /**
     * Read inside initView, so both constructors set it before calling initView.
     */
    private boolean hasTwoButton;
    private View.OnClickListener cancelListener;

    public MsgDialog(Context context, String title ,String message, boolean hasTwoButton) {
        super(context, R.style.custom_dialog);
        this.message = message;
        this.title = title;
        this.hasTwoButton = hasTwoButton;
        initView();
        setMessage(message ,title);
    }

    /**
     * Title and message are still null here, so both views start without text until setMessage is
     * called.
     */
    public MsgDialog(Context context, boolean hasTwoButton) {
        super(context, R.style.custom_dialog);
        this.hasTwoButton = hasTwoButton;
        initView();
        setMessage(message ,title);
    }

    private void initView() {
        this.setContentView(R.layout.msg_dialog_message);
        tvOk = ((TextView) findViewById(R.id.tv_ok));
        tvCancel = ((TextView) findViewById(R.id.tv_cancel));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the tap no longer closes the dialog by itself.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        tvMessage = findViewById(R.id.tv_message);
        tvTitle = findViewById(R.id.tv_title);
        // Line count is only known after layout, so alignment is chosen just before drawing and
        // checked again on each frame. Returning true never blocks the draw.
        tvMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // An empty or null message keeps the layout's own gravity.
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

    /**
     * The message comes first and the title second, the reverse of the four-argument constructor's
     * order. Both fields and both views are updated together.
     */
    public void setMessage(String message, String title) {
        this.message = message;
        this.title = title;
        this.tvMessage.setText(message);
        this.tvTitle.setText(title);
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
