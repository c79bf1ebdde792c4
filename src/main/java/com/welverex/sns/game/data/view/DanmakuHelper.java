/*
 * Wraps a DanmakuView so callers only add items. The constructor configures a DanmakuContext and
 * plugs in a ViewCacheStuffer that asks the given DanmakuCache for holders and view types and
 * binds each danmaku's tag through BaseDanmakuViewHolder.onBind. It then prepares the view with an
 * empty parser and starts it from the prepared callback. addDanmaku turns a DanmakuItem into a
 * right-to-left scroll danmaku timed just after now. A null DanmakuView is accepted: the context
 * is still built, but addDanmaku, clear and release then do nothing.
 */
package com.welverex.sns.game.data.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Shows danmaku drawn by Android views on a DanmakuView: the DanmakuCache makes a view holder per
 * view type, and each danmaku's payload (the item's tag) is bound to a BaseDanmakuViewHolder
 * before it is measured and drawn. Items scroll right to left and start as soon as they are added.
 */
public class DanmakuHelper<T> {

    /** One danmaku to add: its text and its payload for the view holder. */
    public static class DanmakuItem<T> {
        private final String text;
        /**
         * Not final, so one item can be re-tagged; addDanmaku copies the reference held at the
         * time of the call.
         */
        private T tag;

        public DanmakuItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public T getTag() {
            return tag;
        }

        public void setTag(T tag) {
            this.tag = tag;
        }
    }

    /** Makes the holders and picks a view type per danmaku. */
    public interface DanmakuCache {
        ViewCacheStuffer.ViewHolder onCreateViewHolder(int viewType);

        int getItemViewType(int position, BaseDanmaku danmaku);
    }

    /** A holder that shows one payload. */
    public static abstract class BaseDanmakuViewHolder<T> extends ViewCacheStuffer.ViewHolder {

        public BaseDanmakuViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Receives the danmaku's tag unchecked, so a holder must only be made for view types whose
         * tags are its T; any other non-null tag fails with a ClassCastException here.
         */
        public abstract void onBind(T data);
    }

    private final DanmakuView danmakuView;
    private final DanmakuContext danmakuContext;

    public DanmakuHelper(DanmakuView danmakuView, final DanmakuCache cache) {
        this.danmakuView = danmakuView;
        danmakuContext = DanmakuContext.create();
        // No stroke or shadow style, and duplicate merging is off, so two danmaku with the same
        // text both show.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_NONE)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setCacheStuffer(new ViewCacheStuffer<ViewCacheStuffer.ViewHolder>() {
                    @Override
                    public ViewCacheStuffer.ViewHolder onCreateViewHolder(int viewType) {
                        return cache.onCreateViewHolder(viewType);
                    }

                    @Override
                    public int getItemViewType(int position, BaseDanmaku danmaku) {
                        return cache.getItemViewType(position, danmaku);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onBindViewHolder(int viewType, ViewCacheStuffer.ViewHolder viewHolder, BaseDanmaku danmaku,
                                                 AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
                        // Holders that are not BaseDanmakuViewHolder are drawn without being
                        // bound.
                        if (viewHolder instanceof BaseDanmakuViewHolder) {
                            ((BaseDanmakuViewHolder<Object>) viewHolder).onBind(danmaku.tag);
                        }
                    }
                }, null);
        // Without a view there is nothing to prepare; the field stays null, and the other methods
        // check it.
        if (danmakuView == null) {
            return;
        }
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Drawing begins only from this callback, after prepare has finished.
                DanmakuHelper.this.danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        // The parser yields an empty list, so nothing is preloaded and every danmaku comes through
        // addDanmaku.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * Adds the item as it is now (its text and current tag), to show right away. An item may be
     * re-tagged and added again.
     */
    public void addDanmaku(DanmakuItem<T> item) {
        if (danmakuView == null || item == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Text and tag are copied now; changing the item afterwards affects only later calls.
        danmaku.text = item.getText();
        danmaku.tag = item.getTag();
        // No extra padding is added around the holder's view, which pads itself.
        danmaku.padding = 0;
        danmaku.priority = 1;
        danmaku.isLive = true;
        // Scheduled 100 ms after the view's current time, e.g. 5000 gives 5100, so it enters
        // almost at once.
        danmaku.setTime(danmakuView.getCurrentTime() + 100);
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Unlike release, this only empties the screen and the queue; later addDanmaku calls still go
     * to the same view.
     */
    public void clear() {
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * Nothing in this class prepares the view again after this.
     */
    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
        }
    }
}
