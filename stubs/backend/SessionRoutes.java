// Part of the backend stand-in (backend.BackendServer): the full app's session paths. The unread counts of the
// tab badge (System.Msg/msg_count, from the conversations in AddressBook), the new-user guidance (Home.Novice/...,
// kept per user in Users.User.guidesSeen) and the call log upload (User.Info/uploadAgoraLog: the URL of a file
// the user put into the object storage, kept in Users.User.rtcLogs).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionRoutes {

    static void register(BackendServer backend) {
        backend.route("api/System.Msg/msg_count", request -> msgCount(backend, request));
        backend.route("api/Home.Novice/getGuidance", request -> getGuidance(backend, request));
        backend.route("api/Home.Novice/setGuidance", request -> setGuidance(backend, request));
        backend.route("api/User.Info/uploadAgoraLog", request -> uploadAgoraLog(backend, request));
    }

    /**
     * My unread messages by kind: from the customer service (the configured customer_service uid), in
     * conversations I have written in (chatted), in those I have not answered yet (greetings). Nothing here
     * sends system notices, so that count is 0.
     */
    private static Object msgCount(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Object service = backend.config().system.get("customer_service");
        int chatted = 0;
        int customService = 0;
        int greet = 0;
        for (AddressBook.Entry entry : backend.addressBook.of(me.uid)) {
            if (entry.peer.equals(service)) {
                customService += entry.unread;
                continue;
            }
            boolean answered = false;
            for (AddressBook.Message message : backend.addressBook.between(me.uid, entry.peer)) {
                answered |= message.from.equals(me.uid);
            }
            if (answered) {
                chatted += entry.unread;
            } else {
                greet += entry.unread;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("chatted_msg_count", String.valueOf(chatted));
        json.put("custom_service_msg_count", String.valueOf(customService));
        json.put("greet_msg_count", String.valueOf(greet));
        json.put("system_msg_count", "0");
        return json;
    }

    /** Guide of that type: status "0" while the user has seen neither it nor the novice guide (type 0), else "1". */
    private static Object getGuidance(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String type = type(request);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", me.guidesSeen.contains(type) || me.guidesSeen.contains("0") ? "1" : "0");
        return json;
    }

    /** The user has seen the guide of that type: answers its new status. */
    private static Object setGuidance(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request).guidesSeen.add(type(request));
        return getGuidance(backend, request);
    }

    /** Keeps the URL of the call log the user uploaded (it must be a file in the object storage). */
    private static Object uploadAgoraLog(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String url = request.param("url", "");
        String prefix = ObjectStorage.url("");
        if (!url.startsWith(prefix) || backend.storage.get(url.substring(prefix.length())) == null) {
            throw new BackendServer.ApiError("1001", "日志文件不存在");
        }
        me.rtcLogs.add(url);
        return null;
    }

    private static String type(BackendServer.Request request) throws BackendServer.ApiError {
        String type = request.param("type", "");
        if (type.isEmpty()) {
            throw new BackendServer.ApiError("1001", "缺少参数");
        }
        return type;
    }
}
