// Part of the backend stand-in (backend.BackendServer): the moments users posted (Third.Moments/...),
// with who liked them and their comments, kept in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Moments {

    /** One moment. cate: "2" moment, "3" story (as the app sends cate_id). */
    public static class Moment {
        public String id;
        public String uid;
        public String cate;
        public String content;
        public final List<String> imgs = new ArrayList<>();
        public String videoUrl = "";
        public long time;
        /** The uids of the users who like it. */
        public final Set<String> lovers = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String id;
        public String uid;
        public String content;
        public long time;
    }

    private final Map<String, Moment> byId = new LinkedHashMap<>();
    private int nextId = 1;

    public synchronized Moment add(String uid, String cate, String content, List<String> imgs, String videoUrl) {
        Moment moment = new Moment();
        moment.id = String.valueOf(nextId++);
        moment.uid = uid;
        moment.cate = cate;
        moment.content = content;
        if (imgs != null) {
            moment.imgs.addAll(imgs);
        }
        moment.videoUrl = videoUrl == null ? "" : videoUrl;
        moment.time = System.currentTimeMillis();
        byId.put(moment.id, moment);
        return moment;
    }

    public synchronized Moment byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** Every moment, newest first. */
    public synchronized List<Moment> all() {
        List<Moment> list = new ArrayList<>(byId.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized boolean remove(String id) {
        return byId.remove(id) != null;
    }

    /** The user likes the moment (once); returns its like count. */
    public synchronized int love(Moment moment, String uid) {
        moment.lovers.add(uid);
        return moment.lovers.size();
    }

    /** The user's like is taken back; returns the like count. */
    public synchronized int cancelLove(Moment moment, String uid) {
        moment.lovers.remove(uid);
        return moment.lovers.size();
    }
}
