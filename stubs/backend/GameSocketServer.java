// Part of the backend stand-in (backend.BackendServer): the server end of the rooms' poker game socket
// (com.calnovia.socket: GameLiveBaseActivity, VideoLiveWithFaceUActivity). A plain TCP server on its own port
// at the backend's address, handed out as game_host/game_port (Home.Domain/lists); one JSON message a line.
// login (uid and token of a logged-in user) answers the bets of the room's round in progress; gamePlay bets
// money on group position 1..3 with the player's coins (no_money when short) and answers the player's bets
// and balance (userFill), and the room's totals to everyone in it (peopleFill); gameStart begins a new round
// (serverTime 1 to everyone in the room). Rounds are not dealt or settled here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameSocketServer {

    /** One connection and who logged in on it. */
    private static class Player {
        final Socket socket;
        volatile Users.User user;
        volatile String roomId;

        Player(Socket socket) {
            this.socket = socket;
        }
    }

    private final Users users;
    private final Gson gson = new Gson();
    private final List<Player> players = Collections.synchronizedList(new ArrayList<Player>());
    /** The round in progress of each room: per uid, the coins bet on groups 1..3. */
    private final Map<String, Map<String, long[]>> bets = new LinkedHashMap<>();
    /** Every message received, as its type and the uid it names ("login 10001"), for tests. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket server;

    GameSocketServer(Users users) {
        this.users = users;
    }

    void start(String bind) {
        try {
            server = new ServerSocket(0, 50, InetAddress.getByName(bind));
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot open the game socket", e);
        }
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Player player = new Player(server.accept());
                    players.add(player);
                    Thread reader = new Thread(() -> read(player), "game-socket-player");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "game-socket");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (players) {
            for (Player player : players) {
                close(player);
            }
            players.clear();
        }
    }

    private void read(Player player) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(player.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    handle(player, new JsonParser().parse(line).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        } finally {
            players.remove(player);
            close(player);
        }
    }

    private static String str(JsonObject message, String name) {
        return message.has(name) && !message.get(name).isJsonNull() ? message.get(name).getAsString() : "";
    }

    private void handle(Player player, JsonObject message) {
        String type = str(message, "type");
        received.add(type + " " + str(message, "uid"));
        if ("login".equals(type)) {
            Users.User user = users.byUid(str(message, "uid"));
            if (user == null || user.token == null || !user.token.equals(str(message, "token"))) {
                close(player);
                return;
            }
            player.user = user;
            player.roomId = str(message, "room_id");
            Map<String, Object> fill = new LinkedHashMap<>();
            fill.put("peopleFill", totals(player.roomId));
            fill.put("userFill", mine(player));
            send(player, "login", fill, null);
        } else if (player.user == null) {
            close(player);
        } else if ("gameStart".equals(type)) {
            synchronized (bets) {
                bets.remove(player.roomId);
            }
            for (Player other : inRoom(player.roomId)) {
                send(other, "serverTime", 1, null);
            }
        } else if ("gamePlay".equals(type)) {
            bet(player, str(message, "position"), str(message, "money"));
        }
    }

    private void bet(Player player, String position, String money) {
        int group;
        long coins;
        try {
            group = Integer.parseInt(position) - 1;
            coins = Long.parseLong(money);
        } catch (NumberFormatException e) {
            return;
        }
        if (group < 0 || group > 2 || coins <= 0) {
            return;
        }
        try {
            LiveRoutes.spend(player.user, coins);
        } catch (BackendServer.ApiError e) {
            send(player, "no_money", e.getMessage(), null);
            return;
        }
        synchronized (bets) {
            bets.computeIfAbsent(player.roomId, k -> new LinkedHashMap<>())
                    .computeIfAbsent(player.user.uid, k -> new long[3])[group] += coins;
        }
        send(player, "userFill", mine(player), player.user.coins);
        String[] totals = new String[3];
        long[] sums = totals(player.roomId);
        for (int i = 0; i < 3; i++) {
            totals[i] = String.valueOf(sums[i]);
        }
        for (Player other : inRoom(player.roomId)) {
            send(other, "peopleFill", totals, null);
        }
    }

    private long[] totals(String roomId) {
        long[] sums = new long[3];
        synchronized (bets) {
            for (long[] own : bets.getOrDefault(roomId, Collections.<String, long[]>emptyMap()).values()) {
                for (int i = 0; i < 3; i++) {
                    sums[i] += own[i];
                }
            }
        }
        return sums;
    }

    private long[] mine(Player player) {
        synchronized (bets) {
            long[] own = bets.getOrDefault(player.roomId, Collections.<String, long[]>emptyMap()).get(player.user.uid);
            return own == null ? new long[3] : own.clone();
        }
    }

    private List<Player> inRoom(String roomId) {
        List<Player> list = new ArrayList<>();
        synchronized (players) {
            for (Player player : players) {
                if (player.user != null && roomId.equals(player.roomId)) {
                    list.add(player);
                }
            }
        }
        return list;
    }

    /** {"type":type,"message":message} and, given, "balance". */
    private void send(Player player, String type, Object message, Long balance) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type);
        json.put("message", message);
        if (balance != null) {
            json.put("balance", balance);
        }
        byte[] line = (gson.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (player) {
                OutputStream out = player.socket.getOutputStream();
                out.write(line);
                out.flush();
            }
        } catch (IOException e) {
            close(player);
        }
    }

    private static void close(Player player) {
        try {
            player.socket.close();
        } catch (IOException e) {
            // closed anyway
        }
    }
}
