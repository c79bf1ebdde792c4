package com.welverex.sns;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.sns.BaseApplication;
import com.common.sns.callback.AppModule;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

import cn.jpush.android.api.JPushInterface;

/**
 * The full app's module. BaseApplication creates it by name (appClassNames) and calls init();
 * it keeps the application for getContext() and follows the activities (ActivityProvider).
 * The outside SDKs (ads, push) start only in initSdks(), which SplashActivity calls once the user
 * has agreed to the privacy notice.
 */
public class MyApplication implements AppModule {
    private static BaseApplication application;
    /** Umeng push; set by initSdks(). */
    public static PushAgent pushAgent;

    @Override
    public void init(BaseApplication app) {
        application = app;
        app.registerActivityLifecycleCallbacks(ActivityProvider.getInstance());
        // The channel of the installed package (UMENG_CHANNEL), sent with every request.
        String channel = AnalyticsConfig.getChannel(app);
        if (!TextUtils.isEmpty(channel)) {
            UserPrefs.getInstance().putString("app_channel", channel);
        }
    }

    public static Context getContext() {
        if (application == null) {
            throw new RuntimeException("MyApplication is not initialized: BaseApplication must be the application");
        }
        return application;
    }

    /** Same as getContext. */
    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Starts the outside SDKs: the ad SDK with the app id that getAndroidState saved
     * ("ttad_app_id"), JPush and Umeng push. Safe to call again.
     */
    public static synchronized void initSdks() {
        Context context = getContext();
        String appName = context.getString(R.string.app_name);
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AppPrefs.getInstance().getString("ttad_app_id", ""))
                .appName(appName)
                .debug(false)
                .build());
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        pushAgent = PushAgent.getInstance(context);
    }

    /** True while no activity of the app is visible. */
    public static boolean isAppInBackground(Context context) {
        return ActivityProvider.getInstance().isInBackground();
    }
}
