// Part of the backend stand-in (backend.BackendServer): the city videos users have (home.Cityvideo/...), kept in
// memory. No path of the app posts one, so a run or a test puts them here. Views, likes, shares and comments
// (CityVideoRoutes) are kept with each video.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CityVideos {

    public static class Video {
        public String id;
        public String uid;
        public String videoUrl;
        public String imageUrl;
        public long time;
        public int clicks;
        public int shares;
        /** The uids that like it. */
        public final Set<String> lovers = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<Comment> comments = Collections.synchronizedList(new ArrayList<Comment>());
    }

    public static class Comment {
        public String id;
        public String uid;
        public String content;
        public long time;
    }

    private final List<Video> videos = new ArrayList<>();
    private int nextId = 1;

    public synchronized Video add(String uid, String videoUrl, String imageUrl) {
        Video video = new Video();
        video.id = String.valueOf(nextId++);
        video.uid = uid;
        video.videoUrl = videoUrl;
        video.imageUrl = imageUrl;
        video.time = System.currentTimeMillis();
        videos.add(video);
        return video;
    }

    /** The user's videos, newest first. */
    public synchronized List<Video> of(String uid) {
        return Albums.newestFirst(videos, video -> video.uid.equals(uid));
    }

    /** Every user's videos, newest first. */
    public synchronized List<Video> all() {
        return Albums.newestFirst(videos, video -> true);
    }

    public synchronized Video byId(String id) {
        for (Video video : videos) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    public synchronized Comment comment(Video video, String uid, String content) {
        Comment comment = new Comment();
        comment.id = String.valueOf(nextId++);
        comment.uid = uid;
        comment.content = content;
        comment.time = System.currentTimeMillis();
        video.comments.add(comment);
        return comment;
    }
}
