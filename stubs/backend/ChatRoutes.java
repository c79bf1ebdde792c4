// Part of the backend stand-in (backend.BackendServer): the one-to-one chat (Room.message/...). A text is kept in
// the conversation of the two users (AddressBook), and pushed over the chat socket (ChatSocketServer) to the open
// connections of both, as the frame {"type":"message.send","_request_id":id,"data":{fromUser,toUser,data}} that
// RxWebSocketUtils posts to the chat screens. History rows have the same form. The customer-service desk
// (getConfig's customer_service) is no account: its uid takes messages, and its staff answer through send().
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatRoutes {
    /** The customer-service desk's uid. */
    public static final String CUSTOMER_SERVICE = "10000";

    private ChatRoutes() {
    }

    static void register(BackendServer backend) {
        backend.config().system.put("customer_service", CUSTOMER_SERVICE);
        backend.route("api/Room.message/lists", request -> lists(backend, request));
        backend.route("api/Room.message/sendText", request -> sendText(backend, request));
    }

    /**
     * The conversation with to_uid, one page of _rows messages older than the message _request_id (the latest
     * when empty or "0"), the oldest first.
     */
    private static Object lists(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String peer = peer(backend, request);
        long cursor = HomeRoutes.number(request.param("_request_id"), 0);
        List<AddressBook.Message> before = new ArrayList<>();
        for (AddressBook.Message message : backend.addressBook.between(me.uid, peer)) {
            if (cursor <= 0 || message.id < cursor) {
                before.add(message);
            }
        }
        int rows = (int) HomeRoutes.number(request.param("_rows"), 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (AddressBook.Message message : before.subList(Math.max(0, before.size() - rows), before.size())) {
            list.add(row(backend, message));
        }
        return HomeRoutes.listOf(list);
    }

    /** Sends message to to_uid (room_id when sent from a call); answers the message as its row. */
    private static Object sendText(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String peer = peer(backend, request);
        String text = request.param("message", "").trim();
        if (text.isEmpty()) {
            throw new BackendServer.ApiError("1001", "消息不能为空");
        }
        return send(backend, me.uid, peer, text, request.param("room_id", ""));
    }

    /** Keeps a text from one uid to another and pushes it to both; answers its row. */
    public static Map<String, Object> send(BackendServer backend, String from, String to, String text, String roomId) {
        Map<String, Object> row = row(backend, backend.addressBook.message(from, to, text, roomId));
        String frame = new com.google.gson.Gson().toJson(row);
        ChatSocketServer sockets = backend.sockets();
        if (sockets != null) {
            sockets.send(from, frame);
            if (!to.equals(from)) {
                sockets.send(to, frame);
            }
        }
        return row;
    }

    private static String peer(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        String uid = request.param("to_uid", "");
        Users.User user = backend.users.byUid(uid);
        if (!CUSTOMER_SERVICE.equals(uid) && (user == null || user.cancelled)) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        return uid;
    }

    private static Map<String, Object> row(BackendServer backend, AddressBook.Message message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "text");
        data.put("msg", message.text);
        data.put("create_at", String.valueOf(message.time / 1000));
        data.put("diamond", "0");
        data.put("show_diamond", "0");
        data.put("room_id", message.roomId);
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("_request_id", String.valueOf(message.id));
        chat.put("fromUser", user(backend, message.from));
        chat.put("toUser", user(backend, message.to));
        chat.put("data", data);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", "message.send");
        row.put("_request_id", String.valueOf(message.id));
        row.put("data", chat);
        return row;
    }

    /** The fields of a message's sender or receiver (UserBaseBean). */
    private static Map<String, Object> user(BackendServer backend, String uid) {
        Users.User user = backend.users.byUid(uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("nickname", user != null ? user.nickname : CUSTOMER_SERVICE.equals(uid) ? "官方客服" : "");
        json.put("avatar", user == null ? "" : user.avatar);
        json.put("level", user == null ? "" : user.level);
        json.put("is_vip", user == null ? "0" : user.is_vip);
        json.put("is_svip", user == null ? "0" : user.is_svip);
        json.put("user_type", "1");
        return json;
    }
}
