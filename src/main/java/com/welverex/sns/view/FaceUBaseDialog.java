package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The beauty panel of a video call: three sliders (磨皮, 美白, 红润), each 0..1. Every change
 * reports all three values.
 */
public class FaceUBaseDialog extends Dialog {

    public interface OnBeautyChangeListener {
        void onChanged(float blur, float color, float red);
    }

    private OnBeautyChangeListener listener;
    private final SeekBar blurBar;
    private final SeekBar colorBar;
    private final SeekBar redBar;

    public FaceUBaseDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        blurBar = addSlider(context, panel, "磨皮", 70);
        colorBar = addSlider(context, panel, "美白", 50);
        redBar = addSlider(context, panel, "红润", 50);
        DialogViews.install(this, panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private SeekBar addSlider(Context context, LinearLayout panel, String label, int value) {
        panel.addView(DialogViews.text(context, label, 13, Color.parseColor("#333333")));
        SeekBar bar = new SeekBar(context);
        bar.setMax(100);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onChanged(blurBar.getProgress() / 100f, colorBar.getProgress() / 100f,
                            redBar.getProgress() / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOnBeautyChangeListener(OnBeautyChangeListener listener) {
        this.listener = listener;
    }
}
