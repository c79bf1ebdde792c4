package com.welverex.majiabao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welverex.majiabao.home.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of Pickers. The selected entry is drawn large in the middle, its neighbours
 * smaller and fainter above and below. Dragging moves the wheel; on release it settles on the
 * nearest entry and reports it to the onSelectListener. It starts on the middle entry.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    private final List<Pickers> data = new ArrayList<>();
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxTextSize;
    private float minTextSize;
    private float lastDownY;
    /** Offset of the wheel from the selected entry's resting place, in pixels. */
    private float moveLen;
    private onSelectListener listener;

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<Pickers> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = data.size() / 2;
        moveLen = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxTextSize = h / 7f;
        minTextSize = maxTextSize / 2f;
    }

    private float itemSpace() {
        return minTextSize * 2.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        drawItem(canvas, selected, 0);
        for (int i = 1; selected - i >= 0; i++) {
            drawItem(canvas, selected - i, -i);
        }
        for (int i = 1; selected + i < data.size(); i++) {
            drawItem(canvas, selected + i, i);
        }
    }

    private void drawItem(Canvas canvas, int index, int step) {
        float distance = itemSpace() * step + moveLen;
        float half = getHeight() / 2f;
        if (Math.abs(distance) > half) {
            return;
        }
        float scale = 1f - Math.abs(distance) / half;
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) (175 * scale + 80));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = half + distance - (fm.bottom + fm.top) / 2f;
        String text = data.get(index).getShowConetnt();
        canvas.drawText(text == null ? "" : text, getWidth() / 2f, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastDownY;
                float space = itemSpace();
                // Moving down by more than half an entry shows the previous one, up the next one.
                while (moveLen > space / 2 && selected > 0) {
                    selected--;
                    moveLen -= space;
                }
                while (moveLen < -space / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += space;
                }
                lastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
