package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the coins being handed out after a game round ("+N").
 */
public class CoinSendingDialog extends Dialog {

    private final TextView coinText;

    public CoinSendingDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "恭喜获得", 16, Color.BLACK));
        coinText = DialogViews.text(context, "", 24, Color.parseColor("#FFB300"));
        panel.addView(coinText);
        DialogViews.install(this, panel);
    }

    public void setCoinText(String coins) {
        coinText.setText("+" + coins + "金币");
    }
}
