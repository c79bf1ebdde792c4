/*
 * Measures and paints custom DanmakuFlameMaster entries, each drawn as a translucent rounded bar
 * holding an optional avatar and a line of text. The library calls measure first to set the
 * entry's paintWidth and paintHeight, and drawDanmaku then fills exactly that box at the given
 * left and top. Both methods read the same Map from danmaku.tag. All sizes are fixed in pixels
 * once, in the constructor, from dp values.
 */
package com.welverex.majiabao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws entries whose payload tag is a Map with String "name" and "content" and a Bitmap "bitmap".
 */
class MyCacheStuffer extends SpannedCacheStuffer {
    private int NICK_COLOR = 0xff57f9ff;
    private int TEXT_COLOR = 0xffffe486;
    /**
     * An ARGB value: alpha 0x66 over black, the translucent fill behind each entry.
     */
    private int TEXT_BG_COLOR = 0x66000000;

    private Context myContext;
    private int AVATAR_PADDING;
    private int AVATAR_DIAMETER;
    private int TEXT_LEFT_PADDING;
    private int TEXT_RIGHT_PADDING;
    private int TEXT_SIZE;
    private int TEXT_BG_RADIUS;
    private int TEXT_PADDING;


    /**
     * Converts every dimension from dp to pixels once through DpPxConversion, so measure and
     * drawDanmaku work from the same pixel values; the context is kept for one more conversion at
     * draw time.
     */
    public MyCacheStuffer(Context context) {
        myContext = context;
        AVATAR_PADDING = DpPxConversion.getInstance().dp2px(myContext, 0.5f);
        AVATAR_DIAMETER = DpPxConversion.getInstance().dp2px(myContext, 18f);
        TEXT_LEFT_PADDING = DpPxConversion.getInstance().dp2px(myContext, 5f);
        TEXT_RIGHT_PADDING = DpPxConversion.getInstance().dp2px(myContext, 20f);
        TEXT_SIZE = DpPxConversion.getInstance().dp2px(myContext, 14f);
        TEXT_BG_RADIUS = DpPxConversion.getInstance().dp2px(myContext, 21f);
        TEXT_PADDING = DpPxConversion.getInstance().dp2px(myContext, 4f);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        try {

            // Any failure, such as tag not being such a map or a key missing, is printed and
            // swallowed, which leaves paintWidth and paintHeight unchanged.
            Map<String, Object> map = (Map<String, Object>) danmaku.tag;
            String name = (String) map.get("name");
            String content = (String) map.get("content");
            // Sets the size on the library's paint so the measured widths match the TEXT_SIZE that
            // drawDanmaku uses.
            paint.setTextSize(TEXT_SIZE);
            // The width is the wider of name and content plus the avatar box and both text
            // paddings: content at 120 px and name at 40 px gives 120 + AVATAR_DIAMETER +
            // 2·AVATAR_PADDING + TEXT_LEFT_PADDING + TEXT_RIGHT_PADDING. The height is the avatar
            // box alone, independent of the text size.
            danmaku.paintWidth = (Math.max(paint.measureText(name), paint.measureText(content)) + AVATAR_DIAMETER + 2 * AVATAR_PADDING + TEXT_LEFT_PADDING + TEXT_RIGHT_PADDING);
            danmaku.paintHeight = (AVATAR_DIAMETER + 2 * AVATAR_PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints into the box that measure sized; if measure failed, the background uses whatever
     * paintWidth and paintHeight already held. Failures here are printed and swallowed, so nothing
     * is drawn from the point of failure onward.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig display) {
        try {
            Map<String, Object> map = (Map<String, Object>) danmaku.tag;
            String name = (String) map.get("name");
            String content = (String) map.get("content");

            Bitmap avatar = (Bitmap) map.get("bitmap");

            // A fresh Paint is made for each draw, separate from the library's paint and set to
            // the same TEXT_SIZE as in measure.
            Paint nicknamePaint = new Paint();
            nicknamePaint.setTextSize(TEXT_SIZE);
            Rect nicknameRect;
            int rectWidth;

            if (nicknamePaint.measureText(content) > nicknamePaint.measureText(name)) {
                nicknameRect = new Rect();
                rectWidth = content.length();
                nicknamePaint.getTextBounds(content, 0, rectWidth, nicknameRect);
            } else {
                nicknameRect = new Rect();
                rectWidth = name.length();
                nicknamePaint.getTextBounds(name, 0, rectWidth, nicknameRect);
            }
            nicknamePaint.setColor(TEXT_BG_COLOR);
            nicknamePaint.setAntiAlias(true);
            // The background covers the whole measured box, rounded with TEXT_BG_RADIUS on both
            // axes.
            canvas.drawRoundRect(new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight), TEXT_BG_RADIUS, TEXT_BG_RADIUS, nicknamePaint);

            nicknamePaint.setColor(Color.WHITE);
            // A missing avatar is skipped, but measure still reserved its square, so the text
            // keeps its position.
            if (avatar != null) {
                // The bitmap is scaled into an AVATAR_DIAMETER square inset by AVATAR_PADDING from
                // the box's top-left corner.
                canvas.drawBitmap(avatar, null, new Rect((int) (left + AVATAR_PADDING), (int) (top + AVATAR_PADDING), (int) (left + AVATAR_PADDING + AVATAR_DIAMETER), (int) (top + AVATAR_PADDING + AVATAR_DIAMETER)), nicknamePaint);
            }

            nicknamePaint.setColor(Color.WHITE);
            // Only content is drawn here; name affects only the width. The x position starts past
            // the avatar box and the left padding, and the baseline y is the box's vertical middle
            // plus 5 dp, converted at each draw.
            canvas.drawText(content, left + AVATAR_DIAMETER + 2 * AVATAR_PADDING + TEXT_LEFT_PADDING, (top + AVATAR_DIAMETER / 2 + AVATAR_PADDING) + DpPxConversion.getInstance().dp2px(myContext, 5f), nicknamePaint);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridden with an empty body; this stuffer keeps nothing between draws.
     */
    @Override
    public void clearCaches() {

    }
}
