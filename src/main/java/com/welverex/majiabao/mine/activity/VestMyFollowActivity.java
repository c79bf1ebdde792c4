/*
 * Shows the users the current account follows and lets the user open a profile or unfollow
 * someone. initData wires a MyFollowAdapter into the RecyclerView with its click handlers and then
 * calls getFollowList. getFollowList posts the request; its callback fills the adapter and
 * switches between the list and the empty-state layout. A tap on the follow button goes through
 * cancelAttention, whose success path calls getFollowList again so the row disappears. onStart
 * also calls getFollowList, so on first launch the list is requested from both initData and
 * onStart.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.MyFollowAdapter;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestMyFollowActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView ry_follow;
    private MyFollowAdapter adapter;
    private RelativeLayout rl_no_data;
    BaseDialog dialog;
    @Override
    public int initContentView() {
        return R.layout.activity_myfollow_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_follow = findViewById(R.id.ry_follow);
        rl_no_data = findViewById(R.id.rl_no_data);

    }

    @Override
    public void initData() {
        super.initData();
        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);
        adapter = new MyFollowAdapter();
        // Starts the adapter with no rows, so the list is empty until the first response arrives.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are switched off right after this, so rows rebound by setNewData are
        // not cross-faded. The cast holds because RecyclerView's default animator is a
        // SimpleItemAnimator, and would fail if another animator were installed first.
        ry_follow.setAdapter(adapter);
        ((SimpleItemAnimator) ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);
        //点击条目
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // i indexes the adapter's current data, which is the list last passed to
                // setNewData.
                FansBean bean= (FansBean) adapter.getData().get(i);
                Intent intent = new Intent(VestMyFollowActivity.this, PersonDataActivity.class);
                // The profile screen receives the uid of the tapped row under the "user_uid" key.
                intent.putExtra("user_uid", bean.getUid());
                startActivity(intent);
            }
        });
        //取消关注
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                FansBean bean= (FansBean) baseQuickAdapter.getData().get(i);
                // Only taps on tv_follow, the child view MyFollowAdapter registers, trigger an
                // unfollow; the id check ignores any other child view.
                if (view.getId() == R.id.tv_follow) {
                    cancelAttention(bean.getUid());

                }
            }
        });
        // This is the first load; onStart issues the same request again.
        getFollowList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start means changes made while this screen was stopped show up when
        // it returns.
        getFollowList();

    }
    /***
     * 取消关注
     */
    private void cancelAttention(String uid) {
        HashMap<String, String> map = new HashMap<>();
        // The server is told which user to unfollow through the to_uid parameter.
        map.put("to_uid", uid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object userInfo) {
                Gson gson = new Gson();
                // The success value is cast straight to String and parsed as JSON; a code of "0"
                // counts as success.
                BaseBean bean = gson.fromJson((String) userInfo, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(VestMyFollowActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // After a successful unfollow, the whole list is fetched again rather than the
                    // row being removed locally.
                    getFollowList();
                } else {
                    Toast.makeText(VestMyFollowActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFail(Object errorMsg) {
                // A failed request only shows a toast; the list and its visibility stay as they
                // were.
                Toast.makeText(VestMyFollowActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();

            }
        }, "post", map, "api/User.Attention/del");
    }

    private void getFollowList() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object userInfo) {
                // A null response is ignored, so the previous list stays on screen.
                if (userInfo != null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<FansBean>>() {
                    }.getType();
                    BaseListBean<FansBean> bean = gson.fromJson(userInfo.toString(), type);
                    if ("0".equals(bean.getCode())) {
                        List<FansBean> mList = bean.getData().getList();
                        // setNewData also receives a null list; the branches below then show the
                        // empty state.
                        adapter.setNewData(mList);
                        // The list is shown only when it is non-null and has at least one item.
                        // For example, an empty array from the server hides ry_follow and shows
                        // rl_no_data, and so does a null list.
                        if (mList != null) {
                            if (mList.size() > 0) {
                                ry_follow.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                            } else {
                                ry_follow.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ry_follow.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-"0" code shows the server's message and leaves the current rows
                        // and visibility unchanged.
                        Toast.makeText(VestMyFollowActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            // Failures are silent, so whatever was displayed before stays.
            @Override
            public void onFail(Object errorMsg) {

            }
        }, "post", initParams(), "/api/User.Attention/lists");
    }
    /**
     * 这里是请求的参数
     */
    private HashMap<String, String> initParams() {
        // The request asks for at most 20 rows starting from request id "0"; no later page is
        // requested here.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id","0");
        params.put("_rows","20");
        return params;
    }
}
