package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A small rounded level badge, "Lv.N". Anchors (first argument true) get a pink badge, users a
 * blue one. An empty level hides the badge.
 */
public class GradeView extends AppCompatTextView {

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
    }

    public void setGrade(boolean isAnchor, String level) {
        if (TextUtils.isEmpty(level)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(isAnchor ? 0xFFFF5E8E : 0xFF4FA7FF);
        setBackground(background);
        setText("Lv." + level);
    }

    public void setLevel(boolean isAnchor, String level) {
        setGrade(isAnchor, level);
    }
}
