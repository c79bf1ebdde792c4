/*
 * Shows one moment, fetched by the id passed in the launching intent, with its author, text, image
 * grid, like count and comments. It lets the user like or unlike the moment, open a comment popup,
 * and either delete it (when the user owns it) or report its author. getListMoments fills the
 * shared bean field, and every action except back depends on that field, so onClick ignores taps
 * until the fetch succeeds. isLove mirrors the server's like state and picks which endpoint the
 * like button calls. New comments arrive through EventBus, which the activity joins in onCreate
 * and leaves in onDestroy.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.moments.adapter.CommentExmineAdapter;
import com.welverex.majiabao.moments.adapter.ImageAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentTypeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back;
    CircleImageView iv_head;
    TextView tv_name,tv_title;
    TextView tv_time;
    TextView tv_content,tv_love;
    TextView tv_comments;
    private ImageView img_report;
    RecyclerView image_rv;
    private BaseDialog dialog;
    RecyclerView comments_rv;
    private CommentExmineAdapter commentAdapter;
    /**
     * First entry of the list response. It stays null until getListMoments succeeds, and onClick
     * checks it before any action that reads it.
     */
    private MomentsListBean.ListBean bean;
    /**
     * True when the current user has liked the moment. It is set from is_love on load and flipped
     * only after a like or unlike request returns code "0".
     */
    private boolean isLove;
    /**
     * Logged-in user id from preferences, defaulting to an empty string. It is compared with the
     * moment's uid to choose delete or report and to pick the title text.
     */
    private String uid;
    /**
     * Id read from the "moments_id" intent extra and sent as the lookup key by getListMoments.
     */
    private String moment_id;

    @Override
    public int initContentView() {
        return R.layout.activity_type;
    }

    @Override
    public void initView() {
        super.initView();
        img_back=findViewById(R.id.img_back);
        iv_head=findViewById(R.id.iv_head);
        tv_title =findViewById(R.id.tv_title);
        tv_name=findViewById(R.id.tv_name);
        tv_time=findViewById(R.id.tv_time);
        tv_content=findViewById(R.id.tv_content);
        image_rv=findViewById(R.id.image_rv);
        tv_love=findViewById(R.id.tv_love);
        tv_comments=findViewById(R.id.tv_comments);
        img_report =findViewById(R.id.img_report);
        comments_rv =findViewById(R.id.comments_rv);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from throwing when this subscriber is already
        // registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        uid = UserPrefs.getInstance().getString("user_uid","");
        dialog = new BaseDialog(this);
        moment_id = getIntent().getStringExtra("moments_id");
        img_back.setOnClickListener(this);
        tv_love.setOnClickListener(this);
        tv_comments.setOnClickListener(this);
        img_report.setOnClickListener(this);
        // The listeners are attached before the fetch starts, but their handlers do nothing useful
        // until the response has filled bean.
        getListMoments();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.img_back){
            finish();
        }else if(bean == null){
            return;
        }else if(view.getId() ==R.id.img_report){
            // TextUtils.equals compares by content and treats two nulls as equal. The owner gets a
            // delete option; anyone else gets a report option that opens ComplainActivity with the
            // author's uid.
            if(TextUtils.equals(uid,bean.getUid())){
                dialog.showBottomDialog("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delMomonts(bean.getId());
                        dialog.dismissDialog();
                    }
                });
            }else{
                dialog.showBottomDialog("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MomentTypeActivity.this,ComplainActivity.class);
                        intent.putExtra("toUid",bean.getUid());
                        startActivity(intent);
                        dialog.dismissDialog();
                    }
                });
            }
        }else if(view.getId() ==R.id.tv_love){
            // The endpoint is chosen from the cached isLove, which changes only once the server
            // confirms the previous request.
            if(isLove){
                setUnLoveChange(bean.getId());
            }else {
                setLoveChange(bean.getId());
            }
        }else if(view.getId() == R.id.tv_comments){
            // The popup receives the loaded bean. setUpdateItem is the path by which a CommentBean
            // posted on the bus is added to the list on this screen.
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .hasShadowBg(false)
                    .asCustom(new CustomEditTextBottomPopup(this, bean))
                    .show();
        }
    }

    /**
     * Posts the id to the delete endpoint. On code "0" it shows a toast and closes the screen;
     * otherwise it shows the server's message. onFail does nothing, so a network error leaves the
     * screen unchanged.
     */
    private void delMomonts(String moments_id){
        HashMap map = new HashMap();
        map.put("moments_id",moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is parsed into a plain BaseBean because only its code and msg are
                // read.
                BaseBean model =new Gson().fromJson(data.toString(),BaseBean.class);
                if ("0".equals(model.getCode())) {
                    Toast.makeText(MomentTypeActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(MomentTypeActivity.this,model.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",map,"api/Third.Moments/delMoments");
    }


    /**
     * Loads the moment by id and binds every view from the first list entry. An empty or missing
     * list leaves the views unfilled and bean null. The image and comment adapters are created
     * fresh on each successful load.
     */
    private void getListMoments(){
        HashMap map = new HashMap();
        map.put("moments_id",moment_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<MomentsListBean>>(){}.getType();
                // The TypeToken keeps the generic MomentsListBean type, so Gson builds the data
                // field as that class rather than as a map.
                com.common.sns.bean.BaseBean<MomentsListBean> baseResponse = gson.fromJson((String) data, type);
                if(baseResponse.getCode().equals("0")){
                    MomentsListBean listBean = baseResponse.getData();
                    List<MomentsListBean.ListBean> beanList = listBean.getList();
                    if(beanList!=null && beanList.size()>0){
                        bean =beanList.get(0);
                        Glide.with(MomentTypeActivity.this)
                                .load(bean.getAvatar())
                                .into(iv_head);
                        tv_name.setText(bean.getNickname());
                        tv_time.setText(bean.getCreate_at());
                        tv_content.setText(bean.getContent());
                        // comment_num is a string. A value of "3" shows 3, while an empty value or
                        // "0" shows the comment label instead of a count. A non-numeric value
                        // would make parseInt throw.
                        if(!TextUtils.isEmpty(bean.getComment_num()) && Integer.parseInt(bean.getComment_num()) >0){
                            tv_comments.setText(bean.getComment_num());
                        }else{
                            tv_comments.setText("评论");
                        }
                        // is_love "0" means not liked: the outline icon is shown and isLove is set
                        // to false. Any other value shows the filled icon and sets isLove to true.
                        // Both branches show love_count beside the icon.
                        if(bean.getIs_love().equals("0")){
                            Drawable drawable = getResources().getDrawable(R.mipmap.caise_follow_n);
                            tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            tv_love.setCompoundDrawablePadding(2);
                            tv_love.setText(bean.getLove_count());
                            isLove=false;
                        }else{
                            Drawable drawable = getResources().getDrawable(R.mipmap.caise_follow_p);
                            tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            tv_love.setCompoundDrawablePadding(2);
                            tv_love.setText(bean.getLove_count());
                            isLove=true;
                        }
                        // Images are laid out three per row. A tap passes the tapped index and the
                        // full URL list to browserPhoto.
                        ImageAdapter imageAdapter =new ImageAdapter();
                        GridLayoutManager manager =new GridLayoutManager(MomentTypeActivity.this,3);
                        image_rv.setLayoutManager(manager);
                        imageAdapter.bindToRecyclerView(image_rv);
                        image_rv.setAdapter(imageAdapter);
                        imageAdapter.setNewData(bean.getImgs());
                        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                browserPhoto(position,bean.getImgs());
                            }
                        });
                        comments_rv.setLayoutManager(new LinearLayoutManager(MomentTypeActivity.this));
                        commentAdapter =new CommentExmineAdapter();
                        comments_rv.setAdapter(commentAdapter);
                        commentAdapter.setNewData(bean.getComment());
                        // The title is changed only when the current user owns the moment.
                        if(TextUtils.equals(uid,bean.getUid())){
                            tv_title.setText("我的瞬间");
                        }
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",map,"api/Third.Moments/listMoments");
    }


    /**
     * Copies the URLs into an ArrayList and opens PhotoSquareActivity at the tapped index, under
     * the keys that activity reads in getBundleData.
     */
    private void browserPhoto(int index, List<String> photoUrls) {
        Intent intent = new Intent(this, PhotoSquareActivity.class);
        List<String> tempPhotos = new ArrayList<>();
        for (int i = 0;i<photoUrls.size();i++){
            tempPhotos.add(photoUrls.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) tempPhotos);
        intent.putExtra(PhotoSquareActivity.POSTTION, index);
        startActivity(intent);
    }

    /**
     * Cancels the like. On success it switches to the outline icon and shows the like label
     * instead of a count, because the CountBean in the response is not read here.
     */
    private void setUnLoveChange(String moments_id){
        HashMap map = new HashMap();
        map.put("moments_id",moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>(){}.getType();
                com.common.sns.bean.BaseBean<CountBean> baseResponse = gson.fromJson((String) data, type);
                if(baseResponse.getCode().equals("0")){
                    Drawable drawable = getResources().getDrawable(R.mipmap.caise_follow_n);
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_love.setCompoundDrawablePadding(2);
                    tv_love.setText("赞");
                    isLove=false;
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",map,"api/Third.Moments/cancellove");
    }


    /**
     * Likes the moment. On success it shows the filled icon and the love_count returned in the
     * CountBean.
     */
    private void setLoveChange(String moments_id){
        HashMap map = new HashMap();
        map.put("moments_id",moments_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>(){}.getType();
                com.common.sns.bean.BaseBean<CountBean> baseResponse = gson.fromJson((String) data, type);
                if(baseResponse.getCode().equals("0")){
                    Drawable drawable = getResources().getDrawable(R.mipmap.caise_follow_p);
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_love.setCompoundDrawablePadding(2);
                    tv_love.setText(baseResponse.getData().getLove_count());
                    isLove=true;
                }
            }

            @Override
            public void onFail(Object error) {

            }
        },"post",map,"api/Third.Moments/love");
    }

    /**
     * Runs on the main thread for each CommentBean posted on the default bus and appends it to the
     * end of the shown comments. commentAdapter exists only after a successful load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if(commentBean!=null){
            commentAdapter.getData().add(commentBean);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus no longer keeps a
        // reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
