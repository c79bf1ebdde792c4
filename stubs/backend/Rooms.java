// Part of the backend stand-in (backend.BackendServer): the game page's balloon rooms (Third.Nangua/...),
// each with its creator and the users who joined it, kept in memory.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Rooms {

    public static class Room {
        public String id;
        public String creator;
        /** The members' uids in the order they came, the creator first. */
        public final Set<String> members = new LinkedHashSet<>();
    }

    private final Map<String, Room> byId = new LinkedHashMap<>();
    private int nextId = 1;

    /** A new room of that user, who is its first member. */
    public synchronized Room create(String creatorUid) {
        Room room = new Room();
        room.id = String.valueOf(nextId++);
        room.creator = creatorUid;
        room.members.add(creatorUid);
        byId.put(room.id, room);
        return room;
    }

    public synchronized Room byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** The user joins the room (once). */
    public synchronized void join(Room room, String uid) {
        room.members.add(uid);
    }

    public synchronized List<String> members(Room room) {
        return new ArrayList<>(room.members);
    }
}
