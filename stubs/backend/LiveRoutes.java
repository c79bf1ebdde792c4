// Part of the backend stand-in (backend.BackendServer): the full app's live and game rooms (GameFragment,
// LivePlayerActivity: game/Room/...), the gifts (GiftManager: Room.Gift/lists, Room.Gift/send) and the coin
// packages (Wallet.Recharge/package). Rooms, gifts and packages are kept in LiveRooms; coins in Users.
// What happens in a room is pushed over the chat socket to its viewers: a chat line (room.message) and a
// barrage (room.barrage) to everyone, the sender too; a join (room.join) and a leave (room.leave) with the
// room's count; a gift (room.gift) to the other viewers and the popularity it makes (room.popularity).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRoutes {

    /** What one barrage line costs. */
    static final long BARRAGE_COIN = 1;

    private LiveRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("game/Room/lists", request -> lists(backend, request));
        backend.route("game/Room/join", request -> join(backend, request));
        backend.route("game/Room/heart", request -> heart(backend, request));
        backend.route("game/Room/onlineLists", request -> onlineLists(backend, request));
        backend.route("game/Room/leave", request -> leave(backend, request));
        backend.route("game/Room/sendMessage", request -> sendMessage(backend, request));
        backend.route("game/Room/sendBarrage", request -> sendBarrage(backend, request));
        backend.route("game/Room/initSocket", request -> initSocket(backend, request));
        backend.route("game/Room/history", request -> history(backend, request));
        backend.route("api/Room.Gift/lists", request -> backend.liveRooms.seed.gifts);
        backend.route("api/Room.Gift/send", request -> sendGift(backend, request));
        backend.route("api/Wallet.Recharge/package", request -> packages(backend, request));
    }

    private static LiveRooms.Room room(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        LiveRooms.Room room = backend.liveRooms.byId(request.param("room_id"));
        if (room == null) {
            throw new BackendServer.ApiError("1001", "房间不存在");
        }
        if (room.closed) {
            throw new BackendServer.ApiError("1011", "直播已结束");
        }
        return room;
    }

    /** One page of the open rooms, the newest first, keyed by _request_id. */
    private static Object lists(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (LiveRooms.Room room : HomeRoutes.page(backend.liveRooms.open(), r -> r.seq, request)) {
            Users.User anchor = backend.users.byUid(room.anchorUid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(room.seq));
            json.put("room_id", room.id);
            json.put("room_type", room.type);
            json.put("game_id", room.gameId);
            json.put("title", room.title);
            json.put("uid", room.anchorUid);
            json.put("nickname", anchor == null ? "" : anchor.nickname);
            json.put("page_cover", room.pageCover);
            json.put("pull_url", room.pullUrl);
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    /** I watch room_id: the anchor, the number watching, whether I follow the anchor, the room's tips. */
    private static Object join(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        LiveRooms.Room room = room(backend, request);
        room.viewers.add(me.uid);
        Map<String, Object> joined = sender(me);
        joined.put("avatar", me.avatar);
        joined.put("client_count", String.valueOf(room.viewers.size()));
        push(backend, room, "room.join", joined, null);
        Users.User anchor = backend.users.byUid(room.anchorUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("anchor_uid", room.anchorUid);
        json.put("nickname", anchor == null ? "" : anchor.nickname);
        json.put("avatar", anchor == null ? "" : anchor.avatar);
        json.put("level", anchor == null ? "" : anchor.level);
        json.put("client_count", String.valueOf(room.viewers.size()));
        json.put("popularity", String.valueOf(popularity(backend, room)));
        json.put("relation_attention", me.follows.contains(room.anchorUid) ? "1" : "0");
        json.put("tips", room.tips);
        return json;
    }

    /** The coins of the gifts sent in the room. */
    private static long popularity(BackendServer backend, LiveRooms.Room room) {
        long sum = 0;
        synchronized (room.gifts) {
            for (String[] gift : room.gifts) {
                Map<String, String> item = backend.liveRooms.gift(gift[2]);
                sum += Long.parseLong(item.get("coin")) * Long.parseLong(gift[3]);
            }
        }
        return sum;
    }

    /** I am still watching room_id (1011 once it has closed). */
    private static Object heart(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        room(backend, request).viewers.add(me.uid);
        return null;
    }

    /** The viewers of room_id, the first _rows of them. */
    private static Object onlineLists(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        LiveRooms.Room room = room(backend, request);
        long rows = HomeRoutes.number(request.param("_rows"), 20);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (room.viewers) {
            for (String uid : room.viewers) {
                if (list.size() >= rows) {
                    break;
                }
                Users.User user = backend.users.byUid(uid);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("uid", uid);
                json.put("avatar", user == null ? "" : user.avatar);
                json.put("is_vip", user == null ? "0" : user.is_vip);
                json.put("is_svip", user == null ? "0" : user.is_svip);
                list.add(json);
            }
        }
        return HomeRoutes.listOf(list);
    }

    /** I leave the rooms I watch (the app names none). */
    private static Object leave(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        for (LiveRooms.Room room : backend.liveRooms.watchedBy(me.uid)) {
            room.viewers.remove(me.uid);
            Map<String, Object> left = new LinkedHashMap<>();
            left.put("uid", me.uid);
            left.put("client_count", String.valueOf(room.viewers.size()));
            push(backend, room, "room.leave", left, null);
        }
        return null;
    }

    /** The user as a room's chat line names its sender. */
    private static Map<String, Object> sender(Users.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", user.uid);
        json.put("nickname", user.nickname);
        json.put("level", user.level);
        json.put("is_vip", user.is_vip);
        json.put("is_svip", user.is_svip);
        json.put("user_type", user.user_type);
        return json;
    }

    /** Pushes the frame to the room's viewers but the one left out (null: none). */
    private static void push(BackendServer backend, LiveRooms.Room room, String type, Object data, String except) {
        List<String> viewers;
        synchronized (room.viewers) {
            viewers = new ArrayList<>(room.viewers);
        }
        for (String uid : viewers) {
            if (!uid.equals(except)) {
                backend.sockets().push(uid, type, data);
            }
        }
    }

    private static String content(BackendServer.Request request) throws BackendServer.ApiError {
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new BackendServer.ApiError("1001", "请输入内容");
        }
        return content;
    }

    /** A chat line in room_id. */
    private static Object sendMessage(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        LiveRooms.Room room = room(backend, request);
        String content = content(request);
        room.messages.add(new String[] {me.uid, content});
        Map<String, Object> line = sender(me);
        line.put("msg", content);
        push(backend, room, "room.message", line, null);
        return null;
    }

    /** A barrage line in room_id, for BARRAGE_COIN coins: answers the balance left. */
    private static Object sendBarrage(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        LiveRooms.Room room = room(backend, request);
        String content = content(request);
        spend(me, BARRAGE_COIN);
        room.barrages.add(new String[] {me.uid, content});
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("nickname", me.nickname);
        line.put("avatar", me.avatar);
        line.put("msg", content);
        push(backend, room, "room.barrage", line, null);
        return coin(me);
    }

    static void spend(Users.User me, long coins) throws BackendServer.ApiError {
        synchronized (me) {
            if (me.coins < coins) {
                throw new BackendServer.ApiError("1002", "金币不足，请充值");
            }
            me.coins -= coins;
        }
    }

    private static Map<String, Object> coin(Users.User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("coin", String.valueOf(me.coins));
        return json;
    }

    /** The poker game of room_id is played over the game socket (socket_type "0"), no coins given. */
    private static Object initSocket(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("socket_type", "0");
        json.put("starting_poker_id", request.param("room_id", ""));
        json.put("give_coin", "0");
        return json;
    }

    /** The results of the past poker rounds of room_id (a live room's, or the call rooms' game), the newest first. */
    private static Object history(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        return backend.gameSocket().history(request.param("room_id", ""));
    }

    /** num of gift_id from me to to_uid in room_id, paid with my coins: answers my balance. */
    private static Object sendGift(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User to = backend.users.byUid(request.param("to_uid"));
        Map<String, String> gift = backend.liveRooms.gift(request.param("gift_id", ""));
        long num = HomeRoutes.number(request.param("num"), 1);
        if (to == null || gift == null || num < 1) {
            throw new BackendServer.ApiError("1001", "参数错误");
        }
        // a call's room (LiveCallRoutes) takes gifts as well
        String roomId = request.param("room_id", "");
        LiveRooms.Room room = roomId.isEmpty() || backend.calls.byRoom(roomId) != null ? null : room(backend, request);
        long cost = Long.parseLong(gift.get("coin")) * num;
        spend(me, cost);
        backend.wallet.gift(to.uid, me.uid, gift.get("icon"), num);
        if (room != null) {
            room.gifts.add(new String[] {me.uid, to.uid, gift.get("requestId"), String.valueOf(num)});
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("nickname", me.nickname);
            sent.put("avatar", me.avatar);
            sent.put("gift_id", gift.get("requestId"));
            sent.put("gift_name", gift.get("name"));
            sent.put("gift_icon", gift.get("icon"));
            sent.put("gift_num", String.valueOf(num));
            sent.put("gift_times", String.valueOf(num));
            sent.put("gift_type", "0");
            sent.put("lucky_type", gift.get("gift_lucky"));
            push(backend, room, "room.gift", sent, me.uid);
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("room_id", room.id);
            pop.put("popularity", String.valueOf(popularity(backend, room)));
            push(backend, room, "room.popularity", pop, null);
        }
        return coin(me);
    }

    /** My balance and the coin packages on sale. */
    private static Object packages(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Map<String, Object> json = coin(me);
        json.put("list", backend.liveRooms.seed.packages);
        return json;
    }
}
