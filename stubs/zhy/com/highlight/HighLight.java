// Stand-in (working replacement) for Highlight 1.8 (zhy.com.highlight): zhy.com.highlight.HighLight.
// A guide layer over the anchor (the activity's content by default): the screen is dimmed except
// for the target views, and each target's tip layout is placed beside it. A tap removes the layer.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.view.HightLightView;

public class HighLight {

    /** Where a tip goes, from the target's rectangle inside the layer. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** The shape of the bright hole cut around a target. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, ViewPosInfo viewPosInfo);
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public static class ViewPosInfo {
        public int layoutId = -1;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    private final Context context;
    private View anchor;
    private final List<ViewPosInfo> viewRects = new ArrayList<>();
    private HightLightView hightLightView;
    private boolean showing;

    public HighLight(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            anchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    /** The view the layer covers (a ViewGroup). */
    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewGroup parent = (ViewGroup) anchor;
        View view = parent.findViewById(viewId);
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        viewRects.add(info);
        return this;
    }

    /** Works out where each target sits in the anchor right now. */
    private void updateInfo() {
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        for (ViewPosInfo info : viewRects) {
            int[] loc = new int[2];
            info.view.getLocationInWindow(loc);
            float left = loc[0] - anchorLoc[0];
            float top = loc[1] - anchorLoc[1];
            info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
            info.marginInfo = new MarginInfo();
            if (info.onPosCallback != null) {
                float rightMargin = anchor.getWidth() - info.rectF.right;
                float bottomMargin = anchor.getHeight() - info.rectF.bottom;
                info.onPosCallback.getPos(rightMargin, bottomMargin, info.rectF, info.marginInfo);
            }
        }
    }

    public HighLight show() {
        if (showing || !(anchor instanceof ViewGroup)) {
            return this;
        }
        updateInfo();
        hightLightView = new HightLightView(context, this, viewRects);
        // Any tap on the layer always removes it in this stub, whereas the library also lets a
        // caller keep the layer after a tap with autoRemove(false) or let taps pass through with
        // intercept(false).
        hightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        ((ViewGroup) anchor).addView(hightLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        return this;
    }

    public HighLight remove() {
        if (hightLightView != null && hightLightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        hightLightView = null;
        showing = false;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }
}
