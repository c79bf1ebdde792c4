// Stand-in (working replacement) for BadgeView 1.1 (q.rorbin.badgeview): q.rorbin.badgeview.QBadgeView.
// A view laid over the target (both put in a frame where the target stood) that draws a coloured
// pill, or a dot for empty text, with the text in it at the chosen corner.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private String badgeText;
    private int backgroundColor = 0xFFE84E40;
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth;
    private float textSize;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private boolean showShadow = true;
    private View target;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        textSize = sp(11);
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textSize = isSpValue ? sp(size) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokeColor = color;
        strokeWidth = isDpValue ? dp(width) : width;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = targetView;
        // A null target returns quietly here, while the library's bindTarget throws
        // IllegalStateException.
        if (targetView == null) {
            return this;
        }
        // The library throws IllegalStateException for a target without a parent; this stub
        // instead adds the badge inside the target if the target is a ViewGroup, and otherwise
        // shows nothing.
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            container.setClipChildren(false);
            container.setClipToPadding(false);
            parent.addView(container, index, lp);
            // As in the library, the target keeps its own layout params (callers cast them).
            container.addView(targetView, lp);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (targetView instanceof ViewGroup) {
            ((ViewGroup) targetView).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public View getTargetView() {
        return target;
    }

    @Override
    public void hide(boolean animate) {
        // The animate argument is ignored; the library can play a vanishing animation before
        // hiding.
        setBadgeText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        textPaint.setTextSize(textSize);
        float width;
        float height;
        if (badgeText.isEmpty()) {
            width = height = padding * 2;
        } else {
            Rect bounds = new Rect();
            textPaint.getTextBounds(badgeText, 0, badgeText.length(), bounds);
            height = bounds.height() + padding * 2;
            width = Math.max(height, bounds.width() + padding * 2);
        }
        float left;
        float top;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            left = offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2;
        } else {
            left = getWidth() - width - offsetX;
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            top = offsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2;
        } else {
            top = getHeight() - height - offsetY;
        }
        badgeRect.set(left, top, left + width, top + height);
        backgroundPaint.setColor(backgroundColor);
        if (showShadow) {
            backgroundPaint.setShadowLayer(dp(1), dp(1), dp(1), 0x33000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        float radius = height / 2;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        if (strokeWidth > 0 && strokeColor != Color.TRANSPARENT) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(badgeRect, radius, radius, strokePaint);
        }
        if (!badgeText.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = badgeRect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
        }
    }
    /** The frame the target and the badge share (the library's BadgeContainer): both fill it. */
    static class BadgeContainer extends ViewGroup {
        BadgeContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View target = getChildAt(0);
            if (target == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(0, 0, r - l, b - t);
            }
        }
    }
}
