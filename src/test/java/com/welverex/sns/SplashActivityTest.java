/*
 * Tests the app's first start: the notice dialog SplashActivity shows, and what agreeing, quitting
 * or opening its links does. It also covers the boot requests, the preferences they fill, the
 * splash ad and the route to login or a home. Each test sets the backend's config first, then
 * builds the splash through start or agree. The boot's effects arrive on other threads, so checks
 * wait on recorded requests or saved prefs. advance moves the clock past the splash's delay before
 * the route is read from the next started activity.
 */
package com.welverex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.activity.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** The notice, the agreement pages, the boot configuration, the splash ad, the route. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    /**
     * Returns the dialog the splash showed, or null when it showed none.
     */
    private Dialog start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    private void agree() {
        Dialog notice = start();
        // The agree button; the notice must close when it is tapped.
        notice.findViewById(R.id.tv_tip_config).performClick();
        assertFalse(notice.isShowing());
    }

    private void waitForBoot() {
        // Both boot requests must reach the backend; their order is not checked.
        waitFor("getAndroidState", () -> !backend.requests("api/User.Info/getAndroidState").isEmpty());
        waitFor("the domain list", () -> !backend.requests("api/Home.Domain/lists").isEmpty());
    }

    @Test
    public void agreeingToTheNoticeStartsTheBoot() {
        Dialog notice = start();
        assertTrue(notice.isShowing());
        assertNotNull(findText(notice.getWindow().getDecorView(), "《第三方SDK清单》"));
        // Nothing is sent before the user agrees.
        assertTrue(backend.requests().isEmpty());

        notice.findViewById(R.id.tv_tip_config).performClick();

        assertTrue(AppPrefs.getInstance().get("isShowLoginTips", false));
        // Agreeing also sets up the push agent.
        assertNotNull(MyApplication.pushAgent);
        waitForBoot();
    }

    @Test
    public void aStartAfterAgreeingShowsNoNotice() {
        // The flag that agreeing saves; with it set, the splash skips the notice and boots at
        // once.
        AppPrefs.getInstance().put("isShowLoginTips", true);
        assertNull(start());
        waitForBoot();
    }

    @Test
    public void quittingTheNoticeEndsTheApp() {
        Dialog notice = start();
        SecurityManager before = System.getSecurityManager();
        // System.exit becomes an exception. Every other permission check is let through, which
        // also lets the finally block put the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            notice.findViewById(R.id.tv_tip_clean).performClick();
            fail("the app did not exit");
        } catch (ExitCalled e) {
            // The app exits with status 0.
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        // Quitting closes the notice without saving the flag or sending any request.
        assertFalse(notice.isShowing());
        assertFalse(AppPrefs.getInstance().get("isShowLoginTips", false));
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void theAgreementPagesOpenInTheWebView() {
        Dialog notice = start();
        notice.findViewById(R.id.tv_tip_register).performClick();
        Intent register = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(register));
        assertEquals("注册协议", register.getStringExtra("title"));
        // Each agreement link passes its title and page URL in the extras.
        assertEquals("http://pages.example/protocol/android_register.php?appName=美聊",
                register.getStringExtra("url"));

        notice.findViewById(R.id.tv_tip_privacy).performClick();
        Intent privacy = nextStarted();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // The privacy Intent is opened to check that the WebView loads its URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        // findView returns the first view of that type, depth-first.
        WebView webView = (WebView) findView(content(page), WebView.class);
        assertEquals("http://pages.example/protocol/android_privacy.php?appName=美聊",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theBootConfigurationIsSaved() {
        // Values the boot answer carries; each is checked under its pref key after agreeing.
        backend.config().androidState = "1";
        backend.config().qqAppid = "qq-app";
        backend.config().ttadAppId = "ad-app";
        agree();
        waitFor("the review state", () -> "1".equals(AppPrefs.getInstance().getString("androidStatus", "")));
        assertEquals("qq-app", AppPrefs.getInstance().getString("qq_appid", ""));
        // The weixin id, which this test does not set, is saved as "0".
        assertEquals("0", AppPrefs.getInstance().getString("weixin_appid", ""));
        assertEquals("ad-app", AppPrefs.getInstance().getString("ttad_app_id", ""));
        waitFor("the domains", () -> !AppPrefs.getInstance().getString("webImBackUpDomain", "").isEmpty());
        // The api domain from the domain list is saved as the backup api domain.
        assertEquals(backend.config().apiDomain, AppPrefs.getInstance().getString("apiBackUpDomain", ""));
        // The first domain-list request goes to the gateway host.
        assertEquals("gateway.example", backend.requests("api/Home.Domain/lists").get(0).host);
    }

    @Test
    public void theDomainsComeFromTheBackupHostWhenTheGatewayFails() {
        // With the gateway failing, a second domain request is expected.
        backend.config().gatewayDown = true;
        backend.config().webDomain = "http://web.backup.example";
        agree();
        // Two requests: the failed one to the gateway, then the one to the backup host.
        waitFor("the backup host", () -> backend.requests("api/Home.Domain/lists").size() == 2);
        assertEquals("backend.example", backend.requests("api/Home.Domain/lists").get(1).host);
        waitFor("the domains", () -> "http://web.backup.example".equals(
                AppPrefs.getInstance().getString("webImBackUpDomain", "")));
    }

    @Test
    public void theSplashAdFailsAndIsReportedThenLoginOpens() {
        backend.config().androidState = "0";
        agree();
        waitFor("the review state", () -> "0".equals(AppPrefs.getInstance().getString("androidStatus", "")));
        // Moves the clock 2 s so the splash moves on to its ad.
        advance(2000);
        waitFor("the ad report", () -> !backend.adEvents().isEmpty());
        BackendServer.AdEvent event = backend.adEvents().get(0);
        // The report marks the ad's init with status "0" and carries an error code.
        assertEquals("0", event.init.get("status"));
        assertNotNull(event.init.get("error_code"));
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void aFreshInstallInTheHomeFlavourGoesToLoginWithoutAnAd() {
        backend.config().androidState = "1";
        agree();
        // With no saved login and review state "1", Login opens without moving the clock, and no
        // ad is reported.
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        assertTrue(backend.adEvents().isEmpty());
    }

    @Test
    public void aRefusedBootConfigurationStillLeavesTheSplash() {
        // The backend refuses the review-state request, and the splash must still route.
        backend.config().androidStateRefused = true;
        agree();
        waitForBoot();
        // The refused answer is handled before the clock moves.
        settle();
        advance(2000);
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void aSavedLoginOpensTheHomeOfItsFlavour() {
        // A login saved only in prefs; this uid and token are not registered on the backend.
        saveLogin();
        backend.config().androidState = "1";
        agree();
        assertEquals(com.welverex.majiabao.home.activity.MainActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void aSavedLoginOpensTheFullAppAfterTheAd() {
        saveLogin();
        backend.config().androidState = "0";
        agree();
        waitFor("the review state", () -> "0".equals(AppPrefs.getInstance().getString("androidStatus", "")));
        advance(2000);
        // State "0" with a saved login routes to the full app's home once the clock has moved past
        // the ad.
        assertEquals(com.welverex.sns.activity.MainActivity.class.getName(), className(nextStarted()));
    }

    private static void saveLogin() {
        UserPrefs.getInstance().put("auto_login", true);
        UserPrefs.getInstance().put("user_token", "token-1");
        UserPrefs.getInstance().put("user_uid", "1001");
    }

    private static android.view.View findView(android.view.View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A SecurityException, the type checkExit may throw, so it passes out of System.exit and
     * carries the status to the test.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
