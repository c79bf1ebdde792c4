/*
 * Plays a vertical, one-video-per-screen feed of local videos passed in through the Intent, and
 * lets the user love, follow, call, share and comment on the video in view. A PagerSnapHelper and
 * an idle-scroll listener keep currentPosition and currentVideoId in step with the page on screen,
 * and each change calls fetchVideoStatus, which refreshes the shared isLoved and isAttention flags
 * and that row's counters. Every per-video request sends currentVideoId through buildVideoParams,
 * so it acts on whichever video is current when the request is built. Pull refresh and load more
 * page the list through loadVideoList with a _request_id cursor, while the lifecycle methods and
 * EventBus events pause or resume the player views bound in initTipsView.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.Constants;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CityVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.callback.ConfirmCallback;
import com.welverex.sns.fragment.CommentDialogFragment;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.common.sns.dialog.ConfirmDialog;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.TextureVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同城视频.
 */

public class CityVideoActivity extends BaseActivity {


    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * The id sent by every per-video request through buildVideoParams. It comes from the Intent at
     * start, then changes on each snap or idle scroll, and takes the first item's id after a pull
     * refresh.
     */
    private String currentVideoId;
    private CityVideoAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * These three views belong to the row that was current on the latest global layout pass that
     * found it. They stay null until then, and the lifecycle and playback helpers do nothing while
     * they are null.
     */
    private TextureVideoView textureView;
    private View playButton;
    private View thumbView;
    private ConfirmDialog vipDialog; // 开通会员提示框
    /**
     * Only ever set to 0 here, just before callUser, and sent as room_type by buildCallParams.
     */
    private int roomType; // 房间类型
    private String toUid;   // 对方uid
    boolean isPlaying = true;
    /**
     * These flags hold one state for the current item, not one per row. The love and attention
     * taps read them to choose between add and cancel. They are set by fetchVideoStatus, by the
     * first item of a refreshed page, and by a successful toggle.
     */
    private boolean isLoved;
    private boolean isAttention;

    /**
     * Set from the Intent, from the snap target and from the idle scroll check; initTipsView and
     * onResume read it to find the row to control.
     */
    private int currentPosition;  // 当前播放的条目位置

    //刷新控制变量
    private int refreshMode = 0;
    /**
     * The paging cursor. It starts from the Intent extra, then takes the last item's _request_id
     * after each non-empty page, and buildListParams sends it only for load more.
     */
    private String requestId = "0";
    /**
     * True means a pull refresh, which replaces the data and sends cursor "0". False means load
     * more, which appends the page and sends requestId.
     */
    private boolean isRefreshing = true;


    /**
     * Created on first use and reused for every later comment tap.
     */
    private CommentDialogFragment commentDialog;  //评论对话框

