/*
 * A plain dialog built in code through DialogViews: a title and a vertical list of text rows that
 * setHisListChange refills.
 */
package com.welverex.sns.game.data.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.welverex.sns.view.DialogViews;

import java.util.List;

/**
 * The recent round results of the room's poker game, newest first, one line each.
 */
public class LiveGameHisDialog extends Dialog {

    /**
     * Holds only the rows, so refilling never touches the title.
     */
    private final LinearLayout listLayout;

    public LiveGameHisDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "历史记录", 16, Color.BLACK));
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        panel.addView(listLayout);
        DialogViews.install(this, panel);
    }

    public void setHisListChange(List<String> history) {
        // Old rows are dropped first; new rows follow the list's order, so the caller sorts newest
        // first, and an empty list leaves only the title.
        listLayout.removeAllViews();
        for (String line : history) {
            listLayout.addView(DialogViews.text(getContext(), line, 14, Color.DKGRAY));
        }
    }
}
