/*
 * Screen that shows a four-column grid of avatar image URLs fetched from the server and saves the
 * tapped one as the user's avatar. initData builds the adapter and grid, starts loading the list
 * and then attaches listeners; pull-to-refresh repeats the same request. A tap sends the URL to
 * the profile update endpoint, stores the returned user info locally, posts an integer event on
 * EventBus and closes the screen. A rejected update shows the server message and keeps the screen
 * open.
 */
package com.welverex.majiabao.setting.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.setting.adapter.AvatarAdapter;
import com.welverex.majiabao.setting.bean.UserAvatarBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    private AvatarAdapter avatarAdapter;
    ImageView img_select_back;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvPhoto;

    @Override
    public int initContentView() {
        return R.layout.activity_select_avatar_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_select_back = findViewById(R.id.img_select_back);
        img_select_back.setOnClickListener(this);
        rvPhoto = findViewById(R.id.rv_photo);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        super.initData();
        avatarAdapter = new AvatarAdapter();
        avatarAdapter.bindToRecyclerView(rvPhoto);
        rvPhoto.setLayoutManager(
                new GridLayoutManager(this, 4));
        // The spacing is 6 dp converted to pixels for the current density, and the column count 4
        // must match the GridLayoutManager above.
        rvPhoto.addItemDecoration(new GridSpacingItemDecoration(4,
                DpPxConversion.getInstance().dp2px(this, 6), true, 0));
        rvPhoto.setAdapter(avatarAdapter);
        // The list request starts before the listeners are attached; only taps and pulls need
        // those listeners, and the reply fills the adapter either way.
        getAvatarList();
        initListener();
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click on a position that is no longer in the data, for example after
                // setNewData has replaced the list with a shorter one.
                if (adapter != null && adapter.getData().size() > 0 && adapter.getData().size() > position) {
                    String avatarUrl = (String) adapter.getData().get(position);
                    updateUserInfo(avatarUrl);
                }
            }
        });
    }

    private void updateUserInfo(String avatarUrl) {

        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", avatarUrl);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The reply is parsed with a TypeToken so that its data field is read as a
                // UserInfoBean rather than a generic map.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean= (UserInfoBean) baseBean.getData();
                    UserInfoUtils.getInstance().saveUserInfo(bean);
                    // Posts this fixed Integer on the default bus after the user info is saved;
                    // subscribers that match this value are notified.
                    EventBus.getDefault().post(147258369);
                    finish();
                } else {
                    Toast.makeText(SelectAvatarActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", map, "api/User.Info/update");


    }

    private void refresh() {
        getAvatarList();
    }

    private void getAvatarList() {
        // Both the loading dialog and the refresh animation are ended on success and on failure,
        // so neither stays up after a reply.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserAvatarBean>>() {
                }.getType();
                BaseBean<UserAvatarBean> baseBean = gson.fromJson((String) o, type);
                if (baseBean.getCode().equals("0")) {
                    List<String> webList = baseBean.getData().getList();
                    // An empty or missing list leaves the grid as it was, and a non-zero code is
                    // passed over without a message.
                    if (webList != null && webList.size() > 0) {
                        avatarAdapter.setNewData(webList);
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
                finishRefresh();
            }
        }, "post", initParams(), "api/Third.Moments/getAvatars");

    }

    private void finishRefresh() {
        // Ends the pull-to-refresh animation after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        // Both values are fixed strings, so every load, including a refresh, sends identical
        // parameters.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }


    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so any click that reaches here leaves the
        // screen.
        finish();
    }
}
