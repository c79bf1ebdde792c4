package com.welverex.sns.game.data.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The recent round results of the room's poker game, newest first, one line each.
 */
public class LiveGameHisDialog extends Dialog {

    private final LinearLayout listLayout;

    public LiveGameHisDialog(Context context) {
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
        title.setText("历史记录");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        panel.addView(title);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        panel.addView(listLayout);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(panel, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHisListChange(List<String> history) {
        listLayout.removeAllViews();
        for (String line : history) {
            TextView item = new TextView(getContext());
            item.setText(line);
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(0, 8, 0, 8);
            listLayout.addView(item);
        }
    }
}
