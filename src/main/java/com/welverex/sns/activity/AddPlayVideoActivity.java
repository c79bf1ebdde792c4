/*
 * Plays one video, taking its URL and its cover image URL from the starting intent. The player is
 * set up in initData and released in onDestroy.
 */
package com.welverex.sns.activity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AddPlayVideoActivity extends BaseActivity {

    @BindView(R.id.video_player)
    JCVideoPlayerStandard videoPlayer;

    private String videoUrl, coverUrl;


    @Override
    protected void initExtras() {
        super.initExtras();
        // Keys are read as written; either value is null if the starter did not set it.
        videoUrl = getIntent().getStringExtra("video_select_url");
        coverUrl = getIntent().getStringExtra("video_cober_url");
    }


    @Override
    public void initData() {
        super.initData();

        // Normal screen layout with an empty title; the cover image then goes into the player's
        // own thumbnail view.
        videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        Glide.with(this).load(coverUrl).into(videoPlayer.thumbImageView);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_play_video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once and clears the field, so a repeated call skips the release.
        if(videoPlayer != null){
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
