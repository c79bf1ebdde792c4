/*
 * A full-width bottom dialog that lists five share targets; tapping one reports the matching
 * SHARE_MEDIA value to the listener set through setShareListener. Clicks arrive through the
 * ButterKnife binding made in onCreate. Nothing here dismisses the dialog after a choice is made.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {

    private ShareListener listener;
    private SHARE_MEDIA selectedMedia;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        //设置显示在底部
        window.setGravity(Gravity.BOTTOM);
        //设置弹窗宽度为全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width and height are set on the window attributes, which size the dialog window. The
        // sheet therefore spans the screen width and is as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until the dialog has
     * been created.
     */
    @BindView(R.id.share_sina)
    TextView tvShareSina;

    @BindView(R.id.share_wechat)
    TextView tvShareWechat;

    @BindView(R.id.share_wxcircle)
    TextView tvShareWxCircle;

    @BindView(R.id.share_qq)
    TextView tvShareQQ;

    @BindView(R.id.share_qzone)
    TextView tvShareQzone;

    public interface ShareListener {
        void onShareSelected(SHARE_MEDIA media);
    }

    @OnClick(R.id.share_sina)
    public void shareSina() {
        // With no listener the click is ignored and selectedMedia keeps its previous value. Each
        // handler below follows this pattern with its own SHARE_MEDIA constant.
        if (null != listener) {
            selectedMedia = SHARE_MEDIA.SINA;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.share_wechat)
    public void shareWechat() {
        if (null != listener) {
            selectedMedia = SHARE_MEDIA.WEIXIN;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.share_wxcircle)
    public void setTvShareWxCircle() {
        if (null != listener) {
            selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.share_qq)
    public void shareQQ() {
        if (null != listener) {
            selectedMedia = SHARE_MEDIA.QQ;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.share_qzone)
    public void shareQzone() {
        if (null != listener) {
            selectedMedia = SHARE_MEDIA.QZONE;
            listener.onShareSelected(selectedMedia);
        }
    }
}
