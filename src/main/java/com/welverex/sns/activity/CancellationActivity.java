/*
 * Reuses the form screen with no inputs, only a message, and the submit button relabelled to lead
 * back to login.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.welverex.majiabao.login.LoginActivity;

/**
 * 账号已注销: shown in a new task after the account was cancelled; its button leads to login.
 */
public class CancellationActivity extends FormActivity {

    @Override
    protected String getTitleText() {
        return "注销账号";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("您的账号已注销成功");
        submitButton.setText("返回登录");
    }

    @Override
    protected void onSubmit() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so back from login cannot
        // reach screens of the cancelled account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
