/*
 * Audience side of a live room: plays the host's stream with TXLivePlayer and joins the group chat
 * room over HTTP. Both use timed retries on the inherited handler. onCreate builds the player and
 * starts playback at once, initData starts the join attempts, and onPlayEvent schedules a restart
 * after a network drop. The joinedRoom and playing flags stop each retry task once its goal is
 * met, and onDestroy leaves the RTC channel and stops the player.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.common.sns.BaseApplication;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.GoupRoomInfo;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 观众直播间
 */
public class AudienceRoomActivity extends ChatRoomBaseActivity implements ITXLivePlayListener {

    private LiveIMMsg tipsMessage;
    private AudienceRoomActivity.JoinRetryTask joinRetryTask;
    /**
     * Join attempts allowed per startJoinRetry call; JoinRetryTask enforces the limit.
     */
    private int maxJoinRetries = 3;
    private int joinRetries;
    private int playRetries;
    private boolean joinedRoom;
    private boolean playing;
    private PlayRetryTask playRetryTask;

    private TXLivePlayer txPlayer;
    private TXLivePlayConfig playConfig;
    private int playType;

    /**
     * Passed to enableHardwareDecode on every startPlay call.
     */
    private boolean hardwareDecode = false;


    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (txPlayer == null) {
            txPlayer = new TXLivePlayer(this);
        }
        playConfig = new TXLivePlayConfig();
        startPlay();
    }

    @Override
    public void initViews() {
        super.initViews();
        btnFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRtcEngine().setClientRole(2);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        startJoinRetry();
    }

    private void startJoinRetry() {
        joinRetries = 0;
        joinedRoom = false;
        if (joinRetryTask == null) {
            joinRetryTask = new AudienceRoomActivity.JoinRetryTask();
        }
        // Posted without delay, so the first join request goes out right away; later attempts are
        // posted 3 seconds later from joinChatRoom.
        handler.post(joinRetryTask);
    }

    @Override
    public void onUserJoin(JoinRoomSocketBean joinRoomSocketBean) {
        super.onUserJoin(joinRoomSocketBean);

    }

    private void joinChatRoom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);

        Logger.debug("joiChatRoom()", roomId);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                // Each failure reposts the same task; the task itself decides whether another
                // request is allowed.
                handler.postDelayed(joinRetryTask, 3_000);
            }

            @Override
            public void onSuccess(Object data) {
                Type goupRoomInfoType = new TypeToken<BaseBean<GoupRoomInfo>>() {
                }.getType();
                BaseBean<GoupRoomInfo> baseBean = gson.fromJson((String) data, goupRoomInfoType);
                if ("0".equals(baseBean.getCode())) {
                    joinedRoom = true;
                    tvCount.setText(getString(R.string.user_num, baseBean.getData().getClient_countX()));
                    tvNickname.setText(baseBean.getData().getNicknameX());
                    Glide.with(AudienceRoomActivity.this).load(baseBean.getData().getAvatarX()).into(ivHead);

                    String systemTips = baseBean.getData().getTipsX();
                    // Shown only once and only when the server sends non-empty tips. It is added
                    // to the message list as type "3".
                    if (tipsMessage == null && !TextUtils.isEmpty(systemTips)) {
                        tipsMessage = new LiveIMMsg();
                        tipsMessage.setMessage(getString(R.string.system_tips, systemTips));
                        tipsMessage.setType("3");
                        messageList.add(tipsMessage);
                        messageAdapter.notifyDataSetChanged();
                    }
                    onRoomJoined();
                } else if (!"1011".equals(baseBean.getCode())) {
                    handler.postDelayed(joinRetryTask, 3_000);
                }
            }
        }, "post", params, "groupchat/Room/join");
    }

    private class JoinRetryTask implements Runnable {

        @Override
        public void run() {
            // Counted before the check, so runs with counts 1, 2 and 3 send requests and the
            // fourth stops. That allows at most three join requests with maxJoinRetries = 3.
            joinRetries++;
            if (!joinedRoom && joinRetries <= maxJoinRetries) {
                joinChatRoom();
            }
        }
    }

    private class PlayRetryTask implements Runnable {

        @Override
        public void run() {
            // Checked before incrementing, so counts 0 to 3 each retry: up to 4 restarts until
            // play begin resets the count.
            if (!playing && playRetries <= 3) {
                startPlay();
                playRetries++;
            }
        }
    }

    @Override
    protected RtcEngine getRtcEngine() {
        return ((BaseApplication) getApplication()).getService().getRtcEngine();
    }

    private boolean startPlay(){
        // Listener and config are set on every start because the disconnect handler clears both
        // before the retry task calls this again.
        txPlayer.setPlayerView(videoView);
        txPlayer.setPlayListener(this);
        txPlayer.enableHardwareDecode(hardwareDecode);
        // 设置画面渲染方式
        txPlayer.setRenderRotation(0);
        txPlayer.setRenderMode(0);
        //headers
        HashMap<String,String> headers =new HashMap<>();
        headers.put("Referer","qcloud.com");
        playConfig.setHeaders(headers);
        txPlayer.setConfig(playConfig);

        // Any URL containing "rtmp" anywhere, not only in its scheme, gets play type 0; every
        // other URL gets 1.
        if (liveUrl.contains("rtmp")){
            playType = 0;
        }else{
            playType = 1;
        }
        int startPlayRes = txPlayer.startPlay(liveUrl, playType);

        Logger.debug("startPlay",startPlayRes + "result");
        // Only a return of 0 counts as started; callers in this class ignore the boolean.
        if (startPlayRes != 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getRtcService().leaveChannel(getChannelConfig().channel);
        if (txPlayer != null) {
            txPlayer.stopPlay(true);
            txPlayer = null;
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
    }

    @Override
    public void onRoomEvent() {
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        Logger.debug("onPlayEvent()", event+"event" );
        // playing is set, and the retry count reset, on play begin.
        if (TXLiveConstants.PLAY_EVT_PLAY_BEGIN == event) {
            playing = true;
            playRetries = 0;
        } else if (TXLiveConstants.PLAY_ERR_NET_DISCONNECT == event) {
            playing = false;
            // Stopped and detached so no more events arrive until the retry task calls startPlay.
            txPlayer.stopPlay(true);
            txPlayer.setPlayListener(null);
            txPlayer.setConfig(null);
            if (playRetryTask == null) {
                playRetryTask = new PlayRetryTask();
            }
            handler.postDelayed(playRetryTask, 3_000);
            ToastUtils.show(getApplicationContext(), "获取达人视频流失败,请检查网络");
        }
        // Width and height default to 0 when missing, which skips the change. A 720x1280 stream
        // gives a ratio of 1.78, over 1.3, so mode 0; 1280x720 gives 0.56, so mode 1.
        if (event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT && event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            int width = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
            int height = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
            if (width > 0 && height > 0) {
                float ratio = (float) height / width;
                int ratioMode = 1;
                if (ratio > 1.3f) {
                    ratioMode = 0;
                }
                txPlayer.setRenderMode(ratioMode);
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    private void onRoomJoined() {

    }

}
