/*
 * Opens tab five as a user with a set age, one follower and two album photos, and checks the
 * profile fields, the photo list and the viewer a photo tap opens.
 */
package com.welverex.majiabao.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Tab five shows my profile and my latest photos; a photo opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends HomeTestSupport {

    @Test
    public void myProfileAndPhotosAreShownAndAPhotoOpensTheViewer() throws Exception {
        Users.User me = user("13800000001", "小雨");
        me.age = "23";
        // Another user following me makes the fan count 1.
        backend.users.login("phone", "13900000002").follows.add(me.uid);
        backend.albums.add(me.uid, "http://files.example/album/1.jpg");
        backend.albums.add(me.uid, "http://files.example/album/2.jpg");
        MainActivity home = openTab("13800000001", R.id.rbt_five);

        shown(home, "小雨");
        // No signature was set, so the empty-signature placeholder is shown.
        shown(home, "这个人很懒，什么都没留下");
        shown(home, "23");
        RecyclerView photos = home.findViewById(R.id.rcy_photo);
        waitFor("my photos", () -> photos.getAdapter().getItemCount() == 2);
        // The album is asked for four rows at most.
        assertEquals("4", backend.requests("api/User.Album/lists").get(0).param("_rows"));
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.tv_fans)).getText().toString());

        tap(row(photos, 0));
        Intent viewer = nextStarted();
        assertEquals("com.welverex.sns.activity.PhotoViewActivity", className(viewer));
        @SuppressWarnings("unchecked")
        List<MyPhotoItemBean> urls = (List<MyPhotoItemBean>) viewer.getSerializableExtra("urls");
        // The first url is photo 2, the one added last, so the viewer receives the list newest
        // first; position 0 is the tapped row.
        assertEquals("http://files.example/album/2.jpg", urls.get(0).getImage_url());
        assertEquals(0, viewer.getIntExtra("position", -1));
    }
}
