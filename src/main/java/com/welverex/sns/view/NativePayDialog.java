/*
 * Holds a title line, a ¥-prefixed amount and two pay buttons. Each button passes its choice to
 * whatever listener is set at tap time. Neither button closes the dialog itself.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Chooses how to pay an amount: WeChat or Alipay. The choice goes to the OnPayListener
 * (true for WeChat).
 */
public class NativePayDialog extends Dialog {

    public interface OnPayListener {
        void onPay(boolean isWeChatPay);
    }

    private final TextView titleText;
    private final TextView moneyText;
    /**
     * Read on each click, so it may be set or replaced after construction. While it is null, taps
     * do nothing.
     */
    private OnPayListener listener;

    public NativePayDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        titleText = DialogViews.text(context, "", 17, Color.BLACK);
        panel.addView(titleText);
        moneyText = DialogViews.text(context, "", 22, Color.parseColor("#FF4636"));
        panel.addView(moneyText);
        TextView wechat = DialogViews.button(context, "微信支付", Color.parseColor("#1AAD19"));
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // true marks WeChat; the Alipay button below passes false.
                    listener.onPay(true);
                }
            }
        });
        panel.addView(wechat);
        TextView alipay = DialogViews.button(context, "支付宝支付", Color.parseColor("#1677FF"));
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPay(false);
                }
            }
        });
        panel.addView(alipay);
        DialogViews.install(this, panel);
    }

    public void setPayTitle(String title) {
        // The title stays empty until this is called.
        titleText.setText(title);
    }

    public void setMoney(String money) {
        // The amount is shown as given after the sign: setMoney("6.00") shows ¥6.00.
        moneyText.setText("¥" + money);
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }
}
