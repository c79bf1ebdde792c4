// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku (a renderer, stood in by a
// plain view): one comment with its text, payload (tag), style and the size its cache stuffer measured.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;

    /** The text shown. */
    public CharSequence text;
    /** Free payload for the cache stuffer (e.g. a map with name, content and avatar). */
    public Object tag;
    /** Size measured by the cache stuffer; -1 before measuring. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int textColor = 0xffffffff;
    public int textShadowColor;
    public float textSize = 25f;
    public int padding;
    public int underlineColor;
    public int borderColor;
    public byte priority;
    public boolean isLive;
    /** How long it stays on screen, in ms. */
    public long duration = 3800;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isMeasured() {
        return paintWidth > -1 && paintHeight > -1;
    }
}
