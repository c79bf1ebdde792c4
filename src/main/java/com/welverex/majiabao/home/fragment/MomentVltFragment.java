/*
 * Shows a paged list of moments fetched with a fixed cate_id "2", with pull-to-refresh, load-more
 * and per-item actions for chat, profile, comment, love and delete or report. getListMoments is
 * the single loader. isRefresh decides whether it asks from "0" and replaces the adapter data, or
 * sends _request_id and appends. refreshType decides which SmartRefreshLayout indicator
 * finishRefresh closes. Love, unlove and comment updates patch single adapter rows by position
 * instead of reloading, while EventBus subscriptions (registered in onCreate, removed in
 * onDestroy) let other screens trigger a reload or push a new comment into the row held in
 * mCommentPosition.
 */
package com.welverex.majiabao.home.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.view.BaseDialog;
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

public class MomentVltFragment extends BaseFragment implements View.OnClickListener {

    private ImageView img_add;
    private MomentsAdapter commentAdapter;
    private View view;
    private List<MomentsListBean.ListBean> list;
    /**
     * Paging cursor: holds the _request_id of the last item of the most recent non-empty page and
     * is sent on load-more; refresh resets it to "0".
     */
    private String _request_id = "0";
    /**
     * Page size sent with every list request, kept as a string because the request map holds
     * strings only.
     */
    private String _rows = "20";
    /**
     * True when the next list request should ask from "0" and its response should replace the
     * adapter data; false when it should ask after _request_id and append.
     */
    private boolean isRefresh;
    SmartRefreshLayout refreshLayout;
    /**
     * Which indicator finishRefresh closes: 0 none (initial load), 1 pull-refresh, 2 load-more. It
     * is never reset, so later callbacks close whichever indicator was used last.
     */
    int refreshType = 0;
    RecyclerView momentsRv;
    private BaseDialog dialog;
    /**
     * Adapter position of the row whose comment popup was opened last; setUpdateItem writes the
     * posted comment into this row.
     */
    private int mCommentPosition;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_moment_vlt, null);
        img_add = view.findViewById(R.id.img_add);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        momentsRv = view.findViewById(R.id.moments_rv);
        return view;
    }

    @Override
    protected void initData() {
        dialog = new BaseDialog(getActivity());

        img_add.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Starts with type 1 and no data; the first page arrives from getListMoments at the end of
        // initData.
        commentAdapter = new MomentsAdapter();
        commentAdapter.setType(1);
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        momentsRv.setAdapter(commentAdapter);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are dispatched by view id; the item is read before the branch so
                // every action works on the tapped row's data.
                final MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);

                int viewId = view.getId();
                if (viewId == R.id.tv_chat) {
                    // The chat screen is started by class name through a ComponentName, passing
                    // the author's uid and nickname.
                    ComponentName comp = new ComponentName(getActivity(), "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                    Intent intent = new Intent();
                    intent.setComponent(comp);
                    intent.putExtra("toUid", item.getUid());
                    intent.putExtra("to_nickname", item.getNickname());
                    getActivity().startActivity(intent);
                } else if (viewId == R.id.iv_head) {
                    // The profile screen opens only for other users; tapping an avatar whose uid
                    // equals the stored "user_uid" does nothing.
                    if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {
                        Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                        intent.putExtra("user_uid", item.getUid());
                        startActivity(intent);
                    }
                } else if (viewId == R.id.tv_comments) {
                    new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true).hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(getActivity(), item))
                            .show();
                    // Remembered so that the CommentBean event posted after the popup sends its
                    // comment lands on this row.
                    mCommentPosition = position;
                } else if (viewId == R.id.tv_love) {
                    // is_love "0" means not yet loved, so the tap sends a love request; any other
                    // value sends a cancel. The row changes only after the server answers.
                    if (item.getIs_love().equals("0")) {
//                            点赞
                        setLoveChange(item.getId(), position);
                    } else {
//                            取消点赞
                        setUnLoveChange(item.getId(), position);
                    }
                } else if (viewId == R.id.img_report) {
                    // The author of a moment gets a delete option; everyone else gets a report
                    // option that opens ComplainActivity for the author's uid.
                    if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {
                        dialog.showBottomDialog("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delMomonts(item.getId());
                                dialog.dismissDialog();
                            }
                        });
                    } else {
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), ComplainActivity.class);
                                intent.putExtra("toUid", item.getUid());
                                startActivity(intent);
                                dialog.dismissDialog();
                            }
                        });
                    }
                }
            }
        });

        // The first load replaces the empty adapter data; refreshType is still 0, so no indicator
        // is closed.
        isRefresh = true;
        getListMoments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads with the current isRefresh and _request_id values, so the list is
        // fetched again when the user returns from other screens.
        getListMoments();
    }

    /**
     * Load-more keeps _request_id so the server returns the page after the last shown item, and
     * the response is appended.
     */
    private void loadMore() {
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    /**
     * Pull-refresh resets the cursor and asks from "0", so the response replaces the whole list.
     */
    private void refresh() {
        refreshType = 1;
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    /**
     * refreshType 1 closes the refresh header after a 1000 ms delay, 2 closes the load-more
     * footer, and 0 leaves both untouched.
     */
    private void finishRefresh() {
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Deletes a moment by id; the server's code "0" means success, and any other code shows the
     * server message.
     */
    private void delMomonts(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads from the first page so the list is replaced.
                    isRefresh = true;
                    getListMoments();
                } else {
                    Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", map, "api/Third.Moments/delMoments");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_add) {
            startActivity(new Intent(getActivity(), EditActivity.class));
        }
    }

    /**
     * Reloads the first page when the string "event_list_comments" is posted; other strings are
     * ignored. Runs on the main thread, so it may touch the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String mgs) {
        if (!TextUtils.isEmpty(mgs) && mgs.equals("event_list_comments")) {
            //刷新列表
            isRefresh = true;
            getListMoments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {
        if (bean != null) {
            commentAdapter.setUpdateItemComment(mCommentPosition, bean);
            commentAdapter.setUpdateItemCommentNum(commentAdapter, mCommentPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (commentAdapter != null) {
            commentAdapter.setClearMap();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds the list request: "_request_id" is "0" for a refresh or the saved cursor for
     * load-more, plus _rows and cate_id "2". On success a 20-item page, for example, sets
     * _request_id to the 20th item's own _request_id, while an empty or null page leaves the
     * cursor as it was. The indicator is closed on both success and failure.
     */
    private void getListMoments() {
        HashMap<String, String> map = new HashMap<>();
        if (isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", _request_id);
        }
        map.put("_rows", _rows);
        map.put("cate_id", "2");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                // A TypeToken keeps the generic argument MomentsListBean, which a plain class
                // literal would lose to erasure.
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> listBeanBaseBean = gson.fromJson((String) result, type);
                if (listBeanBaseBean.getCode().equals("0")) {
                    list = listBeanBaseBean.getData().getList();
                    // isRefresh is read when the response arrives, not when the request was sent.
                    if (isRefresh) {
                        commentAdapter.setNewData(list);
                    } else {
                        commentAdapter.addData(list);
                    }
                    if (list != null && list.size() > 0) {
                        // Only the last index assigns, so the loop leaves _request_id equal to the
                        // last item's value.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                _request_id = list.get(i).get_request_id();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFail(Object error) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }

    // 取消点赞
    private void setUnLoveChange(String id, int position) {
        // Cancels the love on one moment; on code "0" the row at position gets is_love "0" and the
        // love_count returned by the server.
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if (baseBean.getCode().equals("0")) {
                    commentAdapter.setIsLoveChange(commentAdapter, position, "0", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    // 点赞
    private void setLoveChange(String id, int position) {
        // Loves one moment; on code "0" the row at position gets is_love "1" and the server's
        // love_count, so the count comes from the server rather than from a local increment.
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if (baseBean.getCode().equals("0")) {
                    commentAdapter.setIsLoveChange(commentAdapter, position, "1", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/love");
    }
}
