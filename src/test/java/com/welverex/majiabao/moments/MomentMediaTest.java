/*
 * Taps pictures in the first moment's picture grid and follows the started intent. A moment with
 * only photos opens the photo viewer at the tapped index. A moment with a video opens the player
 * from the sns module, and that intent carries the video list. Each screen is then built from the
 * recorded intent to check what it shows.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.sns.bean.MyVideoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.PhotoSquareActivity;
import com.welverex.majiabao.view.PhotoViewPager;
import com.welverex.sns.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** A moment's photos open in the photo viewer, its video in the player. */
@RunWith(RobolectricTestRunner.class)
public class MomentMediaTest extends MomentsTestSupport {
    /**
     * Two photo URLs used as a moment's pictures and as the video moment's cover tile.
     */
    private static final String PHOTO_A = "http://oss.app.example/user-dir/10002/a.jpg";
    private static final String PHOTO_B = "http://oss.app.example/user-dir/10002/b.jpg";

    /** Taps the picture at that position of the first moment's picture grid. */
    private Intent tapPicture(int position) {
        RecyclerView pictures = row(list, 0).findViewById(R.id.image_rv);
        tap(row(pictures, position));
        // The intent is returned rather than run, so each test decides which activity to build
        // from it.
        return nextStarted();
    }

    @Test
    public void theTappedPhotoOpensInTheViewer() throws Exception {
        post(other(), "两张照片", PHOTO_A, PHOTO_B);
        openMoments();

        // Position 1 is the second of two photos, so the title reads 2/2 and the pager starts at
        // item 1.
        Intent intent = tapPicture(1);
        assertEquals(PhotoSquareActivity.class.getName(), className(intent));
        PhotoSquareActivity viewer = Robolectric.buildActivity(PhotoSquareActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title_tv)).getText().toString());
        PhotoViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aMomentWithAVideoPlaysIt() throws Exception {
        // Added straight to the backend because post always passes no video. The single photo
        // fills the grid's first tile.
        backend.moments.add(other().uid, "2", "一段视频", Arrays.asList(PHOTO_A), "http://oss.app.example/v.mp4");
        openMoments();

        Intent intent = tapPicture(0);
        assertEquals("com.welverex.sns.activity.VideoPlayActivity", className(intent));
        @SuppressWarnings("unchecked")
        List<MyVideoItemBean> videos = (List<MyVideoItemBean>) intent.getSerializableExtra("urls");
        assertEquals("http://oss.app.example/v.mp4", videos.get(0).getVideoUrl());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        RecyclerView pages = player.findViewById(com.welverex.sns.R.id.recycler_view);
        // The player's video view sits in the first row of its page list, and its url field must
        // equal the moment's video.
        JCVideoPlayerStandard video = row(pages, 0).findViewById(com.welverex.sns.R.id.video_player);
        assertEquals("http://oss.app.example/v.mp4", video.url);
    }
}
