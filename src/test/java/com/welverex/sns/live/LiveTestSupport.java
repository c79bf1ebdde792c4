/*
 * Gives the live tests the same way into a room that a user takes. The support logs in with the
 * sex set, starts the full app, opens the entertainment tab, taps a row and returns the Intent
 * that the tap started. watch then builds the player activity from that Intent, with a
 * GameSocketService registered for bindService. It keeps the controller so that the After hook can
 * tear the activity down.
 */
package com.welverex.sns.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calnovia.socket.im.GameSocketService;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.LivePlayerActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The way into the live rooms: the full app's entertainment tab (GameFragment) and a room opened from it. */
public abstract class LiveTestSupport extends AppTestSupport {

    /**
     * Controller of the player last built by watch; it stays null in tests that never watch.
     */
    private ActivityController<LivePlayerActivity> player;

    @After
    public void closeRoom() {
        // The player is torn down only if watch ran and it is not yet destroyed, so no running
        // player is left after a test.
        if (player != null && !player.get().isDestroyed()) {
            player.pause().stop().destroy();
        }
    }

    /** The full app as that user (sex chosen before), its entertainment tab open. */
    protected com.welverex.sns.activity.MainActivity entertainmentTab(String phone) throws Exception {
        backend.users.login("phone", phone).sex = "1";
        com.welverex.sns.activity.MainActivity main = startFullAs(phone);
        // The entertainment radio button switches to the room list, and settle lets the list load.
        tap(main.findViewById(R.id.entertainment_rb));
        settle();
        return main;
    }

    /** The room at that row of the entertainment tab's list (showing that title) tapped: the Intent it started. */
    protected Intent openRoomFromList(String phone, int position, String title) throws Exception {
        RecyclerView rooms = entertainmentTab(phone).findViewById(R.id.game_rv);
        // The title check fails before any tap if a different room sits at that row.
        assertEquals(title, text(row(rooms, position), R.id.tv_game_room_title));
        tap(row(rooms, position));
        // The Intent is returned rather than launched, so callers can check its target before
        // building the activity.
        return nextStarted();
    }

    /** The live room built from the Intent the list started; its game socket service binds as on a device. */
    protected LivePlayerActivity watch(Intent intent) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric and its binder is registered for its
        // component name, so the player's bindService call receives this binder.
        GameSocketService service = Robolectric.buildService(GameSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                service.onBind(new Intent(app, GameSocketService.class)));
        // setup takes the activity through create, start and resume, and the controller is kept
        // for closeRoom.
        player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        settle();
        return player.get();
    }
}
