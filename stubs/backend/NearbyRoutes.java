// Part of the backend stand-in (backend.BackendServer): the full app's nearby page (NearbyUserFragment):
// the lists by kind (user.Anchor/classification), the VIP check before a profile opens
// (Home.Citywide/checkVip) and the banners (Home.banner/lists, seed file nearby_banners.json beside this file).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NearbyRoutes {

    static final String BANNERS = "stubs/backend/nearby_banners.json";

    private NearbyRoutes() {
    }

    static void register(BackendServer backend) {
        List<Map<String, String>> banners = readBanners();
        backend.route("api/user.Anchor/classification", request -> classification(backend, request));
        backend.route("api/Home.Citywide/checkVip", request -> checkVip(backend, request));
        backend.route("api/Home.banner/lists", request -> bannerLists(backend, banners, request));
    }

    private static List<Map<String, String>> readBanners() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(BANNERS)), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, new TypeToken<List<Map<String, String>>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + BANNERS, e);
        }
    }

    /**
     * The users of one kind, one page: type 1 those I follow (latest first), 2 those I chatted with
     * (latest conversation first), 3, 7 and 8 the anchors recommended, 4 the anchors with the most
     * fans, 5 the newest anchors.
     */
    private static Object classification(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        String type = request.param("type", "");
        List<Users.User> users = new ArrayList<>();
        if ("1".equals(type)) {
            List<String> follows;
            synchronized (me.follows) {
                follows = new ArrayList<>(me.follows);
            }
            Collections.reverse(follows);
            for (String uid : follows) {
                users.add(backend.users.byUid(uid));
            }
        } else if ("2".equals(type)) {
            for (AddressBook.Entry entry : backend.addressBook.of(me.uid)) {
                users.add(backend.users.byUid(entry.peer));
            }
        } else if (type.matches("[34578]")) {
            for (Users.User user : backend.users.all()) {
                if ("2".equals(user.user_type) && !user.uid.equals(me.uid)) {
                    users.add(user);
                }
            }
            Collections.reverse(users);
            if ("4".equals(type)) {
                users.sort((a, b) -> Integer.compare(fans(backend, b), fans(backend, a)));
            }
        } else {
            throw new BackendServer.ApiError("1001", "类型错误");
        }
        users.removeIf(user -> user == null || user.cancelled || me.blocks.contains(user.uid));
        // The rows keep their order: the cursor is the row's place counted from the end.
        List<Map<String, Object>> list = new ArrayList<>();
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            places.add(users.size() - i);
        }
        for (int place : HomeRoutes.page(places, p -> p, request)) {
            Users.User user = users.get(users.size() - place);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("_request_id", String.valueOf(place));
            json.put("uid", user.uid);
            json.put("nickname", user.nickname);
            json.put("avatar", user.avatar);
            json.put("sex", user.sex);
            json.put("age", user.age);
            json.put("level", user.level);
            json.put("distance", "");
            json.put("text_signature", user.signature);
            json.put("user_type", user.user_type);
            json.put("online_status", "2".equals(user.workStatus) ? "1" : "0");
            json.put("last_at", "");
            json.put("quality_anchor", "0");
            json.put("tags", new ArrayList<String>());
            list.add(json);
        }
        return HomeRoutes.listOf(list);
    }

    private static int fans(BackendServer backend, Users.User user) {
        int fans = 0;
        for (Users.User other : backend.users.all()) {
            if (other.follows.contains(user.uid)) {
                fans++;
            }
        }
        return fans;
    }

    /** Code 0 for a VIP; 1010 (the app offers the VIP page) for anyone else. */
    private static Object checkVip(BackendServer backend, BackendServer.Request request) throws BackendServer.ApiError {
        Users.User me = backend.users.current(request);
        if (!"1".equals(me.is_vip) && me.vipExpire <= System.currentTimeMillis()) {
            throw new BackendServer.ApiError("1010", "开通会员才能查看TA的主页");
        }
        return null;
    }

    /** The banners of the seed file, one page of them. */
    private static Object bannerLists(BackendServer backend, List<Map<String, String>> banners, BackendServer.Request request)
            throws BackendServer.ApiError {
        backend.users.current(request);
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            places.add(banners.size() - i);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int place : HomeRoutes.page(places, p -> p, request)) {
            list.add(banners.get(banners.size() - place));
        }
        return HomeRoutes.listOf(list);
    }
}
