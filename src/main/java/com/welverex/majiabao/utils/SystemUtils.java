package com.welverex.majiabao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.common.sns.utils.ActivityProvider;

import java.util.List;

/**
 * Screen sizes, installed-client checks and the top-activity check used by the vest screens.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * Returns {width, height} of the display in pixels.
     */
    public static int[] getDeviceWh(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * True when the given activity is the top one of the app's own activity stack.
     */
    public static boolean isTopActivy(Activity activity) {
        return activity != null && activity == ActivityProvider.getInstance().getCurrentActivity();
    }

    /**
     * True when the WeChat client (com.tencent.mm) is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    /**
     * True when a QQ client (mobile QQ or TIM) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq")
                || isPackageInstalled(context, "com.tencent.tim");
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
