package com.welverex.sns.activity;

import android.content.pm.PackageManager;
import android.view.View;

import com.welverex.sns.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUSActivity extends FormActivity {

    @Override
    protected String getTitleText() {
        return "关于我们";
    }

    @Override
    public void initViews() {
        super.initViews();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        infoText.setText(getString(R.string.app_name) + "\n版本 " + version);
        submitButton.setVisibility(View.GONE);
    }

    @Override
    protected void onSubmit() {
    }
}
