/*
 * Shows a paged feed of moments in a pull-to-refresh list and lets the user like, comment on,
 * report or delete entries. Every fetch goes through loadMoments, which posts a cursor
 * (_request_id) and a page size to the listing endpoint. The isRefresh flag decides whether the
 * cursor is sent as "0" and the adapter's data replaced, or the page is appended and the cursor
 * moved to the last item's _request_id. loadMode records which gesture started the request so
 * finishLoading can close the matching refresh or load-more animation. Likes and deletes call
 * their own endpoints and then update the adapter row or reload the list, and new comments arrive
 * through EventBus events handled on the main thread.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MomentsAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.sns.view.SnsDialogManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态
 */
public class MomentsFragment extends BaseFragment2 {
    private View rootView;

    /**
     * Chooses between a first-page request that replaces the adapter's data (true) and a next-page
     * request that appends (false); the response callback reads it, so it must be set before
     * loadMoments is called.
     */
    private boolean isRefresh;
    /**
     * Holds only the items of the most recent successful page, not the whole feed the adapter
     * shows.
     */
    private List<MomentsListBean.ListBean> moments;
    private MomentsAdapter2 adapter;
    RecyclerView momentsRv;
    SmartRefreshLayout refreshLayout;
    private SnsDialogManager actionDialog;

    /**
     * Row index of the moment whose comment popup was last opened; setUpdateItem uses it to place
     * the comment that arrives later through EventBus.
     */
    private int clickedPosition;
    /**
     * Paging cursor sent as _request_id on load more; starts at "0" and becomes the _request_id of
     * the last item of each non-empty page.
     */
    private String requestId = "0";
    private String pageSize = "20";
    /**
     * 刷新加载类型  1 下拉刷新  2 上拉加载
     */
    int loadMode = 0;

    @Override
    protected View createView() {
        // Inflated without a parent; the refresh container and list looked up here are wired up
        // later in initView.
        rootView = View.inflate(getActivity(), R.layout.fragment_moment, null);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        momentsRv = rootView.findViewById(R.id.moments_rv);
        return rootView;
    }

