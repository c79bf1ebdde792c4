package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First-visit guide of the live room's poker game: how to bet, shown once.
 */
public class GameGuideDialog extends Dialog {

    public GameGuideDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "游戏玩法", 17, Color.BLACK));
        panel.addView(DialogViews.text(context,
                "选择下注金额，点击任意一组牌下注；开牌后牌型最大的一组获胜，押中即可赢取金币。",
                14, Color.parseColor("#666666")));
        TextView ok = DialogViews.button(context, "我知道了", Color.parseColor("#FF5E8E"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(ok);
        DialogViews.install(this, panel);
    }
}
