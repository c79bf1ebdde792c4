/*
 * Binds each MyVideoItemBean to a JCVideoPlayerStandard in list mode and loads the cover into the
 * player's thumbnail. Every distinct player is collected in videoPlayers, which callers reach
 * through getVideoPlayers. The AutoPlayListener is notified only after the first player joins the
 * list. release stops playback and empties the list, so the next bind starts that sequence again.
 */
package com.welverex.sns.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.welverex.sns.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of the video player, one video per page with its cover as the thumbnail.
 * Every bound player is registered; when the first one is registered the auto-play listener is
 * told, once its view is laid out.
 */
public class VideoPlayAdapter extends BaseQuickAdapter<MyVideoItemBean, BaseViewHolder> {

    /**
     * Each player object is held once. Since holders are recycled, the list grows with the number
     * of created holders, not with the number of items.
     */
    private final List<JCVideoPlayer> videoPlayers = new ArrayList<>();
    private AutoPlayListener autoPlayListener;

    public VideoPlayAdapter() {
        super(R.layout.sns_item_video_play);
    }

    public void setAutoPlayListener(AutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    public List<JCVideoPlayer> getVideoPlayers() {
        return videoPlayers;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, MyVideoItemBean item) {
        final JCVideoPlayerStandard player = helper.getView(R.id.video_player);
        player.setUp(item.getVideoUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        Glide.with(mContext).load(item.getImageUrl())
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(player.thumbImageView);
        // A rebound holder returns the same player object, which is already listed, so it is
        // neither added again nor able to re-trigger auto-play.
        if (!videoPlayers.contains(player)) {
            videoPlayers.add(player);
            if (videoPlayers.size() == 1 && autoPlayListener != null) {
                // Posting runs the callback on a later main-thread pass instead of inside the
                // bind. The listener must be set before the first player is registered, or it is
                // never called for that round.
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        autoPlayListener.onAutoPlay();
                    }
                });
            }
        }
    }

    /**
     * Stops whatever video is playing and forgets the registered players.
     */
    public void release() {
        // After the clear, the next bound player counts as the first again and fires onAutoPlay
        // once more.
        JCVideoPlayer.releaseAllVideos();
        videoPlayers.clear();
    }

    public interface AutoPlayListener {
        void onAutoPlay();
    }
}
