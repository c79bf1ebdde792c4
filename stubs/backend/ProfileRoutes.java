// Part of the backend stand-in (backend.BackendServer): follows (User.Attention/...) and the comments of a moment
// (Third.Moments/listComment). Who follows whom is kept in Users.User.follows; the order in which the follows were
// made (the rows' keys, for paging by "_request_id") is kept here.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {
    private final BackendServer backend;
    /** "follower>followed" to the follow's sequence number (newer follows have larger numbers). */
    private final Map<String, Long> followSeq = new LinkedHashMap<>();
    private long nextSeq = 1;

    private ProfileRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        ProfileRoutes routes = new ProfileRoutes(backend);
        backend.route("api/User.Attention/add", routes::add);
        backend.route("api/User.Attention/del", routes::del);
        backend.route("api/User.Attention/fans", request -> routes.list(request, true));
        backend.route("api/User.Attention/lists", request -> routes.list(request, false));
        backend.route("api/Third.Moments/listComment", routes::listComment);
    }

    /** The caller follows to_uid (once). */
    private Object add(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User other = other(request, me);
        if (me.follows.add(other.uid)) {
            synchronized (this) {
                followSeq.put(me.uid + ">" + other.uid, nextSeq++);
            }
        }
        return null;
    }

    /** The caller no longer follows to_uid. */
    private Object del(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User other = other(request, me);
        if (!me.follows.remove(other.uid)) {
            throw new BackendServer.ApiError("1001", "未关注该用户");
        }
        synchronized (this) {
            followSeq.remove(me.uid + ">" + other.uid);
        }
        return null;
    }

    private Users.User other(BackendServer.Request request, Users.User me) throws BackendServer.ApiError {
        Users.User other = backend.users.byUid(request.param("to_uid"));
        if (other == null || other.cancelled) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        if (other.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "不能关注自己");
        }
        return other;
    }

    /**
     * My fans (who follow me) or my follows, the latest follow first. is_attention: whether I follow the row's user
     * (a fan I follow back).
     */
    private Object list(BackendServer.Request request, boolean fans) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Users.User> people = new ArrayList<>();
        for (Users.User user : backend.users.all()) {
            if (!user.cancelled && (fans ? user.follows.contains(me.uid) : me.follows.contains(user.uid))) {
                people.add(user);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] row : HomeRoutes.latestFirst(people, u -> seq(fans ? u.uid : me.uid, fans ? me.uid : u.uid), request)) {
            Users.User user = people.get((int) row[1]);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(row[0]));
            json.put("id", String.valueOf(row[0]));
            json.put("uid", user.uid);
            json.put("nickname", user.nickname);
            json.put("avatar", user.avatar);
            json.put("text_signature", user.signature);
            json.put("is_attention", me.follows.contains(user.uid) ? "1" : "0");
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    /** The sequence number of a follow (one made outside add, e.g. seeded, gets the next number when first seen). */
    private synchronized long seq(String follower, String followed) {
        return followSeq.computeIfAbsent(follower + ">" + followed, key -> nextSeq++);
    }

    /** The comments of moments_id, oldest first. */
    private Object listComment(BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        Moments.Moment moment = backend.moments.byId(request.param("moments_id"));
        if (moment == null) {
            throw new BackendServer.ApiError("1001", "动态不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (backend.moments) {
            for (Moments.Comment comment : moment.comments) {
                Users.User user = backend.users.byUid(comment.uid);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", comment.id);
                json.put("uid", comment.uid);
                json.put("nickname", user == null ? "" : user.nickname);
                json.put("avatar", user == null ? "" : user.avatar);
                json.put("content", comment.content);
                json.put("create_at", HomeRoutes.format(comment.time));
                list.add(json);
            }
        }
        return HomeRoutes.listOf(list);
    }
}
