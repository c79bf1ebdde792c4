package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.sns.utils.ToastUtils;

/**
 * Tells the user what to do with the copied official account. Type 2 adds a button that opens
 * WeChat (a toast says when WeChat is not installed); every type has a close button.
 */
public class FollowWechatDialog extends Dialog {

    private final TextView contentText;
    private final TextView openWechatButton;

    public FollowWechatDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "关注公众号", 17, Color.BLACK));
        contentText = DialogViews.text(context, "", 14, Color.parseColor("#666666"));
        panel.addView(contentText);
        openWechatButton = DialogViews.button(context, "打开微信", Color.parseColor("#1AAD19"));
        openWechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWechat();
            }
        });
        panel.addView(openWechatButton);
        TextView closeButton = DialogViews.button(context, "我知道了", Color.parseColor("#FF5E8E"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(closeButton);
        DialogViews.install(this, panel);
    }

    public void setContent(String content, int type) {
        contentText.setText(content);
        openWechatButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    private void openWechat() {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.show(getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        dismiss();
    }
}
