// Stand-in (working replacement) for LoopView (com.weigan.loopview): com.weigan.loopview.LoopView.
// A wheel picker: the items stand in a column, the one in the middle band is the selection. A drag
// or fling turns the wheel; when it comes to rest on an item the listener hears its index.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int ITEMS_VISIBLE = 7;
    private static final float LINE_SPACING = 2.0f;

    private final List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int initPosition;
    /** Scroll distance (px) from item 0 sitting in the middle. */
    private float scrollY;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private int lastSelected = -1;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFC5C5C5);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollY = clamp(scrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) scrollY, 0, (int) -velocityY, 0, 0, 0, (int) maxScroll());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    private float maxScroll() {
        return Math.max(0, (items.size() - 1) * itemHeight());
    }

    /**
     * Scrolling stops at the first and last item here, while the library's wheel wraps around from
     * the last item back to the first unless setNotLoop is called.
     */
    private float clamp(float y) {
        return Math.max(0, Math.min(maxScroll(), y));
    }

    public final void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        setInitPosition(initPosition);
    }

    public final void setInitPosition(int initPosition) {
        this.initPosition = initPosition < 0 ? 0 : initPosition;
        if (!items.isEmpty()) {
            this.initPosition = Math.min(this.initPosition, items.size() - 1);
        }
        scroller.forceFinished(true);
        scrollY = this.initPosition * itemHeight();
        lastSelected = this.initPosition;
        invalidate();
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final int getSelectedItem() {
        if (items.isEmpty()) {
            return -1;
        }
        return Math.max(0, Math.min(items.size() - 1, Math.round(scrollY / itemHeight())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return handled || super.onTouchEvent(event);
    }

    /** Glides to the nearest item. */
    private void settle() {
        float target = getSelectedItem() * itemHeight();
        scroller.startScroll(0, (int) scrollY, 0, (int) (target - scrollY), 200);
        postInvalidateOnAnimation();
        if (Math.abs(target - scrollY) < 1) {
            scrollY = target;
            notifySelected();
        }
    }

    private void notifySelected() {
        int selected = getSelectedItem();
        if (selected >= 0 && selected != lastSelected) {
            lastSelected = selected;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        int first = Math.max(0, (int) ((scrollY - centerY) / h) - 1);
        int last = Math.min(items.size() - 1, (int) ((scrollY + centerY) / h) + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * h - scrollY;
            boolean inCenter = Math.abs(y - centerY) < h / 2;
            canvas.drawText(items.get(i), centerX, y + textOffset, inCenter ? centerPaint : outerPaint);
        }
    }
}
