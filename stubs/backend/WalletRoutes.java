// Part of the backend stand-in (backend.BackendServer): the full app's "mine" area: an anchor's work status,
// encounters, friends, call records, coin changes, gifts received, the VIP packages and the recharge orders
// (kept in Wallet: an order is made and handed to the payment app, and stays unpaid: no payment server reports
// back here), the recharge ticker, notices and binding a phone number.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("api/User.Info/setworkstatus", request -> setWorkStatus(backend, request));
        backend.route("api/user.Visitor/meet", request -> meet(backend, request));
        backend.route("api/User.Attention/friends", request -> friends(backend, request));
        backend.route("api/Room.Live/callRecord", request -> callRecord(backend, request));
        backend.route("api/Wallet.Account/detail", request -> detail(backend, request));
        backend.route("api/User.Gift/received", request -> giftsReceived(backend, request));
        backend.route("api/Wallet.Recharge/vipPackage", request -> vipPackage(backend, request));
        backend.route("api/Wallet.Recharge/rechargeVip", request -> rechargeVip(backend, request));
        backend.route("api/Wallet.Recharge/recharge", request -> recharge(backend, request));
        backend.route("api/wallet.recharge/scrollRechargeRecord", request -> scrollRechargeRecord(backend, request));
        backend.route("api/Home.notice/lists", request -> notices(backend, request));
        backend.route("api/User.Account/bindPhone", request -> bindPhone(backend, request));
    }

    // ---- my page ----

    /** An anchor goes online ("2") or offline ("0"): answers the status now in force. */
    private static Object setWorkStatus(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String status = request.param("status", "");
        if (!"2".equals(me.user_type)) {
            throw new BackendServer.ApiError("1001", "仅主播可设置在线状态");
        }
        if (!"0".equals(status) && !"2".equals(status)) {
            throw new BackendServer.ApiError("1001", "参数错误");
        }
        me.workStatus = status;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("workStatus", me.workStatus);
        return json;
    }

    /**
     * Encounters. With overseas_anchors (a user's encounter tabs): the anchors at home ("0") or abroad ("1"), not
     * blocked, with meetTime the seconds a user without VIP waits before the next refresh. Otherwise (an anchor's
     * encounters): the users of the anchor's matched calls (call type "2"), the latest first.
     */
    private static Object meet(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        int rows = (int) HomeRoutes.number(request.param("_rows"), 10);
        List<Users.User> people = new ArrayList<>();
        String overseas = request.param("overseas_anchors");
        if (overseas != null) {
            for (Users.User user : backend.users.all()) {
                if ("2".equals(user.user_type) && !user.cancelled && !user.uid.equals(me.uid)
                        && !me.blocks.contains(user.uid) && overseas.equals(user.overseas)) {
                    people.add(user);
                }
            }
        } else {
            for (Wallet.Entry call : backend.wallet.of("calls", me.uid)) {
                Users.User user = backend.users.byUid(call.otherUid);
                if ("2".equals(call.text) && user != null && !user.cancelled && !people.contains(user)) {
                    people.add(user);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Users.User user : people.subList(0, Math.min(rows, people.size()))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", user.uid);
            json.put("nickname", user.nickname);
            json.put("avatar", user.avatar);
            json.put("age", user.age);
            list.add(json);
        }
        Map<String, Object> data = HomeRoutes.listOf(list);
        data.put("meetTime", overseas != null && "1".equals(me.user_type) && !isVip(me) ? "60" : "0");
        return data;
    }

    /** My friends: the users I follow who follow me back. */
    private static Object friends(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Users.User user : backend.users.all()) {
            if (!user.cancelled && me.follows.contains(user.uid) && user.follows.contains(me.uid)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("uid", user.uid);
                json.put("nickname", user.nickname);
                json.put("avatar", user.avatar);
                list.add(json);
            }
        }
        return HomeRoutes.listOf(list);
    }

    /**
     * My calls, the latest first (CallRecordBean): the other user, call_type ("0" dialled, "1" answered, "2"
     * matched), and intimacy: how many calls I had with that user (the stars, five at most).
     */
    private static Object callRecord(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Wallet.Entry> calls = backend.wallet.of("calls", me.uid);
        List<String> online = backend.sockets() == null ? new ArrayList<String>() : backend.sockets().online();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Wallet.Entry call : HomeRoutes.page(calls, e -> e.id, request)) {
            Users.User other = backend.users.byUid(call.otherUid);
            if (other == null) {
                continue;
            }
            int together = 0;
            for (Wallet.Entry each : calls) {
                together += each.otherUid.equals(other.uid) ? 1 : 0;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(call.id));
            json.put("uid", other.uid);
            json.put("nickname", other.nickname);
            json.put("avatar", other.avatar);
            json.put("level", other.level);
            json.put("user_type", other.user_type);
            json.put("is_vip", isVip(other) ? "1" : "0");
            json.put("is_svip", other.is_svip);
            json.put("call_type", call.text);
            json.put("createTime", HomeRoutes.format(call.time));
            json.put("intimacy", String.valueOf(Math.min(5, together)));
            json.put("onlineStatus", online.contains(other.uid) ? "1" : "0");
            json.put("quality_anchor", "0");
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    /** My coin changes, the latest first (AccounDetailVo: note, coin, createTime). */
    private static Object detail(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Wallet.Entry entry : HomeRoutes.page(backend.wallet.of("details", me.uid), e -> e.id, request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("requestId", String.valueOf(entry.id));
            json.put("_request_id", String.valueOf(entry.id));
            json.put("note", entry.text);
            json.put("coin", String.valueOf(entry.amount));
            json.put("createTime", HomeRoutes.format(entry.time));
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    /** The gifts sent to me, one row per sender (GiftReceivedBean: nickname, gift: icon and count of each gift). */
    private static Object giftsReceived(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Map<String, Map<String, Long>> bySender = new LinkedHashMap<>();
        for (Wallet.Entry gift : backend.wallet.of("gifts", me.uid)) {
            bySender.computeIfAbsent(gift.otherUid, uid -> new LinkedHashMap<>()).merge(gift.text, gift.amount, Long::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> sender : bySender.entrySet()) {
            Users.User user = backend.users.byUid(sender.getKey());
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map.Entry<String, Long> gift : sender.getValue().entrySet()) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("icon", gift.getKey());
                json.put("num", String.valueOf(gift.getValue()));
                gifts.add(json);
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", sender.getKey());
            json.put("nickname", user == null ? "" : user.nickname);
            json.put("gift", gifts);
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    // ---- VIP and recharge ----

    private static boolean isVip(Users.User user) {
        return "1".equals(user.is_vip) || user.vipExpire > System.currentTimeMillis();
    }

    /** The VIP packages, my VIP state and its end, the privileges. */
    private static Object vipPackage(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("isVip", isVip(me) ? "1" : "0");
        json.put("is_svip", me.is_svip);
        json.put("vipExpireDate", me.vipExpire > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(me.vipExpire)) : "");
        json.put("list", backend.wallet.seed.vipPackages);
        json.put("vipPrivileges", backend.wallet.seed.vipPrivileges);
        json.put("note", backend.wallet.seed.vipNote);
        json.put("wxpayReferer", backend.config().webDomain);
        return json;
    }

    private static Object rechargeVip(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        return order(backend, request, "vip", backend.wallet.seed.vipPackages);
    }

    /** A coin order of one of the packages that Wallet.Recharge/package offers (LiveRooms' seed). */
    private static Object recharge(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        return order(backend, request, "coin", backend.liveRooms.seed.packages);
    }

    /**
     * Makes an unpaid order of package_id for pay_type "2" (WeChat: the PayReq fields) or "3" (Alipay: the order
     * string). Nothing is granted: the order stays unpaid.
     */
    private static Object order(BackendServer backend, BackendServer.Request request, String kind,
                                List<Map<String, String>> packages) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Map<String, String> pack = null;
        for (Map<String, String> each : packages) {
            if (each.get("id").equals(request.param("package_id"))) {
                pack = each;
            }
        }
        String payType = request.param("pay_type", "");
        if (pack == null) {
            throw new BackendServer.ApiError("1001", "套餐不存在");
        }
        if (!"2".equals(payType) && !"3".equals(payType)) {
            throw new BackendServer.ApiError("1001", "不支持的支付方式");
        }
        Wallet.Order order = backend.wallet.order(me.uid, kind, pack.get("id"), pack.get("money"), payType);
        String tradeNo = kind + order.id;
        Map<String, Object> json = new LinkedHashMap<>();
        if ("2".equals(payType)) {
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("appid", backend.config().weixinAppid);
            url.put("partnerid", "1900000109");
            url.put("prepayid", "wx" + tradeNo);
            url.put("packageValue", "Sign=WXPay");
            url.put("noncestr", Long.toHexString(order.time));
            url.put("timestamp", String.valueOf(order.time / 1000));
            // The prepayid and this sign are made here from the trade number and price, while
            // WeChat Pay expects a prepayid issued by its own order service and a signature made
            // with the merchant key over the request fields, so the WeChat app would turn this
            // request down.
            url.put("sign", Integer.toHexString((tradeNo + pack.get("money")).hashCode()));
            json.put("url", url);
        } else {
            // This order string has no sign or sign_type field, which the Alipay SDK needs before
            // it will take an app payment order string.
            json.put("url", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + pack.get("money") + "&subject=" + ("vip".equals(kind) ? "VIP" : "coin"));
        }
        return json;
    }

    /** The latest paid recharges of everyone (the ticker): who, and what. */
    private static Object scrollRechargeRecord(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Wallet.Order> orders = backend.wallet.orders();
        for (int i = orders.size() - 1; i >= 0 && list.size() < HomeRoutes.number(request.param("_rows"), 20); i--) {
            Wallet.Order order = orders.get(i);
            Users.User user = backend.users.byUid(order.uid);
            if (order.paid && user != null) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("nickname", user.nickname);
                json.put("desc", "vip".equals(order.kind) ? "开通了会员" : "充值了" + order.money + "元");
                json.put("type", "vip".equals(order.kind) ? "1" : "2");
                list.add(json);
            }
        }
        return HomeRoutes.listOf(list);
    }

    /** The notices of one category (cate); can_off: the user may close the bar. */
    private static Object notices(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> notice : backend.wallet.seed.notices) {
            if (notice.get("cate").equals(request.param("cate"))) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("banner_type", notice.get("banner_type"));
                json.put("content", notice.get("content"));
                json.put("url", notice.get("url"));
                list.add(json);
            }
        }
        Map<String, Object> data = HomeRoutes.listOf(list);
        data.put("can_off", "1");
        return data;
    }

    // ---- settings ----

    /** Binds phone to my account with the SMS code getphonecode sent it; a phone can be bound to one account. */
    private static Object bindPhone(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String phone = request.param("phone", "").trim();
        String code = request.param("code", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError("1001", "手机号格式错误");
        }
        if (code.isEmpty() || !code.equals(backend.users.smsCodes.get(phone))) {
            throw new BackendServer.ApiError("1001", "验证码错误");
        }
        synchronized (backend.users) {
            for (Users.User user : backend.users.all()) {
                if (user != me && !user.cancelled && phone.equals(user.logins.get("phone"))) {
                    throw new BackendServer.ApiError("1001", "该手机号已绑定其他账号");
                }
            }
            backend.users.smsCodes.remove(phone);
            me.phone = phone;
            me.logins.put("phone", phone);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("phone", phone);
        return json;
    }
}
