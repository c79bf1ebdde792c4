/*
 * Shows the signed-in user's uploaded videos in a two-column grid and opens a player for the
 * tapped one. initRequest reads the uid saved in UserPrefs, posts it with paging parameters and
 * loads the returned list into a VestMyVideoAdapter. It runs from initData and again from every
 * onStart. A child click wraps the chosen video's URLs in a one-item list and starts the player
 * activity by its class name.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.mine.adapter.VestMyVideoAdapter;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class VestMyQA extends BaseActivity implements View.OnClickListener {
    private BaseDialog dialog;
    private ImageView img_back;
    private RecyclerView rcy_qa;
    private VestMyVideoAdapter myQaAdapter;
    private ImageView img_release;
    @Override
    public int initContentView() {
        return R.layout.activity_my_qa;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        rcy_qa = findViewById(R.id.rcy_qa);
        img_release = findViewById(R.id.img_release);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);
        img_release.setOnClickListener(this);
        myQaAdapter = new VestMyVideoAdapter();
        myQaAdapter.setNewData(null);
        myQaAdapter.bindToRecyclerView(rcy_qa);
        // Two columns here must match the span count of 2 given to the spacing decoration below.
        rcy_qa.setLayoutManager(new GridLayoutManager(this, 2));
        rcy_qa.setAdapter(myQaAdapter);
        // The request is only sent here; the adapter is filled later, when the callback runs.
        initRequest();
        ((SimpleItemAnimator) rcy_qa.getItemAnimator()).setSupportsChangeAnimations(false);
        // Adds a 10dp gap between cells, converted to pixels for this device.
        rcy_qa.addItemDecoration(new GridSpacingItemDecoration(2, DpPxConversion.getInstance().dp2px(this, 10), false));
        //播放
        myQaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Every child click the adapter registers ends up here, because no view id is
                // checked.
                CityVideoBean bean= (CityVideoBean) baseQuickAdapter.getData().get(i);
                // The ComponentName takes this app's package and a class name given as a string.
                // That activity must be declared in this app's manifest, and a wrong name only
                // fails when startActivity is called.
                ComponentName componentName = new ComponentName(VestMyQA.this, "com.welverex.sns.activity.VideoPlayActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                ArrayList<MyVideoItemBean> mMyPhotoItemBeans= new ArrayList<>();
                MyVideoItemBean myVideoItemBean = new MyVideoItemBean();
                myVideoItemBean.setVideoUrl(bean.getVideo_url());
                myVideoItemBean.setImageUrl(bean.getImage_url());
                mMyPhotoItemBeans.add(myVideoItemBean);
                // An ArrayList goes in as a Serializable extra, so MyVideoItemBean must be
                // serializable for the intent to be sent.
                intent.putExtra("urls", mMyPhotoItemBeans);
                // Position 0 points the player at the single item in the list.
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the grid each time the screen starts.
        initRequest();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.img_release) {
        }
    }
    private void initRequest(){
        // With no saved uid, the empty default is sent as to_uid.
        String user_uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("_request_id", "0");
        // Asks for up to 100 videos in one request, starting from request id "0".
        param.put("_rows", "100");
        param.put("to_uid",user_uid);
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                // The response is cast to String before parsing.
                BaseListBean<CityVideoBean> baseListBean = gson.fromJson((String) response, type);
                // Only a "0" code replaces the grid's data; any other code, and any failure,
                // leaves the grid as it was.
                if ("0".equals(baseListBean.getCode())){
                    myQaAdapter.setNewData(baseListBean.getData().getList());
                }
            }

            @Override
            public void onFail(Object errorMsg) {

            }

        }, "post", param,"api/home.Cityvideo/myvideo");
    }
}
