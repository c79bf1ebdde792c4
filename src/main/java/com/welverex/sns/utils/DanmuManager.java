/*
 * Feeds a DanmakuHelper with Danmu payloads and draws each with a DanmuHolder. addDanmu loads the
 * avatar URL as a bitmap with Glide, and on success or failure passes it to add. add wraps the
 * bitmap, name and content in a Danmu tag on a DanmakuItem whose text is the content. Every
 * danmaku uses view type 0, so one holder layout serves all of them. clear and release go straight
 * to the helper.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welverex.sns.R;
import com.welverex.sns.game.data.view.DanmakuHelper;
import com.welverex.sns.view.CircleImageView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The room's danmaku: each one shows the sender's round avatar, nickname and message, scrolling
 * over the given DanmakuView. The avatar is loaded first (the default head when it cannot be).
 */
public class DanmuManager {

    /** One danmaku's payload. */
    public static class Danmu {
        /**
         * Read directly by DanmuHolder; any of the three may be null.
         */
        final Bitmap avatar;
        final String name;
        final String content;

        Danmu(Bitmap avatar, String name, String content) {
            this.avatar = avatar;
            this.name = name;
            this.content = content;
        }
    }

    private final Context context;
    private final DanmakuHelper<Danmu> helper;

    public DanmuManager(Context context, DanmakuView danmakuView) {
        // The application context is kept when there is one, so neither the Glide loads nor the
        // holders hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Context holderContext = this.context;
        helper = new DanmakuHelper<>(danmakuView, new DanmakuHelper.DanmakuCache() {
            @Override
            public ViewCacheStuffer.ViewHolder onCreateViewHolder(int viewType) {
                return new DanmuHolder(holderContext);
            }

            @Override
            public int getItemViewType(int position, BaseDanmaku danmaku) {
                // One view type for every danmaku, so all share the DanmuHolder layout.
                return 0;
            }
        });
    }

    /**
     * Shows one danmaku once the avatar (a URL) is loaded.
     */
    public void addDanmu(String avatar, final String name, final String content) {
        // The load is asynchronous: the danmaku is added only when one of the callbacks below
        // runs, and its start time is taken then.
        Glide.with(context).load(avatar).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                add(resource, name, content);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load still shows the danmaku, with the default head decoded from
                // resources.
                add(BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_head), name, content);
            }
        });
    }

    /** Shows one danmaku with an avatar already at hand (null for none). */
    public void add(Bitmap avatar, String name, String content) {
        // The danmaku's text is the content, or empty when it is null; the payload keeps the
        // content as given.
        DanmakuHelper.DanmakuItem<Danmu> item = new DanmakuHelper.DanmakuItem<>(content == null ? "" : content);
        item.setTag(new Danmu(avatar, name, content));
        helper.addDanmaku(item);
    }

    public void clear() {
        helper.clear();
    }

    public void release() {
        helper.release();
    }

    /**
     * Truncates to whole pixels, e.g. 5dp at density 1.5 is 7.5 and becomes 7.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Avatar on the left, nickname above the message on the right, on a translucent pill. */
    static class DanmuHolder extends DanmakuHelper.BaseDanmakuViewHolder<Danmu> {
        private final ImageView avatarImg;
        private final TextView nameTv;
        private final TextView contentTv;

        DanmuHolder(Context context) {
            this(context, new LinearLayout(context));
        }

        /**
         * The row has 2dp of padding with 14dp on the right, then a 32dp round avatar and a 5dp
         * gap before the text column.
         */
        private DanmuHolder(Context context, LinearLayout root) {
            super(root);
            int padding = dp(context, 2);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, dp(context, 14), padding);
            root.setBackgroundColor(0x66000000);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            avatarImg = new CircleImageView(context);
            int size = dp(context, 32);
            root.addView(avatarImg, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textsParams.leftMargin = dp(context, 5);
            root.addView(texts, textsParams);

            nameTv = new TextView(context);
            // A smaller 11sp size and its own opaque color set the nickname apart from the
            // message.
            nameTv.setTextColor(0xff57f9ff);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            nameTv.setSingleLine(true);
            texts.addView(nameTv);

            contentTv = new TextView(context);
            contentTv.setTextColor(Color.WHITE);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentTv.setSingleLine(true);
            texts.addView(contentTv);
        }

        @Override
        public void onBind(Danmu data) {
            // add always sets a payload, so null comes only from other users of the holder; the
            // views then keep what they last showed.
            if (data == null) {
                return;
            }
            // A null avatar, as from add(null, ...), shows the default head.
            if (data.avatar != null) {
                avatarImg.setImageBitmap(data.avatar);
            } else {
                avatarImg.setImageResource(R.mipmap.default_head);
            }
            // A null name or content shows as empty text.
            nameTv.setText(data.name == null ? "" : data.name);
            contentTv.setText(data.content == null ? "" : data.content);
        }
    }
}
