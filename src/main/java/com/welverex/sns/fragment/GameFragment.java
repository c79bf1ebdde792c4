/*
 * Shows a two-column grid of game rooms fetched page by page from "game/Room/lists", with
 * pull-to-refresh and load-more. onResume, pull-to-refresh and reloadData restart from the first
 * page. Load-more sets isFirstPage to false, so the request sends the requestId taken from the
 * last row of the previous page. Each response finishes the gesture that started it, replaces or
 * appends rows, and decides whether load-more stays enabled. It then shows an empty view with a
 * reload button when no rows remain. Tapping a room opens a live player for room type "0" and a
 * web game for any other type.
 */
package com.welverex.sns.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.LivePlayerActivity;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.adapter.GameRoomAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GameRoomBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GameUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration2;
import com.welverex.sns.utils.PermissionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GameFragment extends BaseFragment2 {

    private View rootView;

    @BindView(R.id.game_rv)
    RecyclerView gameRv;

    private GameRoomAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BaseActivity activity;
    private PermissionHelper loadingDialog;
    /**
     * Paging cursor sent as "_request_id" on load-more. It is overwritten with the last row's id
     * after each non-empty page and reset to "0" by an empty first page.
     */
    private String requestId = "0";
    private int pageSize = 20;
    /**
     * Read both when building the request and again in the callbacks. It decides which cursor is
     * sent, whether rows are replaced or appended, and whether the refresh or the load-more
     * indicator is finished.
     */
    private boolean isFirstPage = true;
    /**
     * Only the first onResume shows the loading dialog; later resumes reload without it.
     */
    private boolean isFirstResume = true;

    private View emptyView;

    private TextView emptyTips;

    private Button reloadButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        loadingDialog = new PermissionHelper(activity);
    }

    @Override
    protected void initData() {
        loadRooms();
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_game, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        initRefresh();
        initRoomList();
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTips = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        // Shows the dialog that finishRefresh dismisses when the response arrives, then repeats
        // the request with whatever isFirstPage currently holds.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showLoadingDialog();
                loadRooms();
            }
        });
    }

    /**
     * Acts only when the adapter exists and holds zero rows. Without a network it shows the error
     * text with a visible reload button; otherwise it shows the no-games text and hides the
     * button.
     */
    private void updateEmptyView() {
        if (adapter == null || adapter.getData().size() != 0) {
            return;
        }
        if (!ScreenUtils.isNetworkAvailable((Context) activity)) {
            reloadButton.setVisibility(View.VISIBLE);
            emptyTips.setText(R.string.network_error);
        } else {
            reloadButton.setVisibility(View.GONE);
            emptyTips.setText(R.string.no_game_live_tips);
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstResume) {
            activity.showLoadingDialog();
            isFirstResume = false;
        }

        reloadData();
    }

    private void initRefresh() {
        // Load-more starts off, and loadRooms turns it on only after a page of exactly pageSize
        // rows.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Must be set before loadRooms so the request carries the saved cursor and the
                // result is appended rather than replacing the list.
                isFirstPage = false;
                loadRooms();
            }
        });
    }

    public void reloadData() {
        // Makes the next request send "0" and replace the list instead of appending to it.
        isFirstPage = true;
        loadRooms();
    }


    private void initRoomList() {
        adapter = new GameRoomAdapter();
        adapter.setNewData(null);

        gameRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        gameRv.addItemDecoration(new GridSpacingItemDecoration2(2,
                DensityUtils.getInstance().dp2px(getActivity(), 5.0F), false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameRoomBean item = (GameRoomBean) adapter.getItem(position);
                // "0".equals also handles a null room type, which then falls to the web game
                // branch.
                if ("0".equals(item.getRoom_type())) {
                    startLiveRoom(adapter, position);
                } else {
                    openGameWeb(item);
                }
            }
        });
        gameRv.setAdapter(adapter);
    }

    private void startLiveRoom(BaseQuickAdapter adapter, int position) {
        GameRoomBean item = (GameRoomBean) adapter.getItem(position);
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("roomId", item.getRoom_id());
        intent.putExtra("urls", item.getPull_url());
        intent.putExtra("coverPage", item.getPage_cover());
        intent.putExtra("user_uid", item.getUid());
        intent.putExtra("is_live_romm", true);
        startActivity(intent);
    }

    private void openGameWeb(GameRoomBean item) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", item.getPull_url());
        intent.putExtra("isWebGame", true);//是否是H5游戏
        startActivity(intent);
        // Launches the web view for the room's pull URL first, then hands the room's game id to
        // GameUtils.openGame.
        GameUtils.openGame(getActivity(), item.getGame_id());
    }


    private void loadRooms() {
        HashMap<String, String> args = new HashMap<>();
        // The first page always sends "0", whatever cursor is stored.
        if (isFirstPage) {
            args.put("_request_id", "0");
        } else {
            args.put("_request_id", requestId);
        }
        args.put("_rows", String.valueOf(pageSize));

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                // A failed request keeps the current rows; it only stops the indicator, dismisses
                // the dialog and refreshes the empty view.
                finishRefresh();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object msg) {
                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<GameRoomBean>>() {
                }.getType();
                BaseListBean<GameRoomBean> responseBean = gson.fromJson((String) msg, type);
                // Any other code leaves rows and load-more state unchanged, but updateEmptyView
                // below still runs.
                if ("0".equals(responseBean.getCode())) {
                    List<GameRoomBean> list = responseBean.getData().getList();
                    // An empty page turns load-more off. On the first page it also clears the rows
                    // and resets the cursor, while an empty later page keeps the rows already
                    // shown.
                    if (list == null || list.isEmpty()) {
                        refreshLayout.setEnableLoadMore(false);
                        if (isFirstPage) {
                            adapter.setNewData(null);
                            requestId = "0";
                        }
                    } else {
                        if (isFirstPage) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // The next load-more continues after this row; for example, if the last
                        // row's _request_id is "345", the following request sends "_request_id" =
                        // "345".
                        requestId = list.get(list.size() - 1).get_request_id();
                        // A page shorter than pageSize (e.g. 12 of 20) calls setEnableLoadMore(false). A full page
                        // of 20 calls setEnableLoadMore(true).
                        if (list.size() < pageSize) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                }
                // Runs after the adapter changes so the empty view reflects the new data.
                updateEmptyView();
            }
        }, "post", args, "game/Room/lists");
    }

    /**
     * Stops the indicator that started the current request: the pull-to-refresh header after a
     * 1000 ms delay for the first page, or the load-more footer otherwise. In both cases it also
     * dismisses the loading dialog.
     */
    private void finishRefresh() {
        if (isFirstPage) {
            refreshLayout.finishRefresh(1000);
        } else {
            refreshLayout.finishLoadMore();
        }
        activity.dismissLoadingDialog();
    }
}
