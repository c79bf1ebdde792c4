/*
 * Shows a list of users to match with, loaded from "api/room.Live/matchList", and reloads it every
 * 3000 ms through a MainHandler message while the screen is active. Pending reloads are cancelled
 * by onPause, by losing visibility, and by the EventBus string "grabchateent_tag". They are
 * scheduled again by onResume, by becoming visible, by "matcheent_tag", and after each successful
 * load when Constants.sourceType is 2. Tapping a row posts that user's id to selectMatch. A
 * "live.create" MatchSuccessInfo event with sourceType 2 opens the video live screen. The AppPrefs
 * flag "is_time_grab_chat" records whether the screen is resumed.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.Constants;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.adapter.MatchListAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MatchListBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.MainHandler;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢聊
 */
public class GrabchatFragment extends BaseFragment2 implements MainHandler.MessageCallback {
    private View rootView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    private MainActivity mainActivity;
    private MatchListAdapter adapter;

    /**
     * Page size, kept as a string because it goes straight into the request map.
     */
    private String rows = "20";
    /**
     * Sent as "_request_id" with each load; this class never reassigns it, so every load asks from
     * "0".
     */
    private String requestId = "0";
    /**
     * Delayed messages call back into handleMessage2, which reloads the list. Every path that
     * schedules one removes the pending one first, so at most one reload is queued.
     */
    private final MainHandler messageHandler = new MainHandler(this);
    private long refreshInterval = 3000;
    /**
     * handleMessage2 compares against the literal 1, so this value and that check must stay equal.
     */
    private int refreshMessageWhat = 1;

    /**
     * Set by matchSuccess just before VideoLiveStarter is posted; the starter reads it when it
     * runs.
     */
    private MatchSuccessInfo matchInfo;
    /**
     * Created in initView on the main thread; matchSuccess posts through it, so that event needs
     * initView to have run.
     */
    private Handler handler;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.grab_chat_fragment, null);
        // Fills recyclerView and swipeLayout before initView uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Registered here and unregistered in onDestroy, so both subscriber methods keep receiving
        // events while the fragment is paused or hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        handler = new Handler();
        adapter = new MatchListAdapter();
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(adapter);
        // Every load replaces the whole list, so only pull-to-refresh is offered.
        swipeLayout.setEnableLoadMore(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MatchListBean matchItem = ((MatchListBean) (adapter.getData().get(position)));
                selectMatch(matchItem.getId());
            }
        });


    }

    /**
     * Shows the loading dialog and posts the chosen user as "to_uid". The dialog is dismissed on
     * both outcomes, and only a non-"0" code produces visible feedback: the server message as a
     * toast.
     */
    private void selectMatch(String matchId) {
        mainActivity.showLoadingDialog();
        HashMap<String, String> args = new HashMap<>();
        args.put("to_uid", matchId);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                mainActivity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object msg) {
                mainActivity.dismissLoadingDialog();
                Gson gson = new Gson();
                BaseBean responseBean = gson.fromJson((String) msg, BaseBean.class);
                if (!"0".equals(responseBean.getCode())) {
                    ToastUtils.showToast(mainActivity, responseBean.getMsg());
                }

            }
        }, "post", args, "api/Room.Live/selectMatch");

    }

    @Override
    protected void initData() {
        // The first load starts before the refresh listener is attached; pull-to-refresh then
        // repeats the same request.
        loadMatchList();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout swipeLayout) {
                // 请求 要匹配的人的列表
                loadMatchList();

            }
        });
    }

    private void loadMatchList() {
        HashMap<String, String> args = new HashMap<>();
        args.put("_request_id", requestId);
        args.put("_rows", rows);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                // A failed load schedules no further reload; polling restarts only through
                // onResume, visibility or "matcheent_tag".
                swipeLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object msg) {
                // 1,刷新列表
                // 2, 如果当前界面是在 前台按下一定的时间再次请求列表

                swipeLayout.finishRefresh(1000);

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MatchListBean>>() {
                }.getType();
                BaseListBean<MatchListBean> responseBean = gson.fromJson((String) msg, type);
                if ("0".equals(responseBean.getCode())) {
                    List<MatchListBean> list = responseBean.getData().getList();
                    adapter.setNewData(list);

                    // sourceType 1 stops polling, 2 queues the next reload refreshInterval later,
                    // and any other value leaves a pending message as it is. For example, with
                    // sourceType 2 a load finishing at 0 ms queues the next one for 3000 ms.
                    if (Constants.sourceType == 1) {
                        messageHandler.removeMessages(refreshMessageWhat);
                    } else if (Constants.sourceType == 2) {

                        messageHandler.removeMessages(refreshMessageWhat);

                        messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, refreshInterval);
                    }

                }
            }
        }, "post", args, "api/room.Live/matchList");

    }


    @Override
    public void handleMessage2(Message msg) {

        Logger.debug("()", msg.what + "=msg.what");
        // Only what 1 reloads; any other message is just logged.
        if (msg.what == 1) {
            loadMatchList();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused and clears the flag that onResume sets.
        messageHandler.removeMessages(refreshMessageWhat);
        AppPrefs.getInstance().putBoolean("is_time_grab_chat", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.getInstance().putBoolean("is_time_grab_chat", true);
        // Removing first keeps at most one reload queued, even when onResume and a visibility
        // change both schedule one.
        messageHandler.removeMessages(refreshMessageWhat);
        messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, refreshInterval);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("setUserVisibleHint()", isVisibleToUser + "");
        Logger.debug("setUserVisibleHint()", AppPrefs.getInstance().getBoolean("is_time_grab_chat", Boolean.valueOf(false)) + " =tag");
        // Becoming visible restarts the 3000 ms timer but does not set the flag; becoming hidden
        // clears both the flag and the timer.
        if (isVisibleToUser) {
            messageHandler.removeMessages(refreshMessageWhat);
            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, refreshInterval);
        } else {
            AppPrefs.getInstance().putBoolean("is_time_grab_chat", false);
            messageHandler.removeMessages(refreshMessageWhat);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGrabChatChange(String tag) {

        Logger.debug("   setGrabChatChange()", tag.toString());
        // Only these two tags have an effect; any other posted string is logged and ignored.
        if (tag.equals("grabchateent_tag")) {
            messageHandler.removeMessages(refreshMessageWhat);
        } else if (tag.equals("matcheent_tag")) {
            messageHandler.removeMessages(refreshMessageWhat);
            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, refreshInterval);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo info) {

        // getType() must not be null here. Only a "live.create" event while sourceType is 2 starts
        // the video screen.
        if (info.getType().equals("live.create") && Constants.sourceType == 2) {
            matchInfo = info;
            VideoLiveStarter starter = new VideoLiveStarter();
            // Posting defers the activity start until the current event dispatch has returned.
            handler.post(starter);
        }

    }

    /**
     * Uses the top activity from ActivityProvider as the intent's context, attaches the last
     * stored matchInfo with canCancel set to true, and starts the activity through the fragment.
     */
    private class VideoLiveStarter implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(ActivityProvider.getInstance().getTopActivity(), VideoLiveWithFaceUActivity.class);
            intent.putExtra("matchInfo", matchInfo);
            intent.putExtra("canCancel", true);
            startActivity(intent);
        }
    }
}
