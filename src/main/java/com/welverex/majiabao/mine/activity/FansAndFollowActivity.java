/*
 * Shows either the fan list or the follow list, switched by two header tabs. The data_type extra
 * "1" opens on fans, and any other value or none opens on follows. Both lists share one adapter:
 * each load sets the adapter's fans flag, then parseResultData fills it and toggles the empty
 * layout. Tapping an avatar opens that user's profile, and the follow button calls the add or
 * delete endpoint, after which a list is reloaded. onResume reloads the tab whose indicator is
 * visible.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.welverex.majiabao.base.ListBean;
import com.welverex.majiabao.mine.adapter.VestFollowAdapter;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.BaseDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 粉丝，关注
 */
public class FansAndFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in initData and used by the request callbacks to hide the loading dialog.
     */
    private BaseActivity baseActivity;
    private BaseDialog dialog;
    RecyclerView rv_fans_list;
    TextView tv_follow;
    TextView tv_fans;
    View view_follow;
    View view_fans;
    ImageView img_fans_back;
    String type;
    private VestFollowAdapter followAdapter;
    RelativeLayout rlly_fan_follow_empty;
    String uid;

    @Override
    public int initContentView() {
        return R.layout.activity_fans_follow_mj;
    }

    @Override
    public void initView() {
        super.initView();
        rlly_fan_follow_empty = findViewById(R.id.rlly_fan_follow_empty);
        img_fans_back = findViewById(R.id.img_fans_back);
        rv_fans_list = findViewById(R.id.rv_fans_list);
        tv_follow = findViewById(R.id.tv_follow);
        view_follow = findViewById(R.id.view_follow);
        tv_fans = findViewById(R.id.tv_fans);
        view_fans = findViewById(R.id.view_fans);

        img_fans_back.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        tv_follow.setOnClickListener(this);

        dialog = new BaseDialog(this);
        followAdapter = new VestFollowAdapter();
        rv_fans_list.setLayoutManager(new LinearLayoutManager(this));
        rv_fans_list.setAdapter(followAdapter);
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds FansBean rows in display order, so position indexes it
                // directly.
                FansBean bean = (FansBean) adapter.getData().get(position);
                if (view.getId() == R.id.head_img) {
                    Intent intent = new Intent(FansAndFollowActivity.this, PersonDataActivity.class);
                    // Prefers uid and falls back to id only when uid is null or empty.
                    if (!TextUtils.isEmpty(bean.getUid())) {
                        intent.putExtra("user_uid", bean.getUid());
                    } else {
                        intent.putExtra("user_uid", bean.getId());
                    }
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_follow) {
                    // "0" means not yet followed, so the tap follows. Any other value, including
                    // null, unfollows. The row's user is its uid (id numbers the row itself), as
                    // VestMyFansActivity and VestMyFollowActivity send it.
                    if (TextUtils.equals(bean.getIs_attention(), "0")) {
                        addAttention(bean.getUid());
                    } else {
                        cancelAttention(bean.getUid());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        baseActivity = this;
        type = getIntent().getStringExtra("data_type");
        // Only the exact string "1" selects fans; null, empty or any other value falls to follows.
        // The active tab gets dark 20sp text and a visible indicator view, and the other tab gets
        // grey 12sp text and a hidden indicator.
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "1")) {
            tv_follow.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_follow.setTextSize(12);
            tv_fans.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_fans.setTextSize(20);
            view_follow.setVisibility(View.GONE);
            view_fans.setVisibility(View.VISIBLE);
            getFanList();
        } else {
            tv_follow.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_follow.setTextSize(20);
            tv_fans.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_fans.setTextSize(12);
            view_follow.setVisibility(View.VISIBLE);
            view_fans.setVisibility(View.GONE);
            getFollowList();
        }
    }

    /**
     * Reloads the tab currently highlighted in the header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // view_fans visibility is the only record of the active tab, so the styling in initData
        // and onClick must keep it in step with the list that was loaded.
        if (view_fans.getVisibility() == View.VISIBLE) {
            getFanList();
        } else {
            getFollowList();
        }
    }

    @Override
    public void onClick(View v) {
        int flag = v.getId();
        if (flag == R.id.img_fans_back) {
            finish();
        } else if (flag == R.id.tv_follow) {
            tv_follow.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_follow.setTextSize(20);
            tv_fans.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_fans.setTextSize(12);
            view_follow.setVisibility(View.VISIBLE);
            view_fans.setVisibility(View.GONE);
            getFollowList();
        } else if (flag == R.id.tv_fans) {
            tv_follow.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_follow.setTextSize(12);
            tv_fans.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_fans.setTextSize(20);
            view_follow.setVisibility(View.GONE);
            view_fans.setVisibility(View.VISIBLE);
            getFanList();
        }
    }

    /**
     * 粉丝
     */
    private void getFanList() {
        // A null response is ignored and the previous rows stay shown; the flag is set before
        // parsing so that later follow actions know which list to reload.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                baseActivity.hideLoadingDialog();
                if (response != null) {
                    followAdapter.setFans(true);
                    parseResultData((String) response);
                }
            }

            @Override
            public void onFail(Object response) {
                baseActivity.hideLoadingDialog();
            }
        }, "post", initParams(), "api/User.Attention/fans");
    }

    /**
     * 解析数据
     */
    private void parseResultData(String response) {
        // A code other than "0" shows the server message and leaves the list untouched. Null data
        // changes nothing. A null list is passed to the adapter but keeps the list view visible,
        // and only an empty list switches to the empty layout.
        BaseListBean<FansBean> baseListBean = new Gson().fromJson(response, new TypeToken<BaseListBean<FansBean>>() {
        }.getType());
        if ("0".equals(baseListBean.getCode())) {
            ListBean<FansBean> listBean = baseListBean.getData();
            if (listBean != null) {
                List<FansBean> mList = listBean.getList();
                followAdapter.setNewData(mList);
                if (mList != null && mList.size() <= 0) {
                    rv_fans_list.setVisibility(View.GONE);
                    rlly_fan_follow_empty.setVisibility(View.VISIBLE);
                } else {
                    rv_fans_list.setVisibility(View.VISIBLE);
                    rlly_fan_follow_empty.setVisibility(View.GONE);
                }
            }
        } else {
            Toast.makeText(this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 关注
     */
    private void getFollowList() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                baseActivity.hideLoadingDialog();
                if (response != null) {
                    followAdapter.setFans(false);
                    parseResultData((String) response);
                }
            }

            @Override
            public void onFail(Object response) {
                baseActivity.hideLoadingDialog();
            }
        }, "post", initParams(), "/api/User.Attention/lists");
    }

    /**
     * 参数
     */
    private HashMap<String, String> initParams() {
        // Both list requests send this same fixed pair, and no paging state is kept between calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * 取消关注
     */
    private void cancelAttention(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only code "0" counts as success; any other code shows the server's message and
                // reloads nothing.
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(FansAndFollowActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // Reloads whichever list was last loaded, as recorded by setFans in the list
                    // callbacks.
                    if (followAdapter.isFans()) {
                        getFanList();
                    } else {
                        getFollowList();
                    }
                } else {
                    Toast.makeText(FansAndFollowActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failed request only shows a toast and keeps the current rows.
                Toast.makeText(FansAndFollowActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/del");
    }

    /**
     * 添加关注
     */
    private void addAttention(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(FansAndFollowActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    // Success reloads the fan list, so the adapter is flagged and filled as fans
                    // whichever header tab is styled active.
                    getFanList();
                } else {
                    Toast.makeText(FansAndFollowActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failed request only shows a toast and keeps the current rows and follow
                // states.
                Toast.makeText(FansAndFollowActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/add");
    }
}
