/*
 * Checks the "my" tab end to end against the in-test backend. The test seeds three users with
 * follow links, one call and one wallet entry, then starts the app as the first user. It then
 * reads the tab's own counters and taps each shortcut. Every tap goes through open(), which
 * asserts the class of the started screen and builds that screen from its Intent, so the list
 * checks read what each screen loaded.
 */
package com.welverex.sns.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.MyFriendActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SettingActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** For a user: the "my" tab (MineFragment), its info and the screens its shortcuts open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends MineTestSupport {

    @Test
    public void theMyTabShowsMyInfoAndEachShortcutOpensItsScreen() throws Exception {
        // The counters follow from these links: me follows one user, so follow is 1. The friend
        // and the fan both follow me, so fans is 2. Only the friend's follow is mutual, which
        // matches the friend count of 1 and the single friend row.
        Users.User me = user("13800000001", "小明");
        Users.User friend = user("13900000002", "阿杰");
        Users.User fan = user("13900000003", "小红");
        me.follows.add(friend.uid);
        friend.follows.add(me.uid);
        fan.follows.add(me.uid);
        // Seeds one call with the friend and one wallet detail of -20, which show up as the first
        // rows of the call records and account details lists.
        backend.wallet.call(me.uid, friend.uid, "0");
        backend.wallet.detail(me.uid, "通话消费", -20);
        MainActivity main = mineTab("13800000001");

        shown(main, "小明");
        assertEquals("ID：" + me.uid, ((TextView) main.findViewById(R.id.id_tv)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_follow)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_friend)).getText().toString());

        assertEquals("阿杰", listRow(open(main.findViewById(R.id.ll_friend_contain), MyFriendActivity.class), 0));
        assertEquals("阿杰", listRow(open(main.findViewById(R.id.ll_follow_contain), MyAttentionActivity.class), 0));
        MyFansActivity fans = open(main.findViewById(R.id.ll_fans_contain), MyFansActivity.class);
        assertEquals(2, listSize(fans));
        CallRecordsActivity calls = open(main.findViewById(R.id.call_records_tv), CallRecordsActivity.class);
        assertEquals(1, listSize(calls));
        // A call row's text begins with the other party's nickname. A detail row begins with its
        // title, two spaces and the signed amount.
        assertEquals(true, listRow(calls, 0).startsWith("阿杰"));
        assertEquals(true, listRow(open(main.findViewById(R.id.details_tv), AccountNewDetailAcitivity.class), 0)
                .startsWith("通话消费  -20"));
        // These shortcuts are only checked for which screen they start, but open() still builds
        // and sets up each screen, so a failure in its creation fails the test.
        open(main.findViewById(R.id.head_img), PersonalCenterActivity.class);
        open(main.findViewById(R.id.iv_redact), EditPersonDataActivity.class);
        open(main.findViewById(R.id.vip_layout), OpenVipActivity.class);
        open(main.findViewById(R.id.recharge_layout), ChargeActivity.class);
        open(main.findViewById(R.id.mine_setting_tv), SettingActivity.class);
    }
}
