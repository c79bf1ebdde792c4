/*
 * Glide bitmap transformation that redraws each decoded image at its own size with rounded
 * corners. It paints the source through a clamped BitmapShader onto a pooled or new ARGB_8888
 * bitmap. The radius is given in dp and converted to pixels once, at construction, and transform
 * ignores the requested output size.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * This field is static, so every instance uses the radius of the most recently constructed
     * one, and getId reads the same shared value.
     */
    private static float cornerRadius;

    public RoundedCornersTransformation(Context context) {
        this(context, 7);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        super(context);
        // The conversion uses the system display density, e.g. 7 dp at density 3.0 gives 21 px.
        cornerRadius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return toRoundedCorners(bitmapPool, toTransform);
    }

    private static Bitmap toRoundedCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap of the same size is reused when one is available; otherwise a new one is
        // created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, so with a 21 px radius the key is the class name
        // followed by 21.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
