// Part of the backend stand-in (backend.BackendServer): what users do to the moments of the home flavour
// (Third.Moments/...) beyond listing, posting and liking them (HomeRoutes): comment on one, delete one's
// own. The uploads of the pictures a moment shows go to the object storage (ObjectStorage).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class MomentRoutes {

    private MomentRoutes() {
    }

    static void register(BackendServer backend) {
        AtomicInteger nextCommentId = new AtomicInteger(1);
        backend.route("api/Third.Moments/addComment", request -> addComment(backend, nextCommentId, request));
        backend.route("api/Third.Moments/delMoments", request -> delMoments(backend, request));
    }

    /** The sender's comment (content) on moments_id; answers its id and the moment's comment count. */
    private static Object addComment(BackendServer backend, AtomicInteger nextId, BackendServer.Request request)
            throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Moments.Moment moment = backend.moments.byId(request.param("moments_id"));
        if (moment == null) {
            throw new BackendServer.ApiError("1001", "动态不存在");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new BackendServer.ApiError("1001", "评论内容不能为空");
        }
        Moments.Comment comment = new Moments.Comment();
        comment.id = String.valueOf(nextId.getAndIncrement());
        comment.uid = me.uid;
        comment.content = content;
        comment.time = System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (backend.moments) {
            moment.comments.add(comment);
            data.put("comment_num", String.valueOf(moment.comments.size()));
        }
        data.put("id", comment.id);
        return data;
    }

    /** Deletes moments_id, which must be the sender's own. */
    private static Object delMoments(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Moments.Moment moment = backend.moments.byId(request.param("moments_id"));
        if (moment == null) {
            throw new BackendServer.ApiError("1001", "动态不存在");
        }
        if (!moment.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "只能删除自己的动态");
        }
        backend.moments.remove(moment.id);
        return null;
    }
}
