// Part of the backend stand-in (backend.BackendServer): paid calls and their rooms. Room.Live/call and
// homeCall make a call (CallRoutes pushes the invites; a paid call costs the caller CALL_RATE coins a minute
// and needs one minute's coins, else 1004), Room.Live/joinRoom and close (the payer pays per started minute
// when the room closes; the other side gets {"type":"live.close","data":{note}} and, once both have joined,
// both get {"type":"live.heart","data":{status,total_time,surplus_time}}), evaluate and getIncomeInfo after
// the call, guards (Room.Guard/*), WeChat (User.Wx/unlock, Room.Live/recommendWx: {"type":"wx.recommend"})
// and mini-games (Room.Game/*: {"type":"game.send","data":{fromUser,data:{log_id,type,content,rule,coin}}}).
// The rooms' state is kept in CallRooms.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveCallRoutes {
    /** Coins a minute of a paid call: video, voice. */
    static final long VIDEO_RATE = 60;
    static final long VOICE_RATE = 30;
    /** Coins to unlock a WeChat number. */
    static final long WX_COIN = 200;
    /** Seconds a free (home) call lasts. */
    static final long FREE_SECONDS = 600;

    /** The guard packages: id, title, coins. */
    private static final String[][] GUARDS = {{"1", "7天守护", "520"}, {"2", "30天守护", "1314"}, {"3", "365天守护", "9999"}};
    /** The mini-games (type "0") and truth questions (type "1"): id, type, content, coins, rule. */
    private static final String[][] GAMES = {
            {"1", "0", "猜拳", "20", "输的一方表演一个节目"},
            {"2", "0", "掷骰子", "20", "点数小的一方回答一个问题"},
            {"11", "1", "你的初恋是什么时候？", "10", ""},
            {"12", "1", "你最喜欢的人是什么样的？", "10", ""}};

    private LiveCallRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("api/Room.Live/call", request -> call(backend, request));
        backend.route("api/Room.Live/homeCall", request -> homeCall(backend, request));
        backend.route("api/Room.Live/joinRoom", request -> joinRoom(backend, request));
        backend.route("api/Room.Live/close", request -> close(backend, request));
        backend.route("api/Room.Live/evaluate", request -> evaluate(backend, request));
        backend.route("api/Room.Live/getIncomeInfo", request -> incomeInfo(backend, request));
        backend.route("api/Room.Guard/package", request -> guardPackages(backend, request));
        backend.route("api/Room.Guard/buy", request -> buyGuard(backend, request));
        backend.route("api/Room.Guard/compete", request -> competeGuard(backend, request));
        backend.route("api/User.Wx/unlock", request -> unlockWechat(backend, request));
        backend.route("api/Room.Live/recommendWx", request -> recommendWechat(backend, request));
        backend.route("api/Room.Game/lists", request -> games(backend, request));
        backend.route("api/Room.Game/send", request -> sendGame(backend, request));
        backend.route("api/Room.Game/agree", request -> answerGame(backend, request, "1"));
        backend.route("api/Room.Game/refuse", request -> answerGame(backend, request, "2"));
    }

    // ---- calls ----

    /** A paid call to to_uid: the payer (see payer) needs one minute's coins. */
    private static Object call(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User to = backend.users.byUid(request.param("to_uid"));
        if (to == null || to.cancelled) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        if (to.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "不能呼叫自己");
        }
        String roomType = "1".equals(request.param("room_type")) ? "1" : "0";
        long rate = "0".equals(roomType) ? VIDEO_RATE : VOICE_RATE;
        // an anchor's call to a user is paid by the user
        if ("2".equals(me.user_type) && !"2".equals(to.user_type)) {
            if (to.coins < rate) {
                throw new BackendServer.ApiError("1001", "对方余额不足");
            }
        } else if (me.coins < rate) {
            throw new BackendServer.ApiError("1004", "余额不足，请先充值");
        }
        Calls.Call call = CallRoutes.invite(backend, me.uid, to.uid, roomType, String.valueOf(rate));
        backend.wallet.call(me.uid, to.uid, "0");
        return callId(call);
    }

    /** A free call that any anchor (or, from an anchor, any user) online may take. */
    private static Object homeCall(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String roomType = "1".equals(request.param("room_type")) ? "1" : "0";
        return callId(CallRoutes.homeCall(backend, me.uid, roomType, "2".equals(me.user_type) ? "1" : "2"));
    }

    private static Map<String, Object> callId(Calls.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("call_id", call.id);
        return data;
    }

    // ---- the room ----

    /** The call of room_id, which the requesting user must be in. */
    private static Calls.Call myCall(BackendServer backend, String roomId, Users.User me) throws BackendServer.ApiError {
        Calls.Call call = backend.calls.byRoom(roomId);
        if (call == null || !(me.uid.equals(call.from) || me.uid.equals(call.answeredBy))) {
            throw new BackendServer.ApiError("1001", "房间不存在");
        }
        return call;
    }

    private static String peer(Calls.Call call, String uid) {
        return uid.equals(call.from) ? call.answeredBy : call.from;
    }

    /** Who pays for the call: the side that is not an anchor (the caller when both are users). */
    private static Users.User payer(BackendServer backend, Calls.Call call) {
        Users.User from = backend.users.byUid(call.from);
        Users.User to = backend.users.byUid(call.answeredBy);
        return "2".equals(from.user_type) && to != null && !"2".equals(to.user_type) ? to : from;
    }

    private static Object joinRoom(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = myCall(backend, request.param("room_id"), me);
        CallRooms.Room room = backend.callRooms.room(call.roomId);
        if (room.closed) {
            throw new BackendServer.ApiError("1002", "通话已结束");
        }
        room.joined.add(me.uid);
        if (room.startedAt == 0 && room.joined.contains(call.from) && room.joined.contains(call.answeredBy)) {
            room.startedAt = System.currentTimeMillis();
            long coin = Long.parseLong(call.coin);
            long surplus = coin == 0 ? FREE_SECONDS : payer(backend, call).coins / coin * 60;
            Map<String, Object> heart = new LinkedHashMap<>();
            heart.put("status", "1");
            heart.put("total_time", "0");
            heart.put("surplus_time", String.valueOf(surplus));
            backend.sockets().push(call.from, "live.heart", heart);
            backend.sockets().push(call.answeredBy, "live.heart", heart);
        }
        return null;
    }

    /** Ends the call: the payer pays each started minute (as far as the coins go), the other side is told. */
    private static Object close(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = myCall(backend, request.param("room_id"), me);
        CallRooms.Room room = backend.callRooms.room(call.roomId);
        synchronized (room) {
            if (!room.closed) {
                room.closed = true;
                room.closedBy = me.uid;
                room.closeType = "0".equals(request.param("close_type")) ? "0" : "1";
                if (room.startedAt > 0) {
                    room.seconds = (System.currentTimeMillis() - room.startedAt) / 1000;
                    Users.User payer = payer(backend, call);
                    long minutes = (room.seconds + 59) / 60;
                    synchronized (backend.users) {
                        room.coins = Math.min(payer.coins, minutes * Long.parseLong(call.coin));
                        payer.coins -= room.coins;
                    }
                }
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("note", "0".equals(room.closeType) ? "对方已挂断" : "余额不足，通话结束");
                backend.sockets().push(peer(call, me.uid), "live.close", notice);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_time", String.valueOf(room.seconds));
        data.put("coin", String.valueOf(room.coins));
        return data;
    }

    /** A 1 to 5 score (and a comment) for the other side of a call that connected, once. */
    private static Object evaluate(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = myCall(backend, request.param("room_id"), me);
        CallRooms.Room room = backend.callRooms.room(call.roomId);
        if (!peer(call, me.uid).equals(request.param("to_uid")) || room.startedAt == 0) {
            throw new BackendServer.ApiError("1001", "通话未接通，无法评价");
        }
        int score;
        try {
            score = Integer.parseInt(request.param("score", ""));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score < 1 || score > 5) {
            throw new BackendServer.ApiError("1001", "请选择评分");
        }
        if (room.evaluations.containsKey(me.uid)) {
            throw new BackendServer.ApiError("1002", "已评价过本次通话");
        }
        room.evaluations.put(me.uid, new String[]{String.valueOf(score), request.param("content", "")});
        return null;
    }

    /** What the anchor earned in the room (AnchorRevenueBean), with the other side's profile. */
    private static Object incomeInfo(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = myCall(backend, request.param("room_id"), me);
        CallRooms.Room room = backend.callRooms.room(call.roomId);
        Users.User peer = backend.users.byUid(peer(call, me.uid));
        boolean earned = payer(backend, call) != me;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", peer.uid);
        data.put("nickname", peer.nickname);
        data.put("avatar", peer.avatar);
        data.put("page_cover", peer.page_cover);
        data.put("commission", earned ? room.coins + ".00" : "0.00");
        data.put("note", earned && room.coins > 0 ? "" : "本次通话没有收益");
        data.put("total_time", String.valueOf(room.seconds));
        return data;
    }

    // ---- guards ----

    private static Object guardPackages(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] guard : GUARDS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", guard[0]);
            item.put("title", guard[1]);
            item.put("coin", guard[2]);
            list.add(item);
        }
        return listData(list);
    }

    /** Buys the package id for to_uid with the buyer's coins; answers the new balance. */
    private static Object buyGuard(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String[] guard = null;
        for (String[] candidate : GUARDS) {
            if (candidate[0].equals(request.param("id"))) {
                guard = candidate;
            }
        }
        Users.User to = backend.users.byUid(request.param("to_uid"));
        if (guard == null || to == null || to.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "请选择守护套餐");
        }
        long coin = Long.parseLong(guard[2]);
        synchronized (backend.users) {
            if (me.coins < coin) {
                throw new BackendServer.ApiError("1004", "余额不足，请先充值");
            }
            me.coins -= coin;
        }
        backend.callRooms.guards.add(new CallRooms.Guard(me.uid, to.uid, coin));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin", String.valueOf(me.coins));
        return data;
    }

    /** Takes to_uid's guard seat: only the one who spent most on guards for to_uid may. */
    private static Object competeGuard(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String to = request.param("to_uid", "");
        long mine = backend.callRooms.guardTotal(me.uid, to);
        if (mine == 0) {
            throw new BackendServer.ApiError("1001", "请先开通守护");
        }
        String holder = backend.callRooms.guardSeats.get(to);
        if (me.uid.equals(holder)) {
            throw new BackendServer.ApiError("1001", "你已是TA的守护");
        }
        if (holder != null && backend.callRooms.guardTotal(holder, to) >= mine) {
            throw new BackendServer.ApiError("1001", "守护值不足，无法抢守护");
        }
        backend.callRooms.guardSeats.put(to, me.uid);
        return null;
    }

    // ---- WeChat ----

    /**
     * The WeChat fields of a new room (MatchSuccessInfo.data): wx_status "2" when the anchor (the side of
     * user_type "2", else the callee) has a WeChat number, wx_buy "1" when the other side has unlocked it.
     */
    static void wechatOffer(BackendServer backend, Map<String, Object> room, String caller, String callee) {
        boolean callerIsAnchor = "2".equals(backend.users.byUid(caller).user_type);
        String anchor = callerIsAnchor ? caller : callee;
        String user = callerIsAnchor ? callee : caller;
        room.put("wx_status", backend.callRooms.wechat.containsKey(anchor) ? "2" : "0");
        room.put("wx_buy", backend.callRooms.wxUnlocked.contains(user + ">" + anchor) ? "1" : "0");
        room.put("wx_coin", String.valueOf(WX_COIN));
    }

    /** Shows to_uid's WeChat number: the first time it costs WX_COIN coins. */
    private static Object unlockWechat(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String to = request.param("to_uid", "");
        String wx = backend.callRooms.wechat.get(to);
        if (wx == null) {
            throw new BackendServer.ApiError("1001", "对方还没有设置微信");
        }
        if (!backend.callRooms.wxUnlocked.contains(me.uid + ">" + to)) {
            synchronized (backend.users) {
                if (me.coins < WX_COIN) {
                    throw new BackendServer.ApiError("1004", "余额不足，请先充值");
                }
                me.coins -= WX_COIN;
            }
            backend.callRooms.wxUnlocked.add(me.uid + ">" + to);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wx", wx);
        return data;
    }

    /** Offers my WeChat to to_uid (who is told by the socket). */
    private static Object recommendWechat(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User to = backend.users.byUid(request.param("to_uid"));
        if (!backend.callRooms.wechat.containsKey(me.uid)) {
            throw new BackendServer.ApiError("1001", "请先设置你的微信");
        }
        if (to == null) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("fromUser", CallRoutes.user(backend, me.uid));
        backend.sockets().push(to.uid, "wx.recommend", frame);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wx", "");
        return data;
    }

    // ---- mini-games ----

    private static Object games(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        String type = "1".equals(request.param("type")) ? "1" : "0";
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] game : GAMES) {
            if (game[1].equals(type)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", game[0]);
                item.put("content", game[2]);
                item.put("coin", game[3]);
                list.add(item);
            }
        }
        return listData(list);
    }

    /** Sends game_id to the other side of room_id, who may agree or refuse it. */
    private static Object sendGame(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = myCall(backend, request.param("room_id"), me);
        String to = peer(call, me.uid);
        String[] game = null;
        for (String[] candidate : GAMES) {
            if (candidate[0].equals(request.param("game_id"))) {
                game = candidate;
            }
        }
        if (game == null || !to.equals(request.param("to_uid"))) {
            throw new BackendServer.ApiError("1001", "请选择游戏");
        }
        if (backend.callRooms.room(call.roomId).closed) {
            throw new BackendServer.ApiError("1002", "通话已结束");
        }
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("type", game[1]);
        sent.put("content", game[2]);
        sent.put("coin", game[3]);
        sent.put("rule", game[4]);
        CallRooms.GameLog log = backend.callRooms.sendGame(call.roomId, me.uid, to, sent);
        Map<String, Object> data = new LinkedHashMap<>(sent);
        data.put("log_id", log.id);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("fromUser", CallRoutes.user(backend, me.uid));
        frame.put("data", data);
        backend.sockets().push(to, "game.send", frame);
        return data;
    }

    /** The receiver agrees ("1": the payer of the call pays the game's coins) or refuses ("2") a game, once. */
    private static Object answerGame(BackendServer backend, BackendServer.Request request, String answer) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CallRooms.GameLog log = backend.callRooms.gameLog(request.param("log_id"));
        if (log == null || !log.to.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "游戏不存在");
        }
        synchronized (log) {
            if (!"0".equals(log.state)) {
                throw new BackendServer.ApiError("1002", "游戏已处理");
            }
            if ("1".equals(answer)) {
                Users.User payer = payer(backend, backend.calls.byRoom(log.roomId));
                long coin = Long.parseLong(log.game.get("coin"));
                synchronized (backend.users) {
                    if (payer.coins < coin) {
                        throw new BackendServer.ApiError("1004", "余额不足，请先充值");
                    }
                    payer.coins -= coin;
                }
            }
            log.state = answer;
        }
        return null;
    }

    private static Map<String, Object> listData(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("_request_id", String.valueOf(list.size()));
        return data;
    }
}
