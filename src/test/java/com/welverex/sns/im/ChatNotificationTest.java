/*
 * Covers a chat message that reaches me while the main screen is open: it is both posted as a
 * system notification and shown as an in-app toast, and either one opens the chat with the sender.
 * Messages are pushed through the backend's chat routes, and notification(from) waits for the
 * notification posted under the sender's uid as its id. The tests check the notification's title
 * and text, the adding up of messages from one sender in one notification, and the extras each
 * opening path puts on the chat intent.
 */
package com.welverex.sns.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.sns.R;

import backend.ChatRoutes;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** A chat message that arrives on the main screen is notified and toasted; both open the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest extends ImTestSupport {

    @Test
    public void theNotificationOpensTheChat() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        ChatRoutes.send(backend, lin.uid, me.uid, "晚上好", "");
        // Notification ids are the sender's uid parsed as an int, so each sender has one
        // notification slot.
        Notification notification = notification(lin);
        assertEquals("小林", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晚上好", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent does what a tap on the notification does.
        notification.contentIntent.send();
        Intent chat = started(ExmineChatActivity.class);

        assertEquals(lin.uid, chat.getStringExtra("toUid"));
        assertEquals("小林", chat.getStringExtra("to_nickname"));
        // One unread message was counted when the chat opened.
        assertEquals(1, chat.getIntExtra("unread_count", 0));
    }

    @Test
    public void messagesFromOneSenderAddUpInOneNotification() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        ChatRoutes.send(backend, lin.uid, me.uid, "晚上好", "");
        // Waiting for the first notification before sending again makes sure the second message
        // updates it instead of racing it.
        notification(lin);
        ChatRoutes.send(backend, lin.uid, me.uid, "在吗", "");
        waitFor("the second message", () -> notification(lin).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString().startsWith("你有 2 条新消息"));

        // The text gives the count first, then the latest message with its sender: two messages,
        // the last of them 在吗.
        assertEquals("你有 2 条新消息小林：在吗",
                notification(lin).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Both messages share the sender's id, so only one notification exists.
        assertEquals(1, notifications().size());
    }

    @Test
    public void theInAppToastOpensTheChat() throws Exception {
        startMe();
        Users.User lin = user("13900000002", "小林");

        ChatRoutes.send(backend, lin.uid, me.uid, "晚上好", "");
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("小林", text(toast, R.id.tv_nickname));
        assertEquals("晚上好", text(toast, R.id.tv_message));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart act as a tap on the toast's view.
        toast.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        toast.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent chat = started(ExmineChatActivity.class);

        assertEquals(lin.uid, chat.getStringExtra("toUid"));
        // A chat opened from the toast carries click_toast "1", which the notification path does
        // not set.
        assertEquals("1", chat.getStringExtra("click_toast"));
    }

    private static ShadowNotificationManager manager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static java.util.List<Notification> notifications() {
        return manager().getAllNotifications();
    }

    private static Notification notification(Users.User from) {
        ShadowNotificationManager manager = manager();
        // Polls under the sender's id, since the message arrives through the socket after send
        // returns.
        waitFor("the notification", () -> manager.getNotification(Integer.parseInt(from.uid)) != null);
        return manager.getNotification(Integer.parseInt(from.uid));
    }
}
