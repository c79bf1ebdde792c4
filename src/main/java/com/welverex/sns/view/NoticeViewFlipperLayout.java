/*
 * Lays out a flipper and a close mark in one horizontal row. setData rebuilds the flipper's notice
 * views, adds a tap handler only where an item has a url, and decides whether the close mark
 * shows. The close mark hides the whole layout, and setData never makes it visible again, so
 * showing the bar once more is up to the caller.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.bean.NoticeBean;

import java.util.List;

/**
 * A notice bar: the notices roll every 3 seconds; a notice with a url opens it in the web page
 * screen when tapped. When the notices may be closed (canOff), a "×" at the end hides the bar.
 */
public class NoticeViewFlipperLayout extends LinearLayout {

    private final ViewFlipper flipper;
    private final TextView closeView;

    public NoticeViewFlipperLayout(Context context) {
        this(context, null);
    }

    public NoticeViewFlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        flipper = new ViewFlipper(context);
        // Width 0 with weight 1 lets the flipper take whatever width the close mark leaves, so
        // long notices are ellipsized before reaching it.
        addView(flipper, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(16);
        // Plain pixel padding, not dp, so the tap area around the mark changes with screen
        // density.
        closeView.setPadding(20, 0, 20, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.stopFlipping();
                // Hides this whole bar, not just the flipper. Flipping is stopped first so it does
                // not keep running while the bar is gone.
                setVisibility(View.GONE);
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<NoticeBean.ItemBean> list, boolean canOff) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        // Set before the null check, so a null list still updates the close mark.
        closeView.setVisibility(canOff ? View.VISIBLE : View.GONE);
        if (list == null) {
            return;
        }
        for (final NoticeBean.ItemBean item : list) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#FF6A00"));
            textView.setTextSize(12);
            textView.setText(item.getContent());
            if (!TextUtils.isEmpty(item.getUrl())) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // The url is read from the captured item on each tap. The title extra is
                        // always empty.
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", "");
                        if (!(getContext() instanceof android.app.Activity)) {
                            // Starting an activity from a context that is not an activity, such as
                            // the application, needs a new task; without it the platform throws.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    }
                });
            }
            flipper.addView(textView);
        }
        flipper.setFlipInterval(3000);
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }
}
