package com.welverex.sns.activity;

import android.content.Intent;
import android.widget.EditText;

/**
 * 直播测试: the hidden test screen opened from the tips dialog's title; plays the stream at the
 * address entered in the live player.
 */
public class TCLiveActivity extends FormActivity {

    private EditText urlInput;

    @Override
    protected String getTitleText() {
        return "直播测试";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("输入拉流地址（rtmp/flv/m3u8）");
        urlInput = input(1, "拉流地址", "");
        submitButton.setText("播放");
    }

    @Override
    protected void onSubmit() {
        String url = text(urlInput);
        if (isEmpty(url, "请输入拉流地址")) return;
        Intent intent = new Intent(this, LivePlayerActivity.class);
        intent.putExtra("urls", url);
        startActivity(intent);
    }
}
