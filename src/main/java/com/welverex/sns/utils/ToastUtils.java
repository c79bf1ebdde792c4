package com.welverex.sns.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One Toast is kept and reused, so a new message replaces the one on screen
 * instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
