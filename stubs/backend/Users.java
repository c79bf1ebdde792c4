// Part of the backend stand-in (backend.BackendServer): the accounts, kept in memory. A login makes a
// user (or finds the one with the same phone, device or platform id) and hands out a new token; every
// request names its user by the uid and token of its Cookie header.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Users {

    /** One account: the fields the app's user beans read, named as the JSON names them. */
    public static class User {
        public String uid;
        public String token;
        public String nickname;
        public String avatar = "";
        /** "1" man, "2" woman, "0" not chosen yet. */
        public String sex = "0";
        public String age = "";
        public String phone = "";
        /** How the account logs in: kind ("phone", "device", "wechat", ...) to its id. */
        public final Map<String, String> logins = new LinkedHashMap<>();
        public String signature = "";
        public String city = "";
        public boolean cancelled;
        /** Profile fields that the app's user beans also read (User.Info/getInfo, User.Info/update). */
        public String constellation = "";
        public String hobby = "";
        public String profession = "";
        public String page_cover = "";
        public String level = "1";
        public String is_vip = "0";
        public String is_svip = "0";
        public String auth_status = "0";
        /** "1" user, "2" anchor (user.Visitor/meet lists anchors to users). */
        public String user_type = "1";
        /** An anchor abroad ("1") or at home ("0"): the two encounter tabs. */
        public String overseas = "0";
        /** An anchor's work status (User.Info/setworkstatus): "2" online, "0" offline. */
        public String workStatus = "2";
        /** When the VIP ends (milliseconds), 0 when never bought; only a test's own call sets it. */
        public long vipExpire;
        /** The user's coin balance (gifts, bets and calls spend it; only a test's own call adds to it). */
        public long coins;
        /** The uids this user follows. */
        public final Set<String> follows = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** The uids this user has blocked (User.Black/...), in the order they were blocked. */
        public final Set<String> blocks = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** The new-user guides (Home.Novice/setGuidance types) this user has seen. */
        public final Set<String> guidesSeen = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** The URLs of the call logs this user uploaded (User.Info/uploadAgoraLog). */
        public final List<String> rtcLogs = Collections.synchronizedList(new ArrayList<String>());
        /** A frozen account may not log in: it is told to appeal through the official account (code 1003). */
        public boolean frozen;

        /** The fields every user answer carries. */
        public Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", uid);
            json.put("token", token);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            json.put("sex", sex);
            json.put("age", age);
            json.put("phone", phone);
            json.put("signature", signature);
            json.put("city", city);
            return json;
        }
    }

    private final Map<String, User> byUid = new LinkedHashMap<>();
    /** The SMS codes User.Account/getphonecode has sent (printed to the log), by phone number. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private int nextUid = 10001;

    /** The user who logs in with that kind and id (a new one the first time), with a fresh token. */
    public synchronized User login(String kind, String id) throws BackendServer.ApiError {
        User user = null;
        for (User candidate : byUid.values()) {
            if (id.equals(candidate.logins.get(kind))) {
                user = candidate;
            }
        }
        if (user != null && user.cancelled) {
            throw new BackendServer.ApiError("1001", "该账号已注销");
        }
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextUid++);
            user.nickname = "用户" + user.uid;
            user.logins.put(kind, id);
            if ("phone".equals(kind)) {
                user.phone = id;
            }
            byUid.put(user.uid, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    /** The user who sends the request: its Cookie's uid and token must match, else 401. */
    public synchronized User current(BackendServer.Request request) throws BackendServer.ApiError {
        User user = byUid.get(request.cookie("uid"));
        String token = request.cookie("token");
        if (user == null || user.cancelled || token == null || !token.equals(user.token)) {
            throw new BackendServer.ApiError("401", "登录已过期，请重新登录");
        }
        return user;
    }

    public synchronized User byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    public synchronized List<User> all() {
        return new ArrayList<>(byUid.values());
    }
}
