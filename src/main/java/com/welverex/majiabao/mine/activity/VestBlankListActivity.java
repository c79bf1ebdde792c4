/*
 * Lists the users the current user has blocked, and lets them unblock an entry or open its
 * profile. initData sets up a vertical list, attaches a child-click handler and loads up to 100
 * entries from the blacklist endpoint. Tapping the remove button posts the entry's id to the
 * delete endpoint through the shared deleteBlackCallBack. On code "0" that callback reloads the
 * whole list rather than removing the row locally. Tapping the avatar opens PersonDataActivity for
 * that id unless it equals the stored user_uid.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.BlankListAdapter;
import com.welverex.majiabao.mine.bean.BlackListBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestBlankListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView ry_blanklist;

    private BlankListAdapter adapter;


    @Override
    public int initContentView() {
        return R.layout.activity_blanklist_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_blanklist = findViewById(R.id.ry_blanklist);
    }

    @Override
    public void initData() {
        super.initData();
        img_back.setOnClickListener(this);
        adapter = new BlankListAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_blanklist);
        ry_blanklist.setLayoutManager(new LinearLayoutManager(this));
        ry_blanklist.setAdapter(adapter);
        // 关闭局部刷新动画
        ((SimpleItemAnimator) ry_blanklist.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which initBlackListData replaces on
                // every reload.
                BlackListBean blackListBean = (BlackListBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_remove) {
                    ApiClient.getInstance().request(deleteBlackCallBack, "post", initBlackParams(blackListBean.getId()), "api/User.Black/del");
                } else if (view.getId() == R.id.img_head) {
                    String uid = UserPrefs.getInstance().getString("user_uid", "");
                    // The avatar does nothing when the entry's id equals the logged-in uid from
                    // UserPrefs, so the user's own profile is not opened from this list.
                    if (!TextUtils.equals(uid, blackListBean.getId())) {
                        Intent intent = new Intent(VestBlankListActivity.this, PersonDataActivity.class);
                        intent.putExtra("user_uid", blackListBean.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        initBlackListData();
    }
    /**
     * One instance serves every remove tap. It keeps no record of which entry was removed, so a
     * success refreshes the list from the server instead.
     */
    private HttpCallback deleteBlackCallBack = new HttpCallback() {
        @Override
        public void onSuccess(Object data) {
            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
            if ("0".equals(baseBean.getCode())) {
                Toast.makeText(VestBlankListActivity.this, "解除拉黑成功", Toast.LENGTH_SHORT).show();
                initBlackListData();
            } else {
                Toast.makeText(VestBlankListActivity.this, "解除拉黑失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(Object data) {

        }
    };
    /**
     * to_uid carries the blacklist entry's id, the same value passed to PersonDataActivity as
     * user_uid.
     */
    private HashMap<String, String> initBlackParams(String toUid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", toUid);
        return param;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            VestBlankListActivity.this.finish();
        }
    }
    private void initBlackListData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("_request_id", "0");
        // A single request for 100 rows. Entries beyond what this call returns are not listed.
        param.put("_rows", 100 + "");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                Type type = new TypeToken<BaseListBean<BlackListBean>>() {
                }.getType();
                // Parses data.toString(), while the delete callback casts data to String; both
                // give the same text when data is a String.
                BaseListBean<BlackListBean> baseListBean = new Gson().fromJson(data.toString(), type);
                if ("0".equals(baseListBean.getCode())) { // code码  0  success
                    List<BlackListBean> list = baseListBean.getData().getList();
                    // setNewData replaces the list wholesale, so an unblocked entry disappears
                    // once this reload returns.
                    adapter.setNewData(list);
                } else {
                    Toast.makeText(VestBlankListActivity.this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object data) {
                // Failures leave the current list on screen with no message.
                hideLoadingDialog();
            }
        }, "post", param, "api/User.Black/lists");
    }


}
