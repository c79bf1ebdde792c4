/*
 * Rebuilds its children from the list on every setData call: one single-line, end-ellipsized grey
 * text view per notice. It flips between them only when there is more than one.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welverex.sns.bean.ChargeNoticeBean;

import java.util.List;

/**
 * Rolls through the recent recharge notices, one line each ("nickname desc"), every 3 seconds.
 */
public class MyViewFlipper extends ViewFlipper {

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ChargeNoticeBean.ListBean> list) {
        // Flipping is stopped before the old views are removed. A null list leaves the flipper
        // empty and stopped.
        stopFlipping();
        removeAllViews();
        if (list == null) {
            return;
        }
        for (ChargeNoticeBean.ListBean bean : list) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(12);
            // Missing parts become empty strings, so a notice with a null desc shows as the
            // nickname followed by a space.
            String nickname = bean.getNickname() == null ? "" : bean.getNickname();
            String desc = bean.getDesc() == null ? "" : bean.getDesc();
            textView.setText(nickname + " " + desc);
            addView(textView);
        }
        setFlipInterval(3000);
        // A single notice stays still; flipping starts only with two or more.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
