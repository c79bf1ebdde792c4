/*
 * Builds a panel of avatar, message, hidden number, hidden spinner and unlock button, and does no
 * network work itself. A tap on unlock only calls the registered listener. The caller then drives
 * the view through showLoading, hideLoading, setMessage and showWxNumber. After showWxNumber the
 * unlock button is gone, and tapping the number copies its text to the clipboard.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.utils.ToastUtils;

/**
 * The peer's WeChat in a call: avatar, a message, and "unlock for N coins". Once unlocked the
 * number is shown and tapping it copies it.
 */
public class WechatDialog extends Dialog {

    public interface OnWechatUnlockListener {
        void onUnlock();
    }

    private final TextView messageText;
    private final TextView unlockButton;
    private final TextView numberText;
    private final ProgressBar progressBar;
    /**
     * May be null; a tap on unlock is then ignored.
     */
    private OnWechatUnlockListener listener;

    public WechatDialog(Context context, String avatarUrl, String wxCoin) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        CircleImageView avatar = new CircleImageView(context);
        int size = DialogViews.dp(context, 60);
        panel.addView(avatar, new LinearLayout.LayoutParams(size, size));
        // Glide loads the avatar asynchronously into the 60 dp circle view.
        Glide.with(context).load(avatarUrl).into(avatar);
        messageText = DialogViews.text(context, "", 14, Color.parseColor("#666666"));
        panel.addView(messageText);
        numberText = DialogViews.text(context, "", 16, Color.BLACK);
        numberText.setVisibility(View.GONE);
        // Copies whatever text the view shows; the view can only be tapped once showWxNumber has
        // made it visible.
        numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(numberText.getText());
                ToastUtils.show(getContext(), "微信号已复制");
            }
        });
        panel.addView(numberText);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        panel.addView(progressBar);
        // wxCoin is put into the label as given, e.g. "20" gives 解锁微信 (20金币).
        unlockButton = DialogViews.button(context, "解锁微信 (" + wxCoin + "金币)", Color.parseColor("#1AAD19"));
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnlock();
                }
            }
        });
        panel.addView(unlockButton);
        DialogViews.install(this, panel);
    }

    public void setOnWechatUnlockListener(OnWechatUnlockListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Hides the unlock button for good; the spinner's visibility is left as it was.
     */
    public void showWxNumber(String number) {
        numberText.setText(number);
        numberText.setVisibility(View.VISIBLE);
        unlockButton.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button stops repeat unlock taps while the caller's request runs.
        unlockButton.setEnabled(false);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        unlockButton.setEnabled(true);
    }
}
