/*
 * Plays a matched user's video full screen and shows that user's avatar, level, nickname, id and a
 * follow button. initExtras reads the serialized "matchInfo" extra into plain fields, and
 * initViews depends on those fields, so initExtras must run first. initViews fills the header
 * views, attaches a MediaPlayer to the SurfaceView and starts loading the video. When the video is
 * ready it starts and a coupon request is sent; when it ends the activity closes. finish and
 * onDestroy both release the player, and the follow button is hidden after a successful follow
 * here or when an AddAttentionEvent reports one.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchVideoActivity extends BaseActivity {
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.follow_btn)
    TextView tvFollow;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    /**
     * Read in initExtras; the user and data fields below are copied from it.
     */
    private MatchVideoBean matchVideoBean;
    private MediaPlayer mediaPlayer;
    private String uid;
    private String avatar;
    private String level;
    private String nickname;
    private String videoUrl;
    private String relationAttention;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_video;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        matchVideoBean = (MatchVideoBean) getIntent().getSerializableExtra("matchInfo");
        // If there is no to-user, uid, avatar, level and nickname stay null; initViews checks them
        // with isEmpty before using them.
        UserBaseBean base = matchVideoBean.getToUser();
        if(base != null) {
            uid = base.getUid();
            avatar = base.getAvatar();
            level = base.getLevel();
            nickname = base.getNickname();
        }
        if (matchVideoBean.getData() != null) {
            videoUrl = matchVideoBean.getData().getVideo_url();
            relationAttention = matchVideoBean.getData().getRelation_attention();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Appends an OSS resize query asking for a 150-pixel-high image; the default head image is
        // shown while loading and on failure.
        Glide.with(this)
                .load(avatar + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into(imgHead);
        if (!TextUtils.isEmpty(level)) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade(true, level);
        }
        if (!TextUtils.isEmpty(nickname)) {
            tvNickName.setText(nickname);
        }
        if (!TextUtils.isEmpty(uid)) {
            tvId.setText(getString(R.string.id_number, uid));
        }
        // Only the exact string "1" hides the button; null or any other value shows it.
        if ("1".equals(relationAttention)) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
        // Created even when there is no video URL, so releasePlayer always has a player to release
        // until it is first called.
        mediaPlayer = new MediaPlayer();
        // Frames can only be drawn once the surface exists, so the display is attached in
        // surfaceCreated rather than here.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // With an empty URL nothing plays and no completion listener is set, so the screen stays
        // open until the user closes it.
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation runs in the background; playback starts in onPrepared, which also
                // sends the coupon request.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        initTipsView();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The end of the video closes the activity, and finish releases the
                        // player.
                        finish();
                    }
                });
            } catch (IOException e) {
                // A failed setDataSource is only logged; the screen stays open without video.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a POST with no parameters to the coupon endpoint; both callbacks are empty, so the
     * result is ignored.
     */
    private void initTipsView() {
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Home.Novice/useCoupon");
    }

    @OnClick(R.id.follow_btn)
    public void addAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The response is a JSON string parsed into a BaseBean; code "0" counts as success
                // and any other code shows the server's message.
                BaseBean response = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(response.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildAttentionParams(), "api/User.Attention/add");
    }

    @OnClick(R.id.close_img)
    public void exit() {
        finish();
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        // Opens the matched user's profile page, passing the uid and the isStartByLiveRoom flag as
        // extras.
        Intent intent_head = new Intent(this, PersonalCenterActivity.class);
        intent_head.putExtra("toUid", uid);
        intent_head.putExtra("isStartByLiveRoom", true);
        startActivity(intent_head);
    }

    /**
     * Releasing here stops playback as soon as the activity starts closing, rather than waiting
     * for onDestroy.
     */
    @Override
    public void finish() {
        releasePlayer();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also covers destruction that does not go through finish; a second call does nothing
        // because releasePlayer nulls the field.
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The only parameter is to_uid, which is null if the match data had no to-user.
     */
    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);

        return params;
    }

    /**
     * Runs on the main thread so it can change the view directly, keeping the button in step with
     * follow changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        if (event.isHasAttention()) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }
}
