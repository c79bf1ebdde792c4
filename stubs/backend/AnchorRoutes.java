// Part of the backend stand-in (backend.BackendServer): an anchor's grab-chat list and commission. The grab-chat
// list (room.Live/matchList) is the users whose free home call (Calls, CallRoutes.homeCall) waits for the anchor's
// user type; Room.Live/selectMatch takes one: the call gets a room and both sides are told "live.create" over the
// IM socket. Commission records (Wallet.Withdraw/commission) are kept in Commissions.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AnchorRoutes {

    private final BackendServer backend;

    private AnchorRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        AnchorRoutes routes = new AnchorRoutes(backend);
        backend.route("api/room.Live/matchList", routes::matchList);
        backend.route("api/Room.Live/selectMatch", routes::selectMatch);
        backend.route("api/Wallet.Withdraw/commission", routes::commission);
    }

    /** The users waiting for a match with my user type, the longest waiting first. */
    private Object matchList(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Calls.Call call : waiting(me)) {
            Users.User caller = backend.users.byUid(call.from);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", caller.uid);
            json.put("nickname", caller.nickname);
            json.put("avatar", caller.avatar);
            json.put("level", caller.level);
            list.add(json);
            if (list.size() >= HomeRoutes.number(request.param("_rows"), 20)) {
                break;
            }
        }
        return HomeRoutes.listOf(list);
    }

    /** Takes the waiting call of that user: it gets a room, and both sides open it. */
    private Object selectMatch(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Calls.Call taken = null;
        synchronized (backend.calls) {
            for (Calls.Call call : waiting(me)) {
                if (call.from.equals(request.param("to_uid"))) {
                    taken = call;
                    backend.calls.agree(call, me.uid);
                    break;
                }
            }
        }
        if (taken == null) {
            throw new BackendServer.ApiError("1001", "对方已被抢走");
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", taken.roomId);
        room.put("roomType", taken.roomType);
        room.put("token", "rtc-" + taken.roomId);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("fromUser", CallRoutes.user(backend, taken.from));
        frame.put("toUser", CallRoutes.user(backend, me.uid));
        frame.put("data", room);
        backend.sockets().push(taken.from, "live.create", frame);
        backend.sockets().push(me.uid, "live.create", frame);
        return null;
    }

    private List<Calls.Call> waiting(Users.User me) {
        List<Calls.Call> list = new ArrayList<>();
        for (Calls.Call call : backend.calls.all()) {
            boolean refused;
            synchronized (call.refusedBy) {
                refused = call.refusedBy.contains(me.uid);
            }
            if (call.isHomeCall() && "calling".equals(call.state) && !call.from.equals(me.uid)
                    && me.user_type.equals(call.receiveUserType) && !refused) {
                list.add(call);
            }
        }
        return list;
    }

    /** One page of my commission records, newest first. */
    private Object commission(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Commissions.Record record : HomeRoutes.page(backend.commissions.of(me.uid), r -> r.id, request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("requestId", String.valueOf(record.id));
            json.put("note", record.note);
            json.put("coin", record.coin);
            json.put("commission", record.commission);
            json.put("createTime", HomeRoutes.format(record.time));
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }
}
