/*
 * Lists my videos from tab five against three seeded videos, one of them by another user, and
 * checks that tapping a cover starts the player with only that video.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.common.sns.bean.MyVideoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.VestMyQA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My videos (tab five, 我的视频); a tap plays one. */
@RunWith(RobolectricTestRunner.class)
public class VestMyQATest extends MineTestSupport {

    @Test
    public void myVideosAreListedAndATapPlaysOne() throws Exception {
        backend.cityVideos.add(me.uid, "http://files.example/video/1.mp4", "http://files.example/video/1.jpg");
        backend.cityVideos.add(me.uid, "http://files.example/video/2.mp4", "http://files.example/video/2.jpg");
        // The other user's video must not be listed, which leaves a count of 2.
        backend.cityVideos.add(user("13900000002", "阿杰").uid, "http://files.example/video/3.mp4", "");
        VestMyQA videos = open(openMine().findViewById(R.id.rl_mine_video), VestMyQA.class);
        RecyclerView grid = videos.findViewById(R.id.rcy_qa);
        waitFor("my videos", () -> grid.getAdapter().getItemCount() == 2);

        // Row 1 holds my first video, so the grid shows the newest first.
        tap(row(grid, 1).findViewById(R.id.img_video_cover));
        Intent player = nextStarted();
        assertEquals("com.welverex.sns.activity.VideoPlayActivity", className(player));
        @SuppressWarnings("unchecked")
        List<MyVideoItemBean> urls = (List<MyVideoItemBean>) player.getSerializableExtra("urls");
        // The player gets a list holding only the tapped video, so its position is 0 and not the
        // row's index.
        assertEquals(1, urls.size());
        assertEquals("http://files.example/video/1.mp4", urls.get(0).getVideoUrl());
        assertEquals("http://files.example/video/1.jpg", urls.get(0).getImageUrl());
        assertEquals(0, player.getIntExtra("position", -1));
    }
}
