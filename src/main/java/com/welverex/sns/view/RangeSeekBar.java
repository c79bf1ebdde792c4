/*
 * Draws a horizontal two-thumb range track and turns the thumb pixel positions into values between
 * 18 and 35. leftX and rightX are thumb centres kept within minX..maxX (50..850). onTouchEvent
 * moves them on tap or drag, and notifyRangeChanged converts both to values and passes them to the
 * listener as whole-number strings. onDraw recomputes the track height from the view's current
 * height and draws grey outer segments, a thicker coloured middle segment and a thumb image at
 * each end. The pixel bounds are fixed fields, not derived from the measured width.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class RangeSeekBar extends View {

    private float minStrokeWidth = 5;
    private float maxStrokeWidth = 25;

    private int selectedColor = 0xFF247AB7;

    private int unselectedColor = 0xFF777777;

    private int thumbColor = selectedColor;

    private int labelY;

    private int labelOffset = 10;

    /**
     * Set on ACTION_DOWN when the touch is near a thumb and cleared on ACTION_UP. Both can be true
     * when the thumbs are within reach of each other, and then one drag moves both.
     */
    private boolean draggingLeft = false;

    private boolean draggingRight = false;

    /**
     * Pixel x of the left thumb centre. It starts at minX, and rightX starts at maxX.
     */
    private int leftX;

    private int rightX;

    /**
     * Y of the track centre line, bottomMargin plus half a thumb height above the bottom edge.
     */
    private int trackY;

    private int paddingStart = 50;

    private int paddingEnd = 50;

    private int verticalPadding = 50;

    private int bottomMargin = 10;

    private int rangeLength = 800;

    /**
     * Field initialisers run in declaration order. minX reads paddingStart and maxX reads minX, so
     * these must stay below the fields they read, or they would see 0.
     */
    private int minX = paddingStart;
    private int maxX = minX + rangeLength;

    /**
     * The value range the pixel span maps onto, used by pixelToValue.
     */
    private float minValue = 18f;
    private float maxValue = 35f;
    private float minLabelValue = minValue;
    private float maxLabelValue = maxValue;

    /**
     * 滑块
     */
    private int thumbWidth;
    private int thumbHeight;

    private Bitmap leftThumbBitmap;

    private Bitmap rightThumbBitmap;

    public RangeSeekBar(Context context) {
        super(context);
        initBitmaps();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    /**
     * 初始需要的图片资源
     */
    private void initBitmaps() {
        // Both thumbs decode the same image. Its size drives measuring, hit zones and where the
        // thumbs are drawn.
        leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moyue_age_select);
        rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moyue_age_select);
        thumbWidth = rightThumbBitmap.getWidth();
        thumbHeight = rightThumbBitmap.getHeight();
        leftX = minX;
        rightX = maxX;
        // getHeight() is still 0 while the constructor runs, so these y values are provisional;
        // onDraw recomputes trackY from the real height.
        trackY = getHeight() - bottomMargin - leftThumbBitmap.getHeight() / 2;
        labelY = trackY + leftThumbBitmap.getHeight() / 2 + 10;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specWidth = MeasureSpec.getSize(measureSpec);
        if (MeasureSpec.EXACTLY == mode) {

        } else {
            // Wrap-content width is the paddings plus two thumb widths, e.g. 40 px thumbs give 50
            // + 50 + 80 = 180, capped to the spec size under AT_MOST.
            int result = paddingStart + paddingEnd + thumbWidth * 2;
            if (MeasureSpec.AT_MOST == mode) {
                result = Math.min(result, specWidth);
            }
            return result;
        }

        return specWidth;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specHeight = MeasureSpec.getSize(measureSpec);
        int result;
        // An exact spec yields twice the thumb height rather than the spec size. Other modes use
        // thumb height plus verticalPadding, capped under AT_MOST.
        if (mode == MeasureSpec.EXACTLY) {
            result = thumbHeight * 2;
        } else {
            result = thumbHeight + verticalPadding;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specHeight);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        thumbWidth = rightThumbBitmap.getWidth();
        thumbHeight = rightThumbBitmap.getHeight();
        trackY = getHeight() - bottomMargin - leftThumbBitmap.getHeight() / 2;
        labelY = trackY - thumbHeight / 2 - labelOffset;
        drawTrackLine(canvas);
    }

    /**
     * 选择滑块和未选择区域
     *
     * @param canvas
     */
    private void drawTrackLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getContext().getResources().getColor(R.color.color_EBEBEB));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.getInstance().dip2px(getContext(), 6.0F));
        // Grey 6dp segments run from minX to the left thumb and from the right thumb to maxX. The
        // 12dp coloured segment between the thumbs is drawn afterwards, so it covers their rounded
        // caps.
        canvas.drawLine(minX, trackY, leftX, trackY, paint);
        canvas.drawLine(rightX, trackY, maxX, trackY, paint);

        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colco_A82EFF));
        paint.setStrokeWidth(DensityUtils.getInstance().dip2px(getContext(), 12.0F));
        canvas.drawLine(leftX, trackY, rightX, trackY, paint);

        Paint thumbPaint = new Paint();
        // Each bitmap is offset by half its size so it is centred on (leftX, trackY) and (rightX,
        // trackY). Both use leftThumbBitmap.
        canvas.drawBitmap(leftThumbBitmap, leftX - thumbWidth / 2, trackY - thumbHeight / 2, thumbPaint);
        canvas.drawBitmap(leftThumbBitmap, rightX - thumbWidth / 2, trackY - thumbHeight / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch more than two thumb heights from the track returns false, which makes
                // the view decline the rest of that gesture.
                if (Math.abs(event.getY() - trackY) > thumbHeight * 2) {
                    return false;
                }
                // The grab zone reaches two thumb widths to either side of a thumb centre.
                if (Math.abs(x - leftX) < thumbWidth * 2) {
                    draggingLeft = true;
                }
                if (Math.abs(x - rightX) < thumbWidth * 2) {
                    draggingRight = true;
                }
                // A tap on the track outside the selection makes the nearer thumb jump there: left
                // of the left thumb moves leftX, right of the right thumb moves rightX.
                if (x >= minX && x <= leftX - thumbWidth / 2) {
                    leftX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                if (x <= maxX && x >= rightX + thumbWidth / 2) {
                    rightX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging keeps more than one thumb width between the thumbs and stays within
                // minX..maxX. For example, with thumbWidth 40 and rightX 600, leftX can go up to
                // 559.
                if (draggingLeft && x >= minX && x < (rightX - thumbWidth)) {
                    leftX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                if (draggingRight && (x > leftX + thumbWidth) && (x < maxX)) {
                    rightX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                draggingLeft = false;
                draggingRight = false;
                break;
            default:
                break;
        }
        return true;
    }

    private float pixelToValue(float pixel) {
        // A linear map, value = (pixel − 50) × 17 / 800 + 18. For example, pixel 450 gives 400 ×
        // 17 / 800 + 18 = 26.5.
        return (pixel - minX) * (maxValue - minValue) / rangeLength + minValue;
    }

    private void notifyRangeChanged() {
        minLabelValue = pixelToValue(leftX);
        maxLabelValue = pixelToValue(rightX);
        if (rangeChangedListener != null) {
            // "%.0f" rounds half up, so 26.5 is reported as "27".
            rangeChangedListener.onRangeChanged(String.format("%.0f", minLabelValue),
                    String.format("%.0f", maxLabelValue));
        }
    }

    private OnRangeChangedListener rangeChangedListener;


    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.rangeChangedListener = listener;
    }

    /**
     * 监听器
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(String minValue, String maxValue);
    }
}
