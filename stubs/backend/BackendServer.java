// Stand-in for the app's HTTP backend (the servers behind http://api.app.example, http://gateway.example,
// http://backend.example, ...): a small working replacement on the JDK's com.sun.net.httpserver and Gson,
// state in memory. Every path the app calls has one handler, registered in the table in registerRoutes().
// Answers are {"code":"0","msg":"","data":...}, computed from the request (form POST bodies, GET queries,
// and the Cookie header the app sends: uid, token, device_id, ...).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** One handler per path: returns the answer's "data", or throws ApiError for a non-zero code. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refused request: answered as {"code":code,"msg":msg,"data":null}. */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as received: kept for tests (see {@link #requests()}). */
    public static class Request {
        public final String method;
        /** Path without the leading slash, e.g. "api/User.Info/getAndroidState". */
        public final String path;
        /** Host header without the port, e.g. "gateway.example". */
        public final String host;
        /** Query and form parameters together (form values win). */
        public final Map<String, String> params;
        /** Cookie header split into name/value pairs (os, uid, token, device_id, ...). */
        public final Map<String, String> cookies;

        Request(String method, String path, String host, Map<String, String> params, Map<String, String> cookies) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.params = Collections.unmodifiableMap(params);
            this.cookies = Collections.unmodifiableMap(cookies);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + "/" + path + " " + params;
        }
    }

    /**
     * Boot configuration the server hands out (getAndroidState, Home.Domain/lists). Tests change it
     * through {@link #config()} before the app asks.
     */
    public static class AppConfig {
        /** Review state of the Android build as the server reports it. */
        public volatile String androidState = "0";
        public volatile String ttadType = "0";
        /** "0": calls pop up on every screen but those whose class name holds an entry of the list (the call screens and rooms). */
        public volatile String popConfiguration = "0";
        public volatile List<String> popConfigurationList = new ArrayList<>(Arrays.asList("LiveCallAnswerActivity",
                "InviteCallActivity", "FindCallActivity", "MatchingActivity", "VideoLiveWithFaceUActivity", "VoiceLiveActivity"));
        public volatile String qqAppid = "";
        public volatile String qqKey = "";
        public volatile String weixinAppid = "";
        public volatile String weixinKey = "";
        public volatile String isShowGame = "1";
        public volatile String loginBg = "";
        public volatile String splashCodeId = "";
        public volatile String ttadAppId = "";
        /** The domains Home.Domain/lists hands out. */
        public volatile String apiDomain = "http://api.app.example";
        public volatile String webDomain = "http://web.app.example";
        /** Game socket server; empty leaves the app's own default. */
        public volatile String gameHost = "";
        public volatile String gamePort = "";
        /** When true the gateway host (gateway.example) answers 503, so the app falls back to the backup host. */
        public volatile boolean gatewayDown = false;
        /** When true getAndroidState refuses with a non-zero code, as a server in trouble does. */
        public volatile boolean androidStateRefused = false;
        /** The system configuration User.Info/getConfig hands out, by the names its JSON uses (AccountRoutes). */
        public final Map<String, Object> system = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    }

    /** An ad event recorded by Home.Notice/adinit, with the reports Home.Notice/adshow added to it. */
    public static class AdEvent {
        public final String id;
        public final String uid;
        public final Map<String, String> init;
        public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

        AdEvent(String id, String uid, Map<String, String> init) {
            this.id = id;
            this.uid = uid;
            this.init = init;
        }
    }

    private static final String GATEWAY_HOST = "gateway.example";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final AppConfig config = new AppConfig();
    /** The accounts: logins make them, every request names its user. */
    public final Users users = new Users();
    /** The home flavour's content (HomeRoutes): moments, conversations, albums. */
    public final Moments moments = new Moments();
    public final AddressBook addressBook = new AddressBook();
    public final Albums albums = new Albums();
    /** The game page's balloon rooms (GameRoutes). */
    public final Rooms rooms = new Rooms();
    /** The object storage the app's OSS client uploads to (host oss.app.example, raw bodies). */
    public final ObjectStorage storage = new ObjectStorage();
    /** The city videos users have (home.Cityvideo/...: MineRoutes). */
    public final CityVideos cityVideos = new CityVideos();
    /** Anchors' commission records (Wallet.Withdraw/commission: AnchorRoutes). */
    public final Commissions commissions = new Commissions();
    /** The calls between users (CallRoutes). */
    public final Calls calls = new Calls();
    /** What happens in the calls' rooms (LiveCallRoutes): joins, closes, guards, WeChat, mini-games. */
    public final CallRooms callRooms = new CallRooms();
    /** Recharge orders, coin changes, gifts received, call records (WalletRoutes). */
    public final Wallet wallet = new Wallet();
    /** The chat socket's server end (its own port, handed out as the web domain). */
    private ChatSocketServer sockets;
    /** The full app's live and game rooms, gifts and coin packages (LiveRoutes). */
    public final LiveRooms liveRooms = new LiveRooms();
    /** The rooms' poker game socket (its own port, handed out as game_host/game_port). */
    private GameSocketServer gameSocket;

    // ---- state ----
    private final AtomicInteger nextAdId = new AtomicInteger(1);
    private final Map<String, AdEvent> adEvents = Collections.synchronizedMap(new LinkedHashMap<String, AdEvent>());

    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        registerRoutes();
    }

    /** The one table of paths. Later work adds its paths here. */
    private void registerRoutes() {
        route("api/User.Info/getAndroidState", this::getAndroidState);
        route("api/Home.Domain/lists", this::domainLists);
        route("api/Home.Notice/adinit", this::adInit);
        route("api/Home.Notice/adshow", this::adShow);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        MomentRoutes.register(this);
        GameRoutes.register(this);
        ProfileRoutes.register(this);
        ChatRoutes.register(this);
        MineRoutes.register(this);
        WalletRoutes.register(this);
        SessionRoutes.register(this);
        CallRoutes.register(this);
        LiveCallRoutes.register(this);
        CityVideoRoutes.register(this);
        AnchorRoutes.register(this);
        LiveRoutes.register(this);
        NearbyRoutes.register(this);
    }

    /** Adds one path to the table (route groups of other files register through this). */
    public void route(String path, Handler handler) {
        routes.put(key(path), handler);
    }

    /** Paths are matched without case (the app spells "User.Account" and "user.account"). */
    private static String key(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.toLowerCase(Locale.ROOT);
    }

    // ---- start / stop ----

    public static BackendServer start(int port) {
        BackendServer backend = new BackendServer();
        backend.listen(port);
        return backend;
    }

    private void listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.bind", "127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        sockets = new ChatSocketServer(users, addressBook);
        sockets.start(System.getProperty("backend.bind", "127.0.0.1"));
        // The chat socket is reached through the web domain (RxWebSocketUtils: ws://<web domain>/websocket).
        config.webDomain = "http://web.app.example:" + sockets.getPort();
        gameSocket = new GameSocketServer(users);
        gameSocket.start(System.getProperty("backend.bind", "127.0.0.1"));
        config.gameHost = "backup.example";
        config.gamePort = String.valueOf(gameSocket.getPort());
        log("listening on port " + getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (gameSocket != null) {
            gameSocket.stop();
            gameSocket = null;
        }
        if (sockets != null) {
            sockets.stop();
            sockets = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
    }

    // ---- queries for tests ----

    public AppConfig config() {
        return config;
    }

    /** The chat socket's server end: who is connected, what they sent, pushing frames to them. */
    public ChatSocketServer sockets() {
        return sockets;
    }

    /** The rooms' poker game socket: the messages it received. */
    public GameSocketServer gameSocket() {
        return gameSocket;
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received for one path (matched without case, leading slash ignored). */
    public List<Request> requests(String path) {
        String wanted = key(path);
        List<Request> result = new ArrayList<>();
        for (Request request : requests()) {
            if (key(request.path).equals(wanted)) {
                result.add(request);
            }
        }
        return result;
    }

    /** The paths received so far, in order. */
    public List<String> paths() {
        List<String> result = new ArrayList<>();
        for (Request request : requests()) {
            result.add(request.path);
        }
        return result;
    }

    public List<AdEvent> adEvents() {
        synchronized (adEvents) {
            return new ArrayList<>(adEvents.values());
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            java.net.URI uri = exchange.getRequestURI();
            // A target that starts with "//" (the app names a few paths "/api/...") is read as a path, as a web
            // server reads it, not as an authority.
            String path = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? uri.getRawAuthority() + uri.getPath() : uri.getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "";
            }
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> cookies = parseCookies(exchange.getRequestHeaders().getFirst("Cookie"));

            Request request = new Request(method, path, host, params, cookies);
            received.add(request);
            log(request.toString());
            if (ObjectStorage.HOST.equalsIgnoreCase(host)) {
                storage.serve(exchange, method, path, body);
                return;
            }

            Handler handler = routes.get(key(path));
            if (handler == null) {
                send(exchange, 404, answer("404", "no such path: " + path, null));
                return;
            }
            if (GATEWAY_HOST.equalsIgnoreCase(host) && config.gatewayDown) {
                send(exchange, 503, "");
                return;
            }
            String json;
            try {
                json = answer("0", "", handler.handle(request));
            } catch (ApiError e) {
                json = answer(e.code, e.getMessage(), null);
            }
            send(exchange, 200, json);
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace();
            send(exchange, 500, answer("500", String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private String answer(String code, String msg, Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg == null ? "" : msg);
        JsonElement dataJson = gson.toJsonTree(data);
        root.add("data", dataJson);
        return gson.toJson(root);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static Map<String, String> parseCookies(String header) {
        Map<String, String> cookies = new LinkedHashMap<>();
        if (header == null) {
            return cookies;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- handlers ----

    /** Boot configuration: review state, ad settings, sign-in platform keys, login background. */
    private Object getAndroidState(Request request) throws ApiError {
        if (config.androidStateRefused) {
            throw new ApiError("1001", "服务繁忙");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("android_state", config.androidState);
        data.put("ttad_type", config.ttadType);
        data.put("pop_configuration", config.popConfiguration);
        data.put("pop_configuration_list", new ArrayList<>(config.popConfigurationList));
        data.put("qq", platform(config.qqAppid, config.qqKey));
        data.put("weixin", platform(config.weixinAppid, config.weixinKey));
        data.put("is_show_game", config.isShowGame);
        data.put("login_bg", config.loginBg);
        data.put("splash_code_id", config.splashCodeId);
        data.put("ttad_app_id", config.ttadAppId);
        return data;
    }

    private static Map<String, String> platform(String appid, String key) {
        Map<String, String> platform = new LinkedHashMap<>();
        platform.put("appid", appid);
        platform.put("key", key);
        return platform;
    }

    /** The domains the app uses for its API and its web pages (same answer on the gateway and the backup host). */
    private Object domainLists(Request request) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("api_domain", config.apiDomain);
        data.put("web_domain", config.webDomain);
        data.put("game_host", config.gameHost);
        data.put("game_port", config.gamePort);
        return data;
    }

    /** Records a splash-ad event (status 0 load failed, 1 shown, 2 timeout) and hands back its id. */
    private Object adInit(Request request) {
        String id = String.valueOf(nextAdId.getAndIncrement());
        adEvents.put(id, new AdEvent(id, request.cookie("uid"), new LinkedHashMap<>(request.params)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        return data;
    }

    /** Records how a shown ad ended (status 1 closed after the countdown, 2 skipped) on its event. */
    private Object adShow(Request request) throws ApiError {
        String status = request.param("status");
        if (status == null || status.isEmpty()) {
            throw new ApiError("1001", "缺少参数");
        }
        Map<String, String> report = new LinkedHashMap<>(request.params);
        AdEvent event = request.param("id") == null ? null : adEvents.get(request.param("id"));
        if (event != null) {
            event.reports.add(report);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", request.param("id"));
        data.put("status", status);
        return data;
    }
}
