/*
 * Rotates the canvas about the view's centre around the normal TextView drawing, so only the text
 * leans. The background, drawn before onDraw, stays square, and layout and touch bounds stay
 * unrotated.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView drawn turned 45 degrees about its centre, for corner flags.
 */
public class LeanTextView extends AppCompatTextView {

    /**
     * A negative angle turns counter-clockwise.
     */
    private int degrees = -45;

    public LeanTextView(Context context) {
        super(context);
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
