package com.welverex.sns.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast in the game room's style: a centred toast.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        return toast;
    }
}
