/*
 * Reaches the phone login through the login screen and checks SMS code login, the field checks, a
 * refused code and the next start with the saved login. openPhoneLogin ticks the agreement when in
 * audit mode and opens the phone screen; askCode types the phone, asks for a code and reads the
 * code the fake backend recorded for that phone; logIn types it and taps login. The last test
 * starts the splash again after a login to check that the saved login routes straight to the home
 * matching its account type.
 */
package com.welverex.majiabao.login;

import static com.welverex.majiabao.login.LoginActivityTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.common.sns.utils.AppUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.activity.SplashActivity;

import backend.BackendServer;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone and SMS code login, its checks, and the saved login that the next start reads. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest extends AppTestSupport {
    private static final String PHONE = "13800138000";

    /** The login screen's phone button (the carrier check fails here) opens the phone login. */
    static LoginPhoneActivity openPhoneLogin() {
        LoginActivity login = openLogin();
        // In audit mode the agreement box must be ticked, or the button is refused.
        if (AppUtils.isAuditMode()) {
            login.findViewById(R.id.check_login).performClick();
        }
        login.findViewById(R.id.tv_one_key_login).performClick();
        // The phone screen is built from the intent the one-key button started.
        return Robolectric.buildActivity(LoginPhoneActivity.class, nextStarted()).setup().get();
    }

    /** Types the phone, asks for a code and answers the code that the backend sent (and logged). */
    static String askCode(BackendServer backend, LoginPhoneActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The code button disables itself once its countdown starts, after the request is
        // answered.
        waitFor("the code's countdown", () -> !screen.findViewById(R.id.tv_get_code).isEnabled());
        // The fake backend records the code it sends for each phone in smsCodes.
        return backend.users.smsCodes.get(phone);
    }

    static void logIn(LoginPhoneActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edt_phone_code)).setText(code);
        // The login button must already be enabled with a phone and a code typed.
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
        screen.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void aPhoneAndItsSmsCodeLogIn() {
        backend.config().androidState = "1";
        LoginPhoneActivity screen = openPhoneLogin();
        logIn(screen, askCode(backend, screen, PHONE));

        assertEquals(com.welverex.majiabao.home.activity.MainActivity.class.getName(), className(nextStarted()));
        Users.User user = backend.users.all().get(0);
        assertEquals(PHONE, user.phone);
        assertEquals(user.token, UserPrefs.getInstance().getString("user_token", ""));
        // A successful login saves the token and turns auto_login on, which the next start reads.
        assertTrue(UserPrefs.getInstance().get("auto_login", false));
    }

    @Test
    public void anEmptyPhoneNumberCanNeitherAskForACodeNorLogIn() {
        LoginPhoneActivity screen = openPhoneLogin();
        ((EditText) screen.findViewById(R.id.edt_phone_code)).setText("123456");
        // With no phone typed the code button is hidden and login stays disabled even with a code.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_get_code).getVisibility());
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());

        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText(PHONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_get_code).getVisibility());
        // Typing the phone alone enables login and shows the code button.
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        LoginPhoneActivity screen = openPhoneLogin();
        String code = askCode(backend, screen, PHONE);
        // Picks a code that surely differs from the one the backend sent.
        logIn(screen, code.equals("000000") ? "111111" : "000000");

        waitFor("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.users.all().isEmpty());
        // A refused code creates no user and saves no token, and the screen stays open.
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theNextStartGoesStraightToTheHomeOfTheSavedLoginAndItsAccountType() throws Exception {
        // The user exists before login with sex, age and user_type "2", so the login returns this
        // account.
        Users.User user = backend.users.login("phone", PHONE);
        user.sex = "1";
        user.age = "25";
        user.user_type = "2";
        LoginPhoneActivity screen = openPhoneLogin();
        logIn(screen, askCode(backend, screen, PHONE));
        Intent home = nextStarted();
        // Account type "2" routes to the full app's MainActivity in the sns package, not this
        // app's home.
        assertEquals("com.welverex.sns.activity.MainActivity", className(home));
        // the full app's screens tell an anchor's account by the saved userType
        assertEquals("2", UserPrefs.getInstance().getString("userType", ""));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // Each poll advances 500 ms so the ad's time can pass; the intent is kept in an array
        // because a lambda can only assign to a captured array's element, not to a local.
        waitFor("the route after the ad", () -> {
            advance(500);
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });

        assertEquals(com.welverex.sns.activity.MainActivity.class.getName(), className(next[0]));
        // Two getAndroidState requests, one for each start.
        assertEquals(2, backend.requests("api/User.Info/getAndroidState").size());
        // The second start keeps the saved uid of the logged-in user.
        assertEquals(user.uid, UserPrefs.getInstance().getString("user_uid", ""));
    }
}
