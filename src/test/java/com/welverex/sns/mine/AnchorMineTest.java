/*
 * Robolectric tests of the "my" tab for an anchor account. They cover profile info, toggling the
 * work status through User.Info/setworkstatus, a become-anchor entry that copies a stored account
 * name to the clipboard, and that each entry opens its screen. Each test seeds fans, calls and
 * gifts in the test backend before anchorTab logs in and opens the tab. The tests then check the
 * shown text, the recorded requests and the backend user's fields.
 */
package com.welverex.sns.mine;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.CommissionDetailActivity;
import com.welverex.sns.activity.EncounterListActivity;
import com.welverex.sns.activity.GiftsReceivedActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.MyQuoteActivity;
import com.welverex.sns.activity.MyWeChatActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.SettingActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** For an anchor: the "my" tab (MyFragment): info, work status, encounters, the "my ..." screens. */
@RunWith(RobolectricTestRunner.class)
public class AnchorMineTest extends MineTestSupport {

    /**
     * The cast assumes the id names a TextView in main. If no view has that id, getText fails on
     * null.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void anAnchorSwitchesOfflineAndBackAndSeesEncountersAndGifts() throws Exception {
        Users.User fan = user("13900000002", "阿杰");
        Users.User me = user("13800000001", "小美");
        // The fan follows me, so the fans count shows 1.
        fan.follows.add(me.uid);
        // One call and two gifts of the same picture (3 and 2). The gifts list merges them into x5
        // for that sender.
        backend.wallet.call(me.uid, fan.uid, "2");
        backend.wallet.gift(me.uid, fan.uid, "http://files.example/gift/1.png", 3);
        backend.wallet.gift(me.uid, fan.uid, "http://files.example/gift/1.png", 2);
        MainActivity main = anchorTab("13800000001");

        waitFor("my info", () -> "小美".equals(text(main, R.id.nick_name_tv)));
        assertEquals("1", text(main, R.id.fans_num_tv));
        assertEquals("在线", text(main, R.id.online_status_tv));
        tap(main.findViewById(R.id.online_status_tv));
        settle();
        // The first tap sends status 0 and the label turns to 离线. The second tap sets workStatus
        // to 2 and the label returns to 在线.
        assertEquals("0", backend.requests("api/User.Info/setworkstatus").get(0).param("status"));
        assertEquals("0", me.workStatus);
        assertEquals("离线", text(main, R.id.online_status_tv));
        tap(main.findViewById(R.id.online_status_tv));
        settle();
        assertEquals("2", me.workStatus);
        assertEquals("在线", text(main, R.id.online_status_tv));

        // listRow reads a row's text. The fan appears among encounters through the seeded call.
        assertEquals("阿杰", listRow(open(main.findViewById(R.id.encounter_layout), EncounterListActivity.class), 0));
        assertEquals("阿杰  x5", listRow(open(main.findViewById(R.id.gif_tv), GiftsReceivedActivity.class), 0));
        assertEquals(1, listSize(open(main.findViewById(R.id.anchor_call_record_tv), CallRecordsActivity.class)));
        assertEquals("阿杰", listRow(open(main.findViewById(R.id.ll_anchor_fans_contain), MyFansActivity.class), 0));
        // These screens are only checked to open.
        open(main.findViewById(R.id.ll_anchor_attention_contain), MyAttentionActivity.class);
        open(main.findViewById(R.id.commission_tv), CommissionDetailActivity.class);
        open(main.findViewById(R.id.offer_tv), MyQuoteActivity.class);
        open(main.findViewById(R.id.wechat_sell_tv), MyWeChatActivity.class);
        open(main.findViewById(R.id.charge_layout), ChargeActivity.class);
        open(main.findViewById(R.id.vip_layout), OpenVipActivity.class);
        open(main.findViewById(R.id.iv_setting), SettingActivity.class);
    }

    /** An anchor not yet certified takes the official account from the become-anchor entry. */
    @Test
    public void theBecomeAnchorEntryCopiesTheOfficialAccount() throws Exception {
        // as the login saved it from the system configuration
        com.common.sns.utils.AppPrefs.getInstance().putString("official_accounts", "meiliao_official");
        MainActivity main = anchorTab("13800000001");
        // Waits until the entry is visible before tapping it.
        waitFor("the become-anchor entry", () -> main.findViewById(R.id.tv_become_anchor).isShown());

        tap(main.findViewById(R.id.tv_become_anchor));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the stored official_accounts value.
        assertEquals("meiliao_official", clipboard.getText().toString());
    }

    /** A status change the server refuses (the account is no anchor there) shows its message; the status stays. */
    @Test
    public void aRefusedStatusChangeKeepsTheStatus() throws Exception {
        MainActivity main = anchorTab("13800000001");
        // Makes the first backend user type "1" after the tab has opened. The tab still offers the
        // status switch, but the server now rejects it.
        backend.users.all().get(0).user_type = "1";
        waitFor("my tab", () -> main.findViewById(R.id.online_status_tv) != null);

        tap(main.findViewById(R.id.online_status_tv));
        settle();
        // The server's message is shown as a toast, and the label keeps 在线.
        assertEquals("仅主播可设置在线状态", ShadowToast.getTextOfLatestToast());
        assertEquals("在线", text(main, R.id.online_status_tv));
    }
}
