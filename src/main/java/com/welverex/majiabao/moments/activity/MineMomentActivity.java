/*
 * Shows a paged list of one user's moments in one category. From the list the user can like or
 * unlike a moment, comment on it, delete their own moments or report someone else's.
 * getListMoments posts initParams; isRefresh decides whether the first page replaces the list or
 * the next page is appended. _request_id holds the paging cursor taken from the last item of each
 * page. refreshType tells finishRefresh which indicator of the refresh layout to stop. EventBus is
 * registered in onCreate and unregistered in onDestroy, and it delivers comment events on the main
 * thread.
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
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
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

public class MineMomentActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView momentsRv;
    SmartRefreshLayout refreshLayout;
    private MomentsAdapter momentsAdapter;
    /**
     * Paging cursor for the next page; "0" requests the first page, and each non-empty response
     * moves it to the last item's _request_id.
     */
    private String _request_id = "0";
    /**
     * Page size sent with every list request.
     */
    private String _rows = "20";
    /**
     * True means request from "0" and replace the adapter data; false means request from the
     * stored cursor and append.
     */
    private boolean isRefresh;
    ImageView img_back;
    private TextView tv_title;
    /**
     * Row whose comment popup was opened last; setUpdateItem writes the new comment into this row.
     */
    private int mCommentPosition;
    String uid;
    BaseDialog dialog;
    /**
     * 1 marks a pull refresh and 2 a load more, so finishRefresh stops the matching indicator; any
     * other value, such as the initial 0, stops neither.
     */
    int refreshType = 0;
    /**
     * "1" selects the story category (cate_id 3) and its title; anything else, including null when
     * the extra is absent, selects category 2.
     */
    private String mType="0";

    @Override
    public int initContentView() {
        return R.layout.activity_mine_moment;
    }

    @Override
    public void initView() {
        super.initView();
        momentsRv = findViewById(R.id.moments_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);

    }


    @Override
    public void initData() {
        super.initData();
        // May be null; initParams then falls back to the stored user uid.
        uid = getIntent().getStringExtra("user_uid");
        mType=getIntent().getStringExtra("type");
        String myUid = UserPrefs.getInstance().getString("user_uid", "");
        if (TextUtils.equals(uid,myUid)){
            tv_title.setText("动态");
        }else {
            tv_title.setText("动态");
        }
        if("1".equals(mType)){
            tv_title.setText("我的故事");
        }else{
            tv_title.setText("我的心情");
        }

        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);
        momentsAdapter = new MomentsAdapter();
        // Starts empty until the first response arrives.
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(this));
        momentsRv.setAdapter(momentsAdapter);

        isRefresh = true;
        // First-page load when the view is set up.
        getListMoments();
        SimpleItemAnimator animator = (SimpleItemAnimator) momentsRv.getItemAnimator();
        // Turning off change animations keeps single-row updates, such as like and comment counts,
        // from cross-fading.
        animator.setSupportsChangeAnimations(false);

        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.img_report) {
                    // A moment whose author matches the stored user gets a delete option; any
                    // other moment gets a report option that opens ComplainActivity with the
                    // author's uid.
                    if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), listBean.getUid())) {
                        dialog.showBottomDialog("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delMomonts(listBean.getId());
                                dialog.dismissDialog();
                            }
                        });
                    } else {
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MineMomentActivity.this, ComplainActivity.class);
                                intent.putExtra("toUid", listBean.getUid());
                                startActivity(intent);
                                dialog.dismissDialog();
                            }
                        });
                    }
                } else if (id == R.id.tv_comments) {
                    new XPopup.Builder(MineMomentActivity.this)
                            .autoOpenSoftInput(true)
                            .hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(MineMomentActivity.this, listBean))
                            .show();
                    // The position is saved so that the comment event posted later updates this
                    // row.
                    mCommentPosition = position;
                } else if (id == R.id.tv_follow) {
                    // The follow and love buttons both toggle the like: is_love "0" sends a like,
                    // and any other value sends an unlike.
                    if (listBean.getIs_love().equals("0")) {
                        setLoveChange(listBean.getId(), position);
                    } else {
                        setUnLoveChange(listBean.getId(), position);
                    }
                } else if (id == R.id.tv_love) {
                    if (listBean.getIs_love().equals("0")) {
                        setLoveChange(listBean.getId(), position);
                    } else {
                        setUnLoveChange(listBean.getId(), position);
                    }
                }
            }
        });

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
    }

    /**
     * Posts cancellove; on code "0" the row at pos gets is_love "0" and the returned love count.
     * finishRefresh is still called, so it stops whichever indicator refreshType currently names.
     */
    private void setUnLoveChange(String mid, int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", mid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorMsg) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    momentsAdapter.setIsLoveChange(momentsAdapter, pos, "0", bean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/cancellove");

    }


    /**
     * Posts love; on code "0" the row at pos gets is_love "1" and the returned love count.
     */
    private void setLoveChange(String mid, int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", mid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorMsg) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = gson.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    momentsAdapter.setIsLoveChange(momentsAdapter, pos, "1", bean.getData().getLove_count());
                }
            }
        }, "post", params, "api/Third.Moments/love");
    }

    /**
     * A successful delete reloads the list from the first page.
     */
    private void delMomonts(String mid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", mid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                com.common.sns.bean.BaseBean baseBean = new Gson().fromJson(o.toString(), com.common.sns.bean.BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MineMomentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    isRefresh = true;
                    getListMoments();
                } else {
                    Toast.makeText(MineMomentActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object errorMsg) {

            }
        }, "post", params, "api/Third.Moments/delMoments");
    }


    private void loadMore() {
        // Keeps the current cursor so the next page is appended after the rows already shown.
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        refreshType = 1;
        // Resets the cursor so that a later load more starts over from the first page's end.
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // Stops the pull indicator after a 1000 ms delay.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page each time the screen becomes visible, marked as a pull refresh.
        refresh();
    }

    private void getListMoments() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errorMsg) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> bean = gson.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> beanList = bean.getData().getList();
                    // isRefresh is read when the response arrives, so a later call that changes it
                    // affects how this page is applied.
                    if (isRefresh) {
                        momentsAdapter.setNewData(beanList);
                    } else {
                        momentsAdapter.addData(beanList);
                    }
                    // The loop acts only on the last index, so the cursor becomes the last item's
                    // id, e.g. item 19 of a 20-row page. An empty or null page leaves the cursor
                    // unchanged.
                    if (beanList != null && beanList.size() > 0) {
                        for (int i = 0; i < beanList.size(); i++) {
                            if (i == beanList.size() - 1) {
                                _request_id = beanList.get(i).get_request_id();
                            }
                        }
                    }
                }

            }
        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        // A refresh always sends "0", even when the field still holds an older cursor, as after
        // delMomonts sets isRefresh without resetting _request_id.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", _request_id);
        }
        params.put("_rows", _rows);
        // Shows the uid from the intent when given, otherwise the stored user's own moments.
        if (!TextUtils.isEmpty(uid)) {
            params.put("to_uid", uid);
        } else {
            params.put("to_uid", UserPrefs.getInstance().getString("user_uid", ""));
        }
        if("1".equals(mType)){
            params.put("cate_id", "3");
        }else{
            params.put("cate_id", "2");
        }

        return params;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }

    }

    /**
     * Only the "event_list_comments" string triggers a full first-page reload; other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String event_list) {
        if (!TextUtils.isEmpty(event_list)) {
            if (event_list.equals("event_list_comments")) {
                isRefresh = true;
                getListMoments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        // Adds the posted comment to the row saved in mCommentPosition and updates that row's
        // comment count.
        if (commentBean != null) {
            momentsAdapter.setUpdateItemComment(mCommentPosition, commentBean);
            momentsAdapter.setUpdateItemCommentNum(momentsAdapter, mCommentPosition);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
