/*
 * Shows a small transparent menu dialog pinned near the top-right corner, with a report item and a
 * blacklist toggle item. The blacklisted flag, given in the constructor and changeable through
 * setBlacklisted, picks the toggle's label and decides whether a tap calls onBlacklistRemove or
 * onBlacklistAdd. Both items forward to OnMoreActionListener without a null check, so the listener
 * has to be set before the dialog is shown.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class PersonalCenterMoreDialog extends Dialog {

    @BindView(R.id.report_tv)
    TextView tvReport;

    @BindView(R.id.blacklist_tv)
    TextView tvPutBlack;

    private boolean blacklisted;

    public PersonalCenterMoreDialog(@NonNull Context context, boolean isBlacklisted) {
        super(context, R.style.normal_transparent_dialog);
        this.blacklisted = isBlacklisted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_more);
        ButterKnife.bind(this);
        // The flag may have been set before the views existed, so the label is applied here once
        // binding is done.
        if (blacklisted) {
            tvPutBlack.setText("解除拉黑");
        } else {
            tvPutBlack.setText("拉黑");
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP|RIGHT gravity, x 0 keeps the menu flush with the right edge and y places it
        // 40dp below the top. The width is 130dp converted to pixels.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.width = DensityUtils.getInstance().dip2px(getContext(), 130.0F);
        lp.x = 0;
        lp.y = DensityUtils.getInstance().dip2px(getContext(), 40.0F);
        window.setAttributes(lp);
    }

    /**
     * Always stores the flag, but relabels only once onCreate has bound tvPutBlack. Calling it
     * before show is fine, because onCreate then applies the stored flag.
     */
    public void setBlacklisted(boolean isBlacklisted) {
        this.blacklisted = isBlacklisted;
        if (tvPutBlack != null) {
            if (isBlacklisted) {
                tvPutBlack.setText("解除拉黑");
            } else {
                tvPutBlack.setText("拉黑");
            }
        }
    }

    @OnClick(R.id.report_tv)
    public void report() {
        actionListener.onReport();
    }


    @OnClick(R.id.blacklist_tv)
    public void onBlackListTvClick() {
        // The dialog never flips the flag after a tap. The caller has to call setBlacklisted after
        // the action so the label and the next action stay in step.
        if (blacklisted) {
            actionListener.onBlacklistRemove();
        } else {
            actionListener.onBlacklistAdd();
        }
    }


    private OnMoreActionListener actionListener;

    public void setOnActionListener(OnMoreActionListener listener) {
        actionListener = listener;
    }

    public interface OnMoreActionListener {
        void onReport();

        void onBlacklistAdd();

        void onBlacklistRemove();
    }
}