    /**
     * Both positions are remembered when a dialog opens, so the callbacks that run later know
     * which row to update.
     */
    private int commentPosition;
    private int sharePosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_video;
    }


    @Override
    public void initViews() {
        super.initViews();
        // The flag is set true here and again in onResume, and cleared in onPause, so it is true
        // only while this screen is in the foreground.
        AppPrefs.getInstance().putBoolean("is_in_live_room", true);
    }

    /**
     * Takes the list, the cursor and the start index from the Intent, then wires up the adapter,
     * the layout manager and the snapping before jumping to the tapped item. The "data" extra must
     * be a non-empty list with more items than "position", because get(currentPosition) runs
     * without a check.
     */
    @Override
    public void initData() {
        super.initData();
        // The extra must hold a List of CityVideoBean; the cast is unchecked, so a wrong element
        // type fails only when an item is read.
        List<CityVideoBean> videoBeans = (List<CityVideoBean>) getIntent().getSerializableExtra("data");
        requestId = getIntent().getStringExtra("request_id");
        currentPosition = getIntent().getIntExtra("position", 0);
        // The tapped video is the current one until a snap moves to another.
        currentVideoId = videoBeans.get(currentPosition).getVideo_id();
        videoAdapter = new CityVideoAdapter();
        videoAdapter.setNewData(videoBeans);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // bindToRecyclerView attaches the adapter to the list, so the list needs no separate
        // setAdapter call.
        videoAdapter.bindToRecyclerView(mRecyclerList);
        mRecyclerList.setLayoutManager(layoutManager);
        mRecyclerList.setItemAnimator(null);
        // findTargetSnapPosition runs when a fling is released. This override records the target
        // page and starts fetching its status before the scroll settles, so the counters can load
        // while the page is still moving.
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                currentPosition = targetPos;
                if (videoAdapter.getData() != null && videoAdapter.getData().size() > 0) {
                    if (targetPos < videoAdapter.getData().size()) {
                        currentVideoId = videoAdapter.getData().get(targetPos).getVideo_id();
                        fetchVideoStatus(targetPos);
                    }
                }
                return targetPos;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);
        // Catches pages reached without a fling, such as slow drags. Once scrolling stops, the
        // position of the snapped view is compared with currentPosition. For example, a fling from
        // 3 to 4 already set currentPosition to 4, so the idle check sees 4 == 4 and does not
        // fetch the status a second time.
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int pos = layoutManager.getPosition(snapView);
                if (pos != currentPosition && videoAdapter.getData() != null
                        && pos >= 0 && pos < videoAdapter.getData().size()) {
                    currentPosition = pos;
                    currentVideoId = videoAdapter.getData().get(pos).getVideo_id();
                    fetchVideoStatus(pos);
                    // Forces a layout pass, so the global layout listener from initTipsView binds
                    // textureView, playButton and thumbView to the new current row.
                    mRecyclerList.requestLayout();
                }
            }
        });
        // Opens the feed on the tapped item rather than on item 0.
        mRecyclerList.scrollToPosition(currentPosition);
        initTipsView();
    }

    /**
     * Binds the playback controls of the current row after every global layout, and registers the
     * row child clicks and the refresh and load-more listeners.
     */
    private void initTipsView() {
        mRecyclerList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getChildAt takes an index among attached children, so the adapter position is
                // made relative to the first visible row. For example, currentPosition 5 with
                // first visible 5 gives child 0. An index outside the attached children gives
                // null, and nothing is rebound.
                View layout = layoutManager.getChildAt(currentPosition - layoutManager.findFirstVisibleItemPosition());
                if (layout != null) {
                    textureView = layout.findViewById(R.id.texture_view);
                    playButton = layout.findViewById(R.id.img_play);
                    thumbView = layout.findViewById(R.id.img_thumb);
                    // The thumbnail is the tap target. A tap pauses and fades the play button in
                    // while playing, otherwise it starts playback and fades the button out.
                    // setOnClickListener replaces the listener from earlier layout passes rather
                    // than adding another.
                    thumbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (textureView.isPlaying()) {
                                playButton.animate().alpha(1).start();
                                textureView.pause();
                                isPlaying = false;
                            } else {
                                playButton.animate().alpha(0).start();
                                textureView.start();
                                isPlaying = true;
                            }
                        }
                    });
                }

            }
        });

        // position is the adapter index of the row whose child view was tapped. The nested size
        // checks below keep a position that is out of range from reaching get().
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_back:  //返回上一层页面
                    {
                        finish();
                    }
                    break;
                    case R.id.head_img:  // 查看主播信息
                    {
                        if (videoAdapter.getData() != null) {
                            if (videoAdapter.getData().size() > 0) {
                                if (videoAdapter.getData().size() > position) {
                                    Intent intent = new Intent(CityVideoActivity.this, PersonalCenterActivity.class);
                                    intent.putExtra("toUid", videoAdapter.getData().get(position).getUid());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    break;
                    case R.id.tv_call_video: // 发起通话
                    {
                        // The call target is taken from the tapped row, while roomType is fixed to
                        // 0 for this screen.
                        roomType = 0;
                        if (videoAdapter.getData() != null) {
                            if (videoAdapter.getData().size() > 0) {
                                if (videoAdapter.getData().size() > position) {
                                    toUid = videoAdapter.getData().get(position).getUid();
                                    callUser();
                                }
                            }
                        }
                    }
                    break;
                    case R.id.iv_attention: // 关注用户
                    {
                        // The choice reads the shared flag, so it follows the last status loaded
                        // for the current video.
                        if (isAttention) {  //取消关注
                            cancelAttention(position);
                        } else { //添加关注
                            attentionUser(position);
                        }
                    }
                    break;
                    case R.id.tv_love: // 喜欢视频
                    {
                        if (isLoved) {  //取消喜欢
                            cancelLove(position);
                        } else { //喜欢视频
                            loveVideo(position);
                        }
                    }
                    break;
                    case R.id.tv_share: // 分享视频
                    {
                        // sharePosition is kept for refreshShareCount, which runs from the share
                        // result callback after the user returns.
                        sharePosition = position;
                        if (videoAdapter.getData() != null) {
                            if (videoAdapter.getData().size() > 0) {
                                if (videoAdapter.getData().size() > position) {
                                    CityVideoBean videoBean = videoAdapter.getData().get(position);
                                    // The share fields are copied before the dialog opens, because
                                    // the reused dialog's listener reads them only when a platform
                                    // is picked.
                                    saveShareInfo(videoBean);
                                    showShareDialog();
                                }
                            }
                        }
                    }
                    break;
                    case R.id.tv_comments: //查看评论
                    {
                        commentPosition = position;
                        if (commentDialog == null) {
                            commentDialog = new CommentDialogFragment();
                        }
                        // The dialog is bound to currentVideoId. Its confirm callback refetches
                        // the status so the comment count on commentPosition is updated.
                        commentDialog.setData(currentVideoId, "0");
                        commentDialog.show(getSupportFragmentManager(), "");
                        commentDialog.setCallback(new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                fetchVideoStatus(commentPosition);
                            }
                        });
                    }
                    break;
                }
            }
        });

        // Both listeners go through loadVideoList; they differ only in the mode flags they set
        // first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreList();
            }
        });
    }

    /**
     * Filled by saveShareInfo from the tapped row and read later by shareToPlatform.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String shareDomain;
    private String shareLogo;
    private ShareDialog shareDialog;

    private void saveShareInfo(CityVideoBean videoBean) {
        shareTitle = videoBean.getShare_title();
        shareSubTitle = videoBean.getShare_sub_title();
        shareDomain = videoBean.getShare_domain();
        shareLogo = videoBean.getShare_logo();
    }

    /**
     * The dialog and its listener are created once. Picking a platform first asks for storage
     * permission; only a grant goes on to share, and a denial does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareSelected(final SHARE_MEDIA media) {
                    new PermissionHelper(CityVideoActivity.this).requestStorage(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            shareToPlatform(media);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Shares a web link to shareDomain, with the title, the sub-title as description and the logo
     * as both image and thumbnail. The outcome is reported to shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA media) {
        UMWeb umWeb = new UMWeb(shareDomain);
        umWeb.setTitle(shareTitle);//标题
        UMImage umImage = new UMImage(CityVideoActivity.this, shareLogo);
        umImage.setThumb(new UMImage(CityVideoActivity.this, shareLogo));
        umWeb.setThumb(umImage);
        umWeb.setDescription(shareSubTitle);//描述

        new ShareAction(CityVideoActivity.this).withMedia(umWeb)
                .setPlatform(media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * On success this listener refreshes the share count and shows a toast, and on error it shows
     * a toast and logs the message. Start and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            refreshShareCount();
            Logger.debug("onResult()", "platform" + platform);
            ToastUtils.show(CityVideoActivity.this, platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(CityVideoActivity.this, platform + " 分享失败啦");
            Logger.debug("onError()", "throw:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Posts the current video id to the share endpoint, and when the code is "0" writes the
     * returned share count into row sharePosition. A failed request changes nothing.
     */
    private void refreshShareCount() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                final Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    videoAdapter.updateShare(sharePosition, baseBean.getData().getShare_num());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/share");
    }

    /**
     * The loading dialog is dismissed on both outcomes. A code other than "0" shows the server
     * message, and a "0" code needs no further handling here.
     */
    private void callUser() {
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(MyApplication.getContext().getApplicationContext(), baseBean.getMsg());
                }

            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * The map holds Object values because room_type is an int while to_uid is a String.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Built once and reused. Its confirm button opens OpenVipActivity and closes the dialog.
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(this, getString(R.string.open_vip_toast), false);
            vipDialog.setConfirmText("了解会员特权");
            vipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CityVideoActivity.this, OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * On code "0" this marks the shared flag as loved and writes the returned love count with
     * state "1" into the tapped row. A failed request leaves both untouched.
     */
    private void loveVideo(final int position) {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                final Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    baseBean.getData().getLove_num();
                    isLoved = true;
                    videoAdapter.updateLove(position, baseBean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/love");
    }

    /**
     * Mirrors loveVideo: on code "0" the flag is cleared and the row gets the returned count with
     * state "0".
     */
    private void cancelLove(final int position) {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                final Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    isLoved = false;
                    videoAdapter.updateLove(position, baseBean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/cancellove");
    }

    /**
     * The mode flags must be set before loadVideoList, because buildListParams and the success
     * handler both read isRefreshing.
     */
    private void refreshList() {
        isRefreshing = true;
        refreshMode = 1;
        loadVideoList();
    }

    private void loadMoreList() {
        isRefreshing = false;
        refreshMode = 2;
        loadVideoList();
    }

    /**
     * Closes whichever indicator the current mode opened; finishRefresh(1000) delays the close by
     * 1000 ms. In the initial mode 0, neither indicator is touched.
     */
    private void finishRefreshing() {
        // 1: 下拉刷新, 2: 加载更多
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    // 关注用户
    private void attentionUser(final int position) {
        // A network failure shows the fixed failure toast. Code "0" shows the success toast and
        // sets the flag and the row to "1", and any other code shows the server message.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                ToastUtils.show(MyApplication.getContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(MyApplication.getContext(), R.string.add_attention_success);
                    isAttention = true;
                    videoAdapter.updateAttention(position, "1");
                } else {
                    ToastUtils.show(MyApplication.getContext(), baseBean.getMsg());
                }
            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/attention");
    }

    //取消关注
    private void cancelAttention(final int position) {
        // Unlike attentionUser, a server error here shows a fixed failure string, and a network
        // failure shows nothing.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(MyApplication.getContext(), R.string.cancel_attention_success);
                    isAttention = false;
                    videoAdapter.updateAttention(position, "0");
                } else {
                    ToastUtils.show(MyApplication.getContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/cancelattention");
    }

    /**
     * The id is read when the request is built, so a request made right after a snap already
     * targets the new video.
     */
    private HashMap<String, String> buildVideoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", currentVideoId);
        return params;
    }

    // 获取点击视频状态
    private void fetchVideoStatus(final int position) {
        // Posts to the click endpoint and on code "0" copies the attention flag, the love count
        // and state, and the comment count into the row at position. is_attention and is_love must
        // be present, because equals is called on them directly.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                final Type type = new TypeToken<BaseBean<CityVideoBean>>() {
                }.getType();
                BaseBean<CityVideoBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    CityVideoBean cityVideoBean = baseBean.getData();
                    if (cityVideoBean.getIs_attention().equals("1")) {
                        isAttention = true;
                    } else {
                        isAttention = false;
                    }

                    if (cityVideoBean.getIs_love().equals("1")) {
                        isLoved = true;
                    } else {
                        isLoved = false;
                    }
                    videoAdapter.updateAttention(position, cityVideoBean.getIs_attention());
                    videoAdapter.updateLove(position, cityVideoBean.getLove_num(), cityVideoBean.getIs_love());
                    videoAdapter.updateComment(position,cityVideoBean.getComment_num());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoParams(),
                "api/home.Cityvideo/click");
    }


    //加载视频列表
    private void loadVideoList() {
        // The params are built before the request is sent, so the cursor and mode in effect at
        // call time decide which page is asked for.
        HashMap<String, String> params = buildListParams();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                // The indicator is closed on failure too, so it does not keep spinning.
                finishRefreshing();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefreshing();
                Gson gson = new Gson();
                final Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    List<CityVideoBean> data = baseBean.getData().getList();
                    // A null or empty page leaves the list, the cursor and the flags as they were.
                    // For example, a load more that returns nothing keeps requestId, so the next
                    // attempt asks for the same page.
                    if (data != null && data.size() > 0) {
                        if (isRefreshing) {
                            videoAdapter.setNewData(data);
                        } else {
                            videoAdapter.addData(data);
                        }
                        // The last item's _request_id becomes the cursor for the next load more.
                        // On a pull refresh, the first item resets the love and attention flags
                        // and currentVideoId. Load more keeps the video on screen as current.
                        for (int i = 0; i < data.size(); i++) {
                            if (i == data.size() - 1) {
                                CityVideoBean lastData = data.get(i);
                                requestId = lastData.get_request_id();
                            }
                            if (i == 0 && isRefreshing) {
                                CityVideoBean firstVideo = data.get(i);
                                if (firstVideo.getIs_attention().equals("1")) {
                                    isAttention = true;
                                } else {
                                    isAttention = false;
                                }

                                if (firstVideo.getIs_love().equals("1")) {
                                    isLoved = true;
                                } else {
                                    isLoved = false;
                                }
                                currentVideoId = firstVideo.getVideo_id();
                            }
                        }

                    }
                }

                // Checked separately from the "0" branch. Code "1010" shows the membership dialog,
                // and since the two codes differ only one branch runs.
                if ("1010".equals(baseBean.getCode())) {
                    showVipDialog();
                }

            }
        }, "post", params,
                "api/home.Cityvideo/lists");
    }

    @NonNull
    private HashMap<String, String> buildListParams() {
        // A refresh sends _request_id "0" with _rows "20". A load more after a page whose last
        // item carried "57" sends "57" with "20".
        HashMap<String, String> params = new HashMap<>();
        if (isRefreshing) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        return params;
    }


    /**
     * Pauses the player and clears the foreground flag set in initViews and onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        AppPrefs.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume no row has been laid out yet, so this is skipped. Later resumes
        // restart playback and reload the status, so love or follow changes made on other screens
        // show up.
        if (textureView != null && playButton != null) {
            textureView.start();
            isPlaying = true;
            playButton.animate().alpha(0).start();
            playButton.animate().alpha(0).start();
            fetchVideoStatus(currentPosition);
        }
        AppPrefs.getInstance().putBoolean("is_in_live_room",true);
    }

    /**
     * Shared by onPause and the "hidden_pause" event.
     */
    private void pauseVideo() {
        if (textureView != null && playButton != null) {
            textureView.pause();
            isPlaying = false;
            playButton.animate().alpha(1).start();
        }
    }

    /**
     * Runs on the main thread because it touches views. "hidden_onresume" restarts playback only
     * while Constants.pendingTag equals Constants.videoTag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String tag) {
        if ("hidden_pause".equals(tag)) {
            pauseVideo();
        } else if ("hidden_onresume".equals(tag)) {
            if (Constants.pendingTag.equals(Constants.videoTag)) {
                resumeVideo();
            }
        }
    }

    /**
     * Unlike onResume, this only restarts playback and does not refetch the video status.
     */
    private void resumeVideo() {
        if (textureView != null && playButton != null) {
            textureView.start();
            isPlaying = true;
            playButton.animate().alpha(0).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if a row was ever bound to it.
        if (textureView != null) {
            textureView.release();
        }
    }
}
