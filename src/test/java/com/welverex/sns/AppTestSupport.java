/*
 * Base of the app's Robolectric tests: each test gets a fresh backend on port 80 and a fresh
 * EventBus. On teardown it waits for outstanding requests, closes every screen it opened and stops
 * the backend. The main looper runs only when a helper idles or advances it, so waitFor, settle
 * and waitRunning poll their conditions while giving the looper and the backend's threads time.
 * Screen helpers start the app through SplashActivity with a saved login, open activities from the
 * Intents the app started, and find views by text or type. Only screens opened through launch,
 * open, startHomeAs or startFullAs are closed on teardown.
 */
package com.welverex.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.activity.SplashActivity;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import backend.BackendServer;
import backend.Users;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the Robolectric tests: the backend stand-in on port 80 (the fixed hosts that
 * the app names point at this machine through stubs/hosts), the main looper driven by hand.
 */
public abstract class AppTestSupport {
    /**
     * Recreated by startBackend for every test; every helper that reads requests or config goes
     * through it.
     */
    protected BackendServer backend;
    /** The home screen startHomeAs opened: closed before the backend stops. */
    protected ActivityController<com.welverex.majiabao.home.activity.MainActivity> homeScreen;
    /** The full app's main screen startFullAs opened: closed before the backend stops. */
    protected ActivityController<com.welverex.sns.activity.MainActivity> fullScreen;
    /** The screens a test opened with open(): closed, the newest first, before the home and the backend. */
    private final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    @Before
    public void startBackend() {
        // Comes before the backend and any screen, so no Retrofit builder of the app exists yet
        // when the platform is picked.
        dalvikRetrofit();
        // Port 80, the default for the plain http URLs the app and postAs use.
        backend = BackendServer.start(80);
    }

    /**
     * A fresh EventBus for each test, as in a new process: the default bus hands main-thread events over
     * in one message on the main looper and waits for it; Robolectric drops that message when a test
     * ends, and a bus still waiting for it would deliver nothing more to later tests.
     */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        // Clearing the static field makes the next EventBus.getDefault() build a new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The app's calls still in flight are answered by this test's backend (a late answer would reach the next test). */
    @After
    public void stopBackend() {
        try {
            // Requests in flight finish first, so closing the screens does not race their
            // callbacks.
            settle();
            // Newest first, so a screen opened from another closes before the one that opened it;
            // screens the app already destroyed are skipped.
            for (int i = opened.size() - 1; i >= 0; i--) {
                if (!opened.get(i).get().isDestroyed()) {
                    opened.get(i).pause().stop().destroy();
                }
            }
            if (homeScreen != null) {
                homeScreen.pause().stop().destroy();
            }
            if (fullScreen != null) {
                fullScreen.pause().stop().destroy();
            }
            // Closing can send more requests or post more work, so the wait is repeated before the
            // backend stops.
            settle();
        } finally {
            io.agora.rtc.RtcEngine.destroy(); // the channels of this process would outlive the test
            // In the finally block, so the port is freed even when closing a screen throws and the
            // next test can start its backend.
            backend.stop();
        }
    }

    /**
     * Retrofit picks its platform once, by the VM's name: on a device it delivers answers on the
     * main thread. The tests run on a JVM, so it is told it runs on Dalvik while it decides.
     */
    public static void dalvikRetrofit() {
        // The real name is kept so the property can be put back afterwards.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Making a Builder is what triggers the platform lookup; the builder itself is
            // dropped.
            new retrofit2.Retrofit.Builder();
        } finally {
            // Restored even if the builder throws.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Twenty seconds from now. The condition is checked before any sleep, so one already true
        // costs a single idle and no sleep.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs whatever the backend's answers posted to the main thread, then sleeps 20 ms so
            // those threads can move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success, so work posted by the final state has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As waitFor, up to that many seconds, with the app's clock moving on as a device's does (its delayed posts run on time). */
    public static void waitRunning(String what, int seconds, BooleanSupplier condition) {
        // The seconds are multiplied as a long, so large values do not overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The clock moves by the real time the sleep took: a 20 ms sleep that lasted 21 ms
            // advances 21 ms, so a post delayed 2000 ms runs after about two seconds. Unlike
            // waitFor, nothing runs after the condition holds.
            long start = System.nanoTime();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            advance((System.nanoTime() - start) / 1_000_000);
        }
    }

