// Stand-in (working replacement) for Highlight 1.8 (zhy.com.highlight): zhy.com.highlight.shape.BaseLightShape.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape implements HighLight.LightShape {

    @Override
    public void shape(Canvas canvas, Paint paint, HighLight.ViewPosInfo viewPosInfo) {
        if (viewPosInfo.rectF != null) {
            drawShape(canvas, paint, viewPosInfo.rectF);
        }
    }

    /** Draws the hole with paint (which clears the dim layer). */
    protected abstract void drawShape(Canvas canvas, Paint paint, RectF rectF);
}
