/*
 * Follows a new user from the sex choice to the main screen, using SessionTestSupport's chooseSex
 * and mainAfterSexChoice. A man is sent to NewGuideActivity, and the saved guide_status changes
 * from 0 to 1 after a restart. A woman gets only the match guide overlay. Closing or trying either
 * guide reports guide "0" as seen on the backend. Skipping the overlay posts a reminder
 * notification a few seconds later, checked by advancing the clock.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.sns.utils.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.NewGuideActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-user guide (NewGuideActivity), the match guide over the match tab and the reminders, as a new
 * user meets them: the main screen that SexSelectionActivity opens (with the config saved) asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends SessionTestSupport {

    private Users.User newUser() throws Exception {
        Users.User me = user("13800000001", "小明");
        // Sets an age on the backend record before the sex choice.
        me.age = "25";
        return me;
    }

    private static boolean startedAny(String type) {
        Intent next;
        // Drains the queue of started Intents until one has that class, and returns false once the
        // queue is empty. Drained Intents are consumed, so a later nextStarted call will not see
        // them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.equals(className(next))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewManIsGuidedAndTheGuideIsReportedSeen() throws Exception {
        Users.User me = newUser();
        chooseSex(me.phone, R.id.rl_man);
        mainAfterSexChoice();
        assertEquals("0", UserPrefs.getInstance().getString("guide_status", ""));

        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, started(NewGuideActivity.class))
                .setup().get();
        // Three taps on the submit button step through the guide's pages. After the last one, the
        // screen finishes.
        for (int page = 0; page < 3; page++) {
            tap(guide.findViewById(R.id.act_submit));
        }
        waitFor("the guide closed", guide::isFinishing);
        assertTrue(me.guidesSeen.contains("0"));

        restart(me.phone);
        assertEquals("1", UserPrefs.getInstance().getString("guide_status", ""));
    }

    @Test
    public void aWomanGetsOnlyTheMatchGuideAndTryingTheMatchReportsItSeen() throws Exception {
        Users.User me = newUser();
        chooseSex(me.phone, R.id.rl_woman);
        MainActivity main = mainAfterSexChoice();
        assertFalse(startedAny(NewGuideActivity.class.getName()));

        tap(main.findViewById(R.id.video_guide));

        // Tapping the match guide hides it at once. The backend report arrives later and is
        // polled.
        assertFalse(main.findViewById(R.id.video_guide).isShown());
        waitFor("the guide reported", () -> me.guidesSeen.contains("0"));
    }

    @Test
    public void skippingTheMatchGuideStartsTheReminders() throws Exception {
        Users.User me = newUser();
        chooseSex(me.phone, R.id.rl_woman);
        MainActivity main = mainAfterSexChoice();
        View skip = main.findViewById(R.id.match_guide_page_skip_img);
        assertTrue(skip.isShown());

        tap(skip);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification after 4000 ms, but one with id 1 after 5000 ms. So the reminder is
        // posted between 4 and 5 seconds after skipping.
        advance(4000);
        assertEquals(0, shadowOf(notifications).size());
        advance(1000);

        Notification reminder = shadowOf(notifications).getNotification(1);
        assertEquals("有人邀请你视频通话", shadowOf(reminder).getContentText().toString());
    }
}
