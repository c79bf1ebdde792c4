/*
 * Gathers small device helpers used across the app: screen size in pixels, a full-screen window
 * setup for room screens, foreground and network checks, the app's version code, and a device id.
 * The id path runs getDeviceId, then getRawDeviceId, then SignUtils.encrypt. A generated fallback
 * id is persisted in AppPrefs, so the id stays the same across launches. Every method is static
 * and keeps no state of its own.
 */
package com.common.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

/**
 * Screen sizes, window setup of full-screen rooms, the device id, the network state.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // When the window service is unavailable, the metrics come from the context's resources
        // instead, so a size is still returned.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /** Same as getScreenSize. */
    public static int[] getDeviceWh(Context context) {
        return getScreenSize(context);
    }

    /**
     * Lays a room screen out under a transparent status bar and keeps the screen on while it is
     * shown.
     */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the translucent flag is cleared and system-bar backgrounds are enabled,
            // since setStatusBarColor only takes effect under those flags; the layout flags then
            // let content draw beneath the transparent bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before API 21 the status bar colour cannot be set, so the translucent flag is the
            // only way to lay content under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Same as setupStatusBar. */
    public static void setup(Activity activity) {
        setupStatusBar(activity);
    }

    /** True while the activity is the one in front of the user. */
    public static boolean isForeground(Activity activity) {
        return ActivityProvider.getInstance().isResumed(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Any missing piece (null context, no connectivity service, no active network) counts as
        // offline rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The installed version code of the app, 0 when unknown. */
    public static long getVersionCode(Context context) {
        try {
            // Any failure, such as the package lookup throwing, yields 0 instead of an exception.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The device's own id: ANDROID_ID, or, where the system has none, a random id made once and
     * kept in AppPrefs ("device_uuid").
     */
    public static String getRawDeviceId(Context context) {
        String id = null;
        try {
            // Reading ANDROID_ID can throw or return empty; both cases fall through to the stored
            // fallback id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = AppPrefs.getInstance().getString("device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                // The fallback is a random UUID with its dashes removed, 32 hex characters. It is
                // saved at once so that later calls reuse the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                AppPrefs.getInstance().putString("device_uuid", id);
            }
        }
        return id;
    }

    /** The device id the app sends to its server: the MD5 of the raw device id. */
    public static String getDeviceId(Context context) {
        return SignUtils.getInstance().encrypt(getRawDeviceId(context));
    }
}
