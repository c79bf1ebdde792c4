// Part of the backend stand-in (backend.BackendServer): answering calls (Room.Live/agree, homeAgree, refuse)
// and the call frames the IM socket (ChatSocketServer) pushes: {"type":"live.call"|"home.call","data":
// {fromUser,toUser,data:{callId,coin,note,receive_user_type,roomType}}} to the caller and the callee (a home
// call to every user of its type online), then "live.create" (a paid call agreed) or "live.create_by_home_call" (a free
// call taken) with {fromUser,toUser,data:{roomId,roomType,token,...}} to both sides, or "live.cancel" /
// "home.cancel" when one side refuses. The calls are kept in Calls.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CallRoutes {
    private CallRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("api/Room.Live/agree", request -> agree(backend, request, false));
        backend.route("api/Room.Live/homeAgree", request -> agree(backend, request, true));
        backend.route("api/Room.Live/refuse", request -> refuse(backend, request));
    }

    /** A call from one user to another: the invite goes to both (the caller's app shows it as calling). */
    public static Calls.Call invite(BackendServer backend, String from, String to, String roomType, String coin) {
        Calls.Call call = backend.calls.call(from, to, roomType, coin, "1");
        Map<String, Object> frame = callFrame(backend, call);
        backend.sockets().push(from, "live.call", frame);
        backend.sockets().push(to, "live.call", frame);
        return call;
    }

    /** A free home call to every user of that type ("1" users, "2" anchors) online, and to the caller, who then waits. */
    public static Calls.Call homeCall(BackendServer backend, String from, String roomType, String receiveUserType) {
        Calls.Call call = backend.calls.call(from, "", roomType, "0", receiveUserType);
        Map<String, Object> frame = callFrame(backend, call);
        for (String uid : new java.util.LinkedHashSet<>(backend.sockets().online())) {
            Users.User user = backend.users.byUid(uid);
            if (uid.equals(from) || user != null && receiveUserType.equals(user.user_type)) {
                backend.sockets().push(uid, "home.call", frame);
            }
        }
        return call;
    }

    /**
     * The callee (for a home call, any user of the type it went to) takes the call: it gets a room, and both sides are
     * told to open it. homeAgree takes only free calls (coin "0").
     */
    private static Object agree(BackendServer backend, BackendServer.Request request, boolean free) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = openCall(backend, request);
        if (call.isHomeCall() ? me.uid.equals(call.from) || !call.receiveUserType.equals(me.user_type) : !me.uid.equals(call.to)) {
            throw new BackendServer.ApiError("1001", "这不是你的来电");
        }
        if (free && !"0".equals(call.coin)) {
            throw new BackendServer.ApiError("1001", "这不是免费通话");
        }
        backend.calls.agree(call, me.uid);
        backend.wallet.call(me.uid, call.from, call.isHomeCall() ? "2" : "1");
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", call.roomId);
        room.put("roomType", call.roomType);
        room.put("token", "rtc-" + call.roomId);
        room.put("relationAttention", follows(backend, me.uid, call.from));
        room.put("relation_attention_anchor", follows(backend, call.from, me.uid));
        // the anchor's WeChat offer (LiveCallRoutes: User.Wx/unlock)
        LiveCallRoutes.wechatOffer(backend, room, call.from, me.uid);
        Map<String, Object> frame = new LinkedHashMap<>();
        // the room's sides as LiveBaseActivity reads them: fromUser the user (who pays), toUser the anchor
        boolean anchorCalled = "2".equals(backend.users.byUid(call.from).user_type) && !"2".equals(me.user_type);
        frame.put("fromUser", user(backend, anchorCalled ? me.uid : call.from));
        frame.put("toUser", user(backend, anchorCalled ? call.from : me.uid));
        frame.put("data", room);
        String type = free ? "live.create_by_home_call" : "live.create";
        backend.sockets().push(call.from, type, frame);
        backend.sockets().push(me.uid, type, frame);
        return room;
    }

    /**
     * The caller cancels (the callee, or everyone online for a home call, is told), the callee refuses (the
     * caller is told); a user who ignores a home call only leaves it to the others.
     */
    private static Object refuse(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call call = openCall(backend, request);
        Map<String, Object> cancel = new LinkedHashMap<>();
        cancel.put("callId", call.id);
        cancel.put("uid", me.uid);
        if (me.uid.equals(call.from)) {
            call.state = "refused";
            if (call.isHomeCall()) {
                for (String uid : new java.util.LinkedHashSet<>(backend.sockets().online())) {
                    backend.sockets().push(uid, "home.cancel", cancel);
                }
            } else {
                backend.sockets().push(call.to, "live.cancel", cancel);
            }
        } else if (me.uid.equals(call.to)) {
            call.state = "refused";
            backend.sockets().push(call.from, "live.cancel", cancel);
        } else if (call.isHomeCall()) {
            synchronized (call.refusedBy) {
                call.refusedBy.add(me.uid);
            }
        } else {
            throw new BackendServer.ApiError("1001", "这不是你的来电");
        }
        return cancel;
    }

    private static Calls.Call openCall(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Calls.Call call = backend.calls.byId(request.param("call_id"));
        if (call == null) {
            throw new BackendServer.ApiError("1001", "通话不存在");
        }
        if (!"calling".equals(call.state)) {
            throw new BackendServer.ApiError("1002", "通话已结束");
        }
        return call;
    }

    private static Map<String, Object> callFrame(BackendServer backend, Calls.Call call) {
        boolean video = "0".equals(call.roomType);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("callId", call.id);
        data.put("coin", call.coin);
        data.put("note", "0".equals(call.coin) ? "限时免费," + (video ? "视频" : "语音") + "聊天"
                : call.coin + "金币/分钟");
        data.put("receive_user_type", call.receiveUserType);
        data.put("roomType", call.roomType);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("fromUser", user(backend, call.from));
        frame.put("toUser", call.isHomeCall() ? new LinkedHashMap<String, Object>() : user(backend, call.to));
        frame.put("data", data);
        return frame;
    }

    private static String follows(BackendServer backend, String uid, String other) {
        Users.User user = backend.users.byUid(uid);
        return user != null && user.follows.contains(other) ? "1" : "0";
    }

    /** A user as the frames name them (UserBaseBean). */
    public static Map<String, Object> user(BackendServer backend, String uid) {
        Users.User user = backend.users.byUid(uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("nickname", user == null ? "" : user.nickname);
        json.put("avatar", user == null ? "" : user.avatar);
        json.put("level", user == null ? "" : user.level);
        json.put("is_vip", user == null ? "0" : user.is_vip);
        json.put("is_svip", user == null ? "0" : user.is_svip);
        json.put("user_type", user == null ? "1" : user.user_type);
        json.put("user_type", user == null ? "1" : user.user_type);
        return json;
    }
}
