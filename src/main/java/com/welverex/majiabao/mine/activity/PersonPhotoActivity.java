/*
 * Shows another user's album as a two-column photo grid and opens a full-screen viewer when a
 * photo is tapped. initData reads the target uid from the launching intent, binds the adapter to
 * the RecyclerView and then calls getPhotoList. getPhotoList posts to the album list endpoint and
 * replaces the adapter data when the parsed response has code "0". A tap passes the adapter's
 * current list and the tapped index to browserPhoto, which starts a viewer activity named by a
 * string, so that activity is resolved only at runtime.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.PersonPhotoOneAdapter;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonPhotoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rcy_photo;
    private ImageView img_set_back;

    /**
     * Created in initData and filled from the network callback. Its data is also the list handed
     * to the viewer on a tap.
     */
    private PersonPhotoOneAdapter photoAdapter;


    @Override
    public int initContentView() {
        return R.layout.activity_help_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_set_back = findViewById(R.id.img_set_back);
        rcy_photo = findViewById(R.id.rcy_photo);


    }

    @Override
    public void initData() {
        super.initData();
        img_set_back.setOnClickListener(this);
        // uid must be set before getPhotoList runs below, because the request reads it. If the
        // extra is absent, getStringExtra returns null, and that null is what gets put under
        // to_uid.
        uid = getIntent().getStringExtra("user_uid");
        photoAdapter = new PersonPhotoOneAdapter();
        // Starts from an empty list, so the grid shows nothing until the album request answers.
        photoAdapter.setNewData(null);
        photoAdapter.bindToRecyclerView(rcy_photo);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 2));
        rcy_photo.setAdapter(photoAdapter);
        // The span count of 2 here matches the GridLayoutManager above. Keep both in step if the
        // column count changes.
        rcy_photo.addItemDecoration(new GridSpacingItemDecoration(2, DpPxConversion.getInstance().dp2px(this, 10), false));
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<MyPhotoItemBean> data = adapter.getData();
            browserPhoto(position, data);
        });
        getPhotoList();
    }

    //开启图片查看
    private void browserPhoto(int position, List<MyPhotoItemBean> dataList) {
        // The viewer is named by a string, so a wrong or missing component only fails when
        // startActivity runs, with ActivityNotFoundException.
        ComponentName component = new ComponentName(this, "com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(component);
        // Copies only image_url into fresh beans, so the extra carries just the URLs. An ArrayList
        // is built because putExtra takes it as a Serializable.
        ArrayList<MyPhotoItemBean> datas = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MyPhotoItemBean photoItemBean = new MyPhotoItemBean();
            photoItemBean.setImage_url(dataList.get(i).getImage_url());
            datas.add(photoItemBean);
        }
        intent.putExtra("urls", datas);
        // position indexes the same order as urls, since both come from the adapter list. For
        // example, tapping the third cell sends 2.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_set_back) {
            PersonPhotoActivity.this.finish();
        }
    }

    String uid;

    private void getPhotoList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", uid);
        param.put("_request_id", "0");
        // A single request for 20 rows is made, and nothing here asks for more. So the grid holds
        // at most what this one call returns.
        param.put("_rows", 20 + "");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> baseBean = gson.fromJson((String) data, type);
                // Only code "0" updates the grid, and any other code toasts the server's msg. A
                // code "0" reply with null data or a null list leaves the previous contents
                // unchanged.
                if ("0".equals(baseBean.getCode())) {   //成功
                    if (baseBean.getData() != null && baseBean.getData().getList() != null) {
                        List<MyPhotoItemBean> nearlyItemBeans = baseBean.getData().getList();
                        if (null != nearlyItemBeans) {
                            photoAdapter.setNewData(nearlyItemBeans);
                        }
                    }
                } else {
                    Toast.makeText(PersonPhotoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are ignored, so the grid keeps whatever it showed before.
            @Override
            public void onFail(Object data) {
            }
        }, "post", param, "api/User.Album/lists");
    }

}
