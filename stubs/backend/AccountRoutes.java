// Part of the backend stand-in (backend.BackendServer): the account paths. SMS codes (kept per phone and printed
// to the log, as the SMS gateway would send them), logins by phone, by device (guest), by carrier token and by
// social platform, the system configuration, and the user's profile (read and update). State: Users and AppConfig.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class AccountRoutes {
    private final BackendServer backend;
    private final Users users;
    private final Random random = new Random();

    private AccountRoutes(BackendServer backend) {
        this.backend = backend;
        this.users = backend.users;
    }

    static void register(BackendServer backend) {
        AccountRoutes routes = new AccountRoutes(backend);
        Map<String, Object> system = backend.config().system;
        system.put("professions", new ArrayList<>(Arrays.asList("学生", "白领", "自由职业", "教师", "医生")));
        system.put("hobbys", new ArrayList<>(Arrays.asList("旅行", "音乐", "电影", "美食", "运动")));
        system.put("reply_time_limit", "60");
        system.put("customer_service", "");
        system.put("official_accounts", "meiliao_official");
        system.put("pay_type", "1");
        system.put("room_tips", "平台提倡文明聊天，禁止涉黄涉政、诈骗引流，违规将封号处理");
        system.put("live_close_time", "10");
        system.put("home_call_voice", "1");
        system.put("call_volume", "80");
        system.put("is_skip_match_guide", "1");
        system.put("novice_pop_list", new ArrayList<>(Arrays.asList("30", "60")));
        backend.route("api/User.Account/getphonecode", routes::getPhoneCode);
        backend.route("api/User.Account/loginByPhone", routes::loginByPhone);
        backend.route("api/User.Account/loginByThird", routes::loginByThird);
        backend.route("api/User.Info/getConfig", routes::getConfig);
        backend.route("api/User.Info/getInfo", routes::getInfo);
        backend.route("api/User.Info/update", routes::update);
    }

    /** Sends (keeps and logs) a 6-digit code for the phone, which the app sends Base64-encoded. */
    private Object getPhoneCode(BackendServer.Request request) throws BackendServer.ApiError {
        String phone = phone(request);
        String code = String.format("%06d", random.nextInt(1_000_000));
        users.smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    /** Logs in with the phone and the code last sent to it (used once). */
    private Object loginByPhone(BackendServer.Request request) throws BackendServer.ApiError {
        String phone = phone(request);
        String code = request.param("code", "").trim();
        if (code.isEmpty() || !code.equals(users.smsCodes.get(phone))) {
            throw new BackendServer.ApiError("1001", "验证码错误");
        }
        users.smsCodes.remove(phone);
        return login("phone", phone);
    }

    /**
     * Logs in through another service by type: 8 guest (the device of the Cookie's device_id_raw), 10 carrier
     * one-key login (the carrier's token check is not available here, so it fails), 0 WeChat, 1 QQ, 3 Weibo (the
     * platform's openid).
     */
    private Object loginByThird(BackendServer.Request request) throws BackendServer.ApiError {
        String type = request.param("type", "");
        switch (type) {
            case "8":
                String device = decode(request.cookie("device_id_raw"));
                if (device == null || device.isEmpty() || request.param("openid", "").isEmpty()) {
                    throw new BackendServer.ApiError("1001", "缺少参数");
                }
                return login("device", device);
            case "10":
                throw new BackendServer.ApiError("1001", "本机号码校验失败，请使用手机号登录");
            case "0":
            case "1":
            case "3":
                String openid = request.param("openid", "");
                if (openid.isEmpty() || request.param("access_token", "").isEmpty()) {
                    throw new BackendServer.ApiError("1001", "授权失败");
                }
                return login("0".equals(type) ? "wechat" : "1".equals(type) ? "qq" : "sina", openid);
            default:
                throw new BackendServer.ApiError("1001", "不支持的登录方式");
        }
    }

    /**
     * The system configuration, for a signed-in user. The full app (Cookie normal=1) first asks a user without
     * sex to choose it (1008), then a user without nickname or age to complete the profile (1007).
     */
    private Object getConfig(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User user = users.current(request);
        if (!"0".equals(request.cookie("normal"))) {
            if ("0".equals(user.sex) || user.sex.isEmpty()) {
                throw new BackendServer.ApiError("1008", "请先选择性别");
            }
            if (user.nickname == null || user.nickname.isEmpty() || user.age.isEmpty()) {
                throw new BackendServer.ApiError("1007", "请先完善资料");
            }
        }
        synchronized (backend.config().system) {
            return new LinkedHashMap<>(backend.config().system);
        }
    }

    /** A user's profile (to_uid, else the caller's own), as the signed-in caller sees it. */
    private Object getInfo(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User viewer = users.current(request);
        String toUid = request.param("to_uid", "");
        Users.User user = toUid.isEmpty() ? viewer : users.byUid(toUid);
        if (user == null) {
            throw new BackendServer.ApiError("1001", "用户不存在");
        }
        return info(user, viewer);
    }

    /** Changes the fields of the caller's profile that the request names, and answers the new profile. */
    private Object update(BackendServer.Request request) throws BackendServer.ApiError {
        Users.User user = users.current(request);
        String sex = request.param("sex");
        if (sex != null && !"1".equals(sex) && !"2".equals(sex)) {
            throw new BackendServer.ApiError("1001", "性别不正确");
        }
        String nickname = request.param("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            throw new BackendServer.ApiError("1001", "请输入昵称");
        }
        synchronized (users) {
            user.sex = sex == null ? user.sex : sex;
            user.nickname = nickname == null ? user.nickname : nickname.trim();
            user.avatar = request.param("avatar", user.avatar);
            user.age = request.param("age", user.age);
            user.signature = request.param("text_signature", request.param("signature", user.signature));
            user.city = request.param("city", user.city);
            user.hobby = request.param("hobby", user.hobby);
            user.profession = request.param("profession", user.profession);
            user.constellation = request.param("constellation", user.constellation);
            user.page_cover = request.param("page_cover", user.page_cover);
        }
        return info(user, user);
    }

    private Map<String, Object> login(String kind, String id) throws BackendServer.ApiError {
        for (Users.User user : users.all()) {
            if (id.equals(user.logins.get(kind)) && user.frozen) {
                throw new BackendServer.ApiError("1003", "账号已被冻结，请关注官方公众号申诉");
            }
        }
        Users.User user = users.login(kind, id);
        Map<String, Object> json = info(user, user);
        json.put("token", user.token);
        json.put("phone", user.phone);
        return json;
    }

    /** Every field the app's user beans read. */
    private Map<String, Object> info(Users.User user, Users.User viewer) {
        Map<String, Object> json = basicInfo(user);
        json.put("city", user.city);
        json.put("constellation", user.constellation);
        json.put("hobby", user.hobby);
        json.put("profession", user.profession);
        json.put("page_cover", user.page_cover);
        json.put("level", user.level);
        json.put("is_vip", user.is_vip);
        json.put("is_svip", user.is_svip);
        json.put("auth_status", user.auth_status);
        json.put("user_type", user.user_type);
        int fans = 0;
        int friends = 0;
        for (Users.User other : users.all()) {
            if (other.follows.contains(user.uid)) {
                fans++;
                if (user.follows.contains(other.uid)) {
                    friends++;
                }
            }
        }
        json.put("attention_count", String.valueOf(user.follows.size()));
        json.put("fans_count", String.valueOf(fans));
        json.put("friends_number", String.valueOf(friends));
        json.put("relation_attention", viewer.follows.contains(user.uid) ? "1" : "0");
        return json;
    }

    /** The user's uid, nickname, avatar, sex, age and signature. */
    static Map<String, Object> basicInfo(Users.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", user.uid);
        json.put("nickname", user.nickname);
        json.put("avatar", user.avatar);
        json.put("sex", user.sex);
        json.put("age", user.age);
        json.put("text_signature", user.signature);
        return json;
    }

    /** The request's phone number, which the app sends Base64-encoded: 11 digits starting with 1. */
    private static String phone(BackendServer.Request request) throws BackendServer.ApiError {
        String phone = decode(request.param("phone"));
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new BackendServer.ApiError("1001", "请输入正确的手机号");
        }
        return phone.trim();
    }

    private static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
