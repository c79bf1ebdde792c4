/*
 * Same one-field form as the price screen, but the text is posted under the wechat key to the same
 * user-info update path, with the same empty check and success message.
 */
package com.welverex.sns.activity;

import android.widget.EditText;

import java.util.HashMap;

/**
 * 我的微信: sets the WeChat number that other users can unlock.
 */
public class MyWeChatActivity extends FormActivity {

    private EditText wechatInput;

    @Override
    protected String getTitleText() {
        return "我的微信";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("填写微信号后，其他用户可解锁查看");
        wechatInput = input(1, "微信号", "");
        submitButton.setText("保存");
    }

    @Override
    protected void onSubmit() {
        String wechat = text(wechatInput);
        // Only an empty value is refused; any other text goes to the server exactly as typed.
        if (isEmpty(wechat, "请输入微信号")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("wechat", wechat);
        post(params, "api/User.Info/update", "保存成功", true);
    }
}
