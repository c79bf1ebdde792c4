/*
 * Builds a screen from the activity_moment_type layout with a back button and a recycler view, and
 * fills an in-memory list with five age icon resource IDs. It also holds a helper that posts an
 * "age" parameter to the "api/Third.Qingtian/random" endpoint. That helper parses the reply and
 * shows the server message when the code is not "0". initView must run before initData, because
 * initData attaches a listener to the view that initView looks up.
 */
package com.welverex.majiabao.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RapMJActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView moments_rv;
    /**
     * Drawable resource IDs in the order age 1 to age 5. initData appends to this list rather than
     * replacing it, so each call adds five more entries.
     */
    private List<Integer> list = new ArrayList<>();
    private BaseDialog dialog;
    /**
     * Sent as the "age" parameter. It is null unless something assigns it, and initParams puts it
     * into the map as it is.
     */
    private String strAge;

    @Override
    public int initContentView() {
        return R.layout.activity_moment_type;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        moments_rv = findViewById(R.id.moments_rv);
    }

    @Override
    public void initData() {
        super.initData();
        // img_back is null until initView has run, so calling this earlier throws a
        // NullPointerException.
        img_back.setOnClickListener(this);
        dialog=new BaseDialog(this);
        list.add(R.mipmap.icon_home_age_1);
        list.add(R.mipmap.icon_home_age_2);
        list.add(R.mipmap.icon_home_age_3);
        list.add(R.mipmap.icon_home_age_4);
        list.add(R.mipmap.icon_home_age_5);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * On success the string reply is parsed and checked. Code "0" leads to no further action, and
     * any other code shows the server's msg in a short toast. onFail ignores errors.
     */
    private void getUserInfo() {
        ApiClient.getInstance().request(new HttpCallback(){
            @Override
            public void onSuccess(Object response) {
                Gson gsonOBJ = new Gson();
                // The anonymous TypeToken subclass keeps the generic BaseBean<UserInfoBean> type
                // at runtime so that Gson can build the nested data object.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean mUserBean = gsonOBJ.fromJson((String) response, type);
                if ("0".equals(mUserBean.getCode())) {
                } else {
                    Toast.makeText(RapMJActivity.this, mUserBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post",initParams(),"api/Third.Qingtian/random");
    }

    /**
     * Returns a new map on each call that holds only the "age" key.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("age", strAge);
        return maps;
    }
}
