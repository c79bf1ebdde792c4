// Part of the backend stand-in (backend.BackendServer): the wallet side of the accounts (WalletRoutes): the
// recharge orders (a coin or VIP order is made, never paid here: no payment server reports back), the coin
// changes of each account, the gifts each user received, the calls each user made or took, and the seed of
// VIP packages, their privileges and the notices (wallet_seed.json beside this file).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Wallet {

    static final String SEED = "stubs/backend/wallet_seed.json";

    /** The VIP packages, privileges and notices, as the app's beans name their fields. */
    public static class Seed {
        public List<Map<String, String>> vipPackages = new ArrayList<>();
        public List<Map<String, String>> vipPrivileges = new ArrayList<>();
        public String vipNote = "";
        public List<Map<String, String>> notices = new ArrayList<>();
    }

    /** A recharge order: kind "vip" or "coin"; paid only when a payment server would say so (never here). */
    public static class Order {
        public long id;
        public String uid;
        public String kind;
        public String packageId;
        public String money;
        /** "2" WeChat, "3" Alipay. */
        public String payType;
        public volatile boolean paid;
        public long time;
    }

    /** One entry of a record list of uid: a coin change, a gift received or a call. */
    public static class Entry {
        public long id;
        public String uid;
        /** The other user (the gift's sender, the call's other end); empty for a coin change. */
        public String otherUid = "";
        /** Coin change: its note; gift: the gift's icon; call: "0" dialled, "1" answered, "2" matched. */
        public String text = "";
        /** Coin change: signed amount; gift: count. */
        public long amount;
        public long time;
    }

    public final Seed seed = readSeed();
    private final List<Order> orders = new ArrayList<>();
    private final List<Entry> details = new ArrayList<>();
    private final List<Entry> gifts = new ArrayList<>();
    private final List<Entry> calls = new ArrayList<>();
    private long nextId = 1;

    private static Seed readSeed() {
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + SEED, e);
        }
    }

    public synchronized Order order(String uid, String kind, String packageId, String money, String payType) {
        Order order = new Order();
        order.id = nextId++;
        order.uid = uid;
        order.kind = kind;
        order.packageId = packageId;
        order.money = money;
        order.payType = payType;
        order.time = System.currentTimeMillis();
        orders.add(order);
        return order;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** A coin change of uid (note, signed amount). */
    public synchronized Entry detail(String uid, String note, long coin) {
        return add(details, uid, "", note, coin);
    }

    /** num of the gift with that icon, sent by from to uid. */
    public synchronized Entry gift(String uid, String from, String icon, long num) {
        return add(gifts, uid, from, icon, num);
    }

    /** A call of uid with other: callType "0" dialled, "1" answered, "2" matched. */
    public synchronized Entry call(String uid, String other, String callType) {
        return add(calls, uid, other, callType, 0);
    }

    private Entry add(List<Entry> list, String uid, String other, String text, long amount) {
        Entry entry = new Entry();
        entry.id = nextId++;
        entry.uid = uid;
        entry.otherUid = other;
        entry.text = text;
        entry.amount = amount;
        entry.time = System.currentTimeMillis();
        list.add(entry);
        return entry;
    }

    /** The entries of uid in one list ("details", "gifts", "calls"), the newest first. */
    public synchronized List<Entry> of(String list, String uid) {
        List<Entry> source = "details".equals(list) ? details : "gifts".equals(list) ? gifts : calls;
        List<Entry> result = new ArrayList<>();
        for (Entry entry : source) {
            if (entry.uid.equals(uid)) {
                result.add(0, entry);
            }
        }
        return result;
    }
}
