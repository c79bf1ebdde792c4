/*
 * Shows an invitation on the call screen from intent extras: the nickname, the avatar and a large
 * image. Accepting posts room_type and to_uid to Room.Live/call, shows the server's message only
 * for a non-zero code, and closes the screen whatever the outcome. Refusing only closes it.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

/**
 * 视频邀请: a recommended user presented as an invitation (extras fromuser_nickname,
 * fromuser_avatar, fromuser_image_url, fromuser_video_url, fromuser_invite_form_touid).
 * Accepting places a video call to that user; refusing closes the screen.
 */
public class FakeInviteActivity extends CallScreenActivity {

    /**
     * The uid the call is placed to, read from the fromuser_invite_form_touid extra.
     */
    private String toUid;

    @Override
    public void initViews() {
        super.initViews();
        toUid = getIntent().getStringExtra("fromuser_invite_form_touid");
        showUser(getIntent().getStringExtra("fromuser_nickname"), getIntent().getStringExtra("fromuser_avatar"),
                "邀请你视频通话");
        String image = getIntent().getStringExtra("fromuser_image_url");
        // A null or empty image extra leaves the image view as it is.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(imageView);
        }
    }

    @Override
    protected void onAccept() {
        HashMap<String, Object> params = new HashMap<>();
        // Room type "0" is the same value onMatchSuccess uses to open the video room.
        params.put("room_type", "0");
        params.put("to_uid", toUid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(FakeInviteActivity.this, bean.getMsg());
                }
                // The screen closes after any answer code, and onFail closes it as well.
                finish();
            }

            @Override
            public void onFail(Object error) {
                finish();
            }
        }, "post", params, "api/Room.Live/call");
    }

    @Override
    protected void onRefuse() {
        finish();
    }
}
