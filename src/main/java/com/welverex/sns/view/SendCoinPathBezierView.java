/*
 * Draws a fixed quadratic Bezier curve and, on each click, moves a bitmap along it from start to
 * end over one second. onSizeChanged derives the start, control and end points from the view size.
 * onClick drives a ValueAnimator whose PointFEvaluator interpolates between the endpoints using
 * the stored control point. Each frame stores the current point and invalidates, so onDraw
 * repaints the curve with the bitmap centred on that point.
 */
package com.welverex.sns.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welverex.sns.R;
import com.welverex.sns.utils.PointFEvaluator;

public class SendCoinPathBezierView extends View implements View.OnClickListener {
    Paint linePaint;
    Paint dotPaint;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float currentX;
    private float currentY;
    private float controlX;
    private float controlY;
    private Path path;
    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;

    ValueAnimator animator;

    public SendCoinPathBezierView(Context context) {
        this(context, null);
    }

    public SendCoinPathBezierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendCoinPathBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendCoinPathBezierView);
        // Index 0 is the first attribute in the SendCoinPathBezierView styleable, and it supplies
        // the drawable that travels along the path.
        int ress_id = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GREEN);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(6);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLUE);
        bitmap = BitmapFactory.decodeResource(getResources(), ress_id);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division keeps the points in whole pixels. For a 400x500 view with a 40x40
        // bitmap, start is (100,100), control is (250,120) and end is (380,480).
        startX = w / 4;
        startY = h / 5;
        endX = w - bitmapWidth / 2;
        endY = h - bitmapHeight / 2;
        controlX = w / 2 + 50;
        controlY = h / 5 + 20;
        // Resetting the moving point means a resize shows the bitmap back at the start of the
        // curve.
        currentX = startX;
        currentY = startY;

        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new animator is built from the current geometry on every click, so a click during a
        // run starts a second animator that also writes the current point.
        animator = ValueAnimator.ofObject(new PointFEvaluator(new PointF(controlX, controlY))
                , new PointF(startX, startY), new PointF(endX, endY));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                currentX = pointF.x;
                currentY = pointF.y;

                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);
        canvas.drawPath(path, linePaint);
        // Subtracting half the bitmap size centres the bitmap on the current point.
        canvas.drawBitmap(bitmap, currentX - bitmapWidth / 2, currentY - bitmapHeight / 2, dotPaint);
    }
}
