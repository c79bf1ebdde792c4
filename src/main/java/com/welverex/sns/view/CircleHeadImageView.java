package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image in lists; the same drawing as {@link CircleImageView}.
 */
public class CircleHeadImageView extends CircleImageView {

    public CircleHeadImageView(Context context) {
        super(context);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
