/*
 * Provides the shared act_call screen: subclasses fill in the user with showUser and decide what
 * refuse and accept do, and the back key counts as a refuse. postCall is the common server step:
 * it posts call_id and runs a follow-up only on code "0", and finishTask is the usual follow-up
 * when the screen should close. Two EventBus handlers run on the main thread. A MatchSuccessInfo
 * opens the matching room and closes this screen, and the string event "close_activity" closes it.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Base of the call screens (incoming call, outgoing call, home call, matching, invitation): the
 * other user's picture, name and a status line with a refuse and an accept button. When the
 * server pairs the call (MatchSuccessInfo) the screen opens the video or voice room; the
 * "close_activity" event and a closed call close it.
 */
public abstract class CallScreenActivity extends BaseActivity {

    protected ImageView imageView;
    protected ImageView avatarView;
    protected TextView nameText;
    protected TextView statusText;
    protected Button refuseButton;
    protected Button acceptButton;

    @Override
    public int getLayoutId() {
        return R.layout.act_call;
    }

    /**
     * Called from the accept button; each subclass decides which request, if any, to send and
     * whether the screen closes.
     */
    protected abstract void onAccept();

    protected abstract void onRefuse();

    @Override
    public void initViews() {
        imageView = findViewById(R.id.act_call_image);
        avatarView = findViewById(R.id.act_call_avatar);
        nameText = findViewById(R.id.act_call_name);
        statusText = findViewById(R.id.act_call_status);
        refuseButton = findViewById(R.id.act_call_refuse);
        acceptButton = findViewById(R.id.act_call_accept);
        // Both buttons only forward to the abstract hooks, so subclasses never set listeners
        // themselves.
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccept();
            }
        });
    }

    protected void showUser(String nickname, String avatar, String status) {
        nameText.setText(nickname);
        statusText.setText(status);
        // A null or empty avatar leaves the avatar view untouched. A non-empty one shows
        // default_head while Glide loads the picture.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).placeholder(R.mipmap.default_head).into(avatarView);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key runs the same request as the refuse button, and the
        // screen closes only if that subclass finishes it.
        onRefuse();
    }

    /**
     * Posts call_id to path; code "0" runs onDone, any other code shows the server's message.
     */
    protected void postCall(String path, String callId, final Runnable onDone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", callId);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // With a null onDone a successful post changes nothing on screen, and the
                    // screen stays open until a later event such as a match closes it.
                    if (onDone != null) onDone.run();
                } else {
                    ToastUtils.show(CallScreenActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                // On a network failure only the toast shows, and onDone is not run.
                ToastUtils.show(CallScreenActivity.this, "请检查网络并重试！");
            }
        }, "post", params, path);
    }

    /**
     * Passed as onDone to postCall by subclasses, so the screen closes only after the server
     * confirmed the step with code "0".
     */
    protected final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /** The call was paired: room type "0" opens the video room, any other the voice room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchSuccess(MatchSuccessInfo info) {
        Intent intent = new Intent();
        // The room type is compared as a string: "0" opens VideoLiveWithFaceUActivity, and every
        // other value, including null, opens VoiceLiveActivity.
        if ("0".equals(info.getData().getRoomType())) {
            intent.setClass(this, VideoLiveWithFaceUActivity.class);
        } else {
            intent.setClass(this, VoiceLiveActivity.class);
        }
        intent.putExtra("matchInfo", info);
        startActivity(intent);
        // Finishing after starting the room keeps the call screen out of the back stack, so
        // leaving the room does not return here.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(String event) {
        // Other string events on the bus are ignored by this screen.
        if ("close_activity".equals(event)) {
            finish();
        }
    }
}
