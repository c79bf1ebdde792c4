/*
 * Edits my nickname and signature on the shared form screen. The nickname input starts from the
 * cached nickName in UserPrefs, and the signature input starts empty. Submitting requires a
 * nickname, posts the fields and closes on success, and onPosted then writes the nickname back to
 * the cache.
 */
package com.welverex.sns.activity;

import android.widget.EditText;

import com.common.sns.utils.UserPrefs;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 编辑资料: edits my nickname and signature and saves them through User.Info/update.
 */
public class EditPersonDataActivity extends FormActivity {

    private EditText nicknameInput;
    private EditText signatureInput;

    @Override
    protected String getTitleText() {
        return "编辑资料";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("修改昵称和个性签名");
        nicknameInput = input(1, "昵称", UserPrefs.getInstance().getString("nickName", ""));
        signatureInput = input(2, "个性签名", "");
        submitButton.setText("保存");
    }

    @Override
    protected void onSubmit() {
        String nickname = text(nicknameInput);
        // An empty nickname, or one of only spaces since text trims, stops the submit with a
        // toast.
        if (isEmpty(nickname, "请输入昵称")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        String signature = text(signatureInput);
        // An empty signature is left out of the request rather than sent as an empty value.
        if (!signature.isEmpty()) params.put("signature", signature);
        post(params, "api/User.Info/update", "保存成功", true);
    }

    @Override
    protected void onPosted(JsonObject data) {
        // The input is read again when the answer arrives, not taken from the value that was sent.
        UserPrefs.getInstance().putString("nickName", text(nicknameInput));
    }
}
