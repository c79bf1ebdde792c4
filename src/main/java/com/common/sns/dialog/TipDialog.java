/*
 * Shows a one-button notice whose title depends on the type and whose text is the content.
 * setContent may be called before or after the dialog is shown: onCreate and setContent both end
 * in refresh, which writes the stored fields into the views once they exist.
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
 * A notice with one button that closes it. The type of setContent picks the title:
 * {@link #TYPE_NOTICE} "提示", {@link #TYPE_COPIED} "复制成功" (the content tells what was copied
 * to the clipboard and where to paste it).
 */
public class TipDialog extends Dialog {
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_COPIED = 2;
    private CharSequence content;
    /**
     * Any type other than TYPE_COPIED, including unknown values, gets the notice title.
     */
    private int type = TYPE_NOTICE;
    private TextView titleView;
    private TextView contentView;

    public TipDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_tip_dialog);
        titleView = findViewById(R.id.common_tip_title);
        contentView = findViewById(R.id.common_tip_content);
        findViewById(R.id.common_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies content that was set before the dialog was first shown.
        refresh();
    }

    public void setContent(CharSequence content, int type) {
        this.content = content;
        this.type = type;
        refresh();
    }

    private void refresh() {
        // Before onCreate the views are unbound, so the values wait in the fields until onCreate's
        // refresh applies them.
        if (titleView == null) {
            return;
        }
        titleView.setText(type == TYPE_COPIED ? "复制成功" : "提示");
        contentView.setText(content);
    }
}
