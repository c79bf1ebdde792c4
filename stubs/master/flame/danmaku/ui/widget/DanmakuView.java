// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView (a renderer; stood in by a plain
// View): shows the comments it is given, each scrolling from right to left over its duration, drawn by the
// context's cache stuffer (a SimpleTextCacheStuffer when none is set). The texts of the comments it holds are
// also its content description.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private static class Entry {
        final BaseDanmaku danmaku;
        int line = -1;
        boolean shown;

        Entry(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final SimpleTextCacheStuffer defaultStuffer = new SimpleTextCacheStuffer();
    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Play clock: ms played before the current run, and when the current run began (uptime). */
    private long playedMillis;
    private long runStartedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public DanmakuContext getConfig() {
        if (config == null) {
            config = DanmakuContext.create();
        }
        return config;
    }

    /** Takes the settings and the parser's first comments, then reports prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        if (parser != null) {
            parser.setConfig(config);
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) {
                for (BaseDanmaku danmaku : initial.getItems()) {
                    addDanmaku(danmaku);
                }
            }
        }
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        playedMillis = position;
        runStartedAt = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            playedMillis = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            runStartedAt = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        } else if (!started) {
            start();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void stop() {
        started = false;
        paused = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        prepared = false;
        removeAllDanmakus(true);
        BaseCacheStuffer stuffer = getConfig().getCacheStuffer();
        if (stuffer != null) {
            stuffer.clearCaches();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * The position is ignored in this stub, while the library seeks to it when it is not null.
     */
    public void showAndResumeDrawTask(Long position) {
        show();
        resume();
    }

    public long hideAndPauseDrawTask() {
        hide();
        pause();
        return getCurrentTime();
    }

    /**
     * Does nothing in this stub, while the library turns the bitmap caching of drawn comments on
     * or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * Does nothing in this stub, while the library draws a frames-per-second readout on the view.
     */
    public void showFPS(boolean show) {
    }

    /** Play time in ms since start(), not counting pauses. */
    public long getCurrentTime() {
        if (!started) {
            return playedMillis;
        }
        if (paused) {
            return playedMillis;
        }
        return playedMillis + (SystemClock.uptimeMillis() - runStartedAt);
    }

    /** Adds one comment; it appears when the play clock reaches its time. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (entries) {
            entries.add(new Entry(danmaku));
        }
        prune();
        updateDescription();
        postInvalidate();
    }

    public void clear() {
        clearDanmakusOnScreen();
    }

    /** Removes the comments already showing; those still to come stay. */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (entry.danmaku.getTime() <= now) {
                    it.remove();
                    releaseEntry(entry);
                }
            }
        }
        updateDescription();
        postInvalidate();
    }

    /**
     * The flag is ignored in this stub, so comments on screen are always removed too, while the
     * library keeps them when the flag is false.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (entries) {
            for (Entry entry : entries) {
                releaseEntry(entry);
            }
            entries.clear();
        }
        updateDescription();
        postInvalidate();
    }

    private void releaseEntry(Entry entry) {
        BaseCacheStuffer stuffer = stuffer();
        stuffer.releaseResource(entry.danmaku);
        stuffer.clearCache(entry.danmaku);
    }

    private BaseCacheStuffer stuffer() {
        BaseCacheStuffer stuffer = config == null ? null : config.getCacheStuffer();
        return stuffer == null ? defaultStuffer : stuffer;
    }

    /** Drops the comments whose time on screen is over (only while the clock runs). */
    private void prune() {
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        boolean changed = false;
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (now > entry.danmaku.getTime() + entry.danmaku.duration) {
                    it.remove();
                    releaseEntry(entry);
                    changed = true;
                }
            }
        }
        if (changed) {
            updateDescription();
        }
    }

    private void updateDescription() {
        List<String> texts = new ArrayList<>();
        synchronized (entries) {
            for (Entry entry : entries) {
                if (!TextUtils.isEmpty(entry.danmaku.text)) {
                    texts.add(entry.danmaku.text.toString());
                }
            }
        }
        setContentDescription(TextUtils.join("\n", texts));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        prune();
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        DanmakuContext context = getConfig();
        BaseCacheStuffer stuffer = stuffer();
        List<Entry> visible;
        synchronized (entries) {
            visible = new ArrayList<>(entries);
        }
        int width = getWidth();
        int height = getHeight();
        for (Entry entry : visible) {
            BaseDanmaku danmaku = entry.danmaku;
            if (now < danmaku.getTime()) {
                continue;
            }
            if (!danmaku.isMeasured()) {
                stuffer.prepare(danmaku, false);
                stuffer.measure(danmaku, context.getDisplayerConfig().getPaint(), false);
            }
            float lineHeight = Math.max(1f, danmaku.paintHeight + context.getDanmakuMargin());
            if (entry.line < 0) {
                int lines = Math.max(1, (int) (height / lineHeight));
                int maxLines = context.getMaximumLines(danmaku.getType());
                if (maxLines > 0) {
                    lines = Math.min(lines, maxLines);
                }
                entry.line = nextLine++ % lines;
            }
            float progress = (now - danmaku.getTime()) / (float) Math.max(1L, danmaku.duration);
            // Every type scrolls right to left in this stub, while in the library TYPE_SCROLL_LR
            // moves left to right and TYPE_FIX_TOP and TYPE_FIX_BOTTOM stay still at the top or
            // bottom.
            float left = width - (width + danmaku.paintWidth) * progress;
            float top = entry.line * lineHeight;
            stuffer.drawDanmaku(danmaku, canvas, left, top, false, context.getDisplayerConfig());
            if (!entry.shown) {
                entry.shown = true;
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
            }
        }
        boolean more;
        synchronized (entries) {
            more = !entries.isEmpty();
        }
        if (more && !paused && isShown()) {
            postInvalidateOnAnimation();
        } else if (!more && callback != null) {
            callback.drawingFinished();
        }
    }
}
