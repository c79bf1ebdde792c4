// Part of the backend stand-in (backend.BackendServer): the paths of the home flavour's main screen and
// its tabs (majiabao MainActivity): moments and likes, recommended and nearby users, the dating-skill
// lines (seed file skill_lines.json beside this file), the greetings list and the album preview.
// Lists page by "_request_id" (the last row's key, "0" for the first page) and "_rows".
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToLongFunction;

final class HomeRoutes {

    /** The seed file of the skill lines: category ("1".."9") to its name and its lines. */
    static final String SKILL_LINES = "stubs/backend/skill_lines.json";

    static class SkillCategory {
        String name;
        List<Map<String, Object>> lines;
    }

    private HomeRoutes() {
    }

    static void register(BackendServer backend) {
        Map<String, SkillCategory> skills = readSkills();
        backend.route("api/Third.Moments/listMoments", request -> listMoments(backend, request));
        backend.route("api/Third.Moments/addMoments", request -> addMoment(backend, request));
        backend.route("api/Third.Moments/love", request -> love(backend, request, true));
        backend.route("api/Third.Moments/cancellove", request -> love(backend, request, false));
        backend.route("api/Home.Citywide/lists", request -> citywide(backend, request));
        backend.route("api/Third.Lanyan/lists", request -> skillLines(backend, skills, request));
        backend.route("api/User.Addressbook/lists", request -> addressBook(backend, request));
        backend.route("api/User.Addressbook/del", request -> addressBookDel(backend, request));
        backend.route("api/User.Album/lists", request -> album(backend, request));
    }

    // ---- moments ----

    /** Moments, newest first, filtered by cate_id, moments_id and to_uid when the request names them. */
    private static Object listMoments(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Moments.Moment> matching = new ArrayList<>();
        for (Moments.Moment moment : backend.moments.all()) {
            if (matches(request.param("cate_id"), moment.cate) && matches(request.param("moments_id"), moment.id)
                    && matches(request.param("to_uid"), moment.uid)) {
                matching.add(moment);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Moments.Moment moment : page(matching, m -> Long.parseLong(m.id), request)) {
            list.add(momentJson(backend, moment, me));
        }
        return listOf(list);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static Map<String, Object> momentJson(BackendServer backend, Moments.Moment moment, Users.User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("_request_id", moment.id);
        json.put("id", moment.id);
        json.putAll(author(backend, moment.uid));
        json.put("content", moment.content);
        json.put("imgs", new ArrayList<>(moment.imgs));
        json.put("video_url", moment.videoUrl);
        json.put("create_at", format(moment.time));
        json.put("timestamp", String.valueOf(moment.time / 1000));
        synchronized (backend.moments) {
            json.put("is_love", moment.lovers.contains(me.uid) ? "1" : "0");
            json.put("love_count", String.valueOf(moment.lovers.size()));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Moments.Comment comment : moment.comments) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", comment.id);
                item.putAll(author(backend, comment.uid));
                item.remove("uid");
                item.put("content", comment.content);
                item.put("time_format", format(comment.time));
                comments.add(item);
            }
            json.put("comment", comments);
            json.put("comment_num", String.valueOf(comments.size()));
        }
        json.put("is_attention", me.follows.contains(moment.uid) ? "1" : "0");
        return json;
    }

