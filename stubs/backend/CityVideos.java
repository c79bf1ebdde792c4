// Part of the backend stand-in (backend.BackendServer): the city videos users have (home.Cityvideo/...), kept in
// memory. No path of the app posts one, so a run or a test puts them here.
package backend;

import java.util.ArrayList;
import java.util.List;

public class CityVideos {

    public static class Video {
        public String id;
        public String uid;
        public String videoUrl;
        public String imageUrl;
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
}
