// Part of the backend stand-in (backend.BackendServer): the full app's live and game rooms (game/Room/...:
// LiveRoutes), each with its anchor, its viewers, its chat and barrage lines and the gifts sent in it; the
// gift catalogue and the coin packages (seed file live_seed.json beside this file).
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRooms {

    static final String SEED = "stubs/backend/live_seed.json";

    public static class Room {
        public long seq;
        public String id;
        public String anchorUid;
        public String title;
        /** "0" a live room (LivePlayerActivity), any other type an H5 game (pull_url is its page). */
        public String type = "0";
        public String gameId = "";
        public String pullUrl;
        public String pageCover = "";
        public boolean closed;
        public String tips = "";
        /** The uids watching, in the order they came. */
        public final Set<String> viewers = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** Chat lines (sendMessage) and barrage lines (sendBarrage): uid, content. */
        public final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());
        public final List<String[]> barrages = Collections.synchronizedList(new ArrayList<String[]>());
        /** Gifts sent here: from uid, to uid, gift id, count. */
        public final List<String[]> gifts = Collections.synchronizedList(new ArrayList<String[]>());
    }

    /** The gift catalogue and the coin packages, as the app's beans name their fields. */
    public static class Seed {
        public List<Map<String, String>> gifts = new ArrayList<>();
        public List<Map<String, String>> packages = new ArrayList<>();
    }

    private final Map<String, Room> byId = new LinkedHashMap<>();
    private long nextSeq = 1;
    public final Seed seed = readSeed();

    /** A new room of that anchor, open. */
    public synchronized Room open(String anchorUid, String title, String type, String pullUrl) {
        Room room = new Room();
        room.seq = nextSeq++;
        room.id = String.valueOf(100 + room.seq);
        room.anchorUid = anchorUid;
        room.title = title;
        room.type = type;
        room.pullUrl = pullUrl;
        byId.put(room.id, room);
        return room;
    }

    public synchronized Room byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** The open rooms, the newest first. */
    public synchronized List<Room> open() {
        List<Room> list = new ArrayList<>();
        for (Room room : byId.values()) {
            if (!room.closed) {
                list.add(0, room);
            }
        }
        return list;
    }

    /** The rooms the user watches. */
    public synchronized List<Room> watchedBy(String uid) {
        List<Room> list = new ArrayList<>();
        for (Room room : byId.values()) {
            if (room.viewers.contains(uid)) {
                list.add(room);
            }
        }
        return list;
    }

    public Map<String, String> gift(String id) {
        for (Map<String, String> gift : seed.gifts) {
            if (gift.get("requestId").equals(id)) {
                return gift;
            }
        }
        return null;
    }

    private static Seed readSeed() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, new TypeToken<Seed>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + SEED, e);
        }
    }
}