    @Override
    protected void initView() {
        // One dialog helper is reused for the delete, delete-confirm and report dialogs.
        actionDialog = new SnsDialogManager(getActivity());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        adapter = new MomentsAdapter2();
        // Starts with no data; rows appear only after the first loadMoments response.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        momentsRv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the adapter's full data list, and the same index is passed to
                // addLove/cancelLove or stored for comments.
                MomentsListBean.ListBean item = (MomentsListBean.ListBean) baseQuickAdapter.getData().get(i);
                switch (view.getId()) {
                    case R.id.img_report://动态举报
                        // When the stored user_uid equals the moment's uid, the post is treated as
                        // the user's own and deletion is offered; otherwise the report menu opens
                        // for the author's uid.
                        String uid = UserPrefs.getInstance().getString("user_uid", "");
                        if (TextUtils.equals(uid, item.getUid())) {
                            actionDialog.showDeleteDialog(item.getId(), new SnsDialogManager.SelectCallback() {
                                @Override
                                public void onSelect(String id) {
                                    // Deletion takes two steps: this first dialog closes, then the
                                    // id is posted to handler as a what=1 message that opens the
                                    // confirmation dialog, and only confirming there calls
                                    // deleteMoments.
                                    actionDialog.dismissDialog();
                                    //删除
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = id;
                                    handler.sendMessage(message);
                                }
                            });
                        } else {
                            actionDialog.showReportMenu(item.getUid());
                        }
                        break;
                    case R.id.tv_comments: //添加评论 弹出popup
                        new XPopup.Builder(getActivity())
                                .autoOpenSoftInput(true)
                                .hasShadowBg(false)
                                .asCustom(new CustomEditTextBottomPopup(getActivity(), item))
                                .show();
                        // Stored so that the comment submitted from this popup and delivered to
                        // setUpdateItem is added to this row.
                        clickedPosition = i;
                        break;

                    case R.id.tv_love://点赞

                        // is_love "0" means not yet liked, so the tap likes it; any other value
                        // unlikes. equals is called on the field itself, so a null is_love throws
                        // NullPointerException.
                        if (item.getIs_love().equals("0")) {
                            //未点赞 添加点赞
                            addLove(item.getId(), i);
                        } else {
                            //已点赞 取消点赞
                            cancelLove(item.getId(), i);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        //页面初始化时 先加载一次
        isRefresh = true;
        // First load: isRefresh forces _request_id "0"; loadMode is still 0 here, so finishLoading
        // closes no animation for this request.
        loadMoments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume.
        isRefresh = true;
        // Pages appended earlier are replaced by the response; requestId is not reset here but is
        // overwritten from the new page's last item when the page has any items.
        loadMoments();
    }

    /**
     * Pull-up handler: sends the current requestId cursor and appends the result; loadMode 2 makes
     * finishLoading end the load-more animation.
     */
    private void loadMore() {
        isRefresh = false;
        //执行网络请求
        loadMode = 2;
        loadMoments();
    }


    private void refresh() {
        // Pull-down handler: resets the cursor and replaces the list; loadMode 1 makes
        // finishLoading end the refresh animation after a 1000 ms delay.
        loadMode = 1;
        requestId = "0";
        isRefresh = true;
        loadMoments();
    }

    /**
     * Ends whichever animation the last gesture started, going by loadMode rather than by the
     * request that just finished; at 0 (no gesture yet) it does nothing. The like callbacks call
     * it too.
     */
    private void finishLoading() {
        if (1 == loadMode) {
            //刷新完毕调用
            refreshLayout.finishRefresh(1000);
        } else if (2 == loadMode) {
            //上拉加载完毕后调用
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 删除动态
     *
     * @param id
     */
    private void deleteMoments(String id) {
        HashMap<String, String> params = new HashMap<>();
        // Only the moment id is sent; a failed request is ignored without feedback.
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                // Code "0" means success and triggers a first-page reload; any other code shows
                // the server's msg and leaves the list as it is.
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    // After a delete, the list reloads from the first page.
                    isRefresh = true;
                    loadMoments();
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment; it acts only on
     * messages with what == 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // msg.obj carries the moment id posted from the first delete dialog; confirming
                // hands the id to onSelect, which sends the delete request.
                actionDialog.showDeleteConfigDialog(msg.obj.toString(), new SnsDialogManager.SelectCallback() {
                    @Override
                    public void onSelect(String id) {
                        deleteMoments(id);
                    }
                });
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String requestList) {
        if (!TextUtils.isEmpty(requestList)) {
            if (requestList.equals("event_list_comments")) {
                isRefresh = true;
                loadMoments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean updateItem) {
        // A null event is ignored; otherwise the comment is added to the row at clickedPosition
        // and incrementCommentCount is called for the same row.
        if (updateItem != null) {
            adapter.addComment(clickedPosition, updateItem);
            adapter.incrementCommentCount(adapter, clickedPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match onCreate, then releases the adapter only if initView created it.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadMoments() {
        HashMap<String, String> params = new HashMap<>();
        // Refreshes always send "0" and ignore requestId; load more sends the stored cursor.
        // Example: after a page whose last item has _request_id "57", the next pull-up posts
        // _request_id=57 and _rows=20.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", pageSize);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                finishLoading();
            }

            @Override
            public void onSuccess(Object data) {
                // The animation is ended before parsing, so it stops even when the server code is
                // not "0".
                finishLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                // The cast requires the response to be a JSON String; the TypeToken keeps the
                // generic type so the payload parses into MomentsListBean.
                BaseBean<MomentsListBean> bean = gson.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    moments = bean.getData().getList();
                    // On refresh the adapter is replaced even by a null or empty list, which
                    // clears the feed; on load more a null list adds nothing.
                    if (isRefresh) {
                        adapter.setNewData(moments);
                    } else if (moments != null) {
                        adapter.addData(moments);
                    }

                    // Only the last iteration does work, so the cursor becomes the _request_id of
                    // the page's final item; e.g. 20 items set it from index 19. An empty page
                    // leaves the cursor unchanged.
                    if (null != moments && moments.size() > 0) {
                        for (int i = 0; i < moments.size(); i++) {
                            if (i == moments.size() - 1) {
                                MomentsListBean.ListBean listBean = moments.get(i);
                                requestId = listBean.get_request_id();
                            }
                        }
                    }
                }
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }

    private void cancelLove(String id, int position) {
        // Unlikes the moment; on code "0" the row at position is marked not liked ("0") with the
        // love_count returned by the server. It also calls finishLoading, which ends any animation
        // left from the last gesture.
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                finishLoading();
            }

            @Override
            public void onSuccess(Object data) {
                finishLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    adapter.updateLove(adapter, position, "0", bean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    private void addLove(String id, int position) {
        // Likes the moment; on code "0" the row becomes liked ("1"), and the displayed count comes
        // from the server's love_count rather than from a local increment.
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                finishLoading();
            }

            @Override
            public void onSuccess(Object data) {
                finishLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    adapter.updateLove(adapter, position, "1", bean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/love");
    }
}
