/*
 * Shows a pull-to-refresh feed of moments and lets the user like, comment on, delete or report
 * entries. getListMoments is the single loader: isRefresh decides whether a response replaces the
 * adapter's data or is appended, and _request_id, taken from the last item of each response, is
 * the cursor for the next page. refreshType records which gesture started a load so that
 * finishRefresh ends the matching animation. Comment results arrive through EventBus: a string
 * event reloads the list, and a comment bean patches the row recorded in mCommentPosition when the
 * comment popup opened.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentsInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds only the most recent response's items, not everything shown in the adapter.
     */
    List<MomentsListBean.ListBean> list;
    private MomentsAdapter commentAdapter;
    private ImageView img_back;

    private TextView tv_title;
    private TextView tv_moment_count;
    private BaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_meet_search_mj;
    }

    RecyclerView momentsRv;
    SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 until the user pulls or loads more; with 0, finishRefresh does nothing.
     */
    int refreshType = 0;
    private boolean isRefresh;

    @Override
    public void initView() {
        super.initView();
        dialog = new BaseDialog(this);

        momentsRv = findViewById(R.id.moments_rv);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_moment_count = findViewById(R.id.tv_moment_count);

    }

    @Override
    public void initData() {
        super.initData();


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });


        img_back.setOnClickListener(this);


        commentAdapter = new MomentsAdapter();
        // The adapter starts empty and is filled by the first getListMoments response.
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(this));
        momentsRv.setAdapter(commentAdapter);


        //点击事件
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes the adapter's data list, so the clicked row's item is read
                // from there.
                MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);


                int viewId = view.getId();
                if (viewId == R.id.iv_head) {
                    // Tapping your own avatar does nothing. The saved uid defaults to an empty
                    // string when none is stored.
                    if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {

                        Intent intent = new Intent(MomentsInfoActivity.this, PersonDataActivity.class);

                        intent.putExtra("user_uid", item.getUid());
                        startActivity(intent);

                    }
                } else if (viewId == R.id.tv_love) {
                    // The branch chosen here fixes the value written back: love sets "1",
                    // cancellove sets "0".
                    if (item.getIs_love().equals("0")) {//未点赞
                        setLoveChange(item.getId(), position);

                    } else {//已点赞
                        setUnLoveChange(item.getId(), position);
                    }

                } else if (viewId == R.id.tv_comments) {
                    new XPopup.Builder(MomentsInfoActivity.this)
                            .autoOpenSoftInput(true)
                            .hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(MomentsInfoActivity.this, item))
                            .show();
                    // Recorded so that setUpdateItem knows which row the popup's comment belongs
                    // to; each new popup overwrites it.
                    mCommentPosition = position;

                } else if (viewId == R.id.img_report) {
                    // The author gets a delete action; anyone else gets a report action that opens
                    // ComplainActivity with the author's uid.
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
                                Intent intent1 = new Intent(MomentsInfoActivity.this, ComplainActivity.class);

                                intent1.putExtra("toUid", item.getUid());

                                startActivity(intent1);

                                dialog.dismissDialog();
                            }
                        });
                    }

                }
            }
        });


        // The first load replaces the adapter's data and requests from cursor "0".
        isRefresh = true;

        getListMoments();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume using whatever isRefresh was last set. After a pull or a delete
        // it replaces the list; after a load-more it requests the page after _request_id and
        // appends it.
        getListMoments();
    }

    private void loadMore() {

        isRefresh = false;

        refreshType = 2;

        getListMoments();
    }

    private String _request_id = "0";

    private void refresh() {
        refreshType = 1;
        // The response then moves the cursor to the last item of the new first page.
        _request_id = "0";

        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The argument is a delay in milliseconds before the header closes.
            refreshLayout.finishRefresh(1000);

        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void delMomonts(String momentsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", momentsId);
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {


                // Parsed with data.toString() here, whereas the list and like handlers cast to
                // String.
                BaseBean baseList = new Gson().fromJson(data.toString(), BaseBean.class);

                if ("0".equals(baseList.getCode())) {

                    Toast.makeText(MomentsInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                    // Reloads from the first page, replacing the list.
                    isRefresh = true;
                    // With isRefresh true the request sends "0" whatever _request_id holds, so the
                    // cursor needs no reset here.
                    getListMoments();
                } else {
                    Toast.makeText(MomentsInfoActivity.this, baseList.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", map, "api/Third.Moments/delMoments");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {  //退出

            finish();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("event_list_comments")) {
                isRefresh = true;
                getListMoments();
            }

        }

    }


    //修改item
    private int mCommentPosition;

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
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events posted while the activity is stopped but
        // still alive are delivered.
        EventBus.getDefault().unregister(this);
        if (commentAdapter != null) {
            commentAdapter.setClearMap();
        }

    }

    @Override
    public void onStart() {
        super.onStart();


    }


    private void getListMoments() {


        HashMap<String, String> map = new HashMap<>();

        if (isRefresh) {//刷新
            map.put("_request_id", "0");

        } else {
            map.put("_request_id", _request_id);
        }

        // Asks for up to 1000 rows per request.
        map.put("_rows", "1000");

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                // Runs before parsing, so the animation ends even when the response carries an
                // error code.
                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }
                        .getType();

                BaseBean<MomentsListBean> baseList = gson.fromJson((String) data, type);

                if (baseList.getCode().equals("0")) {
                    list = baseList.getData().getList();


                    // Counts only this response's items. After a load-more the label shows the
                    // appended page's size, not the total on screen.
                    tv_moment_count.setText(list.size() + "条动态");



                    if (isRefresh) {
                        commentAdapter.setNewData(list);

                    } else {
                        commentAdapter.addData(list);

                    }

                    // 记录最后一条的 _request_id，用于加载更多
                    if (list != null && list.size() > 0) {
                        // Only the last iteration assigns anything, so the cursor becomes the
                        // final item's _request_id. An empty or null page leaves the previous
                        // cursor unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                _request_id = list.get(i).get_request_id();
                            }
                        }

                    }




                }
            }

            @Override
            public void onFail(Object data) {
                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/listMoments");

    }

    /**
     * Posts to cancellove and, on code "0", writes is_love "0" and the server's new love_count
     * into the row at position. Its finishRefresh call ends whichever animation refreshType last
     * named, or does nothing when it is 0.
     */
    private void setUnLoveChange(String momentsId, int position) {

        HashMap<String, String> map = new HashMap<>();

        map.put("moments_id", momentsId);


        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }
                        .getType();

                BaseBean<CountBean> baseList = gson.fromJson((String) data, type);

                if (baseList.getCode().equals("0")) {
                    commentAdapter.setIsLoveChange(commentAdapter, position, "0", baseList.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object data) {

                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/cancellove");

    }

    /**
     * Mirrors setUnLoveChange against the love endpoint, writing "1". The position is captured at
     * click time, so the update lands on whatever row sits at that index when the response
     * arrives.
     */
    private void setLoveChange(String momentsId, int position) {

        HashMap<String, String> map = new HashMap<>();

        map.put("moments_id", momentsId);


        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }
                        .getType();

                BaseBean<CountBean> baseList = gson.fromJson((String) data, type);

                if (baseList.getCode().equals("0")) {
                    commentAdapter.setIsLoveChange(commentAdapter, position, "1", baseList.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object data) {

                finishRefresh();
            }
        }, "post", map, "api/Third.Moments/love");

    }


}
