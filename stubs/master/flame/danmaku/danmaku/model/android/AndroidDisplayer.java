// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.AndroidDisplayer: holds the paint
// settings (DisplayerConfig) a cache stuffer draws with.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {

    public static class DisplayerConfig {
        public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        public int style = -1;
        public float strokeWidth = 3.5f;
        public float shadowRadius = 4.0f;
        public int transparency = 255;
        public float scaleTextSize = 1.0f;

        public TextPaint getPaint() {
            return paint;
        }
    }
}
