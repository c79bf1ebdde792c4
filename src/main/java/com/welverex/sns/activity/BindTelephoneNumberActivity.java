package com.welverex.sns.activity;

import android.content.Intent;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.common.sns.utils.UserPrefs;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 绑定手机号: asks for an SMS code for the number and binds the number with that code.
 */
public class BindTelephoneNumberActivity extends FormActivity {

    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected String getTitleText() {
        return "绑定手机号";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("绑定手机号后可用手机号登录");
        phoneInput = input(1, "手机号", UserPrefs.getInstance().getString("user_telephone", ""));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput = input(2, "验证码", "");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        extraButton.setVisibility(View.VISIBLE);
        extraButton.setText("获取验证码");
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(phoneInput);
                if (isEmpty(phone, "请输入手机号")) return;
                HashMap<String, String> params = new HashMap<>();
                // The code request carries the number Base64-encoded, as the phone login sends it.
                params.put("phone", Base64.encodeToString(phone.getBytes(), Base64.DEFAULT));
                post(params, "api/User.Account/getphonecode", "验证码已发送", false);
            }
        });
        submitButton.setText("绑定");
    }

    @Override
    protected void onSubmit() {
        String phone = text(phoneInput);
        String code = text(codeInput);
        if (isEmpty(phone, "请输入手机号") || isEmpty(code, "请输入验证码")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        post(params, "api/User.Account/bindPhone", "绑定成功", false);
    }

    @Override
    protected void onPosted(JsonObject data) {
        // Only the binding (the code was entered) stores the number and closes the screen.
        if (!text(codeInput).isEmpty()) {
            UserPrefs.getInstance().putString("user_telephone", text(phoneInput));
            // SettingActivity (request 102) shows the number it gets back.
            setResult(RESULT_OK, new Intent().putExtra("telephone_number", text(phoneInput)));
            finish();
        }
    }
}
