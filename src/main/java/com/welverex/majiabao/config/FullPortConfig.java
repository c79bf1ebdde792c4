/*
 * configAuthPage first clears any custom views registered earlier. It then registers the
 * replacement link with its click handler and applies the page style through setAuthUIConfig.
 */
package com.welverex.majiabao.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.welverex.majiabao.login.LoginPhoneActivity;

/**
 * The one-key login authorization page as a full-screen portrait page. The SDK's own "switch
 * account" link is hidden; in its place a "其他手机号码登录" link (BaseUIConfig.initSwitchView)
 * closes the page and opens the phone-number and SMS-code login.
 */
public class FullPortConfig extends BaseUIConfig {

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Both removals come first so that calling configAuthPage again does not add a second link
        // on top of the first.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // The id "switch_acc_tv" keys this custom view, which is placed in the page body rather
        // than the title bar.
        mAuthHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(420))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Uses mActivity rather than the context passed in, and opens the phone
                        // page before quitLoginPage closes the authorization page.
                        Intent intent = new Intent(mActivity, LoginPhoneActivity.class);
                        mActivity.startActivity(intent);
                        mAuthHelper.quitLoginPage();
                    }
                })
                .build());
        // The status bar is made transparent and the navigation bar is hidden.
        // setSwitchAccHidden(true) hides the SDK's own link so that only the custom one shows. The
        // screen is locked to portrait.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setLogBtnText("本机号码一键登录")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .create());
    }
}
