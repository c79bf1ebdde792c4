// Part of the backend stand-in (backend.BackendServer): the paths of the home flavour's "mine" area. Log out and
// cancel the account (a cancelled account can no longer log in), the system avatars (seed file avatars.json beside
// this file), the block list (Users.User.blocks), the album's add and delete (Albums) and my city videos (CityVideos).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineRoutes {

    /** The seed file of the avatars a user may pick (Third.Moments/getAvatars). */
    static final String AVATARS = "stubs/backend/avatars.json";

    private final BackendServer backend;
    private final List<String> avatars;
    /** "blocker>blocked" to the block's sequence number (newer blocks have larger numbers). */
    private final Map<String, Long> blockSeq = new LinkedHashMap<>();
    private long nextSeq = 1;

    private MineRoutes(BackendServer backend, List<String> avatars) {
        this.backend = backend;
        this.avatars = avatars;
    }

    static void register(BackendServer backend) {
        MineRoutes routes = new MineRoutes(backend, readAvatars());
        backend.route("api/User.Account/logout", routes::logout);
        backend.route("api/user.account/cancellation", routes::cancellation);
        backend.route("api/Third.Moments/getAvatars", routes::getAvatars);
        backend.route("api/User.Black/add", routes::blockAdd);
        backend.route("api/User.Black/del", routes::blockDel);
        backend.route("api/User.Black/lists", routes::blockLists);
        backend.route("api/User.Album/add", routes::albumAdd);
        backend.route("api/User.Album/del", routes::albumDel);
        backend.route("api/home.Cityvideo/myvideo", routes::myVideo);
    }

    private static List<String> readAvatars() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(AVATARS)), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, new TypeToken<List<String>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + AVATARS, e);
        }
    }

    // ---- account ----

    /** Ends the caller's session: its token no longer signs a request. */
    private Object logout(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        synchronized (backend.users) {
            me.token = null;
        }
        return null;
    }

    /** Cancels the caller's account: the session ends and the account can no longer log in (Users.login). */
    private Object cancellation(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        synchronized (backend.users) {
            me.cancelled = true;
            me.token = null;
        }
        return null;
    }

    // ---- avatars ----

    /** The system avatars, a page of them (_request_id: how many to skip, _rows). */
    private Object getAvatars(BackendServer.Request request) throws BackendServer.ApiError {
        backend.users.current(request);
        int skip = (int) HomeRoutes.number(request.param("_request_id"), 0);
        int rows = (int) HomeRoutes.number(request.param("_rows"), 20);
        List<String> list = new ArrayList<>();
        for (int i = Math.max(0, skip); i < avatars.size() && list.size() < rows; i++) {
            list.add(avatars.get(i));
        }
        return HomeRoutes.listOf(list);
    }

    // ---- block list ----

    /** The caller blocks to_uid (once). */
    private Object blockAdd(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        Users.User other = backend.users.byUid(request.param("to_uid"));
        if (other == null || other.cancelled) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        if (other.uid.equals(me.uid)) {
            throw new BackendServer.ApiError("1001", "不能拉黑自己");
        }
        if (me.blocks.add(other.uid)) {
            seq(me.uid, other.uid);
        }
        return null;
    }

    /** The caller unblocks to_uid, who must be on the caller's list. */
    private Object blockDel(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String uid = request.param("to_uid", "");
        if (!me.blocks.remove(uid)) {
            throw new BackendServer.ApiError("1001", "未拉黑该用户");
        }
        synchronized (this) {
            blockSeq.remove(me.uid + ">" + uid);
        }
        return null;
    }

    /** The users the caller has blocked, the latest first: id is the blocked user's uid. */
    private Object blockLists(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<Users.User> people = new ArrayList<>();
        synchronized (me.blocks) {
            for (String uid : me.blocks) {
                Users.User user = backend.users.byUid(uid);
                if (user != null) {
                    people.add(user);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] row : HomeRoutes.latestFirst(people, u -> seq(me.uid, u.uid), request)) {
            Users.User user = people.get((int) row[1]);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(row[0]));
            json.put("id", user.uid);
            json.put("uid", user.uid);
            json.put("nickname", user.nickname);
            json.put("avatar", user.avatar);
            json.put("sex", user.sex);
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    /** The sequence number of a block (one made outside add, e.g. seeded, gets the next number when first seen). */
    private synchronized long seq(String blocker, String blocked) {
        return blockSeq.computeIfAbsent(blocker + ">" + blocked, key -> nextSeq++);
    }

    // ---- album ----

    /** Adds the picture at image_url (uploaded to the storage before) to the caller's album; answers the photo. */
    private Object albumAdd(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String url = request.param("image_url", "").trim();
        if (url.isEmpty()) {
            throw new BackendServer.ApiError("1001", "请选择图片");
        }
        Albums.Photo photo = backend.albums.add(me.uid, url);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", photo.id);
        data.put("image_url", photo.url);
        return data;
    }

    /** Deletes the caller's photos named by id (ids joined by commas); answers the ids deleted. */
    private Object albumDel(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        List<String> deleted = new ArrayList<>();
        for (String id : request.param("id", "").split(",")) {
            if (!id.trim().isEmpty() && backend.albums.remove(me.uid, id.trim())) {
                deleted.add(id.trim());
            }
        }
        if (deleted.isEmpty()) {
            throw new BackendServer.ApiError("1001", "照片不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.join(",", deleted));
        return data;
    }

    // ---- city videos ----

    /** The videos of to_uid (the caller's own without it), newest first. */
    private Object myVideo(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String uid = request.param("to_uid", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (CityVideos.Video video : HomeRoutes.page(backend.cityVideos.of(uid.isEmpty() ? me.uid : uid),
                v -> Long.parseLong(v.id), request)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", video.id);
            json.put("id", video.id);
            json.put("uid", video.uid);
            json.put("video_url", video.videoUrl);
            json.put("image_url", video.imageUrl);
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }
}
