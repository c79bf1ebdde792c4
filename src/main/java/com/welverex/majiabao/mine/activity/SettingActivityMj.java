/*
 * Runs the settings screen: a fixed title, a back button, and rows for account cancellation,
 * feedback, registration agreement, privacy policy, blacklist and logout, all handled by one
 * onClick. Logout and cancellation both post to the server. On success each clears UserPrefs,
 * signs the analytics profile off and starts a fresh task so the old back stack is dropped: logout
 * lands on LoginActivity, and cancellation on an activity named by a string. The two agreement
 * rows open WebViewActivity with a URL and a title in its extras.
 */
package com.welverex.majiabao.mine.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.login.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SettingActivityMj extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private ImageView back_img;
    private LinearLayout ll_mine_cancellation;
    private LinearLayout ll_mine_feedbank;
    private LinearLayout ll_mine_xieyi;
    private LinearLayout ll_mine_zhengce;
    private LinearLayout ll_mine_black;
    private TextView tv_logout;

    @Override
    public int initContentView() {
        return R.layout.activity_setting_mine_mj;
    }

    @Override
    public void initView() {
        super.initView();
        // initView must run before initData, which sets listeners on these fields. An id missing
        // from the layout would leave a field null and fail there.
        back_img  =(ImageView) findViewById(R.id.back_img);
        title_tv  =(TextView) findViewById(R.id.title_tv);
        ll_mine_cancellation  =(LinearLayout) findViewById(R.id.ll_mine_cancellation);
        ll_mine_feedbank  =(LinearLayout) findViewById(R.id.ll_mine_feedbank);
        ll_mine_xieyi  =(LinearLayout) findViewById(R.id.ll_mine_xieyi);
        ll_mine_zhengce  =(LinearLayout) findViewById(R.id.ll_mine_zhengce);
        ll_mine_black = findViewById(R.id.ll_mine_black);
        tv_logout  =(TextView) findViewById(R.id.tv_logout);
    }

    @Override
    public void initData() {
        super.initData();
        back_img.setOnClickListener(this);
        ll_mine_cancellation.setOnClickListener(this);
        ll_mine_feedbank.setOnClickListener(this);
        ll_mine_xieyi.setOnClickListener(this);
        ll_mine_zhengce.setOnClickListener(this);
        ll_mine_black.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        title_tv.setText("设置");
    }

    @Override
    public void onClick(View v) {
        // Branches compare view ids, so each view given this listener in initData needs a branch
        // here to do anything.
        if (v.getId() == R.id.back_img) {
            SettingActivityMj.this.finish();
        } else if(v.getId() == R.id.ll_mine_cancellation){
            // Cancellation posts with no parameters once the user confirms it in a dialog. Local user
            // prefs are cleared only after the server reports success.
            new AlertDialog.Builder(this)
                    .setMessage("确定要注销账号吗？注销后无法恢复")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request fires only from the dialog's OK button. Cancel has a
                            // null listener, which just dismisses the dialog.
                            ApiClient.getInstance().request(new HttpCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    hideLoadingDialog();
                                    UserPrefs.getInstance().clear(SettingActivityMj.this);
                                    //友盟统计
                                    MobclickAgent.onProfileSignOff();
                                    ComponentName component = new ComponentName(SettingActivityMj.this, "com.welverex.sns.activity.CancellationActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(component);
                                    // NEW_TASK with CLEAR_TASK empties the existing task before
                                    // the new screen starts, so Back cannot return to screens of
                                    // the cancelled account.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFail(Object data) {
                                    hideLoadingDialog();
                                }
                            }, "post", new HashMap(), "api/user.account/cancellation");
                        }
                    }).show();
        }else if(v.getId() == R.id.ll_mine_feedbank){
            // The feedback screen is named by a string and started without extras, so it is
            // resolved only at runtime.
            ComponentName component = new ComponentName(this, "com.welverex.majiabao.setting.activity.VestFeedbackActivity");
            Intent intent = new Intent();
            intent.setComponent(component);
            startActivity(intent);
        }else if(v.getId() == R.id.ll_mine_xieyi){
            openRegisterProtocal();
        }else if(v.getId() == R.id.ll_mine_zhengce){
            openPrivacyPolicy();
        }else if(v.getId() == R.id.tv_logout){
            logOut();
        } else if (v.getId() == R.id.ll_mine_black) {
            //黑名单
            startActivity(new Intent(this, VestBlankListActivity.class));
        }
    }
    private void logOut() {
        // The loading dialog shown here is hidden in both callbacks. Any new exit path from this
        // request must also hide it.
        showLoadingDialog();
        // Logout sends an empty parameter map.
        HashMap<String, String> param = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                // UserPrefs is cleared before LoginActivity starts, so the login screen opens with
                // no stored user.
                UserPrefs.getInstance().clear(SettingActivityMj.this);
                //友盟统计
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent(SettingActivityMj.this, LoginActivity.class);
                // These are the same flags as cancellation: the whole task is replaced by
                // LoginActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(Object data) {
                // On failure the user stays on this screen, still logged in locally, and no
                // message is shown.
                hideLoadingDialog();
            }
        }, "post", param, "api/User.Account/logout");
    }
    //注册协议
    public void openRegisterProtocal(){
        // The base domain comes from the AppPrefs key webImBackUpDomain, with the built-in default
        // used when it is unset. The path and app name are then appended: a domain D gives
        // D/protocol/android_register.php?appName= followed by the app name.
        String  url = AppPrefs.getInstance().getString("webImBackUpDomain","http://web.sample.example");
        url =url+ "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title","注册协议");
        intent.putExtra("url", url);
        startActivity(intent);
    }
    //隐私政策
    public void openPrivacyPolicy(){
        // Unlike the registration agreement, this URL always uses the fixed domain and never reads
        // AppPrefs. Its title comes from a string resource.
        String  url = "http://web.sample.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }




}
