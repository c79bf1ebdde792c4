/*
 * Plays a list of videos in a horizontal RecyclerView that snaps one item at a time, opening at
 * the position passed in the intent. A scroll listener adds up horizontal movement in
 * scrolledDistance, and initTipsView turns that total into currentPosition using the screen width
 * as the size of one page. When scrolling stops, the player at currentPosition is started by
 * simulating a click on its start button. All players are released on pause, and the adapter is
 * released on destroy.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VideoPlayAdapter;
import com.welverex.sns.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<MyVideoItemBean> videoList;
    private int currentPosition;
    private VideoPlayAdapter adapter;
    private int scrolledDistance;
    private int pageHeight;
    private LinearLayoutManager layoutManager;

    private PagerSnapHelper snapHelper;

    @Override
    protected void initExtras() {
        super.initExtras();
        // The list comes from the "urls" extra. The starting page comes from "position" and
        // defaults to 0 when the extra is absent.
        videoList = (List<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        currentPosition = getIntent().getIntExtra("position", 0);

        // The screen width is stored as the size of one page. The horizontal scroll offset is
        // divided by this value to get a page index.
        pageHeight = ScreenUtils.getScreenWidth(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new VideoPlayAdapter();
        adapter.setNewData(videoList);
        adapter.bindToRecyclerView(recyclerView);
        // The first player the adapter reports is clicked. An empty player list or a view of
        // another type throws, and the exception is only logged.
        adapter.setAutoPlayListener(new VideoPlayAdapter.AutoPlayListener() {
            @Override
            public void onAutoPlay() {
                try {
                    ((JCVideoPlayerStandard)adapter.getVideoPlayers().get(0)).startButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, simulate a click on the current item's start button; an
                // unbound position or other view type is logged and ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        ((JCVideoPlayerStandard)adapter.getViewByPosition(currentPosition, R.id.video_player)).startButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement counts. dx is negative when scrolling back, so the
                // total goes down again.
                if (dx != 0) {
                    scrolledDistance += dx;
                    initTipsView();
                }
            }
        });
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.scrollToPosition(currentPosition);
        // The running total is seeded to match the jump made by scrollToPosition. For example,
        // position 3 with a 1080 px page starts the total at 3240.
        scrolledDistance = pageHeight * currentPosition;
    }

    private void initTipsView() {
        // A zero width would make the division below meaningless, so page tracking is skipped
        // until a width is known.
        if (pageHeight <= 0) return;
        // The page changes only after moving at least half a page from the current one. With a
        // 1080 px page, page 2 and a total of 2700, the gap is 540, which is at least 540, so the
        // position becomes round(2.5) = 3.
        boolean isViewPagerScrolled = (Math.abs(scrolledDistance - currentPosition * pageHeight)) >= pageHeight / 2;
        if (isViewPagerScrolled) {
            currentPosition = Math.round((float) scrolledDistance / pageHeight);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }

    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play;
    }
}
