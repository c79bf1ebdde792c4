/*
 * Drives the profile editor opened from the mine tab against the fake backend, and checks that
 * edits reach the backend's user record and show again on the home screen. openUpdate is the
 * shared entry point. It waits until the editor has requested the profile and the nickname field
 * holds the stored nickname, so later edits cannot be overwritten by the late-arriving profile.
 * Each test then changes fields or taps the avatar row. It reads the outcome from the request log,
 * the user object, the latest toast and the stored preferences.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.setting.activity.SelectAvatarActivity;
import com.welverex.majiabao.setting.activity.VestUpdateActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile from tab five, and pick a system avatar. */
@RunWith(RobolectricTestRunner.class)
public class VestUpdateActivityTest extends MineTestSupport {

    /**
     * Returns only after the profile request was made and the nickname field was filled from it.
     * Editing earlier would race with that fill and could lose the typed text.
     */
    private VestUpdateActivity openUpdate() throws Exception {
        VestUpdateActivity update = open(openMine().findViewById(R.id.img_mine_update), VestUpdateActivity.class);
        waitFor("my profile", () -> !backend.requests("api/User.Info/getInfo").isEmpty()
                && ((EditText) update.findViewById(R.id.edt_update_nickname)).getText().toString().equals(me.nickname));
        settle();
        return update;
    }

    @Test
    public void myProfileIsSavedAndShownOnTabFive() throws Exception {
        // Set before the editor opens, so the loaded profile carries sex "1" and the man button
        // starts checked.
        me.sex = "1";
        VestUpdateActivity update = openUpdate();
        assertTrue(((RadioButton) update.findViewById(R.id.rb_update_man)).isChecked());

        ((EditText) update.findViewById(R.id.edt_update_nickname)).setText("小雨");
        tap(update.findViewById(R.id.rb_update_woman));
        ((EditText) update.findViewById(R.id.edt_update_age)).setText("23");
        ((EditText) update.findViewById(R.id.edt_update_signature)).setText("喜欢海");
        // A successful save finishes the activity, so isFinishing marks the end of the update
        // round trip.
        tap(update.findViewById(R.id.tv_update_save));
        waitFor("the profile saved", update::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        assertEquals("小雨", me.nickname);
        // Tapping the woman button is stored on the user as sex "2".
        assertEquals("2", me.sex);
        assertEquals("23", me.age);
        assertEquals("喜欢海", me.signature);
        // Pausing and resuming the home screen makes tab five read the profile again. Without this
        // the old nickname would still be shown.
        homeScreen.pause().resume();
        waitFor("tab five refreshed", () -> "小雨".equals(((TextView) home.findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("喜欢海", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsNotSaved() throws Exception {
        VestUpdateActivity update = openUpdate();
        ((EditText) update.findViewById(R.id.edt_update_nickname)).setText(" ");
        tap(update.findViewById(R.id.tv_update_save));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any update request is sent, and the editor stays open.
        assertTrue(backend.requests("api/User.Info/update").isEmpty());
        assertFalse(update.isFinishing());
    }

    @Test
    public void aSystemAvatarIsPickedAndSaved() throws Exception {
        VestUpdateActivity update = openUpdate();
        SelectAvatarActivity avatars = open(update.findViewById(R.id.ll_update_avatar), SelectAvatarActivity.class);
        RecyclerView grid = avatars.findViewById(R.id.rv_photo);
        // All eight avatars must be in the grid before one is tapped.
        waitFor("the avatars", () -> grid.getAdapter().getItemCount() == 8);

        // Row 2 is zero-based, so it is the third avatar, whose URL ends in 3.png.
        tap(row(grid, 2));
        waitFor("the avatar saved", avatars::isFinishing);
        assertEquals("http://files.example/avatar/3.png", me.avatar);
        assertEquals("http://files.example/avatar/3.png", backend.requests("api/User.Info/update").get(0).param("avatar"));
        // The pick is checked in three places: the backend user, the avatar parameter of the first
        // update request, and the preference the app keeps locally.
        assertEquals("http://files.example/avatar/3.png", UserPrefs.getInstance().getString("user_avator", ""));
    }
}
