/*
 * Exercises the settings screen reached from the "my" tab: binding a phone with an SMS code, the
 * blacklist, about and cache rows, logging out and cancelling the account. Every test opens it
 * through settings(), which logs in as the same phone. So backend.users.all().get(0) is the
 * logged-in user, unless a test creates another user first. bind() walks the bind screen by hand
 * instead of using open(), since the settings screen starts it for a result that the test then
 * delivers itself.
 */
package com.welverex.sns.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.sns.R;
import com.welverex.sns.activity.AboutUSActivity;
import com.welverex.sns.activity.BindTelephoneNumberActivity;
import com.welverex.sns.activity.BlackListActivity;
import com.welverex.sns.activity.CancellationActivity;
import com.welverex.sns.activity.SettingActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings (SettingActivity) opened from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestSupport {

    /**
     * Starts the full app as the saved login of 13800000001 and opens the settings through the my
     * tab's settings row; each call starts a fresh app.
     */
    private SettingActivity settings() throws Exception {
        return open(mineTab("13800000001").findViewById(R.id.mine_setting_tv), SettingActivity.class);
    }

    /** The bind screen opened from the settings, its number asked a code for; the code the server sent, or that. */
    private BindTelephoneNumberActivity bind(SettingActivity settings, String phone, String wrongCode) {
        // Tapping the extra button asks the backend to send a code to the typed phone. The code is
        // then read back from backend.users.smsCodes, keyed by that phone.
        tap(settings.findViewById(R.id.rl_bind_telephone_number));
        Intent intent = nextStarted();
        // Built straight from the started Intent with no class check, unlike open().
        BindTelephoneNumberActivity bind = Robolectric.buildActivity(BindTelephoneNumberActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.act_input_1)).setText(phone);
        tap(bind.findViewById(R.id.act_extra_button));
        settle();
        // Example: with wrongCode null, the code sent for 13700000009 is submitted. With
        // "000000x", that value is submitted instead, which takes the rejection path.
        String code = wrongCode != null ? wrongCode : backend.users.smsCodes.get(phone);
        ((EditText) bind.findViewById(R.id.act_input_2)).setText(code);
        tap(bind.findViewById(R.id.act_submit));
        settle();
        return bind;
    }

    @Test
    public void aBoundPhoneShowsInTheSettingsAndLogsIn() throws Exception {
        SettingActivity settings = settings();
        Users.User me = backend.users.all().get(0);
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_telephone)).getText().toString());

        BindTelephoneNumberActivity bind = bind(settings, "13700000009", null);
        assertTrue(bind.isFinishing());
        // Replays the bind screen's result code and Intent into the settings screen, as the system
        // does when a screen started for a result finishes. Without this step, the phone row would
        // keep showing 未绑定.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13700000009", ((TextView) settings.findViewById(R.id.tv_telephone)).getText().toString());
        assertFalse(settings.findViewById(R.id.rl_bind_telephone_number).isClickable());
        // Logging in by the new phone returns the same uid, so the bind changed the existing
        // account's phone.
        assertEquals(me.uid, backend.users.login("phone", "13700000009").uid);
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        SettingActivity settings = settings();

        BindTelephoneNumberActivity bind = bind(settings, "13700000009", "000000x");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // On a wrong code the bind screen stays open, and the account keeps its original phone.
        assertFalse(bind.isFinishing());
        assertEquals("13800000001", backend.users.all().get(0).phone);
    }

    @Test
    public void theBlacklistAboutAndClearCacheRows() throws Exception {
        Users.User other = user("13900000002", "阿杰");
        // The other user is created first, so the account logged in here comes second in
        // backend.users.all(), hence get(1) below.
        backend.users.login("phone", "13800000001").blocks.add(other.uid);
        SettingActivity settings = settings();
        Users.User me = backend.users.all().get(1);
        // A 2048-byte file in the cache directory gives the clear-cache action something to
        // delete. After clearing, the file is gone and the size row reads 0k.
        File cached = new File(settings.getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        BlackListActivity black = open(settings.findViewById(R.id.rl_black_list), BlackListActivity.class);
        assertEquals("阿杰  (点击移出黑名单)", listRow(black, 0));
        shadowOf((android.widget.ListView) black.findViewById(R.id.act_list)).performItemClick(0);
        // The click removes the block on the backend at once. The list's reload is then polled
        // with waitFor rather than counted directly.
        settle();
        assertTrue(me.blocks.isEmpty());
        waitFor("the list reloaded", () -> listSize(black) == 0);

        shown(open(settings.findViewById(R.id.rl_about_us), AboutUSActivity.class), "版本 1.0");

        tap(settings.findViewById(R.id.rl_clear_cache));
        // Clearing the cache is confirmed through a PopupWindow, not a Dialog, so the popup comes
        // from the application's shadow and its tv_detail view is tapped.
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_detail));
        assertFalse(cached.exists());
        assertEquals("0k", ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLogin() throws Exception {
        SettingActivity settings = settings();
        Users.User me = backend.users.all().get(0);

        tap(settings.findViewById(R.id.tv_log_out));
        settle();
        assertNull(me.token);
        // Logging out clears the backend token and the saved user_token. It starts the login
        // screen with FLAG_ACTIVITY_CLEAR_TASK, which drops the earlier screens.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
    }

    @Test
    public void deletingTheAccountCancelsItAfterConfirming() throws Exception {
        SettingActivity settings = settings();
        Users.User me = backend.users.all().get(0);

        tap(settings.findViewById(R.id.rl_cancellation_account));
        // The cancel row opens a confirmation dialog whose 确定 button is found by its text. Only
        // after that confirmation is the account marked cancelled, and the saved user_uid emptied.
        tap(dialogButton("确定"));
        settle();
        assertTrue(me.cancelled);
        Activity cancelled = Robolectric.buildActivity(CancellationActivity.class, nextStarted()).setup().get();
        shown(cancelled, "您的账号已注销成功");
        assertEquals("", UserPrefs.getInstance().getString("user_uid", ""));
    }
}
