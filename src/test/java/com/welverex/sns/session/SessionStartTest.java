/*
 * Drives the full app's start for a member and checks what the session loads. It covers the
 * getInfo request for the signed-in uid, the nickname and customer-service uid saved to
 * preferences, the unread badge, the IM socket coming online, and a saved call log uploaded to
 * object storage. Each test seeds the backend, calls startFullAs, then asserts on recorded
 * requests, preferences or backend state. Effects that happen asynchronously are polled with
 * waitFor rather than read at once.
 */
package com.welverex.sns.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.activity.MainActivity;

import backend.ObjectStorage;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import q.rorbin.badgeview.QBadgeView;

/** The full app's session start: my info, the config, the unread badge, the IM socket, the call log upload. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest extends SessionTestSupport {

    /**
     * Reads the text of the first QBadgeView under the main screen's content, which the tests
     * compare with the expected unread count.
     */
    private static String badge(MainActivity main) {
        return first(content(main), QBadgeView.class).getBadgeText();
    }

    @Test
    public void theStartLoadsMyInfoAndConfigCountsMyUnreadMessagesAndConnectsTheSocket() throws Exception {
        Users.User me = member("13800000001", "小明");
        Users.User service = user("13900000009", "客服");
        Users.User greeter = user("13900000002", "阿杰");
        Users.User friend = user("13900000003", "阿美");
        // The uid stored under customer_service is expected back in AppPrefs under the key
        // "customeService", spelled as the app spells it.
        backend.config().system.put("customer_service", service.uid);
        backend.addressBook.message(service.uid, me.uid, "欢迎");
        backend.addressBook.message(greeter.uid, me.uid, "在吗");
        backend.addressBook.message(greeter.uid, me.uid, "你好");
        backend.addressBook.message(me.uid, friend.uid, "嗨");
        backend.addressBook.message(friend.uid, me.uid, "嗯");

        MainActivity main = startFullAs("13800000001");

        // The first getInfo request must name the member's own uid as to_uid.
        assertEquals(me.uid, backend.requests("api/User.Info/getInfo").get(0).param("to_uid"));
        assertEquals("小明", UserPrefs.getInstance().getString("nickName", ""));
        assertEquals(service.uid, AppPrefs.getInstance().getString("customeService", ""));
        assertEquals("4", badge(main));
        // The socket connects after the start returns, so the test polls until the member's uid is
        // online.
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
    }

    @Test
    public void moreThan99UnreadShowAs99Plus() throws Exception {
        Users.User me = member("13800000001", "小明");
        Users.User greeter = user("13900000002", "阿杰");
        // 100 unread messages go past the cap, so the badge shows "99+" instead of the count.
        for (int i = 0; i < 100; i++) {
            backend.addressBook.message(greeter.uid, me.uid, "在吗 " + i);
        }
        assertEquals("99+", badge(startFullAs("13800000001")));
    }

    @Test
    public void whenTheConfigOrTheSocketAsksTheSavedCallLogIsUploadedAndReported() throws Exception {
        Users.User me = member("13800000001", "小明");
        // A config value of "1" makes the app upload the saved log as soon as it starts.
        backend.config().system.put("agora_log_upload", "1");
        File log = File.createTempFile("agora", ".log");
        Files.write(log.toPath(), "rtc log".getBytes("UTF-8"));
        // The app takes the log file from the path saved under rtc_log_path.
        UserPrefs.getInstance().putString("rtc_log_path", log.getPath());

        startFullAs("13800000001");

        waitFor("the log reported", () -> me.rtcLogs.size() == 1);
        // The reported value is a storage URL. Stripping the ObjectStorage.url("") prefix leaves
        // the storage key, whose stored bytes must equal the file's content.
        String key = me.rtcLogs.get(0).substring(ObjectStorage.url("").length());
        assertArrayEquals("rtc log".getBytes("UTF-8"), backend.storage.get(key).bytes);
        // later the server asks for it over the socket
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        // An "agora.log" event with an empty payload makes the app upload and report the log
        // again, so the count goes from 1 to 2.
        backend.sockets().push(me.uid, "agora.log", new java.util.HashMap<String, Object>());
        waitFor("the log reported again", () -> me.rtcLogs.size() == 2);
    }
}
