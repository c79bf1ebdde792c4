// Stand-in (working replacement) for Highlight 1.8 (zhy.com.highlight): zhy.com.highlight.view.HightLightView, the dimmed layer with its holes and tips.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import zhy.com.highlight.HighLight;

public class HightLightView extends FrameLayout {

    private static final int MASK_COLOR = 0xCC000000;

    private final List<HighLight.ViewPosInfo> viewRects;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HightLightView(Context context, HighLight highLight, List<HighLight.ViewPosInfo> viewRects) {
        super(context);
        this.viewRects = viewRects;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (HighLight.ViewPosInfo info : viewRects) {
            if (info.layoutId == -1 || info.layoutId == 0) {
                continue;
            }
            View tip = inflater.inflate(info.layoutId, this, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            HighLight.MarginInfo m = info.marginInfo;
            if (m != null) {
                lp.leftMargin = (int) m.leftMargin;
                lp.topMargin = (int) m.topMargin;
                lp.rightMargin = (int) m.rightMargin;
                lp.bottomMargin = (int) m.bottomMargin;
                lp.gravity = (m.rightMargin != 0 ? android.view.Gravity.END : android.view.Gravity.START)
                        | (m.bottomMargin != 0 ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP);
            }
            addView(tip, lp);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
        for (HighLight.ViewPosInfo info : viewRects) {
            if (info.lightShape != null) {
                info.lightShape.shape(canvas, clearPaint, info);
            } else if (info.rectF != null) {
                canvas.drawRect(info.rectF, clearPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
