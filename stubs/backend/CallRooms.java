// Part of the backend stand-in (backend.BackendServer): what happens in the room of an agreed call
// (LiveCallRoutes): who joined, when the call connected and closed, what it cost, the evaluations, the
// guards bought, the WeChat numbers unlocked and the mini-games sent. The rooms themselves are the calls'
// rooms (Calls.Call.roomId).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class CallRooms {

    /** The state of one call's room. */
    public static class Room {
        public final String id;
        public final Set<String> joined = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** When both sides had joined (milliseconds), 0 while the call has not connected. */
        public volatile long startedAt;
        public volatile boolean closed;
        /** The close_type of the close: "0" hung up by a user, "1" the time ran out. */
        public volatile String closeType = "";
        public volatile String closedBy = "";
        public volatile long seconds;
        /** Coins the payer paid for the call, which the anchor earned. */
        public volatile long coins;
        /** Evaluations by uid: score and content. */
        public final Map<String, String[]> evaluations = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());

        Room(String id) {
            this.id = id;
        }
    }

    /** A guard bought by one user for another. */
    public static class Guard {
        public final String buyer;
        public final String to;
        public final long coin;

        Guard(String buyer, String to, long coin) {
            this.buyer = buyer;
            this.to = to;
            this.coin = coin;
        }
    }

    /** A mini-game sent in a room: "0" waiting, "1" agreed, "2" refused. */
    public static class GameLog {
        public final String id;
        public final String roomId;
        public final String from;
        public final String to;
        public final Map<String, String> game;
        public volatile String state = "0";

        GameLog(String id, String roomId, String from, String to, Map<String, String> game) {
            this.id = id;
            this.roomId = roomId;
            this.from = from;
            this.to = to;
            this.game = game;
        }
    }

    private final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<Guard> guards = Collections.synchronizedList(new ArrayList<Guard>());
    /** Whose guard seat each user's seat is: uid to the guard holding it (Room.Guard/compete). */
    public final Map<String, String> guardSeats = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The WeChat numbers users have set, by uid. */
    public final Map<String, String> wechat = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The WeChat numbers each user has unlocked: "buyer>owner". */
    public final Set<String> wxUnlocked = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, GameLog> gameLogs = new LinkedHashMap<>();
    private final AtomicInteger nextLog = new AtomicInteger(1);

    public synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    public synchronized GameLog sendGame(String roomId, String from, String to, Map<String, String> game) {
        GameLog log = new GameLog(String.valueOf(nextLog.getAndIncrement()), roomId, from, to, game);
        gameLogs.put(log.id, log);
        return log;
    }

    public synchronized GameLog gameLog(String id) {
        return id == null ? null : gameLogs.get(id);
    }

    /** The coins a user has spent on guards for another. */
    public long guardTotal(String buyer, String to) {
        long total = 0;
        synchronized (guards) {
            for (Guard guard : guards) {
                if (guard.buyer.equals(buyer) && guard.to.equals(to)) {
                    total += guard.coin;
                }
            }
        }
        return total;
    }
}
