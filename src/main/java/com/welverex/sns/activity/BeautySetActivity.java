package com.welverex.sns.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * 美颜设置: sets the beauty levels that the video room reads when it starts (red_level,
 * blur_level, color_level, cheek_thinning, eye_enlarging), each on its own range.
 */
public class BeautySetActivity extends BaseActivity {

    private static final String[] NAMES = {"红润", "磨皮", "美白", "瘦脸", "大眼"};
    private static final String[] KEYS = {"red_level", "blur_level", "color_level", "cheek_thinning", "eye_enlarging"};
    /** The largest value of each level and the default the video room uses. */
    private static final float[] MAX = {1f, 6f, 1f, 2f, 1f};
    private static final float[] DEFAULTS = {0.5f, 4f, 0.2f, 1f, 0.5f};
    private static final int STEPS = 100;

    @Override
    public int getLayoutId() {
        return R.layout.act_beauty_set;
    }

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout rows = findViewById(R.id.act_beauty_rows);
        for (int i = 0; i < KEYS.length; i++) {
            addRow(rows, i);
        }
    }

    private void addRow(LinearLayout rows, final int index) {
        final TextView label = new TextView(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(STEPS);
        float value = AppPrefs.getInstance().getFloat(KEYS[index], DEFAULTS[index]);
        seekBar.setProgress(Math.round(value / MAX[index] * STEPS));
        label.setText(NAMES[index] + "  " + String.format("%.2f", value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                float level = MAX[index] * progress / STEPS;
                label.setText(NAMES[index] + "  " + String.format("%.2f", level));
                AppPrefs.getInstance().put(KEYS[index], level);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        rows.addView(label);
        rows.addView(seekBar);
    }
}
