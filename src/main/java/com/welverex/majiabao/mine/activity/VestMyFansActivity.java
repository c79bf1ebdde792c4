/*
 * Lists the user's fans from api/User.Attention/fans in a vertical list; tapping a row opens that
 * fan's profile, and tapping the img_un_follow button follows the fan back. The list is fetched in
 * initData, in every onStart and after each successful follow, so it refreshes when the user
 * returns from a profile screen. Each fetch replaces the adapter data and switches between the
 * list and the no-data view.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.MyFansAdapter;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 我的粉丝
 */
public class VestMyFansActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private RecyclerView ry_follow;
    private RelativeLayout rl_no_data;
    private MyFansAdapter adapter;
    BaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_myfans_mj;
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

        adapter = new MyFansAdapter();
        // The adapter starts with no data until the first fetch returns.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);

        // Turning off change animations stops rows from cross-fading when their data updates. The
        // cast relies on the RecyclerView's default item animator being a SimpleItemAnimator.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) ry_follow.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                FansBean fansBean = (FansBean) baseQuickAdapter.getData().get(i);
                // The fan's uid goes to PersonDataActivity as the "user_uid" extra.
                Intent intent = new Intent(VestMyFansActivity.this,PersonDataActivity.class);
                intent.putExtra("user_uid",fansBean.getUid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                FansBean fansBean = (FansBean) baseQuickAdapter.getData().get(i);
                // The follow request is sent only when is_attention is not "1", so pressing the
                // button for a fan already followed does nothing.
                if(view.getId()==R.id.img_un_follow&&!TextUtils.equals(fansBean.getIs_attention(),"1")){
                    addAttention(fansBean.getUid());
                }
            }
        });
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
        // Fetching again on each start refreshes follow states changed on other screens.
        getFollowList();
    }

    //添加关注
    private void addAttention(String uid) {
        // Follows the given uid through api/User.Attention/add. On code "0" it shows a success
        // toast and refetches the list, so the row's button reflects the new follow. Any other
        // code shows the server's message, and a network failure shows 关注失败.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object e) {
                Toast.makeText(VestMyFansActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean base = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(base.getCode())) {
                    Toast.makeText(VestMyFansActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    getFollowList();
                } else {
                    Toast.makeText(VestMyFansActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }

    //Fans粉丝 ,Attention 关注列表
    private void getFollowList() {
        // No loading dialog is shown; a null result is ignored. On code "0" the adapter always
        // takes the new list, and a null or empty list shows the no-data view instead of the list.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                if (null != result) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<FansBean>>() {
                    }.getType();
                    BaseListBean<FansBean> base = gson.fromJson(result.toString(), type);
                    if ("0".equals(base.getCode())) {

                        List<FansBean> dataList = base.getData().getList();
                        adapter.setNewData(dataList);
                        if (null != dataList) {
                            if (dataList.size() > 0) {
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
                        Toast.makeText(VestMyFansActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed fetch leaves the current list and its visibility unchanged.
            @Override
            public void onFail(Object e) {

            }
        }, "post", initParams(), "api/User.Attention/fans");
    }

    /**
     * Fixed request values: _request_id "0" and _rows "20". No further pages are requested by this
     * activity.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }
}
