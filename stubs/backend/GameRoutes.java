// Part of the backend stand-in (backend.BackendServer): the paths of the home flavour's game page
// (EggMachineFragment's welverex:// links and ChatRoomActivity): the balloon rooms and their members,
// and a random other user to meet.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class GameRoutes {

    private static final Random RANDOM = new Random();

    private GameRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("api/Third.Nangua/room_member", request -> roomMember(backend, request));
        backend.route("api/Third.Nangua/join_room", request -> joinRoom(backend, request));
        backend.route("api/third.tianyou/info", request -> randomUser(backend, request));
    }

    private static Rooms.Room room(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Rooms.Room room = backend.rooms.byId(request.param("room_id"));
        if (room == null) {
            throw new BackendServer.ApiError("1001", "房间不存在");
        }
        return room;
    }

    /** The members of room_id, the creator first: avatar and is_creator of each. */
    private static Object roomMember(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        Rooms.Room room = room(backend, request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : backend.rooms.members(room)) {
            list.add(member(backend, room, uid));
        }
        return HomeRoutes.listOf(list);
    }

    /** I join room_id; answers my place in it. */
    private static Object joinRoom(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Rooms.Room room = room(backend, request);
        backend.rooms.join(room, me.uid);
        return member(backend, room, me.uid);
    }

    private static Map<String, Object> member(BackendServer backend, Rooms.Room room, String uid) {
        Users.User user = backend.users.byUid(uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("avatar", user == null ? "" : user.avatar);
        json.put("is_creator", uid.equals(room.creator) ? "1" : "0");
        return json;
    }

    /** One user picked at random among the others (never me, never a cancelled account). */
    private static Object randomUser(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Users.User> others = new ArrayList<>();
        for (Users.User user : backend.users.all()) {
            if (!user.uid.equals(me.uid) && !user.cancelled) {
                others.add(user);
            }
        }
        if (others.isEmpty()) {
            throw new BackendServer.ApiError("1001", "暂时没有遇到其他人");
        }
        return AccountRoutes.basicInfo(others.get(RANDOM.nextInt(others.size())));
    }
}
