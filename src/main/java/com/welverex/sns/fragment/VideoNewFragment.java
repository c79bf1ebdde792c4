/*
 * Shows city videos in a two-column staggered grid with pull-to-refresh, load more and like
 * toggling. refresh and loadMore set isRefresh and loadMode, then loadVideos posts a _request_id
 * cursor with 20 rows. The response replaces or appends the adapter's data and moves requestId to
 * the last video's _request_id, and finishRefresh ends the animation matching loadMode. Tapping a
 * video starts CityVideoActivity with the loaded list, its position and the current cursor. Like
 * taps call the love or cancellove endpoint and update that row from the returned count.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.adapter.CityVideoNewAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 视频
 */
public class VideoNewFragment extends BaseFragment2 {
    private View rootView;
    private CityVideoNewAdapter adapter;
    /**
     * Starts true so the first loadVideos call from initView requests the first page.
     */
    private boolean isRefresh = true;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * 1 after a pull-down, 2 after a pull-up; it stays 0 until the first gesture, so finishRefresh
     * does nothing for the initial load.
     */
    private int loadMode = 0;
    /**
     * Cursor for the next page: the _request_id of the last video received; starts at "0".
     */
    private String requestId = "0";

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.video_new_frament, null);
        return rootView;
    }

    @Override
    protected void initView() {

        //设置管理器
        adapter = new CityVideoNewAdapter();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns to close gaps, so
        // cells keep their column while scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new SpacingItemDecoration(getActivity(), 5));
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                CityVideoBean bean = (CityVideoBean) baseQuickAdapter.getData().get(i);
                // The like text and its container both toggle the like. is_love "1" means liked
                // and leads to cancelLove; any other value, including null (TextUtils.equals
                // accepts it), leads to addLove.
                if (view.getId() == R.id.tv_zan || view.getId() == R.id.rl_zan) {
                    String is_love = bean.getIs_love();
                    if (TextUtils.equals(is_love, "1")) {
                        //取消点赞
                        cancelLove(i, bean.getVideo_id());
                    } else {
                        addLove(i, bean.getVideo_id());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<CityVideoBean> videoBeans = baseQuickAdapter.getData();
                // The whole adapter list is sent with the tapped index and the cursor; the cast
                // requires the list object to implement Serializable, or it throws
                // ClassCastException.
                startActivity(new Intent(getActivity(), CityVideoActivity.class).putExtra("data", (Serializable) videoBeans).putExtra("position", i).putExtra("request_id", requestId));
            }
        });
        //添加刷新监听
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //加载更多
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        loadVideos();
    }

    private void refresh() {
        // Pull-down: the first page replaces the grid, and loadMode 1 makes finishRefresh end the
        // animation after a 1000 ms delay.
        isRefresh = true;
        loadMode = 1;
        //执行网络请求
        loadVideos();
    }


    private void loadMore() {
        // Pull-up: the next page from requestId is appended, and loadMode 2 makes finishRefresh
        // end the load-more animation.
        isRefresh = false;
        loadMode = 2;
        loadVideos();
    }


    private void finishRefresh() {
        if (1 == loadMode) {
            //刷新完毕调用
            swipeLayout.finishRefresh(1000);
        } else if (2 == loadMode) {
            //上拉加载完毕后调用
            swipeLayout.finishLoadMore();
        }
    }


    private void loadVideos() {
        //获取数据
        HashMap<String, String> params = new HashMap<>();
        // Example: after a page whose last video has _request_id "40", load more posts
        // _request_id=40 and _rows=20, while a refresh posts 0.
        if (isRefresh) params.put("_request_id", "0");
        else params.put("_request_id", requestId);
        params.put("_rows", "20");

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG",data.toString());
                // The animation ends before parsing, so it stops whatever code the response
                // carries.
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    List<CityVideoBean> list = bean.getData().getList();
                    // An empty or null list changes nothing: the grid and the cursor stay as they
                    // were, even on refresh.
                    if (null != list && list.size() > 0) {
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Only the last index sets the cursor; e.g. 20 videos set it from index
                        // 19.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                CityVideoBean entity = list.get(i);
                                requestId = entity.get_request_id();
                            }
                        }

                    }

                }else{
                    // A non-"0" code shows the server's msg as a toast and leaves the grid
                    // unchanged.
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                // A failure only ends the animation; nothing is shown to the user.
                finishRefresh();
            }
        }, "post", params, "api/home.Cityvideo/newLists");
    }



    /**
     * 添加视频点赞接口
     */
    private void addLove(int position, String video_id) {
        // On code "0" the row at position is marked liked ("1") with the love_num returned by the
        // server; a failure is ignored. Unlike the list requests, no animation is ended here.
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {}.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    adapter.updateLove(position, bean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/home.Cityvideo/love");
    }


    /**
     * 取消视频点赞接口
     */
    private void cancelLove(int position, String video_id) {
        // Works like addLove but calls cancellove, marking the row not liked ("0") with the
        // server's love_num.
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {}.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    adapter.updateLove(position, bean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/home.Cityvideo/cancellove");
    }



}
