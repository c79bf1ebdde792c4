/*
 * Profile form whose nickname is prefilled from the stored nickName, with age and signature below.
 * Nickname and age are required, but the signature may be empty. In onPosted it stores the
 * nickname locally, starts the home screen and finishes itself.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.widget.EditText;

import com.common.sns.utils.UserPrefs;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 完善资料: opened by ApiClient when the server answers 1007 (profile incomplete). Saves nickname,
 * age and signature through User.Info/update and goes on to the home screen.
 */
public class NewPftInformationActivity extends FormActivity {

    private EditText nicknameInput;
    private EditText ageInput;
    private EditText signatureInput;

    @Override
    protected String getTitleText() {
        return "完善资料";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("请完善您的个人资料");
        nicknameInput = input(1, "昵称", UserPrefs.getInstance().getString("nickName", ""));
        ageInput = input(2, "年龄", "");
        // Limits the age field to a digit keyboard; the value is still sent as a string.
        ageInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        signatureInput = input(3, "个性签名", "");
        submitButton.setText("完成");
    }

    @Override
    protected void onSubmit() {
        String nickname = text(nicknameInput);
        String age = text(ageInput);
        // The checks short-circuit, so with both fields empty only the nickname message appears
        // and age is not checked.
        if (isEmpty(nickname, "请输入昵称") || isEmpty(age, "请输入年龄")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("age", age);
        // The signature is sent even when empty, so an empty field sends an empty text_signature.
        params.put("text_signature", text(signatureInput));
        post(params, "api/User.Info/update", "保存成功", false);
    }

    @Override
    protected void onPosted(JsonObject data) {
        // Reads the field again instead of the value that was sent; the two match unless the field
        // was edited while the request ran.
        UserPrefs.getInstance().putString("nickName", text(nicknameInput));
        // The screen was opened with CLEAR_TASK, so the home screen is started again.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the form, so back from the home screen does not return to it.
        finish();
    }
}
