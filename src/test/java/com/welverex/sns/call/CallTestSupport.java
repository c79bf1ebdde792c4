package com.welverex.sns.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.calnovia.socket.im.GameSocketService;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;

import backend.BackendServer;
import backend.Users;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The full app of a user with coins, an anchor online elsewhere, and the call screens the app opens:
 * 视频速配 on the match tab sends a home call, the anchor takes it, the room opens.
 */
abstract class CallTestSupport extends AppTestSupport {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    Users.User me;
    Users.User anchor;

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = opened.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** My full app (with that many coins), its socket open, and the anchor 小雪. */
    com.welverex.sns.activity.MainActivity startMe(long coins) throws BackendServer.ApiError {
        me = backend.users.login("phone", "13800000001");
        me.coins = coins;
        anchor = user("13900000002", "小雪");
        anchor.user_type = "2";
        com.welverex.sns.activity.MainActivity main = startFullAs("13800000001");
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return main;
    }

    /** From the start: 视频速配, the anchor takes the home call, the video room the app opens. */
    VideoLiveWithFaceUActivity enterRoom(long coins) throws Exception {
        com.welverex.sns.activity.MainActivity main = startMe(coins);
        tap(main.findViewById(R.id.tv_video_match));
        Intent matching = started(MatchingActivity.class);
        open(MatchingActivity.class, matching);
        assertCode("0", post(anchor, "api/Room.Live/homeAgree", "call_id=" + matching.getStringExtra("find_call_id")));
        // the room's poker game socket service binds as on a device (Robolectric hands bindService its binder)
        android.app.Application app = RuntimeEnvironment.getApplication();
        GameSocketService service = Robolectric.buildService(GameSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                service.onBind(new Intent(app, GameSocketService.class)));
        VideoLiveWithFaceUActivity room = open(VideoLiveWithFaceUActivity.class, started(VideoLiveWithFaceUActivity.class));
        settle();
        return room;
    }

    /** The latest dialog, once one shows the view with that id. */
    static Dialog dialog(int id) {
        waitFor("a dialog with " + id, () -> showing() != null && showing().findViewById(id) != null);
        return showing();
    }

    /** The latest dialog, once one shows that text. */
    static Dialog dialog(String text) {
        waitFor("a dialog with " + text, () -> showing() != null && findText(showing().getWindow().getDecorView(), text) != null);
        return showing();
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The next start of that activity (other starts may come before it). */
    static Intent started(Class<? extends Activity> activity) {
        Intent intent;
        do {
            intent = nextStarted();
        } while (!activity.getName().equals(className(intent)));
        return intent;
    }

    static void assertCode(String code, String answerCode) {
        org.junit.Assert.assertEquals(code, answerCode);
    }

    /** Another user's app posts a form to the backend with that user's login cookie: the answer's code. */
    static String post(Users.User as, String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.app.example/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "uid=" + as.uid + "; token=" + as.token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            String answer = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString();
        }
    }
}
