/*
 * Runs the app from its launcher screen under Robolectric against BackendServer on port 80,
 * printing each screen it reaches. run builds SplashActivity, then loops over at most SCREENS
 * screens. In each round it answers a showing dialog by clicking its 同意 text, waits for the next
 * started activity, builds it from its Intent and prints it. show idles the looper and prints the
 * visible texts of the activity and its latest dialog, gathered by a depth-first walk; find
 * returns the first view whose text matches exactly.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.sns.AppTestSupport;
import com.welverex.sns.activity.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program's start under Robolectric (README: the run command): the backend stand-in on port
 * 80, then SplashActivity as the launcher opens it. Prints each screen the app reaches (the
 * activity, its dialog, its visible texts); where the notice asks, the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * Caps the run at the splash screen plus at most five more.
     */
    private static final int SCREENS = 6;

    @Test
    public void run() throws Exception {
        // The server starts before any screen so the app's requests have somewhere to go. finally
        // stops it even when a step throws.
        BackendServer backend = BackendServer.start(80);
        try {
            AppTestSupport.dalvikRetrofit();
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(activity);
            for (int screen = 1; screen < SCREENS; screen++) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    View agree = find(dialog.getWindow().getDecorView(), "同意");
                    // A dialog with no 同意 text can't be answered, so the run ends there instead of
                    // waiting behind it.
                    if (agree == null) {
                        break;
                    }
                    System.out.println("[user] taps 同意");
                    agree.performClick();
                }
                Intent next = waitForNextScreen();
                // If no screen starts within the wait, the loop prints where the app stays and
                // stops.
                if (next == null) {
                    System.out.println("[app] stays on " + activity.getClass().getName());
                    break;
                }
                System.out.println("[app] starts " + next.getComponent().getClassName());
                // The class named by the Intent's component is loaded by reflection. asSubclass
                // throws ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                show(activity);
            }
        } finally {
            backend.stop();
        }
    }

    /** Lets the app run (its answers, its timers) until it starts a screen, up to 15 s of its time. */
    private static Intent waitForNextScreen() throws InterruptedException {
        // Runs 150 rounds. Each round idles the main looper, sleeps 20 ms of real time for
        // background threads, then advances the looper clock by 100 ms: 150 × 100 ms gives 15 s of
        // app time.
        for (int i = 0; i < 150; i++) {
            Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component are taken off the queue and dropped.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    private static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== screen: " + activity.getClass().getName());
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(View view, List<String> into) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too. Unlike collect,
        // this search does not check visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
