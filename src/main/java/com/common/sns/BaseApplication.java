/*
 * Application entry point that publishes itself as a process-wide context, then builds and
 * initializes optional modules by reflection from a fixed class list. getAppContext only works
 * after onCreate has stored the instance. The background service is created lazily and shared
 * through synchronized accessors.
 */
package com.common.sns;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.app.service.BackgroundService;
import com.common.sns.callback.AppModule;

public class BaseApplication extends MultiDexApplication {
    /**
     * Each entry is loaded on its own; a build lacking one of these classes only logs the lookup
     * failure, and a class that is not an AppModule is created but otherwise ignored.
     */
    public static final String[] appClassNames = {
            "com.welverex.sns.MyApplication",
            "com.welverex.majiabao.MjApplication"
    };
    private static BaseApplication instance;
    public static boolean initialized = false;
    private BackgroundService service;

    public static Context getAppContext() {
        // Null until onCreate runs, so calls made earlier fail with this exception.
        if (instance == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration " +
                    "Application");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before initModules so module init code can already call getAppContext.
        instance = this;
        initModules();
    }

    /**
     * 公共模块初始化
     */
    private void initModules() {
        for (String appClassName : appClassNames) {
            try {
                Class clz = Class.forName(appClassName);
                Object obj = clz.newInstance();
                if (obj instanceof AppModule) {
                    ((AppModule) obj).init(instance);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates, starts and initializes the service once; later calls keep the existing one, and
     * getService returns null until this has run.
     */
    public synchronized void startService() {
        if (service == null) {
            service = new BackgroundService(instance);
            service.start();
            service.init();
        }
    }

    public synchronized BackgroundService getService() {
        return service;
    }
}
