/*
 * Minimal settings page with a single logout button. A tap posts an empty parameter map to the
 * logout endpoint, and both callbacks ignore the response, so the screen, stored data and
 * navigation stay as they were.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import java.util.HashMap;

public class SettingPageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.log_out)
    Button btnLogout;
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_page;
    }

    @Override
    public void initViews() {
        super.initViews();
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.log_out:
                initTipsView();
                break;

            default:
                break;
        }

    }

    /**
     * This method shows no popup and only sends the logout request.
     */
    private void initTipsView() {
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
            }

            @Override
            public void onSuccess(Object response) {

            }
        }, "post", params, "api/User.Account/logout");
    }
}
