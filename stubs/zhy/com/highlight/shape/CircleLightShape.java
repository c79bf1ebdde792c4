// Stand-in (working replacement) for Highlight 1.8 (zhy.com.highlight): zhy.com.highlight.shape.CircleLightShape, a round hole around the target.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleLightShape extends BaseLightShape {

    public CircleLightShape() {
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, RectF rectF) {
        float radius = Math.max(rectF.width(), rectF.height()) / 2;
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
    }
}
