// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the settings a
// DanmakuView shows its comments with (style, speed, text scale, cache stuffer, line limits).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();
    private BaseCacheStuffer cacheStuffer;
    private float scrollSpeedFactor = 1.0f;
    private boolean duplicateMergingEnabled;
    private int danmakuMargin;
    private Map<Integer, Integer> maximumLines = new HashMap<>();
    private Map<Integer, Boolean> overlappingEnabled = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * values[0] always goes to strokeWidth in this stub, whatever the style, while the library
     * reads it as the shadow radius for DANMAKU_STYLE_SHADOW.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        displayerConfig.style = style;
        if (values != null && values.length > 0) {
            displayerConfig.strokeWidth = values[0];
        }
        return this;
    }

    /**
     * The flag is only stored in this stub, while the library merges comments that have the same
     * text when it is on.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMergingEnabled = enabled;
        return this;
    }

    /** Larger is slower: a comment stays factor times its duration on screen. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        displayerConfig.scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setDanmakuTransparency(float transparency) {
        displayerConfig.transparency = (int) (transparency * 255);
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.danmakuMargin = margin;
        return this;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        if (cacheStuffer != null) {
            cacheStuffer.setProxy(proxy);
        }
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        this.maximumLines = maxLinesPair == null ? new HashMap<Integer, Integer>() : maxLinesPair;
        return this;
    }

    /** The most lines comments of this type use, 0 when not limited. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    /**
     * The map is only stored in this stub, unlike the library, which keeps comments of the listed
     * types from overlapping.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnablePair) {
        this.overlappingEnabled = overlappingEnablePair == null ? new HashMap<Integer, Boolean>() : overlappingEnablePair;
        return this;
    }

    public AndroidDisplayer.DisplayerConfig getDisplayerConfig() {
        return displayerConfig;
    }
}
