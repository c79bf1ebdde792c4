// Part of the backend stand-in (backend.BackendServer): the full app's city videos (home.Cityvideo/...): the feed,
// the full-screen list, views, likes, follows of a video's owner (Users.User.follows), shares and comments, kept in
// the store CityVideos.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CityVideoRoutes {

    private final BackendServer backend;

    private CityVideoRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        CityVideoRoutes routes = new CityVideoRoutes(backend);
        backend.route("api/home.Cityvideo/newLists", routes::lists);
        backend.route("api/home.Cityvideo/lists", routes::lists);
        backend.route("api/home.Cityvideo/click", routes::click);
        backend.route("api/home.Cityvideo/love", routes::love);
        backend.route("api/home.Cityvideo/cancellove", routes::cancelLove);
        backend.route("api/home.Cityvideo/attention", routes::attention);
        backend.route("api/home.Cityvideo/cancelattention", routes::cancelAttention);
        backend.route("api/home.Cityvideo/share", routes::share);
        backend.route("api/home.Cityvideo/listComment", routes::listComment);
        backend.route("api/home.Cityvideo/addComment", routes::addComment);
    }

    /** One page of every user's videos, newest first, as the viewer sees them. */
    private Object lists(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (CityVideos.Video video : HomeRoutes.page(backend.cityVideos.all(), v -> Long.parseLong(v.id), request)) {
            list.add(json(video, me));
        }
        return HomeRoutes.listOf(list);
    }

    /** A view of the video: counted, and its state for the viewer. */
    private Object click(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        synchronized (video) {
            video.clicks++;
        }
        return json(video, me);
    }

    private Object love(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        video.lovers.add(me.uid);
        return count("love_num", video.lovers.size());
    }

    private Object cancelLove(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        video.lovers.remove(me.uid);
        return count("love_num", video.lovers.size());
    }

    /** Follows the video's owner. */
    private Object attention(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        if (video.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "不能关注自己");
        }
        me.follows.add(video.uid);
        return null;
    }

    private Object cancelAttention(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        if (!me.follows.remove(video.uid)) {
            throw new BackendServer.ApiError("1001", "还没有关注");
        }
        return null;
    }

    private Object share(BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        CityVideos.Video video = video(request);
        synchronized (video) {
            video.shares++;
            return count("share_num", video.shares);
        }
    }

    /** One page of the video's comments, newest first. */
    private Object listComment(BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        CityVideos.Video video = video(request);
        List<CityVideos.Comment> comments;
        synchronized (video.comments) {
            comments = Albums.newestFirst(video.comments, comment -> true);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (CityVideos.Comment comment : HomeRoutes.page(comments, c -> Long.parseLong(c.id), request)) {
            Users.User author = backend.users.byUid(comment.uid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("nickname", author.nickname);
            json.put("avatar", author.avatar);
            json.put("level", author.level);
            json.put("is_vip", author.is_vip);
            json.put("is_svip", author.is_svip);
            json.put("content", comment.content);
            json.put("create_at", HomeRoutes.format(comment.time));
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    private Object addComment(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        CityVideos.Video video = video(request);
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new BackendServer.ApiError("1001", "请输入评论内容");
        }
        backend.cityVideos.comment(video, me.uid, content);
        return null;
    }

    private CityVideos.Video video(BackendServer.Request request) throws BackendServer.ApiError {
        CityVideos.Video video = backend.cityVideos.byId(request.param("video_id"));
        if (video == null) {
            throw new BackendServer.ApiError("1001", "视频不存在");
        }
        return video;
    }

    private static Map<String, Object> count(String name, int value) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(name, String.valueOf(value));
        return json;
    }

    /** The video as CityVideoBean reads it, for that viewer. */
    private Map<String, Object> json(CityVideos.Video video, Users.User viewer) {
        Users.User owner = backend.users.byUid(video.uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("_request_id", video.id);
        json.put("video_id", video.id);
        json.put("uid", video.uid);
        json.put("nickname", owner.nickname);
        json.put("avatar", owner.avatar);
        json.put("text_signature", owner.signature);
        json.put("video_url", video.videoUrl);
        json.put("image_url", video.imageUrl);
        json.put("click_num", String.valueOf(video.clicks));
        json.put("love_num", String.valueOf(video.lovers.size()));
        json.put("is_love", video.lovers.contains(viewer.uid) ? "1" : "0");
        json.put("comment_num", String.valueOf(video.comments.size()));
        json.put("share_num", String.valueOf(video.shares));
        json.put("is_attention", viewer.follows.contains(video.uid) ? "1" : "0");
        json.put("share_title", owner.nickname + "的同城视频");
        json.put("share_sub_title", owner.signature);
        json.put("share_domain", "http://web.app.example/share/video/" + video.id);
        json.put("share_logo", video.imageUrl);
        return json;
    }
}
