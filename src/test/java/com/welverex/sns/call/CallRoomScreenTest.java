package com.welverex.sns.call;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welverex.sns.R;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.activity.VoiceLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The call rooms as a user sees them on a 360x640 screen: each control the room binds lies on the screen, tappable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CallRoomScreenTest extends CallTestSupport {

    /** Every shown view with a click or check listener lies within the screen with a size; the named ones are shown. */
    private static void controlsOnScreen(Activity room, int... shown) {
        // The named ids must be shown, which is stronger than the tree walk: the walk silently
        // skips hidden views, so a control hidden by mistake would otherwise pass.
        for (int id : shown) {
            assertTrue(room.getResources().getResourceEntryName(id) + " shown", room.findViewById(id).isShown());
        }
        View root = room.getWindow().getDecorView();
        // The decor view's own size is the screen bound, and it is passed down unchanged so every
        // view is measured against the same rectangle.
        onScreen(root, root.getWidth(), root.getHeight());
    }

    /**
     * Recursive walk of the tree, depth first; width and height are the bounds that every
     * clickable view's on-screen rectangle must fit in.
     */
    private static void onScreen(View view, int width, int height) {
        // A hidden view's children are hidden too, so returning here prunes whole hidden branches,
        // such as the panels behind an unopened more button.
        if (!view.isShown()) {
            return;
        }
        // CompoundButtons count even without a click listener, because check boxes such as
        // microphone_cb are driven by a checked-change listener rather than a click listener.
        if (view.hasOnClickListeners() || view instanceof CompoundButton) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Views without a resource id have a non-positive id, so they are named by toString
            // instead of getResourceEntryName, which would throw for them.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            // The view must fit entirely: with at = (300, 600) and a 40 by 50 view on a 360 by 640
            // screen, 300 + 40 = 340 fits but 600 + 50 = 650 overruns the height and fails.
            assertTrue(name + " within the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= width && at[1] + view.getHeight() <= height);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), width, height);
            }
        }
    }

    @Test
    public void aConnectedVideoCallShowsItsControlsOnTheScreen() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        // The anchor's app must join the channel before the room shows its connected-call
        // controls, such as the guard, game and PK buttons listed below.
        peerJoins(anchor, room);
        settle();
        controlsOnScreen(room, R.id.head_img, R.id.follow_btn, R.id.iv_open_guard, R.id.tv_compete_guard, R.id.keyboard_img,
                R.id.send_gift_img, R.id.play_game_img, R.id.game_play_btn, R.id.btn_game_danmu_status, R.id.face_more_img,
                R.id.close_img, R.id.btn_user_keyboard, R.id.btn_user_send_gift, R.id.btn_user_play_game, R.id.btn_user_game_play,
                R.id.btn_user_more, R.id.btn_user_close, R.id.user_close_video_cb, R.id.pk_bet_20_image,
                R.id.pk_game_history);
        // the extra buttons that the more buttons show
        tap(room.findViewById(R.id.face_more_img));
        // Both more buttons are tapped because the anchor-side and user-side button rows each have
        // their own hidden extras; the second check then covers what they revealed.
        tap(room.findViewById(R.id.btn_user_more));
        controlsOnScreen(room, R.id.meiyan_img, R.id.switch_camera_img, R.id.btn_user_mei_yan, R.id.btn_user_switch_camera,
                R.id.btn_user_game_danmu_status);
    }

    @Test
    public void aVoiceCallShowsItsControlsOnTheScreen() throws Exception {
        // 500 coins are enough for the voice call, so nothing blocks the room before its controls
        // are checked.
        startMe(500);
        // room_type=1 makes the anchor's call a voice call, which arrives as an answer screen
        // instead of a video room.
        assertCode("0", postAs(anchor, "api/Room.Live/call", "room_type=1&to_uid=" + me.uid));
        LiveCallAnswerActivity answer = open(LiveCallAnswerActivity.class, started(LiveCallAnswerActivity.class));
        tap(answer.findViewById(R.id.act_call_accept));
        VoiceLiveActivity room = open(VoiceLiveActivity.class, started(VoiceLiveActivity.class));
        settle();
        // Only the answer screen's accept leads here; no peer joins the channel, so these are the
        // controls of a room that is open but not yet started.
        controlsOnScreen(room, R.id.head_img, R.id.follow_btn, R.id.microphone_cb, R.id.speaker_cb, R.id.gift_img, R.id.close_img);
    }
}
