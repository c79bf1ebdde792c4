/*
 * Drives the game page's links through GameTestSupport and checks the dialogs they bring up.
 * Opening a room link shows the room's title, member count and countdown from the query string.
 * Joining starts the chat room activity, which is then built from that intent and exercised for
 * members, sending, reporting and leaving. The fly link's dialog hands the entered text back to
 * the page as a JavaScript call, and a short countdown disables the join button without closing
 * the dialog.
 */
package com.welverex.majiabao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.ChatRoomActivity;

import backend.Rooms;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The game page's balloon rooms: open one, join it and chat there; release a balloon. */
@RunWith(RobolectricTestRunner.class)
public class BalloonRoomTest extends GameTestSupport {

    /**
     * The room is created by a second user, so the user under test joins it as a member rather
     * than owning it.
     */
    private Rooms.Room roomOfAnother() throws Exception {
        return backend.rooms.create(backend.users.login("phone", "13900000002").uid);
    }

    @Test
    public void aBalloonOpensItsRoomWhereIJoinAndChat() throws Exception {
        Rooms.Room room = roomOfAnother();
        Users.User me = backend.users.login("phone", "13800000001");
        openGamePage("13800000001");

        // The title arrives percent-encoded in UTF-8, and the dialog shows it decoded; time=30 is
        // shown as given.
        pageCalls("welverex://open/ballon?room_id=" + room.id + "&time=30&title=%E5%91%A8%E6%9C%AB%E7%88%AC%E5%B1%B1");
        Dialog info = dialogShown();
        assertEquals("周末爬山", text(info, R.id.tv_title));
        assertEquals("1人", text(info, R.id.tv_count));
        assertEquals("30", text(info, R.id.tv_time));

        tap(info.findViewById(R.id.img_dialog_hi));
        Intent join = nextStarted();
        assertEquals(ChatRoomActivity.class.getName(), className(join));
        assertEquals(room.id, join.getStringExtra("room_id"));
        // Joining closes the info dialog as it starts the room screen.
        assertFalse(info.isShowing());

        // Built by hand and destroyed at the end, since GameTestSupport tracks no chat screen.
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class, join).setup();
        ChatRoomActivity chat = screen.get();
        assertEquals("周末爬山", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView heads = chat.findViewById(R.id.rcy_head);
        waitFor("both members", () -> heads.getAdapter().getItemCount() == 2);
        // Members are listed in join order: the creator first, then me.
        assertEquals(Arrays.asList(room.creator, me.uid), backend.rooms.members(room));

        EditText input = chat.findViewById(R.id.edt_content);
        input.setText("大家好");
        // Sending goes through the keyboard's send action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Lets the send run before waiting for the row to appear.
        advance(100);
        RecyclerView messages = chat.findViewById(R.id.rcy_msg);
        waitFor("my message", () -> messages.findViewHolderForAdapterPosition(0) != null);
        assertEquals("大家好", ((TextView) messages.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_content)).getText().toString());

        Dialog report = tapForDialog(chat.findViewById(R.id.img_report));
        tap(report.findViewById(R.id.tv_dialog_report));
        Intent complain = nextStarted();
        assertEquals("com.welverex.majiabao.mine.activity.ComplainActivity", className(complain));
        assertEquals("1234567", complain.getStringExtra("toUid"));

        // Back asks for confirmation, and only its yes finishes the activity.
        tap(tapForDialog(chat.findViewById(R.id.img_back)).findViewById(R.id.tv_yes));
        assertTrue(chat.isFinishing());
        // Torn down here because nothing after the test does it.
        screen.pause().stop().destroy();
    }

    @Test
    public void aReleasedBalloonIsHandedToThePage() throws Exception {
        openGamePage("13800000001");

        pageCalls("welverex://fly/ballon");
        Dialog fly = dialogShown();
        ((EditText) fly.findViewById(R.id.edt_content)).setText("一起去看海");
        tap(fly.findViewById(R.id.img_config));

        assertEquals("放飞成功", ShadowToast.getTextOfLatestToast());
        // The text is passed as a quoted string argument to the page's addBallonByme function.
        assertEquals("addBallonByme(\"一起去看海\")", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(fly.isShowing());
    }

    @Test
    public void theJoinButtonTimesOut() throws Exception {
        Rooms.Room room = roomOfAnother();
        openGamePage("13800000001");

        pageCalls("welverex://open/ballon?room_id=" + room.id + "&time=3&title=%E7%9C%8B%E6%B5%B7");
        Dialog info = dialogShown();
        // Three seconds for time=3: the countdown reaches 0 and the join button is switched off.
        advance(3_000);
        TextView join = info.findViewById(R.id.img_dialog_hi);
        assertEquals("已超时", join.getText().toString());
        assertEquals("0", text(info, R.id.tv_time));
        assertFalse(join.isEnabled());
        // Timing out leaves the dialog open.
        assertTrue(info.isShowing());
    }
}
