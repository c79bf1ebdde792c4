/*
 * Form with one numeric field. Its value is posted as video_price to the user-info update path,
 * and an empty field stops the submit before any request is made.
 */
package com.welverex.sns.activity;

import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;

/**
 * 我的报价: sets my price per minute of a video call, in coins.
 */
public class MyQuoteActivity extends FormActivity {

    private EditText priceInput;

    @Override
    protected String getTitleText() {
        return "我的报价";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("设置视频通话每分钟收费（金币）");
        priceInput = input(1, "金币/分钟", "");
        // The number input class keeps the keyboard to digits, so the text is sent as typed
        // without any parsing here.
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        submitButton.setText("保存");
    }

    @Override
    protected void onSubmit() {
        String price = text(priceInput);
        if (isEmpty(price, "请输入报价")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("video_price", price);
        post(params, "api/User.Info/update", "保存成功", true);
    }
}
