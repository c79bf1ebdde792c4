/*
 * Drives the login screens under Robolectric against the test backend, then follows each screen
 * the app starts by building the next activity from the captured intent. guestChoosesSex must come
 * before confirm: the first gets a new guest to the sex-choice screen and presses its button,
 * which leaves a confirmation dialog open, and the second checks that dialog and accepts it. A
 * test may change backend state between the two calls, as the expired-token case does. Each
 * outcome is checked on the screens, on the backend's recorded users and requests, and on the
 * token kept in UserPrefs.
 */
package com.welverex.majiabao.login;

import static com.welverex.majiabao.login.LoginActivityTest.openLogin;
import static com.welverex.majiabao.login.LoginPhoneActivityTest.askCode;
import static com.welverex.majiabao.login.LoginPhoneActivityTest.logIn;
import static com.welverex.majiabao.login.LoginPhoneActivityTest.openPhoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.common.sns.utils.UserPrefs;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.NewPftInformationActivity;
import com.welverex.sns.activity.SexSelectionActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server's result codes that ApiClient handles on every answer (401, 1003, 1007, 1008). */
@RunWith(RobolectricTestRunner.class)
public class ResultCodeTest extends AppTestSupport {
    /**
     * Used by the two phone-login tests; the backend account under it is prepared before the login
     * screens ask for its SMS code.
     */
    private static final String PHONE = "13900139000";

    /** A new guest of the full app: the login's getConfig answers 1008, so the sex choice opens. */
    private SexSelectionActivity guestChoosesSex() {
        // Here the phone icon does not lead to the phone login. The test expects the app to go
        // straight to the sex choice instead, with CLEAR_TASK set so that no earlier screen stays
        // in the task.
        openLogin().findViewById(com.welverex.majiabao.R.id.iv_login_phone).performClick();
        Intent next = nextStarted();
        assertEquals(SexSelectionActivity.class.getName(), className(next));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The screen is built from the very intent the app started, so it sees whatever extras the
        // login flow put there.
        SexSelectionActivity screen = Robolectric.buildActivity(SexSelectionActivity.class, next).setup().get();
        screen.findViewById(R.id.rl_woman).performClick();
        // The method returns before the confirmation is answered, so the caller decides when
        // confirm() sends the choice.
        screen.findViewById(R.id.btn).performClick();
        return screen;
    }

    private static void confirm() {
        // The latest dialog must be the one opened by the button tap in guestChoosesSex. Its
        // message is checked before OK is pressed, so a different dialog fails here rather than
        // being accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请您慎重选择性别,选择后不可更改",
                ((android.widget.TextView) dialog.findViewById(R.id.common_confirm_message)).getText().toString());
        dialog.findViewById(R.id.common_confirm_ok).performClick();
    }

    @Test
    public void aUserWithoutSexChoosesItThenIsAskedToCompleteTheProfile() {
        guestChoosesSex();
        confirm();

        assertEquals(NewPftInformationActivity.class.getName(), className(nextStarted()));
        Users.User guest = backend.users.all().get(0);
        // The woman option is stored as "2", both on the backend user and in the sex parameter of
        // the first update request.
        assertEquals("2", guest.sex);
        assertEquals("2", backend.requests("api/User.Info/update").get(0).param("sex"));
        // Two getConfig requests are expected over the whole flow, counting the one made from the
        // login tap.
        assertEquals(2, backend.requests("api/User.Info/getConfig").size());
    }

    @Test
    public void aProfileWithoutAgeIsCompletedBeforeTheHomeOpens() throws Exception {
        // Setting a sex beforehand lets this account skip the sex choice. Only the profile
        // completion is left before the home screen.
        backend.users.login("phone", PHONE).sex = "1";
        LoginPhoneActivity phone = openPhoneLogin();
        // askCode returns the SMS code that the backend issued for the number, and logIn enters it
        // and submits.
        logIn(phone, askCode(backend, phone, PHONE));
        Intent next = nextStarted();
        assertEquals(NewPftInformationActivity.class.getName(), className(next));

        NewPftInformationActivity profile = Robolectric.buildActivity(NewPftInformationActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.act_input_1)).setText("小雨");
        ((EditText) profile.findViewById(R.id.act_input_2)).setText("23");
        ((EditText) profile.findViewById(R.id.act_input_3)).setText("你好");
        profile.findViewById(R.id.act_submit).performClick();

        // The home screen expected here is the MainActivity of the sns package, not the majiabao
        // home screen used by the tab-five tests.
        assertEquals(com.welverex.sns.activity.MainActivity.class.getName(), className(nextStarted()));
        Users.User user = backend.users.all().get(0);
        assertEquals("小雨", user.nickname);
        assertEquals("23", user.age);
        assertEquals("你好", user.signature);
    }

    @Test
    public void anExpiredTokenLogsOutToTheLoginScreen() throws Exception {
        guestChoosesSex();
        Users.User guest = backend.users.all().get(0);
        // Logging the guest's device login in again on the backend, between the choice and its
        // confirmation, makes the token the app holds count as expired when confirm() sends the
        // update.
        backend.users.login("device", guest.logins.get("device"));
        confirm();

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(next));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both the cleared token and the unchanged sex "0" show that the update was refused and
        // that the app dropped its session.
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
        assertEquals("0", guest.sex);
    }

    @Test
    public void aFrozenAccountIsToldToFollowTheOfficialAccount() throws Exception {
        backend.users.login("phone", PHONE).frozen = true;
        LoginPhoneActivity phone = openPhoneLogin();
        logIn(phone, askCode(backend, phone, PHONE));

        // The toast appears asynchronously, so the test waits for the server's message rather than
        // asserting at once.
        waitFor("the server's message", () -> "账号已被冻结，请关注官方公众号申诉".equals(ShadowToast.getTextOfLatestToast()));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("公众号已复制，请到微信中搜索关注",
                ((android.widget.TextView) tip.findViewById(R.id.common_tip_content)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the account name that the tip tells the user to search for.
        assertEquals("demo_account", clipboard.getText().toString());
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
    }
}
