// Part of the backend stand-in (backend.BackendServer): the server end of the rooms' poker game socket
// (com.calnovia.socket: GameLiveBaseActivity, VideoLiveWithFaceUActivity). A plain TCP server on its own port
// at the backend's address, handed out as game_host/game_port (Home.Domain/lists); one JSON message a line.
// login (uid and token of a logged-in user) answers the bets of the room's round in progress and starts the
// room's round clock; gamePlay bets money on group position 1..3 with the player's coins (no_money when short;
// outside the round's betting time, from its start to its deal, nothing is answered or spent)
// and answers the player's bets and balance (userFill), and the room's totals to everyone in it (peopleFill);
// gameStart begins a new round. A round: serverTime 1 and 5 (bets open) to everyone in the room; after the
// betting time, each of the three groups gets five cards from a shuffled deck and its cow type (A counts 1,
// J Q K 10: 0 when no three cards sum to a multiple of 10, else the last digit of the five's sum, 10 for 0;
// the client's types 11..13 are not dealt), the biggest group is the highest type, then the highest card
// value; openCard and serverTime 25 (the client's show-card time) go to the room, each bettor gets result (the
// coins paid back: WIN_TIMES the bet on the biggest group) and balance, the room public_notice with the
// winners; the round is kept (rounds, game/Room/history) and, once the cards have been shown, the next round
// begins while anyone is in the room.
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
import java.util.Arrays;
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

    /** One dealt round of a room, kept for game/Room/history. */
    public static class Round {
        public final String roomId;
        public final int no;
        /** Per group, its five cards: figure (0 A .. 12 K) * 4 + suit (0..3), the client's card value. */
        public final int[][] cards = new int[3][5];
        public final int[] cows = new int[3];
        /** The biggest group, 1..3. */
        public int biggest = 1;
        /** Per uid, the coins bet on groups 1..3 that the round settled. */
        public Map<String, long[]> bets;

        Round(String roomId, int no) {
            this.roomId = roomId;
            this.no = no;
        }
    }

    /** The client's show-card time (Config.getGameShowCardTime()). */
    private static final int SHOW_CARD_TIME = 25;
    /** How long the cards are shown before the next round (the client turns them over in about 9 s). */
    private static final long SHOW_MILLIS = 10_000;
    /** A bet on the biggest group is paid back this many times. */
    private static final long WIN_TIMES = 2;
    private static final String[] FIGURES = {"A", "_2", "_3", "_4", "_5", "_6", "_7", "_8", "_9", "_10", "J", "Q", "K"};

    /** The betting time of a round (serverTime 5 to 25), read while the round runs; tests shorten it. */
    public volatile long bettingMillis = 20_000;
    /** Every round dealt, the oldest first. */
    public final List<Round> rounds = Collections.synchronizedList(new ArrayList<Round>());
    /** Per room with a running clock: when its round began and when its cards were shown (0 before). */
    private final Map<String, long[]> clocks = new LinkedHashMap<>();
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
        Thread clock = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                tick();
            }
        }, "game-clock");
        clock.setDaemon(true);
        clock.start();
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
            synchronized (clocks) {
                if (!clocks.containsKey(player.roomId)) {
                    newRound(player.roomId);
                }
            }
        } else if (player.user == null) {
            close(player);
        } else if ("gameStart".equals(type)) {
            newRound(player.roomId);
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
        // a bet is taken only within the round's betting time, from its start to its deal (the clock deals under this lock)
        synchronized (clocks) {
            long[] times = clocks.get(player.roomId);
            if (times == null || times[1] != 0) {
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

    /** Deals each room whose betting time is over; starts its next round once its cards have been shown. */
    private void tick() {
        long now = System.currentTimeMillis();
        synchronized (clocks) {
            for (Map.Entry<String, long[]> clock : new ArrayList<>(clocks.entrySet())) {
                long[] times = clock.getValue();
                if (times[1] == 0 && now - times[0] >= bettingMillis) {
                    times[1] = now;
                    deal(clock.getKey());
                } else if (times[1] != 0 && now - times[1] >= SHOW_MILLIS) {
                    if (inRoom(clock.getKey()).isEmpty()) {
                        clocks.remove(clock.getKey());
                    } else {
                        newRound(clock.getKey());
                    }
                }
            }
        }
    }

    private void newRound(String roomId) {
        synchronized (clocks) {
            clocks.put(roomId, new long[] {System.currentTimeMillis(), 0});
        }
        for (Player other : inRoom(roomId)) {
            send(other, "serverTime", 1, null);
            send(other, "serverTime", 5, null);
        }
    }

    private void deal(String roomId) {
        List<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck);
        Round round = new Round(roomId, history(roomId).size() + 1);
        List<List<List<String>>> card = new ArrayList<>();
        List<Map<String, Integer>> cows = new ArrayList<>();
        for (int g = 0; g < 3; g++) {
            List<List<String>> group = new ArrayList<>();
            for (int c = 0; c < 5; c++) {
                int value = deck.get(g * 5 + c);
                round.cards[g][c] = value;
                // [figure, -, -, suit 1..4]: the client reads the figure and the suit
                group.add(Arrays.asList(FIGURES[value / 4], "", "", String.valueOf(value % 4 + 1)));
            }
            card.add(group);
            round.cows[g] = cows(round.cards[g]);
            cows.add(Collections.singletonMap("type", round.cows[g]));
            int b = round.biggest - 1;
            if (round.cows[g] > round.cows[b] || round.cows[g] == round.cows[b] && high(round.cards[g]) > high(round.cards[b])) {
                round.biggest = g + 1;
            }
        }
        synchronized (bets) {
            round.bets = bets.containsKey(roomId) ? bets.remove(roomId) : Collections.<String, long[]>emptyMap();
        }
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("card", card);
        open.put("cows", cows);
        open.put("biggest_cards", round.biggest);
        for (Player other : inRoom(roomId)) {
            send(other, "openCard", open, null);
            send(other, "serverTime", SHOW_CARD_TIME, null);
        }
        List<Map<String, String>> winners = new ArrayList<>();
        for (Map.Entry<String, long[]> bet : round.bets.entrySet()) {
            Users.User user = users.byUid(bet.getKey());
            long win = bet.getValue()[round.biggest - 1] * WIN_TIMES;
            long balance;
            synchronized (user) {
                user.coins += win;
                balance = user.coins;
            }
            for (Player player : inRoom(roomId)) {
                if (user.uid.equals(player.user.uid)) {
                    send(player, "result", win, balance);
                }
            }
            if (win > 0) {
                Map<String, String> winner = new LinkedHashMap<>();
                winner.put("nickname", user.nickname);
                winner.put("avatar", user.avatar);
                winner.put("win_money", String.valueOf(win));
                winners.add(winner);
            }
        }
        if (!winners.isEmpty()) {
            for (Player other : inRoom(roomId)) {
                send(other, "public_notice", winners, null);
            }
        }
        rounds.add(round);
    }

    /** 0 without three cards summing to a multiple of 10, else the other two's (the five's) sum's last digit, 10 for 0. */
    private static int cows(int[] cards) {
        int[] points = new int[5];
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            points[i] = Math.min(cards[i] / 4 + 1, 10);
            sum += points[i];
        }
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                for (int k = j + 1; k < 5; k++) {
                    if ((points[i] + points[j] + points[k]) % 10 == 0) {
                        return sum % 10 == 0 ? 10 : sum % 10;
                    }
                }
            }
        }
        return 0;
    }

    private static int high(int[] cards) {
        int high = 0;
        for (int card : cards) {
            high = Math.max(high, card);
        }
        return high;
    }

    /** The room's dealt rounds, the newest first, one line each (game/Room/history). */
    List<String> history(String roomId) {
        List<String> lines = new ArrayList<>();
        synchronized (rounds) {
            for (Round round : rounds) {
                if (round.roomId.equals(roomId)) {
                    lines.add(0, "第" + round.no + "局 第" + round.biggest + "组胜");
                }
            }
        }
        return lines;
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
