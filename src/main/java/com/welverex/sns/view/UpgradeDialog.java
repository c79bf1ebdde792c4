package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;

/**
 * The new-version notice, from the upgrade info saved with the configuration (serverVersionName,
 * upgradeContent, upgradeUrl, upgradeForce). 立即更新 opens the download URL; a forced upgrade
 * has no 以后再说 and cannot be cancelled.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(final Context context) {
        super(context);
        AppPrefs prefs = AppPrefs.getInstance();
        String versionName = prefs.getString("serverVersionName", "");
        String content = prefs.getString("upgradeContent", "");
        final String url = prefs.getString("upgradeUrl", "");
        boolean force = "1".equals(prefs.getString("upgradeForce", ""));

        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "发现新版本 " + versionName, 17, Color.BLACK));
        panel.addView(DialogViews.text(context, content, 14, Color.parseColor("#666666")));
        TextView update = DialogViews.button(context, "立即更新", Color.parseColor("#FF5E8E"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        panel.addView(update);
        if (!force) {
            TextView later = DialogViews.button(context, "以后再说", Color.parseColor("#BBBBBB"));
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            panel.addView(later);
        }
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        DialogViews.install(this, panel);
    }
}
