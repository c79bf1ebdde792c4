// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.utils.Logger.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "RxGalleryFinal";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