    /** The fields of a moment's or comment's author. */
    private static Map<String, Object> author(BackendServer backend, String uid) {
        Users.User user = backend.users.byUid(uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("nickname", user == null ? "" : user.nickname);
        json.put("avatar", user == null ? "" : user.avatar);
        json.put("sex", user == null ? "0" : user.sex);
        json.put("age", user == null ? "" : user.age);
        json.put("constellation", user == null ? "" : user.constellation);
        json.put("level", user == null ? "" : user.level);
        return json;
    }

    /**
     * Posts a moment of the sender: content, cate_id (none: "2", a moment), imgs (URLs joined by
     * commas), video_url. Answers its id.
     */
    private static Object addMoment(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<String> imgs = new ArrayList<>();
        for (String img : request.param("imgs", "").split(",")) {
            if (!img.trim().isEmpty()) {
                imgs.add(img.trim());
            }
        }
        String content = request.param("content", "");
        if (content.trim().isEmpty() && imgs.isEmpty() && request.param("video_url", "").isEmpty()) {
            throw new BackendServer.ApiError("1001", "内容不能为空");
        }
        Moments.Moment moment = backend.moments.add(me.uid, request.param("cate_id", "2"), content, imgs,
                request.param("video_url", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", moment.id);
        return data;
    }

    /** Like (love) or take back the like (cancellove) of moments_id; answers the new love_count. */
    private static Object love(BackendServer backend, BackendServer.Request request, boolean love) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Moments.Moment moment = backend.moments.byId(request.param("moments_id"));
        if (moment == null) {
            throw new BackendServer.ApiError("1001", "动态不存在");
        }
        int count = love ? backend.moments.love(moment, me.uid) : backend.moments.cancelLove(moment, me.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("love_count", String.valueOf(count));
        return data;
    }

    // ---- users ----

    /** Other users, newest first: cate "1" (recommended) all of them, otherwise those of my city. */
    private static Object citywide(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        boolean recommend = "1".equals(request.param("cate"));
        List<Users.User> matching = new ArrayList<>();
        for (Users.User user : backend.users.all()) {
            if (!user.uid.equals(me.uid) && !user.cancelled && (recommend || user.city.equals(me.city))) {
                matching.add(user);
            }
        }
        Collections.reverse(matching);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Users.User user : page(matching, u -> Long.parseLong(u.uid), request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", user.uid);
            json.put("uid", user.uid);
            json.put("nickname", user.nickname);
            json.put("avatar", user.avatar);
            json.put("page_cover", user.page_cover);
            json.put("sex", user.sex);
            json.put("age", user.age);
            json.put("city", user.city);
            json.put("text_signature", user.signature);
            json.put("constellation", user.constellation);
            json.put("profession", user.profession);
            json.put("tags", new ArrayList<String>());
            json.put("is_attention", me.follows.contains(user.uid) ? "1" : "0");
            list.add(json);
        }
        return listOf(list);
    }

    // ---- skill lines ----

    private static Map<String, SkillCategory> readSkills() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SKILL_LINES)), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, new TypeToken<LinkedHashMap<String, SkillCategory>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + SKILL_LINES, e);
        }
    }

    /** The lines of category cate: each a title and its lines for him (sex "1") and her (sex "2"). */
    private static Object skillLines(BackendServer backend, Map<String, SkillCategory> skills, BackendServer.Request request)
            throws BackendServer.ApiError {
        backend.users.current(request);
        SkillCategory category = skills.get(request.param("cate", ""));
        return listOf(category == null ? new ArrayList<>() : category.lines);
    }

    // ---- greetings ----

    /** My conversations, the latest first: the other user, the last message, its time and my unread count. */
    private static Object addressBook(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (AddressBook.Entry entry : page(backend.addressBook.of(me.uid), e -> e.seq, request)) {
            Users.User peer = backend.users.byUid(entry.peer);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(entry.seq));
            json.put("uid", entry.peer);
            json.put("nickname", peer == null ? "" : peer.nickname);
            json.put("avatar", peer == null ? "" : peer.avatar);
            json.put("last_msg", entry.lastMsg);
            json.put("msg_count", String.valueOf(entry.unread));
            json.put("update_at", format(entry.time));
            // nothing pins a conversation here
            json.put("istop", "0");
            list.add(json);
        }
        return listOf(list);
    }

    /** Takes the conversation with to_uid off my list. */
    private static Object addressBookDel(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        if (!backend.addressBook.remove(me.uid, request.param("to_uid", ""))) {
            throw new BackendServer.ApiError("1001", "会话不存在");
        }
        return null;
    }

    // ---- album ----

    /** The photos of to_uid (my own without it), newest first. */
    private static Object album(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String uid = request.param("to_uid", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Albums.Photo photo : page(backend.albums.of(uid.isEmpty() ? me.uid : uid), p -> Long.parseLong(p.id), request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", photo.id);
            json.put("id", photo.id);
            json.put("image_url", photo.url);
            json.put("album_status", "1");
            json.put("checkStatus", "1");
            list.add(json);
        }
        return listOf(list);
    }

    // ---- helpers ----

    /** One page of a newest-first list: the rows after the cursor _request_id, at most _rows of them. */
    static <T> List<T> page(List<T> newestFirst, ToLongFunction<T> key, BackendServer.Request request) {
        long cursor = number(request.param("_request_id"), 0);
        long rows = number(request.param("_rows"), 20);
        List<T> page = new ArrayList<>();
        for (T item : newestFirst) {
            if (page.size() >= rows) {
                break;
            }
            if (cursor <= 0 || key.applyAsLong(item) < cursor) {
                page.add(item);
            }
        }
        return page;
    }

    /** The items keyed by seq, one page of them the latest first: rows of {seq, the item's index}. */
    static <T> List<long[]> latestFirst(List<T> items, ToLongFunction<T> seq, BackendServer.Request request) {
        List<long[]> keyed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            keyed.add(new long[] {seq.applyAsLong(items.get(i)), i});
        }
        keyed.sort((a, b) -> Long.compare(b[0], a[0]));
        return page(keyed, r -> r[0], request);
    }

    static long number(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
