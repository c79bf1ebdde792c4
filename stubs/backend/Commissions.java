// Part of the backend stand-in (backend.BackendServer): an anchor's commission records (Wallet.Withdraw/commission),
// kept in memory. No path of the app earns one, so a run or a test puts them here.
package backend;

import java.util.ArrayList;
import java.util.List;

public class Commissions {

    public static class Record {
        public long id;
        public String uid;
        public String note;
        public String coin;
        public String commission;
        public long time;
    }

    private final List<Record> records = new ArrayList<>();
    private long nextId = 1;

    public synchronized Record add(String uid, String note, String coin, String commission) {
        Record record = new Record();
        record.id = nextId++;
        record.uid = uid;
        record.note = note;
        record.coin = coin;
        record.commission = commission;
        record.time = System.currentTimeMillis();
        records.add(record);
        return record;
    }

    /** The user's records, newest first. */
    public synchronized List<Record> of(String uid) {
        return Albums.newestFirst(records, record -> record.uid.equals(uid));
    }
}
