/*
 * Voice call screen on top of LiveBaseActivity. Once the room is joined it shows the bottom
 * controls and sets the WeChat button by wxStatus and userType. It also shows a tip from
 * preferences in the message list and removes it after 15 seconds. Two Runnables share handler2:
 * one counts elapsed call seconds up, the other counts remaining seconds down and fills a progress
 * ring, each rescheduling itself every second. EventBus delivers socket topic messages for this
 * room into the message list, and WeChat offers as a dialog. onDestroy cancels the tip timer and
 * drops every pending handler callback.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveMessageAdapter;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.bean.WxRecommendBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SessionManager;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时语音聊天页面
 */
public class VoiceLiveActivity extends LiveBaseActivity {


    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.follow_btn)
    Button btnFollow;
    @BindView(R.id.recommend_topic_lv)
    MaxListView lvRecommendTopic;
    @BindView(R.id.microphone_cb)
    CheckBox cbMic;
    @BindView(R.id.speaker_cb)
    CheckBox cbSpeaker;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.large_gift_image_view)
    GiftSurfaceView giftSurfaceView;
    // 关闭
    @BindView(R.id.close_img)
    ImageView imgClose;
    // 礼物
    @BindView(R.id.gift_img)
    ImageView imgGift;
    @BindView(R.id.bottom_layout)
    LinearLayout llBottom;
    @BindView(R.id.total_time_tv)
    TextView tvTotalTime;
    // 余额不足的提醒
    @BindView(R.id.tips_tv)
    TextView tvGoldLackTips;

    @BindView(R.id.buy_wechat)
    TextView tvBuyWechat;

    //充值
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.time_remain_layout)
    RelativeLayout rlTimeRemain;
    @BindView(R.id.time_reamin_progress_bar)
    CircleProgressBar pbTimeRemain;
    @BindView(R.id.time_remain_tv)
    TextView tvTimeRemain;
    private CountDownTimer tipsTimer;

    // 以流逝的时间
    private int elapsedSeconds = 1;
    private int remainSeconds;
    /**
     * Created lazily by whichever ticker starts first, and set to null in buildCloseParams.
     */
    private Handler handler2;
    private RemainTimeTicker remainTimeTicker;
    private ElapsedTimeTicker elapsedTimeTicker;
    private List<LiveIMMsg> msgList;
    private LiveMessageAdapter msgAdapter;
    /**
     * A reference to the tip entry is kept so the timer removes exactly that entry, even after
     * topic messages have been added.
     */
    private LiveIMMsg roomTipsMsg;


    @Override
    public void initViews() {
        super.initViews();
        msgList = new ArrayList<>();
        msgAdapter = new LiveMessageAdapter(this, msgList);
        // The message list height is fixed to 190 dp, converted to pixels for this screen.
        lvRecommendTopic.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190.0F));
        lvRecommendTopic.setAdapter(msgAdapter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onRoomJoined() {
        super.onRoomJoined();
        llBottom.setVisibility(View.VISIBLE);
        // The WeChat button is shown only when wxStatus is "2" and WeChat has not already been
        // bought.
        if ("2".equals(wxStatus) && !wxBuy) {
            tvBuyWechat.setVisibility(View.VISIBLE);
        } else {
            tvBuyWechat.setVisibility(View.GONE);
        }
        // For userType "2" the button offers to send WeChat and the elapsed counter starts right
        // away. Other users get the unlock label, and the counter waits for showTotalTime.
        if ("2".equals(userType)) {
            tvBuyWechat.setText("发送微信");
            startDurationTimer();
        } else {
            tvBuyWechat.setText("解锁微信");
        }
        startJoinTimeout();
    }

    private void startJoinTimeout() {
        String tips = AppPrefs.getInstance().getString("roomTips", "");
        // An empty or missing "roomTips" preference adds nothing and starts no timer.
        if (!TextUtils.isEmpty(tips)) {
            roomTipsMsg = new LiveIMMsg();
            roomTipsMsg.setType("3");
            roomTipsMsg.setMessage(tips);

            msgList.add(roomTipsMsg);
            msgAdapter.notifyDataSetChanged();
            lvRecommendTopic.setVisibility(View.VISIBLE);
            // The timer runs 15 seconds. Its ticks do nothing; only onFinish acts.
            tipsTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long seconds) {

                }

                @Override
                public void onFinish() {
                    msgList.remove(roomTipsMsg);
                    msgAdapter.notifyDataSetChanged();
                    // The list stays visible only if topic messages remain after the tip is
                    // removed.
                    if (msgList.isEmpty()) {
                        lvRecommendTopic.setVisibility(View.GONE);
                    } else {
                        lvRecommendTopic.setVisibility(View.VISIBLE);
                    }
                }
            };
            tipsTimer.start();
        }
    }

    @Override
    public void showPeerInfo(UserBaseBean user) {
        // A null user is ignored. Any exception while filling the header is logged, and the rest
        // of the fields are left as they were.
        if (user != null) {
            try {
                peerUid = user.getUid();
                Glide.with(this).load(user.getAvatar()).placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head).into(imgHead);
                if ("1".equals(user.getIs_vip())) {
                    imgVipFlag.setVisibility(View.VISIBLE);
                } else {
                    imgVipFlag.setVisibility(View.GONE);
                }
                tvNickName.setText(user.getNickname());
                tvId.setText(getString(R.string.id_number, user.getUid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initUi() {
        // 设置礼物管理对象属性
        giftManager.setGiftViews(giftItemView, giftSurfaceView);
    }

    @Override
    public void showTimeWarning() {
        // While the tip text is visible, repeated calls change nothing until hideTimeWarning hides
        // it again. isShown also returns false when an ancestor view is hidden.
        if (!tvGoldLackTips.isShown()) {
            tvGoldLackTips.setVisibility(View.VISIBLE);
            rlTimeRemain.setVisibility(View.VISIBLE);
            // userType "2" sees the reminder text with the countdown. Other users see the
            // gold-shortage text with a charge link instead.
            if ("2".equals(userType)) {
                tvGoldLackTips.setText(R.string.remain_user_to_charge);
                tvTimeRemain.setVisibility(View.VISIBLE);
                tvCharge.setVisibility(View.GONE);
            } else {
                tvGoldLackTips.setText(R.string.your_gold_lack_tips);
                tvCharge.setVisibility(View.VISIBLE);
                tvTimeRemain.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showCallerView() {
        tvTotalTime.setVisibility(View.VISIBLE);
        btnFollow.setVisibility(View.GONE);
    }

    @Override
    public void showCalleeView() {
        tvTotalTime.setVisibility(View.GONE);
        btnFollow.setVisibility(View.VISIBLE);
        MatchSuccessInfo.DataBean info = matchInfo.getData();
        // When the data reports the peer as already followed, cancelJoinTimeout hides the follow
        // button.
        if (info != null && "1".equals(info.getRelationAttention())) {
            cancelJoinTimeout();
        }
    }

    @Override
    public void showRemainingTime(int seconds) {
        remainSeconds = seconds;

        if (remainTimeTicker == null) {
            remainTimeTicker = new RemainTimeTicker();
        }
        if (handler2 == null) {
            handler2 = new Handler();
        }
        // Removing the ticker before posting keeps a single chain running. Two chains would each
        // decrement remainSeconds, making the count drop twice a second.
        handler2.removeCallbacks(remainTimeTicker);
        handler2.post(remainTimeTicker);
    }

    @Override
    public void showTotalTime(int seconds) {
        elapsedSeconds = seconds;
        // Restarts the elapsed ticker from the given value, replacing any chain already running.
        startDurationTimer();
    }

    private void startDurationTimer() {
        if (elapsedTimeTicker == null) {
            elapsedTimeTicker = new ElapsedTimeTicker();
        }
        if (handler2 == null) {
            handler2 = new Handler();
        }
        handler2.removeCallbacks(elapsedTimeTicker);
        handler2.post(elapsedTimeTicker);
    }

    /**
     * Shows the formatted elapsed time, increments it and reposts itself after 1000 ms. It stops
     * only when its callbacks are removed from handler2.
     */
    private class ElapsedTimeTicker implements Runnable {

        @Override
        public void run() {
            String timeString = SessionManager.getInstance().formatTime(elapsedSeconds);
            tvTotalTime.setText(timeString);
            elapsedSeconds++;
            handler2.removeCallbacks(this);
            handler2.postDelayed(this, 1000);
        }
    }

    /**
     * Counts remaining seconds down once per second and maps them onto a 300-second ring. With 240
     * seconds left, it shows 4 minutes 0 seconds and a fill of (300 − 240) / 300 × 100 = 20%.
     */
    private class RemainTimeTicker implements Runnable {
        @Override
        public void run() {
            // After the display for 0, remainSeconds becomes −1. The next run returns without
            // reposting, which ends the chain.
            if (remainSeconds < 0) {
                return;
            }
            int minutes = remainSeconds / 60;
            int seconds = remainSeconds % 60;
            float percent = (300 - remainSeconds) / 300.0F * 100.0F;
            String timeString = getString(R.string.time_remain, minutes, seconds);
            pbTimeRemain.setProgress(percent);
            pbTimeRemain.invalidate();
            if ("2".equals(userType)) {
                tvTimeRemain.setText(timeString);
            }
            remainSeconds--;
            handler2.removeCallbacks(this);
            handler2.postDelayed(this, 1000);
        }
    }

    @Override
    public void hideTimeWarning() {
        tvGoldLackTips.setVisibility(View.INVISIBLE);
        rlTimeRemain.setVisibility(View.GONE);
        if (handler2 != null && remainTimeTicker != null) {
            handler2.removeCallbacks(remainTimeTicker);
            // A new ticker is created the next time showRemainingTime is called.
            remainTimeTicker = null;
        }
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        // The profile page receives the peer uid and a flag saying it was opened from the live
        // room.
        intent.putExtra("toUid", peerUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    @OnClick(R.id.follow_btn)
    public void onFollowBtnClick() {
        cancelDurationTimer();
    }

    private void cancelDurationTimer() {
        // Posts to api/User.Attention/add with to_uid set to the peer. A response code of "0"
        // shows success and hides the follow button. Any other code toasts the server's message,
        // and a request failure toasts a fixed failure string.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean request = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(request.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    cancelJoinTimeout();
                } else {
                    ToastUtils.show(getApplicationContext(), request.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", scheduleJoinRetry(), "api/User.Attention/add");
    }

    private HashMap<String, String> scheduleJoinRetry() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", peerUid);
        return params;
    }

    @OnClick(R.id.charge_tv)
    public void toCharge() {
        showChargeDialog();
    }

    @OnClick(R.id.buy_wechat)
    public void recommendOrBuyWechat() {
        // userType "1" is offered the unlock dialog; every other userType sends a WeChat
        // recommendation instead.
        if ("1".equals(userType)) {
            showWechatDialog("解锁对方的微信");
        } else {
            sendWechatRecommend();
        }
    }

    @OnCheckedChanged(R.id.microphone_cb)
    public void onMicCloseChecked(boolean checked) {
        // A checked microphone box mutes the local audio stream; unchecking it unmutes.
        getRtcEngine().muteLocalAudioStream(checked);
    }


    @OnClick(R.id.gift_img)
    public void sendGift() {
        // userType "2" opens the gift list as the receiver.
        boolean isRecevider = "2".equals(userType) ? true : false;
        giftManager.showGiftList(isRecevider);
        // 显示礼物列表时隐藏底部布局
        llBottom.setVisibility(View.GONE);
        // Both the bottom controls and the message list are hidden while the gift list is open;
        // onCallTimeWarning shows them again.
        lvRecommendTopic.setVisibility(View.GONE);
    }

    @Override
    public void onCallTimeWarning() {
        super.onCallTimeWarning();
        llBottom.setVisibility(View.VISIBLE);
        lvRecommendTopic.setVisibility(View.VISIBLE);
    }

    private void cancelJoinTimeout() {
        btnFollow.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.speaker_cb)
    public void onSpeakerOpenChecked(boolean checked) {
        // A checked speaker box routes audio to the speakerphone.
        getRtcEngine().setEnableSpeakerphone(checked);
    }

    @OnClick(R.id.close_img)
    public void closeVoiceLive() {
        showQuitDialog();
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTopics(SocketBaseBean<MessageSocketBean> bean) {
        MessageSocketBean.DataBean data = bean.getData().getData();
        // Only "topic" messages whose room id matches this room are added to the list.
        if (roomId.equals(data.getRoom_id())) {
            if ("topic".equals(data.getType())) {
                LiveIMMsg msg = new LiveIMMsg();
                msg.setMessage(getString(R.string.recommend_topic, data.getMsg()));
                msg.setType("2");
                msgList.add(msg);
                msgAdapter.notifyDataSetChanged();
            }
        }
        // This runs for every event, including other rooms and other types, so the list is shown
        // and scrolled to its last entry each time.
        if (!lvRecommendTopic.isShown()) {
            lvRecommendTopic.setVisibility(View.VISIBLE);
        }
        lvRecommendTopic.setSelection(msgList.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean message) {
        showWechatDialog("对方向你发来她的个人微信");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tip timer, then removes every callback posted to handler2, which stops both
        // tickers.
        joinRoom();
        buildCloseParams();
    }

    private void joinRoom() {
        if (tipsTimer != null) {
            tipsTimer.cancel();
            tipsTimer = null;
        }
    }

    private void buildCloseParams() {
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_live;
    }
}
