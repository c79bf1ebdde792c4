package com.welverex.sns.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.utils.LiveCallFloatWindow;

import backend.BackendServer;
import backend.Users;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The full app started with my saved login and its IM socket open; the screens it opens from the socket. */
abstract class ImTestSupport extends AppTestSupport {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    Users.User me;

    @After
    public void closeScreens() {
        // events already taken from the socket are delivered before the screens close
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
    }

    /** My full app (popups shown on every screen: pop_configuration "0" with nothing excluded), socket open. */
    com.welverex.sns.activity.MainActivity startMe() throws BackendServer.ApiError {
        return startMe("0");
    }

    /** My full app with the server's pop_configuration ("0": screens listed are excluded, else: only they show popups). */
    com.welverex.sns.activity.MainActivity startMe(String popConfiguration) throws BackendServer.ApiError {
        LiveCallFloatWindow.clearInstance();
        backend.config().popConfiguration = popConfiguration;
        me = backend.users.login("phone", "13800000001");
        com.welverex.sns.activity.MainActivity main = startFullAs("13800000001");
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return main;
    }

    /** The next start of that activity, built as the app opens it. */
    <T extends Activity> T open(Class<T> activity) {
        return open(activity, started(activity));
    }

    <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The next start of that activity (other starts, e.g. permission requests, come before it). */
    static Intent started(Class<? extends Activity> activity) {
        Intent intent;
        do {
            intent = nextStarted();
        } while (!activity.getName().equals(className(intent)));
        return intent;
    }

    /** Another user's app posts to the backend with that user's login cookie: the answer's code. */
    static String post(Users.User as, String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.app.example/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "uid=" + as.uid + "; token=" + as.token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            String answer = in.useDelimiter("\\A").next();
            return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString();
        }
    }
}
