/*
 * Draws the image first, then the content description as centred white text on a rounded
 * translucent strip. The text size starts at 12sp and shrinks so the word fits the view width less
 * 4px. The strip is sized from the text at its final size and placed around the baseline.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An image-only control that writes its word (its content description) over its picture, so the
 * placeholder art tells what the control does; a dark strip behind the word keeps it readable on
 * any background. The word is drawn with the picture: hidden or invisible, the control shows neither.
 */
public class LabeledImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strip = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripBounds = new RectF();

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // ARGB colour for the strip: black at about 60% opacity, so the picture still shows
        // faintly through it.
        strip.setColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn before the early return, so a view with no description still shows
        // its image, just without a word.
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        String text = word.toString();
        // 12sp, smaller where the word would not fit the control's width
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        float width = paint.measureText(text);
        if (width > getWidth() - 4) {
            // Scales the size by the ratio of free width to measured width. For example, a 120px
            // word at 36px in an 84px view becomes 36*80/120 = 24px, which just fits.
            paint.setTextSize(paint.getTextSize() * (getWidth() - 4) / width);
        }
        // ascent is negative, so subtracting the midpoint of ascent and descent moves the baseline
        // down until the glyph box is centred vertically.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // The text is measured again at its final size. The strip spans the word plus 2px on each
        // side, and reaches 1px above the ascent and 1px below the descent.
        float half = Math.min(paint.measureText(text), getWidth() - 4) / 2f + 2;
        stripBounds.set(getWidth() / 2f - half, baseline + paint.ascent() - 1, getWidth() / 2f + half, baseline + paint.descent() + 1);
        canvas.drawRoundRect(stripBounds, 3, 3, strip);
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
