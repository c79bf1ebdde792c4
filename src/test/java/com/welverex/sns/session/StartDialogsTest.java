/*
 * Checks the dialogs the main screen shows after the config. offer seeds an upgrade entry into the
 * backend config, shownDialog picks a showing dialog by type, and answer plays the system
 * permission screen's reply. The tests cover an upgrade that is downloaded and handed to the
 * installer, and the permission sequence: location first, then camera, audio and storage through
 * PermissionApplyDialog, then the overlay prompt. They also check that the permissions dialog
 * stays away after a restart, and that a settings tip follows denied location.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import com.common.sns.utils.AppPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.UpgradeDialog;

import backend.ObjectStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The upgrade offer and the permissions dialog that the main screen shows after the config. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest extends SessionTestSupport {

    /**
     * The URL of the published package, used as the offer's download_url. The first test publishes
     * its bytes under the same name.
     */
    private static final String APK = ObjectStorage.url("meiliao-1.2.0.apk");

    /**
     * version_code decides whether the offer shows: the tests expect "2" to be offered and "0"
     * not. Every test passes "0" for is_force.
     */
    private void offer(String versionCode, String force) {
        Map<String, Object> upgrade = new LinkedHashMap<>();
        upgrade.put("version_code", versionCode);
        upgrade.put("version_name", "1.2.0");
        upgrade.put("download_url", APK);
        upgrade.put("content", "修复已知问题");
        upgrade.put("is_force", force);
        backend.config().system.put("upgrade", upgrade);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shownDialog(Class<T> type) {
        // Scans every dialog shown so far and returns the first one of that type that is still
        // showing. It returns null when there is none, which the tests assert.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
        }
        return null;
    }

    /** The device answers the screen's pending permission request (the system's permission screen returns). */
    private static List<String> answer(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult asked;
        // Discards other started-for-result intents until it reaches the permission request.
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested name gets the same result.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The permissions are also granted in the shadow application, so later permission
            // checks see them as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the reply as the request's activity result, then idles the main looper so the
        // screen's callback, and any dialog it opens, runs before the method returns.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The names are returned so that tests can check which permissions were asked for and in
        // what order.
        return Arrays.asList(names);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        member("13800000001", "小明");
        offer("2", "0");
        byte[] release = "release 1.2.0".getBytes("UTF-8");
        backend.storage.publish("meiliao-1.2.0.apk", release, "application/vnd.android.package-archive");
        MainActivity main = startFullAs("13800000001");

        UpgradeDialog upgrade = shownDialog(UpgradeDialog.class);
        // While the upgrade dialog shows, the permissions dialog is held back.
        assertNotNull(findText(upgrade.getWindow().getDecorView(), "发现新版本 1.2.0"));
        assertNull(shownDialog(PermissionApplyDialog.class));
        tap(findText(upgrade.getWindow().getDecorView(), "立即更新"));

        // Tapping the update button first sends the user to the unknown-sources setting. Returning
        // OK from it lets the app go on to the installer.
        Intent sources = started("the unknown-sources setting",
                intent -> "android.settings.MANAGE_UNKNOWN_APP_SOURCES".equals(intent.getAction()));
        shadowOf(main).receiveResult(sources, Activity.RESULT_OK, null);
        Intent install = started("the installer", intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        // The installer gets the file through the app's FileProvider authority. upgrade.apk in the
        // files directory must hold the published bytes.
        assertEquals("com.welverex.sns.fileprovider", install.getData().getAuthority());
        assertArrayEquals(release, java.nio.file.Files.readAllBytes(new java.io.File(main.getFilesDir(), "upgrade.apk").toPath()));
        // The later button dismisses the upgrade dialog.
        tap(findText(upgrade.getWindow().getDecorView(), "以后再说"));
        assertFalse(upgrade.isShowing());
    }

    @Test
    public void theInstalledVersionIsNotOfferedAndThePermissionsAreAskedForOnce() throws Exception {
        member("13800000001", "小明");
        offer("0", "0");
        MainActivity main = startFullAs("13800000001");
        assertNull(shownDialog(UpgradeDialog.class));
        // The first request asks for fine and coarse location, in that order, and is granted.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                answer(main, true));

        PermissionApplyDialog permissions = shownDialog(PermissionApplyDialog.class);
        // permission_all_tv closes the dialog with the camera option checked. That leads to the
        // second request, for camera, audio and both storage permissions.
        tap(permissions.findViewById(R.id.permission_all_tv));
        assertFalse(permissions.isShowing());
        assertTrue(((RadioButton) permissions.findViewById(R.id.camera_permission_rb)).isChecked());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), answer(main, true));

        // The next dialog is the overlay prompt. Its tv_bind button opens the overlay setting for
        // this package.
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertNotNull(findText(overlay.getWindow().getDecorView(), "开启视频聊天悬浮窗"));
        tap(overlay.findViewById(R.id.tv_bind));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.intent.getAction());
        assertEquals("package:" + main.getPackageName(), settings.intent.getDataString());

        // After a restart the dialog does not return, and the flag "showPermissonDialog" (spelled
        // as the app spells it) is true.
        restart("13800000001");
        assertNull(shownDialog(PermissionApplyDialog.class));
        assertTrue(AppPrefs.getInstance().getBooleanValue("showPermissonDialog", false));
    }

    @Test
    public void deniedLocationLeadsToTheSettingsTip() throws Exception {
        member("13800000001", "小明");
        MainActivity main = startFullAs("13800000001");

        // Denying the location request leaves the settings tip as the latest dialog, still
        // showing.
        answer(main, false);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tip.getWindow().getDecorView(), "请在设置中开启以下权限"));
        assertTrue(tip.isShowing());
    }
}