    /** Waits until the app's API calls are answered and their callbacks (and the calls those make) have run. */
    public static void settle() {
        // The condition itself idles the looper, so callbacks that enqueue follow-up calls are
        // counted before the check passes.
        waitFor("the app's requests answered", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Reads the app's shared OkHttp client from HttpConfig's static field; the check
                // passes only when no call is running and none is queued at the same moment.
                java.lang.reflect.Field client = com.common.sns.api.HttpConfig.class.getDeclaredField("httpClient");
                client.setAccessible(true);
                okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Moves the app's clock on (delayed posts run). */
    public static void advance(long millis) {
        // Runs, in time order, the posts that fall due within that span.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The next start of that activity (other starts, e.g. permission requests, may come before it). */
    public static Intent started(Class<?> activity) {
        // Starts of other classes are discarded. Each nextStarted waits up to 20 s, so an activity
        // that never starts ends in a timeout, not an endless loop.
        Intent intent;
        do {
            intent = nextStarted();
        } while (!activity.getName().equals(className(intent)));
        return intent;
    }

    /** That screen built from the Intent the app started, as the system builds it; closed after the test. */
    protected <T extends Activity> T open(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    /**
     * Fails at once if the Intent names another class, rather than building a screen from an
     * unrelated Intent. setup takes the screen through to resumed and visible, and the controller
     * is kept for stopBackend.
     */
    protected <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        assertEquals(activity.getName(), className(intent));
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** Another user's app posts a form to the backend with that user's login cookie: the answer's code. */
    public static String postAs(Users.User as, String path, String form) throws IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://api.app.example/" + path)
                .openConnection();
        http.setDoOutput(true);
        // The login goes in the uid and token cookies.
        http.setRequestProperty("Cookie", "uid=" + as.uid + "; token=" + as.token);
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body at once.
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            String answer = in.useDelimiter("\\A").next();
            // Only the JSON code field is returned; an answer without one fails here with a
            // NullPointerException.
            return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString();
        }
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        // A one-element array lets the lambda hand out the Intent it took. getNextStartedActivity
        // removes it from the queue, so each call returns a later start.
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
        // Kept in homeScreen, not in opened, so stopBackend closes it after the screens opened
        // from it.
        homeScreen = Robolectric.buildActivity(com.welverex.majiabao.home.activity.MainActivity.class,
                startSavedLogin(phone, "1")).setup();
        // The home's own first requests are answered before the test looks at it.
        settle();
        return homeScreen.get();
    }

    /**
     * Starts the app with a saved login of the user with that phone out of review (state "0"):
     * SplashActivity opens the full app's MainActivity, built from that Intent.
     */
    protected com.welverex.sns.activity.MainActivity startFullAs(String phone) throws BackendServer.ApiError {
        fullScreen = Robolectric.buildActivity(com.welverex.sns.activity.MainActivity.class,
                startSavedLogin(phone, "0")).setup();
        settle();
        return fullScreen.get();
    }

    /** SplashActivity with a saved login and the notice agreed before: the Intent of the home it opens. */
    private Intent startSavedLogin(String phone, String androidState) throws BackendServer.ApiError {
        // Logging in on the backend yields the uid and token that are saved next.
        Users.User user = backend.users.login("phone", phone);
        // The saved login the splash finds: auto-login on, the backend's token and uid, and the
        // user type.
        UserPrefs.getInstance().put("auto_login", true);
        UserPrefs.getInstance().put("user_token", user.token);
        UserPrefs.getInstance().put("user_uid", user.uid);
        UserPrefs.getInstance().put("userType", user.user_type);
        // The review state in the boot answer decides which home the splash routes to.
        backend.config().androidState = androidState;
        // Marks the notice as agreed, so no notice dialog holds up the boot.
        AppPrefs.getInstance().put("isShowLoginTips", true);
        // Built only to produce the start of the home; its controller is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        waitFor("the review state", () -> androidState.equals(AppPrefs.getInstance().getString("androidStatus", "")));
        // Moves the clock on 2 s, enough for the splash to route.
        advance(2000);
        Intent home = nextStarted();
        // The Intent is handed back only once the domain prefs are filled.
        waitFor("the domains", () -> !AppPrefs.getInstance().getString("webImBackUpDomain", "").isEmpty());
        return home;
    }

    /** Another user, with that nickname. */
    protected Users.User user(String phone, String nickname) throws BackendServer.ApiError {
        // The nickname is set on the backend's own user object, which is what later answers show
        // (the profile tests find it on screen).
        Users.User user = backend.users.login("phone", phone);
        user.nickname = nickname;
        return user;
    }

    public static void tap(View view) {
        // An idle after the click runs its posted work before the caller checks.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position of a list, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        // Waits because rows exist only after the list lays out on the looper; a position past the
        // end times out.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        // Throws ClassCastException if that id is not a TextView, and NullPointerException if the
        // row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view on screen that shows the text, once it is there. */
    public static View shown(Activity activity, String text) {
        View[] found = new View[1];
        // Only visible views count; the match is by substring, and the first match depth-first
        // wins.
        waitFor("\"" + text + "\" on screen", () -> (found[0] = shownText(content(activity), text)) != null);
        return found[0];
    }

    public static View shownText(View root, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that type under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Depth-first with root included; null when nothing under root has that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small picture in the device's Pictures folder. */
    public static File picture(String name) throws IOException {
        // Creates the folder if it is missing; an existing file of that name is overwritten with a
        // 4x4 PNG.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the add tile (storage access allowed), then in the gallery that opens the pictures at
     * those positions, and confirms.
     */
    public static void pickPictures(View addTile, int... positions) {
        // Granted up front so the tap starts the gallery rather than a permission request, since
        // the next start is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(addTile);
        Intent intent = nextStarted();
        assertEquals(MediaActivity.class.getName(), className(intent));
        // Built directly, not through launch, so stopBackend does not close it.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        RecyclerView grid = first(content(gallery), RecyclerView.class);
        for (int position : positions) {
            tap(row(grid, position));
        }
        // The confirm button is found by its label anywhere in the gallery, hidden or not.
        tap(findText(content(gallery), "完成"));
    }

    public static String className(Intent intent) {
        // null for an Intent with no component, which never equals a class name in the checks.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The first view under root that shows the text. */
    public static View findText(View root, String text) {
        // Unlike shownText, this also searches hidden views.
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
        // The decor view, so searches cover the whole window and not only the content layout.
        return activity.getWindow().getDecorView();
    }
}
