/*
 * Robolectric tests that open another user's profile from home and check what it loads from the
 * test backend: signature, hobby, album photos and moments, plus liking and commenting on a
 * moment. Each test seeds the other user and their content first, and only then does
 * profileFromHome open the profile, so the first load sees the data. The tests then drive taps and
 * wait on the rendered text. Backend objects such as Moment are inspected directly to confirm the
 * server recorded the effect.
 */
package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.mine.activity.PersonPhotoActivity;
import com.welverex.sns.activity.PhotoViewActivity;

import backend.Moments;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A user's profile from the recommended users: info, photos, moments with likes, more photos. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest extends ProfileTestSupport {

    @Test
    public void theProfileShowsInfoPhotosAndMomentsAndALikeCounts() throws Exception {
        Users.User other = user("13900000002", "阿杰");
        other.signature = "爱旅行的人";
        other.hobby = "摄影";
        // Two album photos, added in the order 1 then 2.
        backend.albums.add(other.uid, "http://files.example/album/1.jpg");
        backend.albums.add(other.uid, "http://files.example/album/2.jpg");
        Moments.Moment moment = backend.moments.add(other.uid, "2", "周末去爬山", null, null);
        PersonDataActivity profile = profileFromHome("13800000001", "阿杰");

        shown(profile, "爱旅行的人");
        shown(profile, "摄影");
        // no constellation set: neither of its labels shows
        assertFalse(profile.findViewById(R.id.tv_constellation2).isShown());
        // The moments heading carries the count of the owner's moments, here one.
        shown(profile, "最新动态（1）");
        RecyclerView moments = profile.findViewById(R.id.rcy_moments);
        assertEquals("周末去爬山", text(row(moments, 0), R.id.tv_content));
        // Moments are requested for the profile's owner, not for the logged-in user.
        assertEquals(other.uid, backend.requests("api/Third.Moments/listMoments").get(0).param("to_uid"));
        tap(row(moments, 0).findViewById(R.id.tv_love));
        // The like count updates inside the row. moment.lovers then confirms the backend stored
        // exactly one like.
        waitFor("the like", () -> "1".equals(text(row(moments, 0), R.id.tv_love)));
        assertEquals(1, moment.lovers.size());

        RecyclerView photos = profile.findViewById(R.id.rcy_photo);
        waitFor("the photos", () -> photos.getAdapter().getItemCount() == 2);
        // Tapping the second photo starts the viewer with the whole list. Index 1 holds
        // album/1.jpg, so the list runs in the reverse of the order the photos were added.
        tap(row(photos, 1));
        Intent viewerIntent = nextStarted();
        @SuppressWarnings("unchecked")
        List<MyPhotoItemBean> urls = (List<MyPhotoItemBean>) viewerIntent.getSerializableExtra("urls");
        assertEquals("http://files.example/album/1.jpg", urls.get(1).getImage_url());
        PhotoViewActivity viewer = open(PhotoViewActivity.class, viewerIntent);
        // "2/2" shows the viewer opened at the tapped index in a list of two.
        shown(viewer, "2/2");

        tap(profile.findViewById(R.id.lnly_more_photo));
        PersonPhotoActivity more = open(PersonPhotoActivity.class, nextStarted());
        RecyclerView grid = more.findViewById(R.id.rcy_photo);
        waitFor("the album", () -> grid.getAdapter().getItemCount() == 2);
        // The second album request must also be addressed to the profile owner.
        assertEquals(other.uid, backend.requests("api/User.Album/lists").get(1).param("to_uid"));
    }

    @Test
    public void aCommentOnAMomentOfTheProfileShowsUnderIt() throws Exception {
        Users.User other = user("13900000002", "阿杰");
        Moments.Moment moment = backend.moments.add(other.uid, "2", "周末去爬山", null, null);
        PersonDataActivity profile = profileFromHome("13800000001", "阿杰");
        RecyclerView moments = profile.findViewById(R.id.rcy_moments);

        // Tapping the comment count opens an input dialog. It is not an activity, so it is reached
        // through ShadowDialog.getLatestDialog.
        tap(row(moments, 0).findViewById(R.id.tv_comments));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) popup.findViewById(R.id.et_input_content)).setText("好风景");
        tap(popup.findViewById(R.id.iv_send));
        // The row's comment count turns to 1 once the backend has stored the comment.
        waitFor("the comment under the moment", () -> "1".equals(text(row(moments, 0), R.id.tv_comments)));
        assertEquals("好风景", moment.comments.get(0).content);
        // The comment text is also rendered under the moment in the same row.
        assertTrue(findText(row(moments, 0), "好风景") != null);
    }
}
