/*
 * Shows a message with one or two buttons, whose text and listeners can be set before or after
 * show. The setters store values and call refresh, which writes to the views only once onCreate
 * has found them. onCreate ends with refresh, so values set earlier appear. Button clicks read the
 * listener fields at click time, so a listener set later still applies. The many "same as" setters
 * all lead to the same four fields.
 */
package com.common.sns.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.sns.R;

/**
 * A message with a confirm button and, when showCancel is set, a cancel button. The first button
 * is the confirm one, the second the cancel one; each dismisses the dialog unless a listener of
 * its own is set, which then decides.
 */
public class ConfirmDialog extends Dialog {
    private CharSequence message;
    /**
     * Final: the cancel button and the divider are hidden once in onCreate, and nothing shows them
     * again.
     */
    private final boolean showCancel;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Null until onCreate; refresh treats a null messageView as the sign that the views do not
     * exist yet.
     */
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;

    public ConfirmDialog(Context context, String message, boolean showCancel) {
        // The custom_dialog style is applied at construction, before any window feature is
        // requested.
        super(context, R.style.custom_dialog);
        this.message = message;
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_confirm_dialog);
        messageView = findViewById(R.id.common_confirm_message);
        confirmView = findViewById(R.id.common_confirm_ok);
        cancelView = findViewById(R.id.common_confirm_cancel);
        // The divider is hidden along with the cancel button, so a lone confirm button has no
        // stray line beside it.
        if (!showCancel) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.common_confirm_divider).setVisibility(View.GONE);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog is not dismissed here; the listener has to call
                // dismiss itself to close it.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Applies the text that was set before the dialog was created.
        refresh();
    }

    private void refresh() {
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        // A null text keeps the button text from the layout.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        refresh();
    }

    /** Same as setMessage. */
    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setConfirmText(CharSequence text) {
        confirmText = text;
        refresh();
    }

    /** Same as setConfirmText. */
    public void setFirstButtonText(CharSequence text) {
        setConfirmText(text);
    }

    /** Same as setConfirmText. */
    public void setPositiveText(CharSequence text) {
        setConfirmText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
        refresh();
    }

    /** Same as setCancelText. */
    public void setSecondButtonText(CharSequence text) {
        setCancelText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // No refresh is needed, because the click handler reads this field on each click.
        confirmListener = listener;
    }

    /** Same as setConfirmListener. */
    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /** Same as setConfirmListener. */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /** Same as setConfirmListener. */
    public void setFirstButtonListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** Same as setCancelListener. */
    public void setSecondButtonListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }
}
