/*
 * Shows a paged feed of moments with pull-to-refresh and load-more. Row buttons let the user
 * delete their own post or report someone else's, comment, like or unlike, and open another user's
 * profile. Every list fetch goes through getListMoments: isRefresh decides whether the response
 * replaces the adapter data (cursor "0") or is appended after the saved _request_id cursor. The
 * last item of each page becomes the next cursor. refreshType records which gesture started a
 * fetch so finishRefresh stops the matching indicator, and EventBus events either reload the list
 * or patch the row whose comment popup was opened last.
 */
package com.welverex.majiabao.home.fragment;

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

/**
 * 动态列表
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the _request_id of the last
     * item in the most recently received page and is sent only on load-more.
     */
    private String _request_id = "0";//最后的记录
    /**
     * Page size, sent as _rows with every list request.
     */
    private String _rows = "20";//获取条数
    /**
     * Holds only the latest page returned by the server, not the full adapter contents.
     */
    private List<MomentsListBean.ListBean> list;
    RecyclerView momentsRv;
    private MomentsAdapter commentAdapter;
    /**
     * True makes the next list response replace the adapter data and forces cursor "0"; false
     * appends the response and sends the saved cursor.
     */
    private boolean isRefresh;
    private ImageView img_add;
    SmartRefreshLayout refreshLayout;
    private BaseDialog dialog;
    /**
     * Set when the comment popup opens so that setUpdateItem, which arrives later through
     * EventBus, knows which adapter row to patch.
     */
    private int mCommentPosition;//评论点所在的身条目位置

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_home, null);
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
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        commentAdapter = new MomentsAdapter();
        // BaseQuickAdapter treats null as an empty list, so the feed starts empty until the first
        // response arrives.
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        momentsRv.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is captured by the dialog callbacks below, so delete and report act on
                // the row that was tapped even after the dialog opens.
                MomentsListBean.ListBean bean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.img_report) {//删除或举报
                    // The stored user_uid is compared with the post owner: a match offers "删除"
                    // (delete), anything else offers "举报" (report).
                    if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), bean.getUid())) {
                        dialog.showBottomDialog("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs first and the dialog closes immediately; the list
                                // reloads only when the server confirms.
                                delMomonts(bean.getId());
                                dialog.dismissDialog();

                            }
                        });
                    } else {
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The report screen receives the poster's uid as toUid.
                                Intent intent = new Intent(getContext(), ComplainActivity.class);
                                intent.putExtra("toUid", bean.getUid());
                                startActivity(intent);
                                dialog.dismissDialog();
                            }
                        });
                    }

                } else if (id == R.id.tv_comments) {
                    // The comment input opens as a bottom popup with the keyboard raised and no
                    // dimmed background; the popup gets the whole bean.
                    XPopup.Builder builder = new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true)
                            .hasShadowBg(false);
                    builder.asCustom(new CustomEditTextBottomPopup(getActivity(), bean)).show();
                    // Remembered for setUpdateItem, which patches this row when the posted comment
                    // comes back over EventBus.
                    mCommentPosition = position;

                } else if (id == R.id.tv_love) {//主要点赞
                    // is_love "0" means the current user has not liked the post, so the like
                    // endpoint is called; any other value calls cancel.
                    if (bean.getIs_love().equals("0")) {
                        setLoveChange(bean.getId(), position);
                    } else {
                        setUnLoveChange(bean.getId(), position);
                    }
                } else if (id == R.id.iv_head) {
                    // Tapping your own avatar does nothing; other users' avatars open their
                    // profile with their uid.
                    if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), bean.getUid())) {
                        Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                        intent.putExtra("user_uid", bean.getUid());
                        startActivity(intent);
                    }
                }
            }
        });
        // The first load is treated as a refresh so it requests page "0" and replaces the empty
        // adapter data.
        isRefresh = true;
        getListMoments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list from the start.
        isRefresh = true;
        // refreshType keeps its previous value here, so finishRefresh on this response stops
        // whichever indicator the last gesture recorded.
        getListMoments();
    }

    /**
     * Appends the next page: isRefresh false makes getListMoments send the saved cursor, and
     * refreshType 2 makes the response call finishLoadMore.
     */
    private void loadMore() {
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    /**
     * 0 before any gesture, 1 after pull-to-refresh, 2 after load-more; read by finishRefresh to
     * pick which indicator to stop.
     */
    int refreshType = 0;

    private void refresh() {
        refreshType = 1;
        // Resetting the cursor matters when the refreshed page is empty: the response then leaves
        // _request_id untouched, so without this a later load-more would continue from the old
        // page chain.
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    /**
     * With refreshType 0 neither indicator is touched.
     */
    private void finishRefresh() {
        if (1 == refreshType) {
            // SmartRefreshLayout keeps the header visible for the given 1000 ms delay before
            // closing it.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 删除动态
     *
     * @param id
     */
    private void delMomonts(String id) {
        // Sends moments_id; on code "0" shows a toast and reloads from the first page, on any
        // other code shows the server message, and does nothing on failure.
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object str) {

                // Only code and msg are read, so the response is parsed as a plain BaseBean with
                // no data type.
                BaseBean bean = new Gson().fromJson(str.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads the list from the start.
                    isRefresh = true;
                    getListMoments();
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", map, "api/Third.Moments/delMoments");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_add) {//发布动态
            // No result is awaited; returning from the editor triggers onResume, which reloads the
            // list.
            startActivity(new Intent(getActivity(), EditActivity.class));
        }
    }

    /**
     * def: 评论成功刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String eventTag) {
        // Only the "event_list_comments" tag reloads the list; other String events on the bus are
        // ignored here.
        if (!TextUtils.isEmpty(eventTag) && eventTag.equals("event_list_comments")) {
            isRefresh = true;
            getListMoments();
        }
    }

    /**
     * def: EventBus修改item的局部数据
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {

        if (bean != null) {
            // Patches the comment list and then the comment count of the row at mCommentPosition
            // locally, with no network request.
            commentAdapter.setUpdateItemComment(mCommentPosition, bean);
            commentAdapter.setUpdateItemCommentNum(commentAdapter, mCommentPosition);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second onCreate on the same instance from registering twice, which
        // EventBus rejects.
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

    /***
     * 动态列表
     */
    private void getListMoments() {

        HashMap<String, String> map = new HashMap<>();
        // A refresh always sends "0" whatever _request_id holds, so the server returns the newest
        // page.
        if (isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", _request_id);
        }
        map.put("_rows", _rows);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object str) {
                // Called before parsing so the indicator stops even when the response code is not
                // "0".
                finishRefresh();
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument so Gson builds data as MomentsListBean
                // instead of a generic map.
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> bean = gson.fromJson((String) str, type);
                if (bean.getCode().equals("0")) {
                    list = bean.getData().getList();
                    if (isRefresh) {
                        commentAdapter.setNewData(list);
                    } else {
                        commentAdapter.addData(list);
                    }


                    // Only the last index does any work, so the cursor becomes the last item's
                    // _request_id; for a 20-item page that is item 19's. An empty or null page
                    // leaves the cursor unchanged.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == (list.size() - 1)) {
                                _request_id = list.get(i).get_request_id();
                            }
                        }
                    }


                }
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }

    /***
     * 取消点赞
     */
    private void setUnLoveChange(String moments_id, int position) {

        // Sends moments_id; on code "0" marks the row not liked ("0") and shows the love_count
        // returned by the server.
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object str) {
                // Stops whichever refresh or load-more indicator refreshType names, even though
                // this request came from a tap.
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) str, type);
                if (bean.getCode().equals("0")) {
                    commentAdapter.setIsLoveChange(commentAdapter, position, "0", (bean.getData().getLove_count()));
                }
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    /***
     * 点赞
     */
    private void setLoveChange(String moments_id, int position) {

        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object str) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) str, type);
                if (bean.getCode().equals("0")) {
                    // "1" marks the row liked, with the server's new love_count replacing the
                    // shown count.
                    commentAdapter.setIsLoveChange(commentAdapter, position, "1", (bean.getData().getLove_count()));
                }
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/love");
    }
}
