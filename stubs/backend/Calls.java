// Part of the backend stand-in (backend.BackendServer): the calls between users (CallRoutes). A call is made
// by the caller's Room.Live/call (or a home call to every user of one type), then agreed (a room is made)
// or refused / cancelled.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Calls {
    /** One call: "calling" until agreed (then it has a room) or "refused". */
    public static class Call {
        public final String id;
        public final String from;
        /** The callee; empty for a home call, which any user of receiveUserType may take. */
        public final String to;
        /** "0" video, "1" voice. */
        public final String roomType;
        /** Coins a minute; "0" is a free call (taken through homeAgree). */
        public final String coin;
        public final String receiveUserType;
        public volatile String state = "calling";
        /** Who agreed (the callee, or whoever took a home call). */
        public volatile String answeredBy = "";
        public volatile String roomId = "";
        /** Users who ignored a home call. */
        public final List<String> refusedBy = new ArrayList<>();

        Call(String id, String from, String to, String roomType, String coin, String receiveUserType) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.roomType = roomType;
            this.coin = coin;
            this.receiveUserType = receiveUserType;
        }

        public boolean isHomeCall() {
            return to.isEmpty();
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger nextRoom = new AtomicInteger(5001);
    private final Map<String, Call> calls = new LinkedHashMap<>();

    /** A new call from one uid to another (to empty: a home call). */
    public synchronized Call call(String from, String to, String roomType, String coin, String receiveUserType) {
        Call call = new Call(String.valueOf(nextId.getAndIncrement()), from, to, roomType, coin, receiveUserType);
        calls.put(call.id, call);
        return call;
    }

    public synchronized Call byId(String id) {
        return id == null ? null : calls.get(id);
    }

    /** Every call, the oldest first. */
    public synchronized List<Call> all() {
        return new ArrayList<>(calls.values());
    }

    /** The call whose room this is, or null. */
    public synchronized Call byRoom(String roomId) {
        for (Call call : calls.values()) {
            if (!call.roomId.isEmpty() && call.roomId.equals(roomId)) {
                return call;
            }
        }
        return null;
    }

    /** Agreed by that uid: the call gets a room. */
    synchronized void agree(Call call, String uid) {
        call.state = "agreed";
        call.answeredBy = uid;
        call.roomId = String.valueOf(nextRoom.getAndIncrement());
    }
}
