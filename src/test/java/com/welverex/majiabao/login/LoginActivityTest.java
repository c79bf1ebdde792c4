/*
 * Reaches the login screen the way a fresh install does and checks its buttons against the backend
 * config and installed apps, the agreement rule in review, guest login and the agreement pages.
 * openLogin runs the splash, agrees to the notice, waits for the review state and, outside review,
 * the ad, then builds the login screen from the intent it started. Review is switched on by
 * setting androidState to "1" on the backend config before openLogin. install marks a package as
 * installed so social buttons can appear.
 */
package com.welverex.majiabao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.activity.SplashActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen as a fresh install opens it, and its agreement rule. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /** A fresh install's start: the notice agreed, the boot (and the splash ad outside review), then the login screen. */
    static LoginActivity openLogin() {
        // Building the splash runs its whole start-up at once.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A notice dialog, when shown, is agreed by clicking its tv_tip_config view.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(com.welverex.sns.R.id.tv_tip_config).performClick();
        }
        // Waits until the boot saves androidStatus, so the review check below runs after the
        // boot's answer.
        waitFor("the review state", () -> !AppPrefs.getInstance().getString("androidStatus", "").isEmpty());
        if (!AppUtils.isInReview()) {
            // Outside review the splash ad runs; 2000 ms lets it end before the login screen
            // starts.
            advance(2000);
        }
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(login));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        advance(100);
        // Returns only once webImBackUpDomain is saved, so tests begin after that answer.
        waitFor("the domains", () -> !AppPrefs.getInstance().getString("webImBackUpDomain", "").isEmpty());
        return activity;
    }

    @Test
    public void theOneKeyButtonFallsBackToPhoneLoginWhenTheCarrierCheckFails() {
        LoginActivity login = openLogin();
        TextView oneKey = login.findViewById(R.id.tv_one_key_login);
        assertEquals("手机号码登录", oneKey.getText().toString());
        // Outside review the agreement box is hidden; the in-review test sees it visible.
        assertEquals(View.GONE, login.findViewById(R.id.check_login).getVisibility());

        oneKey.performClick();

        // The one-key button opens the phone login and makes no third-party login request.
        assertEquals(LoginPhoneActivity.class.getName(), className(nextStarted()));
        assertTrue(backend.requests("api/User.Account/loginByThird").isEmpty());
    }

    @Test
    public void socialButtonsStayHiddenUnlessConfiguredAndInstalled() {
        // WeChat has keys but no installed app; QQ is installed but has no keys, so all social
        // buttons and their divider stay hidden.
        backend.config().weixinAppid = "wx-app";
        backend.config().weixinKey = "wx-key";
        install("com.tencent.mobileqq");
        LoginActivity login = openLogin();
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_qq).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_line_layout).getVisibility());
    }

    @Test
    public void aCancelledQqSignInLeavesTheUserOnTheLoginScreen() {
        // With QQ's keys set and its package installed, the QQ button and the divider show.
        backend.config().qqAppid = "qq-app";
        backend.config().qqKey = "qq-key";
        install("com.tencent.mobileqq");
        LoginActivity login = openLogin();
        View qq = login.findViewById(R.id.iv_login_qq);
        assertEquals(View.VISIBLE, qq.getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_line_layout).getVisibility());

        qq.performClick();
        advance(100);

        // The sign-in ends cancelled here: a toast, no loginByThird request, no screen started and
        // the login screen stays open.
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("api/User.Account/loginByThird").isEmpty());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGuestLogsInByTheDeviceAndReachesTheHome() {
        backend.config().androidState = "1";
        LoginActivity login = openLogin();
        // In review the agreement must be ticked before any login.
        login.findViewById(R.id.check_login).performClick();

        // In review the phone icon logs in as a guest by device: loginByThird with type "8", and
        // the backend creates a user whose device login is the raw device id.
        login.findViewById(R.id.iv_login_phone).performClick();

        assertEquals(com.welverex.majiabao.home.activity.MainActivity.class.getName(), className(nextStarted()));
        assertEquals("8", backend.requests("api/User.Account/loginByThird").get(0).param("type"));
        Users.User guest = backend.users.all().get(0);
        assertEquals(ScreenUtils.getRawDeviceId(login), guest.logins.get("device"));
        // The guest's uid, token and nickname are saved for the next start, and official_accounts
        // from the backend config is saved too.
        assertEquals(guest.uid, UserPrefs.getInstance().getString("user_uid", ""));
        assertEquals(guest.token, UserPrefs.getInstance().getString("user_token", ""));
        assertEquals(guest.nickname, UserPrefs.getInstance().getString("nickName", ""));
        assertEquals(backend.config().system.get("official_accounts"), AppPrefs.getInstance().getString("official_accounts", ""));
    }

    @Test
    public void inReviewTheAgreementMustBeTickedBeforeLoggingIn() {
        backend.config().androidState = "1";
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.check_login).getVisibility());

        login.findViewById(R.id.iv_login_phone).performClick();
        // Both buttons are tried without ticking; each is refused with the same toast and nothing
        // starts.
        login.findViewById(R.id.tv_one_key_login).performClick();

        assertEquals("登录前请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("api/User.Account/loginByThird").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAgreementPagesOpenFromTheLoginScreen() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login_register_protocol).performClick();
        Intent register = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(register));
        assertEquals("注册协议", register.getStringExtra("title"));
        // The register url is the backend's webDomain with the protocol path and appName appended.
        assertEquals(backend.config().webDomain + "/protocol/android_register.php?appName=美聊", register.getStringExtra("url"));

        login.findViewById(R.id.tv_login_privacy_policy).performClick();
        Intent privacy = nextStarted();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Building the page from the privacy intent checks that its web_view loads the url passed.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://web.appsite.example/protocol/android_privacy.php?appName=美聊",
                shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager so the app sees that package as
     * installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
