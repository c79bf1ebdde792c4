/*
 * A fixed dialog showing the poker game's rules as one title and one multi-line text block, both
 * built through DialogViews and installed in the constructor; it has no state or methods of its
 * own.
 */
package com.welverex.sns.game.data.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.welverex.sns.view.DialogViews;

/**
 * The rules of the room's poker game.
 */
public class RuleGameDialog extends Dialog {

    public RuleGameDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "游戏规则", 16, Color.BLACK));
        panel.addView(DialogViews.text(context, "1. 每局发三组牌，每组五张。\n"
                + "2. 下注时间内选择金额，点击任意一组牌下注，可多次下注。\n"
                + "3. 开牌后比较三组牌的牛型，最大的一组获胜。\n"
                + "4. 押中获胜组即可按倍数赢取金币，未押中则下注金币不退还。", 13, Color.DKGRAY));
        DialogViews.install(this, panel);
    }
}
