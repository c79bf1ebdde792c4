// Part of the backend stand-in (backend.BackendServer): each user's conversations (User.Addressbook/...) and
// their messages (Room.message/..., ChatRoutes): a message between two users is kept, and puts the other user,
// the last message and its time on both users' lists; the receiver's row counts it unread until the receiver
// reads the conversation (the chat socket's message.read).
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
        /** The peer's messages the owner has not read yet. */
        public int unread;
    }

    /** One message of a conversation. */
    public static class Message {
        public long id;
        public String from;
        public String to;
        public String text;
        /** The call's room when sent from a call, else "". */
        public String roomId;
        public long time;
    }

    /** owner uid -> peer uid -> entry. */
    private final Map<String, Map<String, Entry>> books = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private long nextSeq = 1;

    /** A message from one user to another: both lists show the conversation with it as the last message. */
    public synchronized Message message(String fromUid, String toUid, String text) {
        return message(fromUid, toUid, text, "");
    }

    public synchronized Message message(String fromUid, String toUid, String text, String roomId) {
        long seq = nextSeq++;
        put(fromUid, toUid, text, seq);
        put(toUid, fromUid, text, seq).unread++;
        Message message = new Message();
        message.id = seq;
        message.from = fromUid;
        message.to = toUid;
        message.text = text;
        message.roomId = roomId;
        message.time = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    /** The messages between two users, the oldest first. */
    public synchronized List<Message> between(String a, String b) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.from.equals(a) && message.to.equals(b) || message.from.equals(b) && message.to.equals(a)) {
                list.add(message);
            }
        }
        return list;
    }

    /** The owner has read the conversation with peer: its row counts nothing unread. */
    public synchronized void read(String owner, String peer) {
        Map<String, Entry> book = books.get(owner);
        Entry entry = book == null ? null : book.get(peer);
        if (entry != null) {
            entry.unread = 0;
        }
    }

    /** How many of peer's messages the owner has not read. */
    public synchronized int unread(String owner, String peer) {
        Map<String, Entry> book = books.get(owner);
        Entry entry = book == null ? null : book.get(peer);
        return entry == null ? 0 : entry.unread;
    }

    private Entry put(String owner, String peer, String text, long seq) {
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
        return entry;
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
