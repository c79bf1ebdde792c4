/*
 * Shows one page at a time of moment posts from the listMoments API in a pull-to-refresh list and
 * handles actions on each row. Paging works through a cursor: each successful list response stores
 * the last item's request id, and a load-more sends it back, while a refresh sends "0". The
 * isRefresh flag decides both the cursor sent and whether results replace or append rows. The
 * refreshType field decides which spinner finishRefresh stops. Row taps send POSTs (delete, like,
 * unlike, follow, unfollow) whose success callbacks update that row by position. EventBus events
 * either reload the list or patch the row last opened for commenting.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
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
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentByTypeActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private ImageView img_back;
    private RecyclerView moments_rv;
    private MomentsAdapter adapter; //动态列表适配器
    private SmartRefreshLayout refreshLayout; //上下拉刷新控件
    private BaseDialog dialog;
    /**
     * Paging cursor, taken from the last row of the latest non-empty page; "0" asks for the first
     * page.
     */
    private String _request_id = "0"; //定位
    /**
     * Page size sent as the _rows parameter on every list request, kept as a string because the
     * params map holds only strings.
     */
    private String _rows = "20"; //每次请求的条数
    /**
     * Read when a list response arrives: true replaces all rows with the response, false appends
     * it.
     */
    private boolean isRefresh; //是否下拉刷新
    /**
     * 0 means no spinner is active, as on the load started from initData. 1 means pull-to-refresh
     * and 2 means load-more, and finishRefresh stops the matching spinner.
     */
    int refreshType = 0; // 刷新类型
    private List<MomentsListBean.ListBean> momentsLists = new CopyOnWriteArrayList<>(); //动态数据集合
    /**
     * Set when the comment popup opens, so the later CommentBean event knows which row to update.
     */
    private int mCommentPosition; //评论的item位置

    @Override
    public int initContentView() {
        return R.layout.activity_moment_type;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        moments_rv = findViewById(R.id.moments_rv);
    }

    @Override
    public void initData() {
        super.initData();
        img_back.setOnClickListener(this);
        dialog = new BaseDialog(MomentByTypeActivity.this);
        adapter = new MomentsAdapter();
        // Starts the adapter with no rows before binding, so the list is empty until the first
        // response arrives.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(moments_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MomentByTypeActivity.this);
        moments_rv.setLayoutManager(linearLayoutManager);
        moments_rv.setAdapter(adapter);
        // First load uses the first-page cursor and replaces rows. refreshType stays 0 here, so
        // finishRefresh has no spinner to stop.
        isRefresh = true;
        getListMoments();
        ((SimpleItemAnimator) moments_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.img_report: //举报
                        String uid = UserPrefs.getInstance().getString("user_uid", "");
                        // The logged-in uid is read from prefs with "" as default. A match means
                        // the post is the user's own, so the bottom dialog offers delete;
                        // otherwise it offers a report that opens ComplainActivity with the
                        // author's uid.
                        if (TextUtils.equals(uid, listBean.getUid())) { //删除
                            dialog.showBottomDialog("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delMomonts(listBean.getId());
                                    dialog.dismissDialog();
                                }
                            });
                        } else {
                            dialog.showBottomDialog("举报", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent complainIntent = new Intent(MomentByTypeActivity.this, ComplainActivity.class);
                                    complainIntent.putExtra("toUid", listBean.getUid());
                                    startActivity(complainIntent);
                                    dialog.dismissDialog();
                                }
                            });
                        }
                        break;
                    case R.id.tv_comments: //评论
                        new XPopup.Builder(MomentByTypeActivity.this).dismissOnTouchOutside(true).
                                hasShadowBg(false).asCustom(new CustomEditTextBottomPopup(MomentByTypeActivity.this, listBean)).show();
                        // Remembered for setUpdateItem, which applies the posted comment to this
                        // row once the popup publishes it.
                        mCommentPosition = position;
                        break;
                    case R.id.tv_love: //点赞
                        // "0" means not yet liked, so the tap likes. Any other value sends an
                        // unlike.
                        if (listBean.getIs_love().equals("0")) {
                            setLoveChange(listBean.getId(), position);
                        } else {
                            setUnLoveChange(listBean.getId(), position);
                        }
                        break;
                    case R.id.iv_head: //头像进个人资料
                        Intent intent = new Intent(MomentByTypeActivity.this, PersonDataActivity.class);
                        intent.putExtra("user_uid", listBean.getUid());
                        startActivity(intent);
                        break;
                    case R.id.img_follow: //关注
                        // "1" means the author is already followed, so the tap unfollows. The
                        // return ends the handler just as the break below does.
                        if (TextUtils.equals(listBean.getIs_attention(), "1")) { //取关
                            cancelAttention(listBean.getUid(), position);
                            return;
                        }
                        addAttention(listBean.getUid(), position); //添加关注
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets the cursor and replaces the list.
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more appends the page after the stored cursor.
                loadMore();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page each time the activity becomes visible again, for example after
        // coming back from the report or profile screens.
        refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    //添加关注
    private void addAttention(String to_uid, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", to_uid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                Toast.makeText(MomentByTypeActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                // Code "0" means success: the row at the tap position is marked followed ("1").
                // Otherwise the server message is shown and the row is left alone.
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MomentByTypeActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    adapter.setUpdateItemFollow(adapter, "1", position);
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }

    //取关
    private void cancelAttention(String to_uid, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", to_uid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                Toast.makeText(MomentByTypeActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // Marks the row unfollowed ("0") only after the server confirms it.
                    adapter.setUpdateItemFollow(adapter, "0", position);
                    Toast.makeText(MomentByTypeActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/del");
    }

    //取消点赞
    private void setUnLoveChange(String moments_id, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                // finishRefresh acts on whatever refreshType the last list request left, not on
                // this like request.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>(){}.getType();
                com.common.sns.bean.BaseBean<CountBean> countBeanBaseBean = gson.fromJson((String)result, type);
                // On success the server returns the new like total, which the row shows with state
                // "0". Any other code leaves the row unchanged with no message.
                if (countBeanBaseBean.getCode().equals("0")) {
                    CountBean countBean = countBeanBaseBean.getData();
                    adapter.setIsLoveChange(adapter, position,"0", countBean.getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    //点赞
    private void setLoveChange(String moments_id, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>(){}.getType();
                com.common.sns.bean.BaseBean<CountBean> countBeanBaseBean = gson.fromJson((String)result, type);
                if (countBeanBaseBean.getCode().equals("0")) {
                    CountBean countBean = countBeanBaseBean.getData();
                    // Same as unlike, but sets the row to liked ("1") with the server's new count.
                    adapter.setIsLoveChange(adapter, position,"1", countBean.getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/love");
    }

    //删除自己的动态
    private void delMomonts(String moments_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The raw result is converted with toString here, where the other callbacks cast
                // it to String.
                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MomentByTypeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // This reloads the first page and rebuilds the list, even after a load-more.
                    isRefresh = true;
                    getListMoments();
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object msg) {
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }

    private void loadMore() {
        isRefresh = false;
        // Marks the request as load-more so finishRefresh stops the footer spinner when the
        // response comes back.
        refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        refreshType = 1;
        // Resetting the cursor as well as isRefresh means a refresh always starts from the first
        // page, even though initParams also sends "0" when isRefresh is true.
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The pull-to-refresh header closes after a 1000 ms delay, the load-more footer closes
            // at once, and with refreshType 0 nothing is closed.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void getListMoments() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                // Spinners are stopped on failure too, so a failed request does not leave the
                // header or footer stuck open.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<MomentsListBean>>(){}.getType();
                com.common.sns.bean.BaseBean<MomentsListBean> momentsListBeanBaseBean = gson.fromJson((String)result, type);
                // Only code "0" touches the rows or the cursor. Any other code still stops the
                // spinner but changes nothing else.
                if (momentsListBeanBaseBean.getCode().equals("0")) {
                    MomentsListBean momentsListBean = momentsListBeanBaseBean.getData();
                    List<MomentsListBean.ListBean> mLists = momentsListBean.getList();
                    // isRefresh is read when the response arrives, not when the request was sent,
                    // so a later call that flips the flag decides how this response is merged.
                    if (isRefresh) {
                        adapter.setNewData(mLists);
                    } else {
                        adapter.addData(mLists);
                    }
                    // An empty or null page leaves the cursor unchanged, so the next load-more
                    // asks again from the same point.
                    if (null != mLists && mLists.size() > 0) {
                        for (int i = 0; i < mLists.size(); i++) {
                            if (i == mLists.size() - 1) {
                                // The loop keeps only the last element's id. With 20 rows, the
                                // cursor becomes the request id of index 19, and the next
                                // load-more sends it.
                                _request_id = mLists.get(i).get_request_id();
                            }
                        }
                    }
                }
            }
        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        // Refresh-style requests always send "0", even when _request_id still holds an old cursor,
        // as after a delete or a comment event.
        if (isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", _request_id);
        }
        map.put("_rows", _rows);
        return map;
    }

    //评论刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String result){
        // Every String posted on the default EventBus reaches this method. Only
        // "event_list_comments" triggers a full first-page reload; empty strings and other values
        // are ignored.
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("event_list_comments")) {
                isRefresh = true;
                getListMoments();
            }
        }
    }

    //更新评论item
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        // Patches the row saved at comment time with the new comment and its count. A null bean is
        // ignored.
        if (null != commentBean) {
            adapter.setUpdateItemComment(mCommentPosition, commentBean);
            adapter.setUpdateItemCommentNum(adapter, mCommentPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps EventBus from throwing on a second register of the same subscriber, and
        // it comes after super so registration happens once the activity is created.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        momentsLists.clear();
        // Unregistering here stops both subscriber methods from running against a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (null != adapter) {
            // Guarded because the adapter is only created in initData.
            adapter.setClearMap();
        }
    }
}
