/*
 * Opens the settings screen from tab five and follows each of its entries to the screen it starts,
 * checking the backend user and UserPrefs along the way. The cancellation test then goes through
 * the whole phone login again with a fresh SMS code, to show that the cancelled account is
 * refused.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.utils.AppUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.login.LoginPhoneActivity;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.majiabao.mine.activity.SettingActivityMj;
import com.welverex.majiabao.setting.activity.VestFeedbackActivity;
import com.welverex.sns.activity.CancellationActivity;
import com.welverex.sns.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen of tab five: log out, cancel the account, feedback, agreements. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityMjTest extends MineTestSupport {

    private SettingActivityMj openSettings() throws Exception {
        return open(openMine().findViewById(R.id.rl_mine_setting), SettingActivityMj.class);
    }

    @Test
    public void loggingOutEndsTheSessionAndTheNextStartGoesToLogin() throws Exception {
        SettingActivityMj settings = openSettings();
        // Logging out must start the login screen with CLEAR_TASK, clear the backend token and
        // turn auto_login off.
        tap(settings.findViewById(R.id.tv_logout));

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(me.token);
        assertFalse(UserPrefs.getInstance().get("auto_login", false));

        // A fresh SplashActivity is built without an intent, the way the next app start would run.
        // With auto_login off it must go to login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void aCancelledAccountIsToldSoAndCanNoLongerLogIn() throws Exception {
        SettingActivityMj settings = openSettings();
        tap(settings.findViewById(R.id.ll_mine_cancellation));
        // Cancellation happens only after the positive button of the confirmation dialog.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        Intent done = nextStarted();
        assertEquals(CancellationActivity.class.getName(), className(done));
        assertTrue(me.cancelled);
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class, done).setup().get();
        assertEquals("您的账号已注销成功", ((TextView) screen.findViewById(com.welverex.sns.R.id.act_info)).getText().toString());
        // The button on the cancellation screen leads back to the login screen.
        tap(screen.findViewById(com.welverex.sns.R.id.act_submit));
        Intent loginIntent = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(loginIntent));

        // Logging in again with the same phone and a fresh SMS code is refused.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // check_login is tapped only when AppUtils.isAuditMode() is true, so the same steps reach
        // the phone login in either mode.
        if (AppUtils.isAuditMode()) {
            tap(login.findViewById(R.id.check_login));
        }
        tap(login.findViewById(R.id.tv_one_key_login));
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, nextStarted()).setup().get();
        ((EditText) phone.findViewById(R.id.edt_phone_number)).setText(MY_PHONE);
        tap(phone.findViewById(R.id.tv_get_code));
        // The code is read from the backend, so the test waits until the backend has issued it for
        // the number.
        waitFor("the SMS code", () -> backend.users.smsCodes.containsKey(MY_PHONE));
        ((EditText) phone.findViewById(R.id.edt_phone_code)).setText(backend.users.smsCodes.get(MY_PHONE));
        tap(phone.findViewById(R.id.tv_login));
        // Waiting for the loginByPhone request first makes sure the toast checked next answers
        // this login.
        waitFor("the login answered", () -> !backend.requests("api/User.Account/loginByPhone").isEmpty());
        waitFor("the refusal shown", () -> "该账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no token saved.
        assertNull(UserPrefs.getInstance().getString("user_token", null));
    }

    @Test
    public void feedbackAndTheAgreementsOpenTheirPages() throws Exception {
        SettingActivityMj settings = openSettings();
        tap(settings.findViewById(R.id.ll_mine_feedbank));
        assertEquals(VestFeedbackActivity.class.getName(), className(nextStarted()));

        tap(settings.findViewById(R.id.ll_mine_xieyi));
        Intent register = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(register));
        assertEquals("注册协议", register.getStringExtra("title"));
        // Only the start and the path of the register address are asserted; the part after the
        // colon and the query value are left open.
        assertTrue(register.getStringExtra("url").startsWith("http://web.app.example:"));
        assertTrue(register.getStringExtra("url").contains("/protocol/android_register.php?appName="));

        tap(settings.findViewById(R.id.ll_mine_zhengce));
        Intent privacy = nextStarted();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").startsWith("http://web.sample.example/protocol/android_privacy.php"));
    }
}
