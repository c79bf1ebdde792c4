/*
 * Shows the moments of one category and reloads them on every onStart. The category string comes
 * from the "data_type" extra and is kept in the type field. That field picks the title, is handed
 * to the adapter, is sent as cate_id in the list request, and is passed on to MeetHomeActivity by
 * the release button. Tapping a moment written by another user requests that user's info, and the
 * reply is only surfaced when the server reports an error.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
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
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.chat.adapter.VestRoomMemberAdapter;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RoomMemberActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_back;
    private ImageView img_release;
    private RecyclerView rcy_room_member;
    private TextView tv_title;
    private VestRoomMemberAdapter vestRoomMemberAdapter;
    private BaseDialog dialog;
    /**
     * May be null when the extra is missing. In that case the title keeps its layout text and the
     * list request sends a null cate_id.
     */
    private String type;

    @Override
    public int initContentView() {
        return R.layout.activity_qa;
    }

    @Override
    public void initView() {
        super.initView();
        img_back= findViewById(R.id.img_back);
        img_release = findViewById(R.id.img_release);
        rcy_room_member = findViewById(R.id.rcy_room_member);
        tv_title = findViewById(R.id.tv_title);

    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("data_type");
        // An empty or missing type leaves the title untouched. "1" selects the first title, and
        // every other value selects the second.
        if (!TextUtils.isEmpty(type)){
            if (TextUtils.equals(type,"1")){
                tv_title.setText("喵窝");
            }else {
                tv_title.setText("树洞");
            }
        }
        dialog=new BaseDialog(this);
        img_back.setOnClickListener(this);
        img_release.setOnClickListener(this);

        vestRoomMemberAdapter=new VestRoomMemberAdapter();
        // The list starts with no rows and stays empty until getListMoments replaces the data.
        vestRoomMemberAdapter.setNewData(null);
        vestRoomMemberAdapter.setType(type);
        vestRoomMemberAdapter.bindToRecyclerView(rcy_room_member);
        rcy_room_member.setLayoutManager(new LinearLayoutManager(this));
        rcy_room_member.setAdapter(vestRoomMemberAdapter);
        ((SimpleItemAnimator) rcy_room_member.getItemAnimator()).setSupportsChangeAnimations(false);
        vestRoomMemberAdapter. setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The data is cast to MomentsListBean.ListBean because that is the type
                // getListMoments puts into the adapter.
                MomentsListBean.ListBean detailsBean = (MomentsListBean.ListBean)baseQuickAdapter.getData().get(i);
                // The stored "user_uid" (default "") is compared with the item's uid, so tapping
                // your own moment sends no request. When no uid is stored, every tap sends one.
                if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), detailsBean.getUid())) {
                    getUserInfo(detailsBean.getUid());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the request here refreshes the list each time the screen returns to the
        // foreground, for example after coming back from MeetHomeActivity.
        getListMoments();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_back){
            finish();
        }else if (v.getId()==R.id.img_release){
            Intent intent = new Intent(this, MeetHomeActivity.class);
            // Passes the category this screen shows.
            intent.putExtra("cate_id",type);
            startActivity(intent);
        }
    }


    /**
     * Posts "to_uid". On code "0" the data is read as UserInfoBean. Any other code shows the
     * server's msg as a short toast, and failures are ignored.
     */
    private void getUserInfo(String uid) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("to_uid", uid);
        ApiClient.getInstance().request(new HttpCallback(){
            @Override
            public void onSuccess(Object response) {
                Gson gsonOBJ = new Gson();
                // This local variable type shadows the activity's type field inside the callback.
                // The field itself is not touched.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean mUserBean = gsonOBJ.fromJson((String) response, type);
                if ("0".equals(mUserBean.getCode())) {
                    UserInfoBean userPic = (UserInfoBean) mUserBean.getData();
                } else {
                    Toast.makeText(RoomMemberActivity.this, mUserBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",maps,"api/User.Info/getInfo");
    }


    /**
     * 得到动态列表
     */
    private void getListMoments() {
        HashMap<String, String> maps = new HashMap<>();
        // Both paging values are fixed ("0" and "100"), so each onStart sends the same query for
        // the current category.
        maps.put("_request_id", "0");
        maps.put("_rows", "100");
        maps.put("cate_id", type);
        ApiClient.getInstance().request(new HttpCallback(){
            @Override
            public void onSuccess(Object response) {
                Gson gsonOBJ = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> mUserBean = gsonOBJ.fromJson((String) response, type);
                // Only code "0" replaces the adapter data. Other codes and failures leave the
                // previously shown list in place.
                if (mUserBean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> list = mUserBean.getData().getList();
                    vestRoomMemberAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",maps,"api/Third.Moments/listMoments");
    }
}
