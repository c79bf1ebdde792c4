// Part of the backend stand-in (backend.BackendServer): each user's conversations (User.Addressbook/...):
// a message between two users puts the other user, the last message and its time on both users' lists.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressBook {

    /** One row of a user's list: the other user of the conversation and its last message. */
    public static class Entry {
        public String peer;
        public String lastMsg;
        public long time;
        /** Order of the last change, the list's paging key. */
        public long seq;
    }

    /** owner uid -> peer uid -> entry. */
    private final Map<String, Map<String, Entry>> books = new LinkedHashMap<>();
    private long nextSeq = 1;

    /** A message from one user to another: both lists show the conversation with it as the last message. */
    public synchronized void message(String fromUid, String toUid, String text) {
        long seq = nextSeq++;
        put(fromUid, toUid, text, seq);
        put(toUid, fromUid, text, seq);
    }

    private void put(String owner, String peer, String text, long seq) {
        Map<String, Entry> book = books.get(owner);
        if (book == null) {
            book = new LinkedHashMap<>();
            books.put(owner, book);
        }
        Entry entry = book.get(peer);
        if (entry == null) {
            entry = new Entry();
            entry.peer = peer;
            book.put(peer, entry);
        }
        entry.lastMsg = text;
        entry.time = System.currentTimeMillis();
        entry.seq = seq;
    }

    /** The user's conversations, the latest first. */
    public synchronized List<Entry> of(String owner) {
        List<Entry> list = new ArrayList<>();
        Map<String, Entry> book = books.get(owner);
        if (book != null) {
            list.addAll(book.values());
        }
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }

    /** Takes the conversation with peer off the owner's list (the peer's list keeps it). */
    public synchronized boolean remove(String owner, String peer) {
        Map<String, Entry> book = books.get(owner);
        return book != null && book.remove(peer) != null;
    }
}
