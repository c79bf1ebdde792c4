// Plain stand-in for JPush's cn.jpush.android.api.JPushInterface (native push channel, not available here):
// calls are accepted and nothing is delivered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
