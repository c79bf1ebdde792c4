/*
 * Supplies the shared setup for screens that configure a phone-number auth page through
 * PhoneNumberAuthHelper. The static factory turns an integer type into a concrete subclass. The
 * constructor stores the activity, its application context and the helper for subclasses to use.
 * Subclasses implement configAuthPage and may override the empty onResume hook. initSwitchView
 * builds an underlined, horizontally centred text link that a subclass can place on its page at a
 * chosen top offset.
 */
package com.welverex.majiabao.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.utils.DpPxConversion;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;
    public Context mContext;

    public abstract void configAuthPage();

    public void onResume() {
    }

    /**
     * Only type 0 maps to a config (FullPortConfig); any other value returns null, so callers must
     * check the result before calling configAuthPage.
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 0:
                return new FullPortConfig(activity, authHelper);
            default:
                return null;
        }
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = authHelper;
    }

    protected View initSwitchView(int marginTop) {
        TextView switchBtn = new TextView(this.mActivity);
        // Width -2 is WRAP_CONTENT and the height is a fixed 50dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, DpPxConversion.getInstance().dp2px(this.mActivity, 50.0f));
        // marginTop is given in dp and converted to pixels here, e.g. 300 becomes 900px on a
        // 3.0-density screen.
        layoutParams.setMargins(0, DpPxConversion.getInstance().dp2px(this.mContext, (float) marginTop), 0, 0);
        // Rule 14 is CENTER_HORIZONTAL and -1 is TRUE, which centres the link in a RelativeLayout
        // parent.
        layoutParams.addRule(14, -1);
        switchBtn.setText("其他手机号码登录");
        switchBtn.setTextColor(this.mActivity.getResources().getColor(R.color.color_6DB1FF));
        switchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        switchBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchBtn.getPaint().setAntiAlias(true);
        switchBtn.setLayoutParams(layoutParams);
        return switchBtn;
    }
}
