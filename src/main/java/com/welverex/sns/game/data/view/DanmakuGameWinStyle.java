/*
 * Builds the view of one game-win danmaku in code and fills it from a GameWinBean each time
 * DanmakuHelper's cache stuffer binds it. The view is a horizontal row on a 40%-black background
 * holding a 30dp round avatar and one line of 14sp white text. The public constructor creates the
 * root LinearLayout and passes it on, so the same object reaches the holder's super constructor
 * before children are added. The danmaku's tag must be a GameWinBean, because the helper hands the
 * tag to onBind.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.game.data.bean.GameWinBean;
import com.welverex.sns.view.CircleImageView;

/**
 * The game-win danmaku: the winner's round avatar and "恭喜 nickname 赢得 N 金币" on a
 * translucent pill.
 */
public class DanmakuGameWinStyle extends DanmakuHelper.BaseDanmakuViewHolder<GameWinBean> {

    /**
     * Kept so onBind can read the message strings.
     */
    private final Context context;
    private final ImageView avatarImg;
    private final TextView contentTv;

    public DanmakuGameWinStyle(Context context) {
        this(context, new LinearLayout(context));
    }

    private DanmakuGameWinStyle(Context context, LinearLayout root) {
        super(root);
        this.context = context;
        int avatarSize = dp(context, 30);
        int padding = dp(context, 3);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, dp(context, 12), padding);
        root.setBackgroundColor(0x66000000);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        avatarImg = new CircleImageView(context);
        root.addView(avatarImg, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTv.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(context, 6);
        root.addView(contentTv, textParams);
    }

    /**
     * Converts dp to whole pixels by truncating the float, e.g. 3dp at density 2.75 is 8.25 and
     * becomes 8.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBind(GameWinBean data) {
        // A null payload still resets both views, so the holder does not keep the previous
        // winner's avatar and text.
        if (data == null) {
            avatarImg.setImageResource(R.mipmap.anchor_default_head);
            contentTv.setText("");
            return;
        }
        if (data.getBitmap() != null) {
            avatarImg.setImageBitmap(data.getBitmap());
        } else {
            avatarImg.setImageResource(R.mipmap.anchor_default_head);
        }
        String nickname = data.getNickname() == null ? "" : data.getNickname();
        // The three string resources wrap the nickname and the amount; a null nickname adds
        // nothing rather than the word null.
        contentTv.setText(context.getString(R.string.congratulations_text) + nickname
                + context.getString(R.string.game_win_message_text) + data.getWin_money()
                + context.getString(R.string.came_coin));
    }
}
