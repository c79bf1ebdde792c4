/*
 * Keeps the BaseApplication passed to init (the AppModule callback) in a static field and serves
 * it as the app-wide Context; getAppContext throws a RuntimeException until init has run.
 */
package com.welverex.majiabao;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.common.sns.BaseApplication;
import com.common.sns.callback.AppModule;

public class MjApplication extends MultiDexApplication implements AppModule {
    private static BaseApplication myApplication;
    public static Context getAppContext() {
        if (myApplication == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return myApplication;
    }
    @Override
    public void init(BaseApplication application) {
        myApplication = application;
    }

    /**
     * Returns the same static instance as getAppContext, but returns null instead of throwing if
     * init has not run yet.
     */
    public Application getAppliaction() {
        return myApplication;
    }

}
