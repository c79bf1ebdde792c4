package com.welverex.sns.game.data.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rules of the room's poker game.
 */
public class RuleGameDialog extends Dialog {

    public RuleGameDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6222222);
        background.setCornerRadius(10 * density);
        panel.setBackground(background);
        TextView title = new TextView(context);
        title.setText("游戏规则");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        panel.addView(title);
        TextView rules = new TextView(context);
        rules.setTextColor(Color.WHITE);
        rules.setTextSize(13);
        rules.setText("1. 每局发三组牌，每组五张。\n"
                + "2. 下注时间内选择金额，点击任意一组牌下注，可多次下注。\n"
                + "3. 开牌后比较三组牌的牛型，最大的一组获胜。\n"
                + "4. 押中获胜组即可按倍数赢取金币，未押中则下注金币不退还。");
        panel.addView(rules);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(panel);
    }
}
