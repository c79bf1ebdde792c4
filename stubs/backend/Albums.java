// Part of the backend stand-in (backend.BackendServer): each user's photo album (User.Album/...), kept in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class Albums {

    public static class Photo {
        public String id;
        public String uid;
        public String url;
    }

    private final List<Photo> photos = new ArrayList<>();
    private int nextId = 1;

    public synchronized Photo add(String uid, String url) {
        Photo photo = new Photo();
        photo.id = String.valueOf(nextId++);
        photo.uid = uid;
        photo.url = url;
        photos.add(photo);
        return photo;
    }

    /** The user's photos, newest first. */
    public synchronized List<Photo> of(String uid) {
        return newestFirst(photos, photo -> photo.uid.equals(uid));
    }

    /** The items that pass, the newest (the last added) first. */
    static <T> List<T> newestFirst(List<T> items, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (keep.test(item)) {
                list.add(item);
            }
        }
        Collections.reverse(list);
        return list;
    }

    public synchronized boolean remove(String uid, String id) {
        return photos.removeIf(photo -> photo.uid.equals(uid) && photo.id.equals(id));
    }
}
