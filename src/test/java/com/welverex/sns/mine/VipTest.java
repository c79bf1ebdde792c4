/*
 * Drives VIP purchases and coin recharges from the "my" tab. Each test picks a package, chooses a
 * payment in the pay dialog and checks the order request's parameters. The order then stays unpaid
 * and nothing is granted to the user. Alipay fails with 支付失败, and WeChat reports 未安装微信. The last
 * test sets vipExpire directly on the backend to check what a VIP sees.
 */
package com.welverex.sns.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;

import backend.BackendServer;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP and recharging coins: the packages, notices and orders, which end unpaid: nothing is granted. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends MineTestSupport {

    /**
     * Checks that 年度会员 is shown before returning, so the packages are there before a test taps a
     * row.
     */
    private OpenVipActivity vipScreen() throws Exception {
        MainActivity main = mineTab("13800000001");
        OpenVipActivity vip = open(main.findViewById(R.id.vip_layout), OpenVipActivity.class);
        shown(vip, "年度会员");
        return vip;
    }

    /** Taps package row position and pays it the way the pay dialog offers (its button text). */
    private static void buy(OpenVipActivity vip, int position, String payButton) {
        // Positions count from 0 in the package RecyclerView. Example from the first test:
        // position 1 sends package_id "2".
        tap(row((RecyclerView) vip.findViewById(R.id.vip_package_rv), position));
        tap(dialogButton(payButton));
        settle();
    }

    @Test
    public void aVipOrderPaidWithAlipayStaysUnpaid() throws Exception {
        OpenVipActivity vip = vipScreen();
        Users.User me = backend.users.all().get(0);
        assertEquals("未开通会员", ((TextView) vip.findViewById(R.id.vip_info_tv)).getText().toString());
        shown(vip, "开通会员即享无限邂逅");
        // Opening this screen requests the notice list with cate "3".
        assertEquals("3", backend.requests("api/Home.notice/lists").get(0).param("cate"));

        buy(vip, 1, "支付宝支付");
        BackendServer.Request order = backend.requests("api/Wallet.Recharge/rechargeVip").get(0);
        assertEquals("2", order.param("package_id"));
        // In these tests, pay_type is "3" for Alipay and "2" for WeChat.
        assertEquals("3", order.param("pay_type"));
        // The Alipay SDK finds no Alipay here: the payment fails.
        waitFor("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order exists on the backend but is unpaid. is_vip stays "0" and vipExpire stays 0.
        assertFalse(backend.wallet.orders().get(0).paid);
        assertEquals("0", me.is_vip);
        assertEquals(0, me.vipExpire);
    }

    @Test
    public void aVipOrderPaidWithWeChatStaysUnpaidWithoutWeChat() throws Exception {
        OpenVipActivity vip = vipScreen();

        buy(vip, 0, "微信支付");
        assertEquals("2", backend.requests("api/Wallet.Recharge/rechargeVip").get(0).param("pay_type"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.wallet.orders().get(0).paid);
        assertEquals("0", backend.users.all().get(0).is_vip);
    }

    @Test
    public void aCoinRechargeStaysUnpaid() throws Exception {
        MainActivity main = mineTab("13800000001");
        Users.User me = backend.users.all().get(0);
        ChargeActivity charge = open(main.findViewById(R.id.recharge_layout), ChargeActivity.class);
        shown(charge, "我的金币：0");
        ListView list = (ListView) charge.findViewById(R.id.act_charge_list);
        // The charge packages load into a ListView. The test waits until all three are there
        // before clicking.
        waitFor("the packages", () -> list.getAdapter().getCount() == 3);

        // Clicks position 1 with id 1 and no row view, which sends package_id "2" with the
        // recharge order.
        list.performItemClick(null, 1, 1);
        tap(dialogButton("支付宝支付"));
        settle();
        BackendServer.Request order = backend.requests("api/Wallet.Recharge/recharge").get(0);
        assertEquals("2", order.param("package_id"));
        assertEquals("3", order.param("pay_type"));
        waitFor("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.wallet.orders().get(0).paid);
        // The failed payment leaves the coin balance at 0.
        assertEquals(0, me.coins);
    }

    /** A VIP (granted by the test, never by a purchase) sees when it ends and renews its package. */
    @Test
    public void aVipSeesItsEndAndRenews() throws Exception {
        // Sets the expiry to now plus ten days, 86,400,000 ms × 10 = 864,000,000 ms, before the
        // screen opens. The screen then shows an end line starting with 会员到期时间：20, and the first
        // package's action reads 续费.
        backend.users.login("phone", "13800000001").vipExpire = System.currentTimeMillis() + 86_400_000L * 10;
        OpenVipActivity vip = vipScreen();

        shown(vip, "会员到期时间：20");
        assertEquals("续费", text(row((RecyclerView) vip.findViewById(R.id.vip_package_rv), 0), R.id.tv_vip_package_action));
    }
}
