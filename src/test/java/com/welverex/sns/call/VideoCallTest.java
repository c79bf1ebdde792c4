/*
 * Covers the video room reached by a home call from the match tab, with the anchor agreeing but
 * usually never joining the channel. Each test starts from enterRoom with a given balance and
 * drives one room feature. The features are chat, follow and hang-up, gifts, guards, games and the
 * WeChat unlock, the 15-second join timeout, the poker round and the camera and beauty controls.
 * Payments are checked as coin balances before and after each action. roomId() finds the room
 * through the call id the anchor agreed to.
 */
package com.welverex.sns.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.sns.utils.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;

import backend.BackendServer;
import backend.CallRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video room of a call (a home call from the match tab, taken by an anchor). */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends CallTestSupport {

    private String roomId() {
        // Only valid after enterRoom: it reads the call_id from the first homeAgree request and
        // looks up the room that call opened.
        return backend.calls.byId(backend.requests("api/Room.Live/homeAgree").get(0).param("call_id")).roomId;
    }

    @Test
    public void inTheRoomIChatFollowAndHangUp() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        assertEquals("小雪", ((TextView) room.findViewById(R.id.nick_name_tv)).getText().toString());

        tap(room.findViewById(R.id.follow_btn));
        waitFor("the follow", () -> me.follows.contains(anchor.uid));

        tap(room.findViewById(R.id.keyboard_img));
        // The input dialog has no fixed id to wait for, so it is found by its send button's text.
        Dialog keyboard = dialog("发送");
        first(keyboard.getWindow().getDecorView(), EditText.class).setText("你好呀");
        tap(findText(keyboard.getWindow().getDecorView(), "发送"));
        waitFor("my message in the room", () -> findText(room.findViewById(R.id.message_rv), "你好呀") != null);
        assertEquals(roomId(), backend.requests("api/Room.message/sendText").get(0).param("room_id"));

        room.onBackPressed();
        // Back asks for confirmation first; only the confirm button closes the room.
        tap(dialog(R.id.common_confirm_ok).findViewById(R.id.common_confirm_ok));
        waitFor("the room closed", room::isFinishing);
        BackendServer.Request close = backend.requests("api/Room.Live/close").get(0);
        assertEquals("0", close.param("close_type"));
        CallRooms.Room closed = backend.callRooms.room(roomId());
        assertTrue(closed.closed);
        // the anchor's app never joined the channel: the call never started, nothing was paid or evaluated
        assertEquals(0, closed.coins);
        assertEquals(1000, me.coins);
        assertEquals(0, backend.requests("api/Room.Live/joinRoom").size());
        // No further activity starts: with the call never started there is no rating screen,
        // unlike the paid call that did start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGiftInTheCallRoomIsPaidAndReachesTheAnchor() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        tap(room.findViewById(R.id.send_gift_img));
        settle();
        Dialog gifts = ShadowDialog.getLatestDialog();
        GridView grid = first(gifts.getWindow().getDecorView(), GridView.class);
        // The first grid item is the gift whose send button reads 赠送 玫瑰 below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(findText(gifts.getWindow().getDecorView(), "赠送 玫瑰"));
        // That gift costs 10 coins: 1000 becomes 990.
        waitFor("the gift", () -> me.coins == 990);
        assertEquals(roomId(), backend.requests("api/Room.Gift/send").get(0).param("room_id"));
        assertEquals(1, backend.wallet.of("gifts", anchor.uid).size());
    }

    @Test
    public void aGuardIsBoughtWithMyCoinsWhileTheyLast() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        tap(room.findViewById(R.id.iv_open_guard));
        settle();
        // The same open-guard view is tapped twice, so it is looked up once here.
        TextView open = dialog(R.id.tv_open_guard).findViewById(R.id.tv_open_guard);

        tap(open);
        waitFor("the guard bought", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The guard costs 520: 1000 becomes 480.
        assertEquals(480, me.coins);
        assertEquals("1", backend.requests("api/Room.Guard/buy").get(0).param("id"));
        assertEquals(anchor.uid, backend.callRooms.guards.get(0).to);
        tap(room.findViewById(R.id.tv_compete_guard));
        // Buying the guard lets me take the anchor's guard seat, recorded under her uid.
        waitFor("her guard seat mine", () -> me.uid.equals(backend.callRooms.guardSeats.get(anchor.uid)));

        // The second purchase must fail: 480 left is below the 520 price, so coins and the guard
        // count stay unchanged.
        tap(open);
        settle();
        assertEquals(480, me.coins);
        assertEquals(1, backend.callRooms.guards.size());
    }

    @Test
    public void theAnchorsGameAndWechatArePaidFromMyCoins() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        // Her WeChat is stored before the room opens anything, so the unlock later has a value to
        // reveal.
        backend.callRooms.wechat.put(anchor.uid, "xiaoxue_wx");
        String roomId = roomId();
        tap(room.findViewById(R.id.play_game_img));
        settle();
        tap(dialog(R.id.send_btn).findViewById(R.id.send_btn));
        waitFor("my game sent", () -> backend.requests("api/Room.Game/send").size() == 1);
        // My game goes to the anchor, whose uid the room fills in as to_uid.
        assertEquals(anchor.uid, backend.requests("api/Room.Game/send").get(0).param("to_uid"));

        // Her game to me arrives as a dialog with a receive button; accepting it posts agree.
        assertCode("0", postAs(anchor, "api/Room.Game/send", "game_id=1&room_id=" + roomId + "&to_uid=" + me.uid));
        tap(dialog(R.id.receive_tv).findViewById(R.id.receive_tv));
        waitFor("the game agreed", () -> backend.requests("api/Room.Game/agree").size() == 1);
        settle();
        // Agreeing to her game costs 20: 1000 becomes 980.
        assertEquals(980, me.coins);

        assertCode("0", postAs(anchor, "api/Room.Live/recommendWx", "to_uid=" + me.uid));
        Dialog wechat = dialog("解锁微信");
        assertTrue(findText(wechat.getWindow().getDecorView(), "对方向你发来她的个人微信").isShown());
        // The unlock dialog shows its price of 200 coins before it is paid.
        assertTrue(findText(wechat.getWindow().getDecorView(), "200金币").isShown());
        tap(findText(wechat.getWindow().getDecorView(), "解锁微信"));
        waitFor("the number", () -> shownText(wechat.getWindow().getDecorView(), "xiaoxue_wx") != null);
        // The unlock costs 200: 980 becomes 780, and the room stays open afterwards.
        assertEquals(780, me.coins);
        assertFalse(room.isFinishing());
    }

    @Test
    public void aRoomNobodyJoinsInTheChannelClosesAfterFifteenSeconds() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        // Nobody joins the channel, so the room's 15-second wait ends it with a timeout toast.
        advance(15000);
        waitFor("the wait to end", room::isFinishing);
        assertEquals("等待超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPokerBetsOnAllThreeGroupsWinTheRoundTheRoomDeals() throws Exception {
        // 100 coins, with three bets of 20 to place.
        VideoLiveWithFaceUActivity room = enterRoom(100);
        // Two seconds let the game socket connect and log in before any bet.
        advance(2000);
        waitFor("the game socket login", () -> backend.gameSocket().received.contains("login " + me.uid));
        tap(room.findViewById(R.id.pk_poker_press_1));
        tap(room.findViewById(R.id.pk_poker_press_2));
        tap(room.findViewById(R.id.pk_poker_press_3));
        waitFor("my bets shown", () -> "20".equals(text(content(room), R.id.pk_me_coin_3)));
        // Three bets of 20 each: 100 minus 60 leaves 40, and the app's kept coinNum follows the
        // backend's balance.
        assertEquals(40, me.coins);
        waitFor("my kept balance the backend's", () -> "40".equals(UserPrefs.getInstance().getString("coinNum", "")));

        // one of the three groups is the biggest: its 20 coins are paid back twice
        backend.gameSocket().bettingMillis = 0;
        // The settled round is seen when the history has been fetched a second time.
        waitFor("the round settled", () -> backend.requests("game/Room/history").size() == 2);
        // The third group wins: its 20-coin bet comes back twice, so 40 plus 40 makes 80, the +40
        // shown in the result dialog.
        assertEquals(80, me.coins);
        assertEquals("80金币", text(content(room), R.id.pk_gold_balance_txt));
        assertTrue(room.findViewById(R.id.pk_result_fr_3).isShown());
        // The result dialog and the room's win message follow one second after settling.
        advance(1000);
        assertTrue(findText(dialog("开奖结果").getWindow().getDecorView(), "+40金币") != null);
        assertTrue(findText(room.findViewById(R.id.message_rv), "恭喜" + me.nickname + "在游戏中获胜40金币") != null);
    }

    @Test
    public void myCameraGoesOffAndTheBeautyPanelOpens() throws Exception {
        VideoLiveWithFaceUActivity room = enterRoom(1000);
        ((android.widget.CompoundButton) room.findViewById(R.id.close_video_cb)).setChecked(true);
        assertEquals("摄像头已关闭，对方无法看到", ShadowToast.getTextOfLatestToast());
        assertTrue(room.findViewById(R.id.user_count_down_avatar_layout).isShown());

        tap(room.findViewById(R.id.meiyan_img));
        dialog("磨皮");
        // While the beauty panel is open, the room's button row is hidden.
        assertFalse(room.findViewById(R.id.rl_btn_contain).isShown());
    }
}
