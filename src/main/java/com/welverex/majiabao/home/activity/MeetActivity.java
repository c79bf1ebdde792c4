/*
 * Plays one moment's video on a loop, passed in as a serialized "bean" extra, and shows the
 * poster's profile, like count and comments. initView binds every view field, and initData depends
 * on them to fill the screen and register this activity as click listener. Clicks in onClick start
 * network requests for liking, unliking, commenting and deleting; their callbacks update the
 * shared mapVideoBean, isLove and the views. The comment panel's visibility controls what a tap
 * does: a tap on the video toggles playback only while the panel is hidden, and dispatchTouchEvent
 * closes the panel on any tap outside it.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.adapter.VestHomeCommentAdapter;
import com.welverex.majiabao.home.bean.MapVideoBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.CircleImageView;
import com.welverex.majiabao.view.CommentMomentDialogVest;
import com.welverex.majiabao.view.FullScreen;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MeetActivity extends BaseActivity implements View.OnClickListener{
    ImageView img_back;
    private FullScreen videoView;
    ImageView img_video_push;
    private TextView tv_content,tv_nickname,tv_age,tv_video_love,tv_video_moment;
    private LinearLayout ll_sex_age;
    private CircleImageView img_head;
    ImageView img_sex,img_video_more;
    /**
     * The moment on screen, read from the intent in initData; getListComment replaces its comment
     * list after a comment is added.
     */
    private MapVideoBean mapVideoBean;
    private CommentMomentDialogVest commentMomentDialogVest;
    /**
     * Comment panel: while VISIBLE, the video tap does nothing and an outside touch closes it.
     */
    private RelativeLayout rl_content;
    private RecyclerView rcy_moment_common;
    private VestHomeCommentAdapter commentAdapter;
    /**
     * Bottom dialog reused by the more button for delete or report, and dismissed when the comment
     * panel closes.
     */
    private BaseDialog dialog;
    private TextView edt_msg_content;
    private LinearLayout ll_send;
    private TextView tv_msg_send;
    /**
     * True when the current user has liked this moment; it picks which request the like button
     * sends and changes only in a success callback.
     */
    private boolean isLove;
    @Override
    public int initContentView() {
        return R.layout.activity_release_invitation;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        videoView = findViewById(R.id.videoView);
        img_video_push = findViewById(R.id.img_video_push);
        tv_content = findViewById(R.id.tv_content);
        tv_nickname = findViewById(R.id.tv_nickname);
        ll_sex_age = findViewById(R.id.ll_sex_age);
        img_sex = findViewById(R.id.img_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_video_love = findViewById(R.id.tv_video_love);
        tv_video_moment = findViewById(R.id.tv_video_moment);
        img_video_more = findViewById(R.id.img_video_more);
        img_head = findViewById(R.id.img_head);
        rl_content = findViewById(R.id.rl_content);
        rcy_moment_common = findViewById(R.id.rcy_moment_common);
        edt_msg_content = findViewById(R.id.edt_msg_content);
        ll_send = findViewById(R.id.ll_send);
        tv_msg_send =(TextView)findViewById(R.id.tv_msg_send);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initData() {
        super.initData();
        // Reads the moment under the key "bean"; the null check below covers only the text, avatar
        // and like fields.
        mapVideoBean = (MapVideoBean) getIntent().getSerializableExtra("bean");
        if(mapVideoBean!=null){
            tv_content.setText(mapVideoBean.getContent());
            tv_nickname.setText(mapVideoBean.getNickname());
            // Sex "1" selects the male icon and background; any other value, null included, falls
            // to the female style.
            if(TextUtils.equals(mapVideoBean.getSex(),"1")){
                img_sex.setImageResource(R.mipmap.icon_person_man);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
            }else{
                img_sex.setImageResource(R.mipmap.icon_person_woman);
                ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
            }
            tv_age.setText(mapVideoBean.getAge());
            tv_video_love.setText(mapVideoBean.getLove_count());
            tv_video_moment.setText(mapVideoBean.getComment_num());
            Glide.with(this)
                    .load(mapVideoBean.getAvatar())
                    .into(img_head);
            // Only an is_love of exactly "1" counts as liked.
            if(TextUtils.equals(mapVideoBean.getIs_love(),"1")){
                isLove = true;
            }else{
                isLove = false;
            }
        }
        tv_video_moment.setOnClickListener(this);
        img_video_more.setOnClickListener(this);
        tv_video_love.setOnClickListener(this);
        img_back.setOnClickListener(this);
        videoView.setOnClickListener(this);
        img_video_push.setOnClickListener(this);
        // Created once here so the more button and dispatchTouchEvent share the same dialog.
        dialog = new BaseDialog(this);
        edt_msg_content.setOnClickListener(this);
        img_head.setOnClickListener(this);
        tv_msg_send.setOnClickListener(this);
        // Playback is started right away; onPrepared starts it again once the media is ready and
        // turns on looping.
        videoView.setVideoURI(Uri.parse(mapVideoBean.getVideo_url()));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // If playback ever completes, the URI is set again and the video restarts, so it keeps
        // repeating.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoURI(Uri.parse(mapVideoBean.getVideo_url()));
                videoView.start();
            }
        });
        // The adapter starts with the comments carried in the bean; getListComment later swaps in
        // the server's list.
        commentAdapter = new VestHomeCommentAdapter();
        commentAdapter.bindToRecyclerView(rcy_moment_common);
        commentAdapter.setNewData(mapVideoBean.getComment());
        rcy_moment_common.setLayoutManager(new LinearLayoutManager(this));
        rcy_moment_common.setAdapter(commentAdapter);
    }
    // A touch outside the open comment panel closes it and hides the keyboard
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; moves and ups always pass through to the normal dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(rl_content.getVisibility()==View.VISIBLE){
                // Float touch coordinates are truncated to int before the bounds test.
                if(!isTouchPointInView(rl_content,(int)ev.getX(),(int)ev.getY())){
                    rl_content.setVisibility(View.GONE);
                    ll_send.setVisibility(View.GONE);
                    dialog.dismissDialog();
                    // The keyboard is hidden only if some view has focus, because the window token
                    // comes from that view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View focus = getCurrentFocus();
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Returning false without calling super swallows the tap, so the touch that
                    // closes the panel does not also reach the video or another view.
                    return false;
                }else{
                    return super.dispatchTouchEvent(ev);
                }
            }else{
                return super.dispatchTouchEvent(ev);
            }
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }
    /**
     * Tests bounds inclusively against the view's on-screen position plus its measured size; for a
     * view at (0, 800) measured 1080×600, any y from 800 to 1400 with x from 0 to 1080 is inside.
     * A null view returns false, so the touch counts as outside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // Each branch is chosen by the clicked view's id.
        if(view.getId()==R.id.img_back){
            finish();
        }else if(view.getId()==R.id.videoView){
            // The tap toggles playback only while the comment panel is hidden; pausing shows the
            // img_video_push overlay and resuming hides it.
            if(rl_content.getVisibility()==View.GONE){
                if(videoView.isPlaying()){
                    videoView.pause();
                    img_video_push.setVisibility(View.VISIBLE);
                }else{
                    videoView.start();
                    img_video_push.setVisibility(View.GONE);
                }
            }
        }else if(view.getId()==R.id.img_video_push){
            // The overlay only resumes playback; it never pauses.
            if(!videoView.isPlaying()){
                videoView.start();
                img_video_push.setVisibility(View.GONE);
            }
        }else if(view.getId()==R.id.tv_video_love){
            // A second tap before the response arrives sends the same request again, because
            // isLove changes only on success.
            if(!isLove){
                setLoveChange(mapVideoBean.getId());
            }else{
                setUnLoveChange(mapVideoBean.getId());
            }
        }else if(view.getId()==R.id.tv_video_moment){
            rl_content.setVisibility(View.VISIBLE);
            ll_send.setVisibility(View.VISIBLE);
        }else if(view.getId()==R.id.img_video_more){
            // The stored user_uid is compared with the poster's uid: the owner gets the option
            // that calls delMomonts, and anyone else gets the option that opens ComplainActivity
            // with the poster as toUid.
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            if(TextUtils.equals(uid,mapVideoBean.getUid())){
                dialog.showBottomDialog("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delMomonts(mapVideoBean.getId());
                    }
                });
            }else{
                dialog.showBottomDialog("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MeetActivity.this, ComplainActivity.class);
                        intent.putExtra("toUid",mapVideoBean.getUid());
                        MeetActivity.this.startActivity(intent);
                        dialog.dismissDialog();
                    }
                });
            }
        }else if(view.getId()==R.id.img_head){
            // Tapping your own avatar does nothing; any other poster's profile opens in
            // PersonDataActivity.
            String user_uid = UserPrefs.getInstance().getString("user_uid", "");
            if(!TextUtils.equals(user_uid,mapVideoBean.getUid())){
                Intent intent = new Intent(this, PersonDataActivity.class);
                intent.putExtra("user_uid",mapVideoBean.getUid());
                startActivity(intent);
            }
        }else if(view.getId()== R.id.edt_msg_content){
            // A new dialog is built on each tap, and the text it returns is passed to
            // setAddComment.
            commentMomentDialogVest = new CommentMomentDialogVest(this, content -> setAddComment(content));
            commentMomentDialogVest.show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    //添加评论
    private void setAddComment(String content) {
        // Posts the comment for this moment. On code "0" it fetches the whole comment list again
        // instead of using the returned comment; other codes show the server message, and onFail
        // leaves the screen unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id",mapVideoBean.getId());
        params.put("content",content);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic type so Gson can build BaseBean with a
                // CommentBean payload.
                Type jsonType = new TypeToken<BaseBean<MapVideoBean.CommentBean>>() {}.getType();
                BaseBean<MapVideoBean.CommentBean> baseBean = gson.fromJson(data.toString(), jsonType);
                if ("0".equals(baseBean.getCode())) {
                    getListComment(mapVideoBean.getId());
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/addComment");
    }
    /**
     * Asks the server to delete the moment; on code "0" it shows a toast and finishes the
     * activity, otherwise it shows the server message.
     */
    private void delMomonts(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id",id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MeetActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }
    /**
     * Fetches the moment's comments and, on code "0", stores them in the bean, sets the comment
     * count to the list size and hands the list to the adapter; with 5 comments returned,
     * tv_video_moment shows "5".
     */
    private void getListComment(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id",id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseListBean<MapVideoBean.CommentBean>>() {}.getType();
                BaseListBean<MapVideoBean.CommentBean> baseListBean = gson.fromJson(data.toString(), jsonType);
                if ("0".equals(baseListBean.getCode())) {
                    mapVideoBean.setComment(baseListBean.getData().getList());
                    tv_video_moment.setText(mapVideoBean.getComment().size()+"");
                    commentAdapter.setNewData(baseListBean.getData().getList());
                } else {
                    Toast.makeText(MeetActivity.this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/listComment");
    }
    /**
     * Cancels the like. On code "0" the count shown becomes the server's love_count, the top
     * drawable changes to icon_video_love_vest and isLove becomes false; any other code changes
     * nothing.
     */
    private void setUnLoveChange(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id",id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<CountBean>>() {}.getType();
                // The response is cast straight to String here, while the comment requests call
                // toString on it.
                BaseBean<CountBean> baseBean = gson.fromJson((String)data, jsonType);
                if (baseBean.getCode().equals("0")) {
                    tv_video_love.setText(baseBean.getData().getLove_count());
                    Drawable nav_up=getResources().getDrawable(R.mipmap.icon_video_love_vest);
                    tv_video_love.setCompoundDrawablesWithIntrinsicBounds(null,nav_up,null,null);
                    isLove = false;
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }
    /**
     * Likes the moment, mirroring setUnLoveChange: on code "0" it shows the server's love_count,
     * switches the top drawable to icon_video_un_love_vest and sets isLove to true.
     */
    private void setLoveChange(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_id",id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<CountBean>>() {}.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String)data, jsonType);
                if (baseBean.getCode().equals("0")) {
                    tv_video_love.setText(baseBean.getData().getLove_count());
                    Drawable nav_up=getResources().getDrawable(R.mipmap.icon_video_un_love_vest);
                    tv_video_love.setCompoundDrawablesWithIntrinsicBounds(null,nav_up,null,null);
                    isLove = true;
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/love");
    }
}
