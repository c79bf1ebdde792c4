/*
 * Bottom-anchored dialog that shows an incoming game or true-words request from a SendGameBean,
 * with the sender's avatar, and reports the user's answer to an OnReceiveListener. bindGameBean
 * fills the texts from the bean type and from the sendType already set, so setSendType has to be
 * called before it for the title to match. The receive, refuse and close controls then hand the
 * same bean back to the listener.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.SendGameBean;

public class GameReceivedDialog extends Dialog {

    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.game_content_label_tv)
    TextView tvContentLabel;
    @BindView(R.id.game_content_tv)
    TextView tvContent;
    @BindView(R.id.game_rule_tv)
    TextView tvRule;
    @BindView(R.id.rules_layout)
    LinearLayout llRule;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.receive_tv)
    TextView tvReceive;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;
    @BindView(R.id.close_img)
    ImageView imgClose;

    private Context context;
    private OnReceiveListener listener;
    private String sendType;

    private SendGameBean sendGameBean;

    /**
     * headUrl goes straight to Glide, which shows the default head image while loading and when
     * loading fails.
     */
    public GameReceivedDialog(@NonNull Context context, String headUrl) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        sendType = "1";
        initView(headUrl);
    }

    private void initView(String headUrl) {
        setContentView(R.layout.game_received_dialog);
        ButterKnife.bind(this);
        Glide.with(context).load(headUrl)
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into(imgHead);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Outside touches are ignored, so the dialog ends through its controls or the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Closing counts as a refusal when a listener is set, and unlike refuse it dismisses even
     * without one.
     */
    @OnClick(R.id.close_img)
    public void closeDialog() {
        if (listener != null)
            listener.onRefuse(sendGameBean);
        dismiss();
    }

    /**
     * Type "0" is treated as a game, showing the rule row and the game coin tip; any other type is
     * treated as true words and hides the rule row. When sendType is "1" the title is always the
     * offer-to-perform text, otherwise the bean type picks the invite text. The bean must not be
     * null, and it is kept for the listener callbacks.
     */
    public void bindGameBean(SendGameBean gameBean) {
        this.sendGameBean = gameBean;
        if ("0".equals(gameBean.getType())) {
            tvContentLabel.setText("游戏内容：");
            tvContent.setText(gameBean.getContent());
            llRule.setVisibility(View.VISIBLE);
            tvRule.setText(context.getString(R.string.game_rule, gameBean.getRule()));
            tvTips.setText(context.getString(R.string.game_coin_tips, gameBean.getCoin()));
        } else {
            llRule.setVisibility(View.GONE);
            tvContentLabel.setText("真心话：");
            tvContent.setText(gameBean.getContent());
            tvTips.setText(context.getString(R.string.true_words_coin_tips, gameBean.getCoin()));
        }
        if ("1".equals(sendType)) {
            tvTitle.setText("“我可以为你表演小游戏哦~”");
        } else if ("0".equals(gameBean.getType())) {
            tvTitle.setText("对方邀请你表演小游戏");
        } else {
            tvTitle.setText("对方邀请你回答真心话");
        }
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    /**
     * Without a listener the tap does nothing and the dialog stays open; if bindGameBean never
     * ran, the listener receives null.
     */
    @OnClick(R.id.receive_tv)
    public void receive() {
        if (listener != null) {
            listener.onReceive(sendGameBean);
            dismiss();
        }
    }

    @OnClick(R.id.refuse_tv)
    public void refuse() {
        if (listener != null) {
            listener.onRefuse(sendGameBean);
            dismiss();
        }
    }

    public void setListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    public interface OnReceiveListener {
        void onReceive(SendGameBean bean);
        void onRefuse(SendGameBean bean);
    }
}
