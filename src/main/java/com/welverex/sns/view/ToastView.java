/*
 * Forwards to CustomToast.makeText with the same arguments and returns the Toast it gives.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast for the call screen: same as {@link CustomToast}.
 */
public class ToastView {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return CustomToast.makeText(context, text, duration);
    }
}
