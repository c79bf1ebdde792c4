/*
 * Runs a viewer through live rooms entered from the entertainment tab, against the test backend's
 * room records and game socket. The first test follows one session through joining, chat, a paid
 * barrage, a follow, a gift, a second viewer and leaving, checking the coin balance at each step.
 * The poker test places a bet and lets the server's clock deal and settle rounds. The remaining
 * tests cover a gift the balance cannot pay and a room that closes before or during viewing. Each
 * test opens the room in the backend first, then enters it with openRoomFromList and watch.
 */
package com.welverex.sns.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.welverex.sns.R;
import com.welverex.sns.activity.LivePlayerActivity;

import backend.GameSocketServer;
import backend.LiveRooms;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Watching a live room (LivePlayerActivity): chat, barrage, follow, gifts, the poker game, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends LiveTestSupport {

    @Test
    public void watchALiveRoomChatFollowSendAGiftAndLeave() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        // The third argument 0 gives a streamed room, so the list starts the player activity;
        // RoomListTest passes 1 and gets the web view instead.
        LiveRooms.Room room = backend.liveRooms.open(anchor.uid, "今晚聊天", "0", "rtmp://live.example/room");
        Users.User me = backend.users.login("phone", "13800000001");
        // The balance is set on the backend record before entering, and every later coin assertion
        // counts down from 100.
        me.coins = 100;

        Intent intent = openRoomFromList("13800000001", 0, "今晚聊天");
        assertEquals(LivePlayerActivity.class.getName(), className(intent));
        LivePlayerActivity live = watch(intent);
        shown(live, "主播小美");
        // Joining puts me in the backend room's viewers.
        assertTrue(room.viewers.contains(me.uid));
        // the stream itself cannot be fetched here (the player stand-in reports a disconnect)
        assertEquals("获取主播视频流失败,请检查网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // One viewer is counted and listed, and that viewer is me.
        assertEquals("1", text(content(live), R.id.user_num_tv));
        assertEquals(1, ((RecyclerView) live.findViewById(R.id.user_rv)).getAdapter().getItemCount());
        // Advancing the clock 5000 ms lets the periodic heartbeat fire; at least two heartbeat
        // requests are awaited, and the first must carry this room's id.
        advance(5000);
        waitFor("a heartbeat", () -> backend.requests("game/Room/heart").size() >= 2);
        assertEquals(room.id, backend.requests("game/Room/heart").get(0).param("room_id"));

        // chat, then a barrage (one coin)
        tap(live.findViewById(R.id.btn_send_text));
        // The input dialog is the latest dialog shown after tapping send.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("你好");
        tap(input.findViewById(R.id.confrim_btn));
        waitFor("the chat line", () -> room.messages.size() == 1);
        shown(live, "：你好");
        // The same dialog is switched to barrage mode, so the next send is stored as a barrage
        // rather than a chat line.
        tap(input.findViewById(R.id.barrage_btn));
        ((EditText) input.findViewById(R.id.et_input_message)).setText("好看");
        tap(input.findViewById(R.id.confrim_btn));
        waitFor("the barrage", () -> room.barrages.size() == 1);
        // Each barrage record is an array whose second element is the text.
        assertEquals("好看", room.barrages.get(0)[1]);
        // A barrage costs one coin: 100 - 1 = 99.
        assertEquals(99, me.coins);

        tap(live.findViewById(R.id.btn_follow));
        waitFor("the follow", () -> me.follows.contains(anchor.uid));
        settle();
        // After the follow is stored, settle applies the reply and the follow button must be
        // hidden.
        assertEquals(android.view.View.GONE, live.findViewById(R.id.follow_btn).getVisibility());

        // a rose (10 coins) from the gift panel
        tap(live.findViewById(R.id.gift_send_btn));
        Dialog gifts = ShadowDialog.getLatestDialog();
        GridView grid = first(gifts.getWindow().getDecorView(), GridView.class);
        // Clicking the first grid cell selects the first gift, whose name then labels the send
        // button found below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(findText(gifts.getWindow().getDecorView(), "赠送 玫瑰"));
        waitFor("the gift", () -> room.gifts.size() == 1);
        // Each gift record holds the receiver at index 1.
        assertEquals(anchor.uid, room.gifts.get(0)[1]);
        // The rose costs 10: 99 - 10 = 89.
        assertEquals(89, me.coins);
        settle();
        // After settle, the new balance is also written to the user preferences under coinNum.
        assertEquals("89", com.common.sns.utils.UserPrefs.getInstance().getString("coinNum", ""));

        // a second viewer joins: the room's chat tells of it and the count follows
        Users.User other = user("13800000002", "路人甲");
        // The second viewer joins by posting to the join route. The app learns of it from the
        // server only, shown as an entry line and a viewer count of 2.
        assertEquals("0", postAs(other, "game/Room/join", "room_id=" + room.id));
        shown(live, "路人甲 进入直播间");
        assertEquals("2", text(content(live), R.id.user_num_tv));

        // Back asks for confirmation first; only the OK tap leaves the room and removes me from
        // the viewers.
        live.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(com.common.sns.R.id.common_confirm_ok));
        waitFor("the leave", () -> !room.viewers.contains(me.uid));
        assertTrue(live.isFinishing());
    }
    @Test
    public void aPokerBetIsSettledByTheDealtRoundAndTheRoundsGoOnAsTheClockRuns() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        backend.liveRooms.open(anchor.uid, "牛牛局", "0", "rtmp://live.example/room");
        Users.User me = backend.users.login("phone", "13800000001");
        me.coins = 100;
        // Betting time is cut to 5000 ms so that the server deals a round within the test's waits.
        backend.gameSocket().bettingMillis = 5000;
        LivePlayerActivity live = watch(openRoomFromList("13800000001", 0, "牛牛局"));
        shown(live, "主播小美");
        // Two seconds of clock let the game socket connect and log me in before betting.
        advance(2000);
        waitFor("the game socket login", () -> backend.gameSocket().received.contains("login " + me.uid));

        // The bet of 20 on group 2 shows at once as my stake and as a balance of 100 - 20 = 80;
        // the room total for the group follows from the server.
        tap(live.findViewById(R.id.pk_poker_press_2));
        waitFor("my bet shown", () -> "20".equals(text(content(live), R.id.pk_me_coin_2)));
        assertEquals(80, me.coins);
        assertEquals("80金币", text(content(live), R.id.pk_gold_balance_txt));
        waitFor("the room's total shown", () -> "20".equals(text(content(live), R.id.pk_person_coin_2)));

        // the betting time ends: the round is dealt, the cards open and my bet is settled
        waitRunning("the round dealt", 20, () -> backend.gameSocket().rounds.size() == 1);
        GameSocketServer.Round round = backend.gameSocket().rounds.get(0);
        // If group 2 is the biggest, the stake of 20 pays back 40 and the balance is 80 + 40 =
        // 120; otherwise it stays at 80.
        assertEquals(round.biggest == 2 ? 120 : 80, me.coins);
        // the client settles the round once its cards are turned over, then reloads the history
        waitRunning("the round settled", 20, () -> backend.requests("game/Room/history").size() == 2);
        // The balance shown after settling must match the backend's value, whichever way the round
        // went.
        assertEquals(me.coins + "金币", text(content(live), R.id.pk_gold_balance_txt));
        assertTrue(live.findViewById(R.id.pk_result_fr_3).isShown());
        android.graphics.Bitmap cow = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                live.findViewById(R.id.pk_result_fr_image_1)).getDrawable()).getBitmap();
        // The first result image must be built from the mipmap named bullfight_bull_ followed by
        // the first group's cow value.
        assertEquals(live.getResources().getIdentifier("bullfight_bull_" + round.cows[0], "mipmap", live.getPackageName()),
                org.robolectric.Shadows.shadowOf(cow).getCreatedFromResId());
        settle();
        tap(live.findViewById(R.id.pk_game_history));
        // The history dialog names round 1 and the biggest group as its winner.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第1局 第" + round.biggest + "组胜") != null);

        // the next round clears my bet, and its cards open over the winning group's guide as well
        waitRunning("the next round", 20, () -> "0".equals(text(content(live), R.id.pk_me_coin_2)));
        waitRunning("the second round settled", 30, () -> backend.requests("game/Room/history").size() == 3);
        advance(2000);
        // Exactly two dealt rounds show that the clock drives one round after another.
        assertEquals(2, backend.gameSocket().rounds.size());
        assertTrue(live.findViewById(R.id.pk_result_fr_3).isShown());
    }
    @Test
    public void aGiftDearerThanTheBalanceOpensTheChargeOfferAndNothingIsSpent() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        LiveRooms.Room room = backend.liveRooms.open(anchor.uid, "今晚聊天", "0", "rtmp://live.example/room");
        Users.User me = backend.users.login("phone", "13800000001");
        // Five coins cannot pay for the 10-coin rose.
        me.coins = 5;
        LivePlayerActivity live = watch(openRoomFromList("13800000001", 0, "今晚聊天"));
        shown(live, "主播小美");

        tap(live.findViewById(R.id.gift_send_btn));
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Sending without clicking a cell still targets the first gift, as the button's label
        // shows.
        tap(findText(gifts.getWindow().getDecorView(), "赠送 玫瑰"));
        settle();
        // The charge offer must be a new dialog, not the gift panel left showing.
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge != gifts && charge.isShowing());
        assertTrue(findText(charge.getWindow().getDecorView(), "300") != null);
        tap(findText(charge.getWindow().getDecorView(), "立即充值"));
        assertEquals(com.welverex.sns.activity.ChargeActivity.class.getName(), className(nextStarted()));
        // No send request was made at all, so the balance was checked on the client, and the coins
        // and the room's gifts stay unchanged.
        assertEquals(0, backend.requests("api/Room.Gift/send").size());
        assertEquals(5, me.coins);
        assertEquals(0, room.gifts.size());
    }
    @Test
    public void whenTheRoomClosesTheNextHeartbeatOpensTheCloseScreen() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        LiveRooms.Room room = backend.liveRooms.open(anchor.uid, "今晚聊天", "0", "rtmp://live.example/room");
        LivePlayerActivity live = watch(openRoomFromList("13800000001", 0, "今晚聊天"));
        shown(live, "主播小美");
        // The room closes after the join while the player keeps running; the close shows up only
        // after advancing 5000 ms to the next heartbeat.
        room.closed = true;
        advance(5000);
        // A one-element array holds the last started Intent, because a lambda may assign to an
        // array element but not to a local variable.
        Intent[] close = new Intent[1];
        // Started activities are polled until the close screen appears, skipping any started
        // before it.
        waitFor("the close screen", () -> com.welverex.sns.activity.LiveCloseActivity.class.getName()
                .equals(className(close[0] = nextStarted())));
        assertEquals(room.id, close[0].getStringExtra("roomId"));
        assertTrue(live.isFinishing());
    }
    @Test
    public void aRoomThatClosedBeforeTheJoinOpensTheCloseScreen() throws Exception {
        Users.User anchor = user("13900000009", "主播小美");
        LiveRooms.Room room = backend.liveRooms.open(anchor.uid, "今晚聊天", "0", "rtmp://live.example/room");
        Intent intent = openRoomFromList("13800000001", 0, "今晚聊天");
        // The room closes after the list has produced the Intent but before the activity is built,
        // so the join itself finds it closed.
        room.closed = true;
        LivePlayerActivity live = watch(intent);
        // The close screen is read straight away with no poll, because watch has already settled
        // after the join.
        Intent close = nextStarted();
        assertEquals(com.welverex.sns.activity.LiveCloseActivity.class.getName(), className(close));
        assertEquals(room.id, close.getStringExtra("roomId"));
        assertTrue(live.isFinishing());
    }
}
