// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer: draws a
// comment as one line of its text, in its colour and size, on an optional background.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        paint.setTextSize(danmaku.textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = (metrics.descent - metrics.ascent) + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig displayerConfig) {
        TextPaint paint = displayerConfig.getPaint();
        drawBackground(danmaku, canvas, left, top);
        if (danmaku.text == null) {
            return;
        }
        // Style, stroke, shadow, underline, border and text scale are not applied in this stub,
        // while the library's stuffer draws all of them.
        paint.setTextSize(danmaku.textSize);
        paint.setColor(danmaku.textColor);
        paint.setAlpha(displayerConfig.transparency);
        drawText(danmaku, danmaku.text.toString(), canvas, left + danmaku.padding,
                top + danmaku.padding - paint.getFontMetrics().ascent, paint);
    }

    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    protected void drawText(BaseDanmaku danmaku, String text, Canvas canvas, float left, float baseline, TextPaint paint) {
        canvas.drawText(text, left, baseline, paint);
    }

    @Override
    public void clearCaches() {
    }
}
