package com.welverex.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.activity.SplashActivity;

import backend.BackendServer;
import backend.Users;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the Robolectric tests: the backend stand-in on port 80 (the fixed hosts that
 * the app names point at this machine through stubs/hosts), the main looper driven by hand.
 */
public abstract class AppTestSupport {
    protected BackendServer backend;
    /** The home screen startHomeAs opened: closed before the backend stops. */
    protected ActivityController<com.welverex.majiabao.home.activity.MainActivity> homeScreen;

    @Before
    public void startBackend() {
        dalvikRetrofit();
        backend = BackendServer.start(80);
    }

    @After
    public void stopBackend() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Retrofit picks its platform once, by the VM's name: on a device it delivers answers on the
     * main thread. The tests run on a JVM, so it is told it runs on Dalvik while it decides.
     */
    public static void dalvikRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on (delayed posts run). */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitFor("an activity to start", () -> (found[0] =
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Starts the app with a saved login of the user with that phone in the home flavour (review
     * state "1", the notice agreed before): SplashActivity opens the majiabao MainActivity, which is
     * built from that Intent once the domain list has come.
     */
    protected com.welverex.majiabao.home.activity.MainActivity startHomeAs(String phone) throws BackendServer.ApiError {
        Users.User user = backend.users.login("phone", phone);
        UserPrefs.getInstance().put("auto_login", true);
        UserPrefs.getInstance().put("user_token", user.token);
        UserPrefs.getInstance().put("user_uid", user.uid);
        backend.config().androidState = "1";
        AppPrefs.getInstance().put("isShowLoginTips", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = nextStarted();
        waitFor("the domains", () -> !AppPrefs.getInstance().getString("webImBackUpDomain", "").isEmpty());
        homeScreen = Robolectric.buildActivity(com.welverex.majiabao.home.activity.MainActivity.class, home)
                .setup();
        return homeScreen.get();
    }

    public static String className(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The first view under root that shows the text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
