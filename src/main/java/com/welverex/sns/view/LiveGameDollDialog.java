/*
 * Shows a fixed heading and a result line. The line reads 开奖中 with one, two and three dots at 0,
 * 300 and 600 ms, then +result金币 at 900 ms. All steps are posted on one main-thread handler, so a
 * single call can cancel them.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The player's win in a call's poker game round: "+N金币", revealed by a short count-up animation
 * (startAnim). release stops the animation and closes the dialog.
 */
public class LiveGameDollDialog extends Dialog {

    private final TextView resultText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String result = "";

    public LiveGameDollDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "开奖结果", 17, Color.BLACK));
        resultText = DialogViews.text(context, "", 20, Color.parseColor("#FF5E8E"));
        panel.addView(resultText);
        DialogViews.install(this, panel);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void startAnim() {
        // Clears the steps of an earlier call so a restart does not mix two sequences.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < 3; i++) {
            final int step = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An array of step+1 NUL chars turned into dots: step 0 gives one dot, step 2
                    // gives three.
                    resultText.setText("开奖中" + new String(new char[step + 1]).replace("\0", "."));
                }
            }, i * 300L);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // result is read when this runs, so a setResult call made before the 900 ms mark
                // still shows.
                resultText.setText("+" + result + "金币");
            }
        }, 900L);
    }

    public void release() {
        // Drops the pending steps so none writes to the text after the dialog closes.
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }
    }
}
