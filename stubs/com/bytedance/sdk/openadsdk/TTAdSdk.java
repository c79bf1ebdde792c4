// Plain stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdSdk: the ad service is not reachable here,
// so every ad load fails (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialized;

    public static TTAdManager init(Context context, TTAdConfig config) {
        initialized = true;
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
