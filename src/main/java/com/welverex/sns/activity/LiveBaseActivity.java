/*
 * Runs one side of a paid one-to-one call room: it reads the match data from the launching Intent,
 * joins the voice or video channel, registers the room with the server once the first remote user
 * appears, and then follows the server's heartbeat events until the call ends. Joining is guarded
 * by a 15-second timeout, and the first heartbeat with status "1" cancels it. All exit paths go
 * through finish(), which runs once and chooses the post-call screen. Gift, game, recharge and
 * WeChat-unlock features use the same roomId and peerUid, and they report back through EventBus
 * subscribers and HTTP callbacks. Subclasses supply the views through the abstract show/hide hooks
 * and may override the empty on... hooks.
 */
package com.welverex.sns.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.GameBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.LiveCloseSocketBean;
import com.welverex.sns.bean.LiveHeartBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SendGameBean;
import com.welverex.sns.bean.SendGameSocketBean;
import com.welverex.sns.bean.SendRoomHeartFailEvent;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.bean.WechatBuyBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.socket.RoomRegistry;
import com.welverex.sns.utils.ActivityTracker;
import com.welverex.sns.utils.CallSoundPlayer;
import com.welverex.sns.utils.GiftFileUtil;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.RoomSignalHelper;
import com.welverex.sns.utils.SessionManager;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.ChargeDialog;
import com.common.sns.dialog.ConfirmDialog;
import com.welverex.sns.view.GameListDialog;
import com.welverex.sns.view.GameReceivedDialog;
import com.welverex.sns.view.WechatDialog;
import com.rtc.model.RtcConstants;
import com.rtc.model.RtcEventHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the call screens; it receives engine callbacks as an RtcEventHandler once setupViews
 * registers it.
 */
public abstract class LiveBaseActivity extends AgoraBaseActivity implements RtcEventHandler {

    private static String rtcTag = "rtc-Engine";

    //当前用户的id
    private String myUid;

    /**
     * Used both as the channel join token and as the "channelId" value in every analytics event.
     */
    public String token = "";

    // 房间号
    public String roomId = "";

    // 对方用户id
    public String peerUid = "";

    /**
     * toUid, fromUid and the other match fields below are copied from matchInfo in initExtras and
     * stay null if that parsing fails.
     */
    public String toUid;

    public String fromUid;

    public String toUserType;

    public String fromUserType;

    public String fromAvatar;

    public String toAvatar;

    public String toUserName;

    public String roomType;

    public String userType;

    private String callNum;

    public UserBaseBean peerUser;

    //是否能挂断
    public boolean canCancel = true;

    private UserBaseBean fromUser;

    public boolean firstCall;

    /**
     * Hang-up wait countdown; it exists only while the user must wait before being allowed to hang
     * up.
     */
    private CountDownTimer durationTimer;

    /**
     * Fifteen-second wait for the call to connect; it is cleared by the first live heartbeat or on
     * destroy.
     */
    public CountDownTimer joinTimeoutTimer;

    public MatchSuccessInfo matchInfo;

    // 礼物
    public GiftManager giftManager;
    /**
     * Created on first use and reused afterwards, so the confirm listener is attached only once.
     */
    private ConfirmDialog quitDialog;

    //微信需要的
    public String wxCoin;

    public String wxStatus;

    /**
     * True when the match data's wx_buy flag is "1".
     */
    public boolean wxBuy;

    // 游戏
    private List<GameBean> games;
    /**
     * Cleared just before a received-game dialog dismisses the game list, so that dismissal does
     * not fire onGameDialogDismissed; showGameListDialog sets it back.
     */
    public boolean autoShowGameList = true;

    /**
     * Uid of whichever match participant has user_type "2"; if both do, the from-user wins because
     * it is checked second.
     */
    public String payerUid;

    private String logTag = "LiveBaseActivity";

    /**
     * Runs the join-retry runnables; onDestroy drops all of its pending posts.
     */
    private Handler handler = new Handler();

    //通话总时长
    private int totalTime;
    //通话剩余时间
    private int remainingTime;
    // 是否还未收到过心跳
    private boolean firstHeart = true;

    /**
     * String form of the first remote uid seen in onUserJoined; while empty, the next onUserJoined
     * is the one that triggers the server join.
     */
    private String channelName;

    /**
     * Set only after the server accepts joinRoom; heartbeats are ignored until then, and it stops
     * further retries.
     */
    private boolean joinedRoom;

    // 是否请求关闭房间
    private boolean closing;

    /**
     * Makes finish() idempotent, since timeouts, socket events, heartbeats and HTTP callbacks may
     * all call it.
     */
    private boolean finishing;

    /**
     * Set only through the quit dialog, so buildCloseParams sends close_type "0" for a user
     * hang-up and "1" otherwise.
     */
    private boolean quitByUser;

    // 剩余的取消秒数（倒数）
    private int cancelWaitSeconds;

    /**
     * Set by the first status-"1" heartbeat; finish() opens a follow-up screen only when it is
     * true.
     */
    private boolean callStarted;

    /**
     * Set when an engine error arrives before the channel join succeeded, so the later success is
     * also reported as a rejoin.
     */
    private boolean rejoin;

    private boolean joinedChannel;

    /**
     * Limits join_channel_error reporting to the first engine error.
     */
    private boolean firstJoin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the window is created secure, which blocks
        // screenshots and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        setPopupEnabled(false);

        // Cached for the analytics maps and for recognising this user's own game sends.
        myUid = UserPrefs.getInstance().getString("user_uid", "");

        // roomId and peerUid are passed by value here, so GiftManager keeps whatever they hold at
        // this moment.
        giftManager = new GiftManager(this, roomId, peerUid);
        giftManager.setOnCallEventListener(callListener);

        // initUi runs before giftManager.init, so subclass views exist before the gift manager
        // initialises.
        initUi();
        giftManager.init();
    }

    /**
     * Relays GiftManager's warnings: a time warning goes to the overridable hook and low balance
     * opens the recharge flow.
     */
    private GiftManager.OnCallEventListener callListener = new GiftManager.OnCallEventListener() {
        @Override
        public void onCallTimeWarningEvent() {
            onCallTimeWarning();
        }

        @Override
        public void onInsufficientBalance() {
            showChargeDialog();
        }
    };

    /**
     * Empty by default; subclasses override it to react to GiftManager's call-time warning.
     */
    public void onCallTimeWarning(){

    }

    @Override
    public void initSettings() {
        super.initSettings();
        ScreenUtils.setupStatusBar(this);
    }

    /**
     * setupViews runs after the whole creation phase, so the channel is joined only once the
     * fields from initExtras are in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void setupViews() {
        // Registered before joinChannel so the join and user events reach this activity.
        // setupData unregisters it.
        getRtcConfig().register(this);

        getRtcService().setRoomConfig(roomType, 1, RtcConstants.CONFIG_PRESETS[3]);

        // Subclass hook that runs after the room config is set and before the channel is joined.
        onJoinPrepare();

        String uid = UserPrefs.getInstance().getString("user_uid", "");
        // parseInt throws on an empty or non-numeric value, so the stored user_uid must be numeric
        // when the call screen opens.
        getRtcService().joinChannel(token, Integer.parseInt(uid));

        // 语音引擎日志文件
        String filename = "agora-log-" + SessionManager.getInstance().getSessionId() + ".log";
        // Builds <external storage>/<package>/log/agora-log-<session id>.log, so each session
        // writes its own engine log file.
        String path = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator + "log" + File.separator + filename;
        ToastUtils.show(getApplicationContext(), "对方正在加入，请耐心等待...");

        // The path is also saved in preferences under rtc_log_path so other code can find the
        // current log.
        UserPrefs.getInstance().putString("rtc_log_path", path);
        getRtcEngine().setLogFile(path);

        // 等待加入，超时时间
        startJoinTimeout();
    }

    /**
     * Leaves the configured channel and stops engine callbacks to this activity; onDestroy calls
     * it as part of teardown.
     */
    @Override
    protected void setupData() {
        String channel = getChannelConfig().channel;
        getRtcService().leaveChannel(channel);
        getRtcConfig().unregister(this);
    }

    public void onJoinPrepare() {
    }

    @Override
    public void initViews() {
        super.initViews();

        showPeerInfo(peerUser);

        // userType "2" marks the caller; any other value, including the default "1", shows the
        // callee layout.
        if ("2".equals(userType)) {//呼叫
            showCallerView();
        } else {//接听
            showCalleeView();
        }
    }

    /**
     * Last measured heights of the game dialogs; they are passed to adjustForDialog only when
     * positive.
     */
    private int gameListHeight;

    private int receivedHeight;

    @Override
    public void initData() {
        super.initData();

        signalHelper = new RoomSignalHelper(getApplicationContext());
        // Sends a "join" signal for this room as soon as data initialisation runs, independent of
        // the HTTP joinRoom call.
        signalHelper.sendSignal("join", roomId);
    }

    private RoomSignalHelper signalHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // Only userType "1" reloads recharge packages on every resume, which also refreshes the
        // stored coin balance and the gift manager's balance.
        if ("1".equals(userType)) {
            fetchChargePackages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy: leave the channel, then stop both timers so neither
        // can fire finish() or change canCancel later.
        setupData();
        cancelJoinTimeout();

        cancelDurationTimer();

        CallSoundPlayer.getInstance().stop();

        ActivityTracker.unregister(this);

        // Removes queued join retries so a retry cannot send joinRoom after the activity is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        // Posts an OnlineStatusEvent so subscribers can refresh their online state once the call
        // screen is gone.
        EventBus.getDefault().post(new OnlineStatusEvent());
    }

    //---------------------------呼叫超时无人接听-----------------------------

    //启动15秒倒数
    private void startJoinTimeout() {
        // The countdown runs 15 seconds with 1-second ticks; the ticks do nothing and only
        // onFinish matters. If no status-"1" heartbeat arrives by then, the screen closes.
        joinTimeoutTimer = new CountDownTimer(15000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // This path goes through the overridden finish(), so callStarted decides whether a
                // follow-up screen opens; here it is normally still false.
                ToastUtils.show(getApplicationContext(), "等待超时");
                finish();
            }
        };
        joinTimeoutTimer.start();
    }

    /**
     * Started on the first live heartbeat; it makes a user launched with canCancel=false wait
     * cancelWaitSeconds before the quit dialog is allowed.
     */
    private void startDurationTimer() {
        // For example, with canCancel false and live_close_time "30", a 30000 ms timer starts;
        // with 0 or canCancel true, no timer starts and hanging up is governed by canCancel alone.
        if (!canCancel && cancelWaitSeconds > 0) {
            durationTimer = new CountDownTimer(cancelWaitSeconds * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Decremented once per tick so the message in tryQuitCall reports the seconds
                    // still to wait.
                    cancelWaitSeconds--;
                }

                @Override
                public void onFinish() {
                    // Unlocks hanging up when the wait ends; tryQuitCall then shows the quit
                    // dialog.
                    canCancel = true;
                }
            }.start();
        }
    }

    /**
     * The reference is nulled after cancel so repeated calls, for example from later heartbeats
     * and onDestroy, are harmless.
     */
    private void cancelJoinTimeout() {
        if (joinTimeoutTimer != null) {
            joinTimeoutTimer.cancel();
            joinTimeoutTimer = null;
        }
    }

    private void cancelDurationTimer() {
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    //-------------------------------加入房间----------------------------------

    // 自动重试
    private int count;

    /**
     * Posted for the first attempt and reused for each delayed retry in handleJoinFailure.
     */
    private JoinRetryRunnable joinRetryTask;

    /**
     * Called only from the first onUserJoined, so server registration waits until the peer is
     * actually in the channel.
     */
    private void scheduleJoinRetry() {
        joinRetryTask = new JoinRetryRunnable();
        handler.post(joinRetryTask);
    }

    /**
     * Registers this user in the room on the server; it reuses buildCloseParams, so the request
     * carries room_id and close_type.
     */
    private void joinRoom() {
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                Gson gson = new Gson();
                BaseBean returnBean = gson.fromJson((String) returnObj,
                        BaseBean.class);
                // Code "0" means success; any other code goes through the same retry path as a
                // network failure, with the server's message.
                if ("0".equals(returnBean.getCode())) {
                    // Clears the is_applymatch preference once a room is really joined.
                    AppPrefs.getInstance().putBoolean("is_applymatch", false);

                    joinedRoom = true;

                    // The HTTP callback may not run on the UI thread, so the onRoomJoined hook is
                    // posted to it.
                    RoomJoinedRunnable runnable = new RoomJoinedRunnable();
                    runOnUiThread(runnable);

                    //上报通话参与者
                    reportJoinRoomSuccess();
                } else {
                    handleJoinFailure(returnBean.getMsg());
                }

            }

            @Override
            public void onFail(Object returnObj) {
                // A network failure counts as one attempt, like a rejected response.
                handleJoinFailure("加入房间失败");
            }
        }, "post", buildCloseParams(), "api/Room.Live/joinRoom");

    }

    /**
     * With count starting at 0, JoinRetryRunnable makes attempts 1, 2 and 3, 2 seconds apart; if
     * the third fails, count is 3, so the failure is reported to analytics, its message is shown
     * and the screen closes.
     */
    private void handleJoinFailure(String message) {
        if (count >= 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", myUid);
            map.put("roomId", roomId);
            map.put("channelId", token);
            MobclickAgent.onEvent(getApplicationContext(), "join_room_fail", map);

            ToastUtils.show(getApplicationContext(), message);
            finish();
        } else {
            // Retries reuse joinRetryTask, which increments count again before calling joinRoom.
            handler.postDelayed(joinRetryTask, 2000);
        }
    }

    /**
     * Lets an HTTP callback call onRoomJoined on the UI thread.
     */
    private class RoomJoinedRunnable implements Runnable {
        @Override
        public void run() {
            onRoomJoined();
        }
    }

    // --------------------------------------------关闭房间----------------------------------

    public void endCall() {
        showLoadingDialog();
        // Set before the request so the server's own room-close socket event, which may arrive
        // during the request, does not close the screen a second time with its note.
        closing = true;

        // Both the success and failure callbacks end the call locally, so the screen closes
        // whatever the server answers.
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                ToastUtils.show(getApplicationContext(), "通话结束");
                finish();
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
                ToastUtils.show(getApplicationContext(), "通话结束");
                finish();
            }
        }, "post", buildCloseParams(), "api/Room.Live/close");
    }

    /**
     * 房间关闭通知
     *
     * @param message 对象数值返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveClose(LiveCloseSocketBean message) {
        // Applies only to closes this side did not request; after endCall, the endCall callback
        // does the finishing.
        if (!closing) {
            ToastUtils.show(getApplicationContext(), message.getNote());
            finish();
        }
    }

    /**
     * 连续三次心跳失败
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRoomHeartFail(SendRoomHeartFailEvent event) {
        // Only reports three failed room heartbeats to analytics; the call stays open.
        reportHeartFailure();
    }

    /**
     * Also used as the joinRoom request body; quitByUser is false at join time, so joinRoom always
     * sends close_type "1".
     */
    private HashMap<String, String> buildCloseParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("room_id", roomId);
        // "0" marks a hang-up confirmed in the quit dialog; timeouts, exhausted time and other
        // closes send "1".
        map.put("close_type", quitByUser ? "0" : "1");
        return map;
    }

    //-------------------------------------socketListener---------------------------------------------------------------

    /**
     * 实时更新通话状态，更新view，剩余时间用完时请求服务器关闭房间
     *
     * @param liveHeartBean 对象数值返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveHeart(LiveHeartBean liveHeartBean) {
        // A non-numeric total or surplus time makes Integer.valueOf throw; the catch drops that
        // heartbeat without changing the call state.
        try {
            // Heartbeats before the server join succeeds are ignored, so the join timeout keeps
            // running until then.
            if (!joinedRoom) {
                return;
            }
            String status = liveHeartBean.getStatus();
            // Status "2" ends the screen directly without calling the close API; only status "1"
            // updates the call.
            if ("2".equals(status)) {
                finish();
            } else if ("1".equals(status)) {
                callStarted = true;
                // The first live heartbeat is the moment the call counts as connected: it stops
                // the join timeout, starts the hang-up wait and calls onCallConnected once.
                if (firstHeart) {
                    cancelJoinTimeout();

                    // 添加倒计时
                    startDurationTimer();
                    onCallConnected();
                    firstHeart = false;
                }
                // Only the caller (userType "2") is shown the total call time.
                if ("2".equals(userType)) {//呼叫
                    totalTime = Integer.valueOf(liveHeartBean.getTotal_time());
                    showTotalTime(totalTime);
                }
                // For example, surplus 240 shows the warning with 240 seconds, 301 hides the
                // warning, and 0 or less closes the room through endCall.
                remainingTime = Integer.valueOf(liveHeartBean.getSurplus_time());
                if (remainingTime <= 0) {
                    endCall();
                } else if (remainingTime <= 300) { // 5min
                    showTimeWarning();
                    showRemainingTime(remainingTime);
                } else {
                    hideTimeWarning();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each heartbeat with 300 seconds or fewer left.
     */
    public abstract void showTimeWarning();

    /**
     * Empty hook that runs once, on the first live heartbeat.
     */
    public void onCallConnected() {

    }

    public abstract void showRemainingTime(int i);

    public abstract void showTotalTime(int i);

    public abstract void hideTimeWarning();

    public abstract void showCallerView();

    public abstract void showCalleeView();

    public abstract void initUi();

    /**
     * Empty hook that runs on the UI thread after the server accepts joinRoom.
     */
    public void onRoomJoined() {
    }

    /**
     * 只允许在gift list中选择的实现该播放效果
     *
     * @param giftSocketBean 对象数值返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playGiftAnimation(GiftSocketBean giftSocketBean) {
        // A socket gift is played only if its gift_id matches the requestId of a gift in
        // GiftManager's list; unknown ids are ignored.
        List<GiftBean> gifts = giftManager.getGifts();
        for (GiftBean gift : gifts) {
            String giftId = String.valueOf(giftSocketBean.getData()
                    .getGift_id());
            // The first match plays with fromUser, the match's from-user, as the user passed to
            // playGift, and the loop stops there.
            if (gift.getRequestId().equals(giftId)) {
                //直接播放了礼物动画
                giftManager.playGift(gift,fromUser);
                break;
            }
        }
    }

    /**
     * 礼物下载解压完成后记录文件位置
     *
     * @param returnBean 对象数值返回信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadAndExtractSuccess(BaseBean returnBean) {
        // Receives every BaseBean posted on EventBus; only code "0" is handled, and msg is taken
        // as the path of the downloaded gift data.
        if ("0".equals(returnBean.getCode())) {
            // The gift whose giftData equals this path gets its unpacked folder and zip file
            // locations, both derived from the gift's requestId and the path.
            String filePath = returnBean.getMsg();
            List<GiftBean> gifts = giftManager.getGifts();
            for (GiftBean gift : gifts) {
                if (filePath.equals(gift.getGiftData())) {
                    gift.setFilesFold(GiftFileUtil.getFilesFold(
                            gift.getRequestId(), filePath));
                    gift.setZipFile(GiftFileUtil.getZipFile(gift.getRequestId(),
                            filePath));
                    break;
                }
            }
        }
    }

    /**
     * @param socketBean
     * @description 游戏接收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGameSended(SendGameSocketBean socketBean) {
        // Sends by this user come back on the socket too; they are skipped by comparing the sender
        // uid with myUid.
        String uid = socketBean.getFromUser().getUid();
        if (!myUid.equals(uid)) {
            // The dialog and its listeners are built once and reused; each later event only
            // rebinds the game data.
            if(null == receivedGameDialog){
                receivedGameDialog = new GameReceivedDialog(this, peerUser.getAvatar());
                receivedGameDialog.setSendType(userType);
                receivedGameDialog.setListener(new GameReceivedDialog.OnReceiveListener() {

                    @Override
                    public void onReceive(SendGameBean gameBean) {
                        agreeGame(gameBean);
                    }

                    @Override
                    public void onRefuse(SendGameBean gameBean) {
                        refuseGame(gameBean);
                    }

                });
                receivedGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onGameDialogDismissed();
                    }
                });
            }
            // Binds the new game before showing, so a dialog that is already open switches to the
            // latest invitation.
            receivedGameDialog.bindGameBean(socketBean.getData());
            // autoShowGameList is cleared before the dismiss so the game list's dismiss listener
            // skips onGameDialogDismissed while the received dialog takes over.
            if (null != gameListDialog && gameListDialog.isShowing()) {
                autoShowGameList = false;
                gameListDialog.dismiss();
            }
            receivedGameDialog.show();
            // Measured after show() so the dialog window exists; a height of 0 skips the layout
            // adjustment.
            receivedHeight = measureDialogHeight(receivedGameDialog);
            if (receivedHeight > 0) {
                adjustForDialog(receivedHeight);
            }
        }
    }

    //---------------------------------退出通话-----------------------------------------------

    @Override
    public void onBackPressed() {
        // Back never closes the call directly; it goes through the same checks as the hang-up
        // control.
        tryQuitCall();
    }

    /**
     * While canCancel is false the user only sees the remaining wait; the dialog is allowed once
     * the wait timer sets it true.
     */
    public void tryQuitCall() {
        if (canCancel) {
            showQuitDialog();
        } else {
            ToastUtils.show(getApplicationContext(), "请在" + cancelWaitSeconds + "秒后重试！");
        }
    }

    /**
     * Confirming hangs up through endCall; cancelling leaves the call running.
     */
    public void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new ConfirmDialog(this, getString(com.welverex.sns.R.string.quit_current_call_confirm_message), true);
            quitDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quitDialog.dismiss();
                    // Set before endCall so buildCloseParams marks this close as user-initiated.
                    quitByUser = true;
                    endCall();
                }
            });
        }
        quitDialog.show();
    }

    //---------------------------------数据接口-----------------------------------------------

    @Override
    protected void initExtras() {
        super.initExtras();

        // Any exception, for example a missing matchInfo extra, is only logged, and the remaining
        // fields keep their defaults: empty roomId and peerUid and a null peerUser.
        try {
            // call_num defaults to "0", which makes a callee's firstCall true below.
            callNum = UserPrefs.getInstance().getString("call_num", "0");
            canCancel = getIntent().getBooleanExtra("canCancel", true);
            // A non-numeric preference falls back to 0. The default "0" means no hang-up wait
            // timer.
            try {
                cancelWaitSeconds = Integer.parseInt(AppPrefs.getInstance().getString("live_close_time", "0"));
            } catch (NumberFormatException e) {
                cancelWaitSeconds = 0;
            }
            // Every room, user and WeChat field below comes from this single Serializable extra.
            matchInfo = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");

            //微信需要的---------------------------------------
            wxBuy = "1".equals(matchInfo.getData().getWx_buy());
            wxStatus = matchInfo.getData().getWx_status();
            wxCoin = matchInfo.getData().getWx_coin();

            // The token is later used for joinChannel and as channelId in analytics.
            token = matchInfo.getData().getToken();
            roomId = matchInfo.getData().getRoomId();
            toUserType = matchInfo.getToUser().getUser_type();
            fromUserType = matchInfo.getFromUser().getUser_type();
            toUid = matchInfo.getToUser().getUid();
            fromUid = matchInfo.getFromUser().getUid();
            toAvatar = matchInfo.getToUser().getAvatar();
            fromAvatar = matchInfo.getFromUser().getAvatar();

            roomType = matchInfo.getData().getRoomType();
            // The role comes from stored preferences, not from the match data; it defaults to "1",
            // the callee side.
            userType = UserPrefs.getInstance().getString("userType", "1");

            // Whichever participant has user_type "2" becomes payerUid.
            if ("2".equals(toUserType)) {
                payerUid = matchInfo.getToUser().getUid();
            }
            if ("2".equals(fromUserType)) {
                payerUid = matchInfo.getFromUser().getUid();
            }

            // A caller ("2") uses the match's from-user as the peer; otherwise the to-user is the
            // peer.
            if ("2".equals(userType)) {// 呼叫
                peerUser = matchInfo.getFromUser();
            } else { // 被呼叫
                peerUser = matchInfo.getToUser();
                Logger.debug("getBundleData()", callNum + "callNum");
                // Only the callee side sets firstCall; for the caller it stays false.
                firstCall = callNum.equals("0");

            }

            fromUser = matchInfo.getFromUser();
            // peerUid is read from peerUser, so it is set only when the chosen match user exists.
            peerUid = peerUser.getUid();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //--------------------------------------------加入房间--------------------------------------------

    private class JoinRetryRunnable implements Runnable {
        /**
         * Runs on handler's thread, either posted from onUserJoined or delayed from
         * handleJoinFailure.
         */
        @Override
        public void run() {
            // count rises on every run, so at most three joinRoom requests are sent.
            count++;
            // Skips the request once a previous attempt has already joined the room.
            if (!joinedRoom && count <= 3) {
                joinRoom();
            }
        }
    }

    //---------------------------------- 用户信息 ----------------------------------------

    /**
     * 展示用户信息
     *
     * @param peerUser 对方用户信息
     */
    public abstract void showPeerInfo(UserBaseBean peerUser);

    //-----------------------音视频引擎回调------------------------------

    @Override
    public void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
        // Only the first remote user, the one recorded in channelName, triggers
        // onRemoteVideoReady, and that call is moved to the UI thread.
        if (String.valueOf(uid).equals(channelName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteVideoReady(uid);
                }
            });
        }
    }

    /**
     * Only logs; the room is registered on the server when the remote user joins, not when this
     * side joins.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.error(logTag, "onJoinChannelSuccess");
    }

    /**
     * Moves the offline notice to the UI thread; the handler it calls does nothing here.
     */
    @Override
    public void onUserOffline(final int uid, final int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUserOffline(uid, reason);
            }
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Only the first remote uid is used: it is recorded, starts the server join and is
        // reported. Later joins are ignored while channelName is set.
        if (TextUtils.isEmpty(channelName)) {
            channelName = String.valueOf(uid);
            scheduleJoinRetry();
            reportChannelJoined(uid);
        }
    }

    /**
     * The mute state goes to the overridable onRemoteVideoMuted on the UI thread.
     */
    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRemoteVideoMuted(uid, muted);
            }
        });
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMicToast(uid, muted);
            }
        });
    }

    /**
     * Tells the user whether the peer turned the microphone off or on; uid is not used.
     */
    private void showMicToast(int uid, boolean muted) {
        if (muted) {
            ToastUtils.show(getApplicationContext(), "对方关闭了麦克风");
        } else {
            ToastUtils.show(getApplicationContext(), "对方打开了麦克风");
        }
    }

    /**
     * Engine errors are only recorded, and only when roomType is "0"; they do not end the call.
     */
    @Override
    public void onError(int code) {
        if (String.valueOf(0).equals(roomType)) {
            // An error before a successful channel join marks the next success as a rejoin.
            if (!joinedChannel) {
                rejoin = true;
            }
            // Only the first error is reported to analytics.
            if (firstJoin) {
                reportChannelError(code);
                firstJoin = false;
            }
        }
    }

    private void reportChannelJoined(int uid) {
        // Analytics are sent only for roomType "0", and a rejoin sends both the rejoin event and
        // the normal join event.
        if (String.valueOf(0).equals(roomType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", myUid);
            params.put("roomId", roomId);
            params.put("channelId", token);
            if (rejoin) {
                MobclickAgent.onEvent(this, "rejoin_channel_success", params);
            }
            MobclickAgent.onEvent(this, "join_channel_success", params);
        }
        // Marks the channel as joined for every room type, so later errors no longer set rejoin.
        joinedChannel = true;
    }

    /**
     * Sent once the server accepts joinRoom.
     */
    private void reportJoinRoomSuccess() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", myUid);
        params.put("roomId", roomId);
        params.put("channelId", token);

        MobclickAgent.onEvent(getApplicationContext(), "join_room_success", params);
    }

    /**
     * Triggered by SendRoomHeartFailEvent, which is posted after three heartbeat failures in a
     * row.
     */
    private void reportHeartFailure() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", myUid);
        params.put("roomId", roomId);
        params.put("channelId", token);

        MobclickAgent.onEvent(getApplicationContext(), "send_room_heart_fail", params);
    }

    /**
     * The error code is sent as a string together with the user, channel and room identifiers.
     */
    private void reportChannelError(int code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error", "" + code);
        params.put("uid", myUid);
        params.put("channelId", token);
        params.put("roomId", roomId);
        MobclickAgent.onEvent(this, "join_channel_error", params);
    }

    //------------------充值----------------------------

    private ChargeDialog chargeDialog;
    /**
     * Remembers that a recharge dialog was requested before the packages were loaded, so
     * fetchChargePackages can show it when they arrive.
     */
    private boolean pendingCharge;
    /**
     * Opens the recharge dialog right away if packages are cached; otherwise it fetches them and
     * lets the callback show the dialog.
     */
    public void showChargeDialog() {
       pendingCharge=true;
        ChargePackageBean bean = chargePackageBean;
        if (null == bean) {
            fetchChargePackages();
        } else {
            // The dialog is built once with the first package data; later fetches do not rebuild
            // it.
            if (null == chargeDialog) {
                chargeDialog = new ChargeDialog(this, bean);
            }
            chargeDialog.show();
            pendingCharge=false;
        }
    }

    /**
     * Latest recharge package data; it stays null until a fetch succeeds.
     */
    private ChargePackageBean chargePackageBean;

    /**
     * Fetches the recharge packages, caches them and stores their coin value as coinNum.
     */
    private void fetchChargePackages() {
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                Gson gson = new Gson();
                Type beanType = new TypeToken<BaseBean<ChargePackageBean>>() {

                }.getType();
                BaseBean<ChargePackageBean> packageBean = gson
                        .fromJson((String) returnObj, beanType);
                if ("0".equals(packageBean.getCode())) {
                    chargePackageBean  = packageBean.getData();
                    // coinNum is saved before the gift manager refreshes its balance.
                    UserPrefs.getInstance().putString("coinNum", chargePackageBean .getCoin());
                    if (null != giftManager) {
                        giftManager.refreshBalance();
                    }
                    // The deferred dialog opens only if it was requested, none exists yet and the
                    // activity is not finishing.
                    if (!isFinishing() && pendingCharge && null == chargeDialog) {
                        chargeDialog = new ChargeDialog(LiveBaseActivity.this,
                                chargePackageBean );
                        chargeDialog.show();
                        pendingCharge = false;
                    }

                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
            }
        }, "post", buildPackageParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Requests up to 20 package rows with _request_id "0".
     */
    private HashMap<String, String> buildPackageParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    // 返回 关闭通话房间
    @Override
    public void finish() {
        // The first call runs the exit steps and later calls return at once, so the follow-up
        // screen can open only once.
        if (finishing) return;
        finishing = true;
        // Releases the call sound player before leaving.
        CallSoundPlayer.getInstance().release();
        // Removes this room from RoomRegistry so it is no longer tracked as active.
        RoomRegistry.getInstance().remove(roomId);
        // A follow-up screen opens only if the call was connected; timeouts and failed joins close
        // without one.
        if (callStarted) {
            Intent intent = new Intent();
            intent.putExtra("roomId", roomId);
            intent.putExtra("toUid", peerUid);
            // userType "1" is sent to EvaluateActivity and every other role to
            // LiveRevenueActivity, both with roomId and the peer uid.
            if ("1".equals(userType)) {
                intent.setClass(this, EvaluateActivity.class);
            } else {
                intent.setClass(this, LiveRevenueActivity.class);
            }
            startActivity(intent);
        }

        super.finish();
    }

    //---------------------------------------------------微信弹框---------------------------------------------------
    private WechatDialog wechatDialog;

    /**
     * The dialog is built once with the peer avatar and wxCoin; only the message changes on later
     * calls.
     */
    public void showWechatDialog(String message) {
        if (wechatDialog == null) {
            // Adds an image-processing query to the avatar URL that asks for an image resized to a
            // height of 150.
            wechatDialog = new WechatDialog(this, peerUser.getAvatar()+"?x-oss-process=image/resize,h_150", wxCoin);
            wechatDialog.setOnWechatUnlockListener(new WechatDialog.OnWechatUnlockListener() {

                @Override
                public void onUnlock() {
                    unlockWechat();
                }
            });
        }
        wechatDialog.setMessage(message);
        wechatDialog.show();
    }

    /**
     * Sends the recommendWx request for the current peer; code "0" shows a success message and
     * anything else shows the server's message.
     */
    public void sendWechatRecommend() {
        showLoadingDialog();
        HashMap<String, String> params = buildWechatParams();
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type beanType = new TypeToken<BaseBean<WechatBuyBean>>() {

                }.getType();
                BaseBean<WechatBuyBean> wechatBuyBeanBaseBean = gson.fromJson((String) returnObj, beanType);
                if ("0".equals(wechatBuyBeanBaseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), "发送微信成功");
                } else {
                    ToastUtils.show(getApplicationContext(), wechatBuyBeanBaseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
            }
        }, "post", params, "api/Room.Live/recommendWx");
    }

    /**
     * Requires wechatDialog to exist, so it is only reached from the dialog's unlock listener.
     */
    private void unlockWechat() {
        showLoadingDialog();
        // Both the activity and the dialog show loading, and every path ends the activity's
        // loading. On success the dialog shows the WeChat number; otherwise its loading is hidden.
        wechatDialog.showLoading();
        HashMap<String, String> params = buildUnlockParams();
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type beanType = new TypeToken<BaseBean<WechatBuyBean>>() {

                }.getType();
                BaseBean<WechatBuyBean> wechatBuyBeanBaseBean = gson.fromJson((String) returnObj, beanType);
                // On code "0" the WeChat number is read from the response data and shown in the
                // dialog.
                if ("0".equals(wechatBuyBeanBaseBean.getCode())) {
                    String wechatNumber = wechatBuyBeanBaseBean.getData().getWx();
                    wechatDialog.showWxNumber(wechatNumber);
                } else {
                    // On a rejected unlock, the dialog's loading is stopped and the server's
                    // message is shown.
                    wechatDialog.hideLoading();
                    ToastUtils.show(getApplicationContext(), wechatBuyBeanBaseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
                wechatDialog.hideLoading();
            }
        }, "post", params, "api/User.Wx/unlock");
    }

    /**
     * Both WeChat requests identify only the peer, by to_uid.
     */
    private HashMap<String, String> buildUnlockParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", peerUid);
        return params;
    }

    private HashMap<String, String> buildWechatParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", peerUid);
        return params;
    }

    //------------------------------------------------------ 游戏--------------------------------------------------

    private GameListDialog gameListDialog;

    private GameReceivedDialog receivedGameDialog;

    /**
     * Empty hook that runs when a game dialog closes, unless the game list was dismissed to make
     * way for a received game.
     */
    public void onGameDialogDismissed() {
    }

    /**
     * Empty hook that receives a game dialog's measured height in pixels so subclasses can move
     * their layout.
     */
    public void adjustForDialog(int dialogHeight) {
    }

    public void onRemoteVideoMuted(int uid, boolean muted) {
    }

    public void onRemoteVideoReady(int uid) {
    }

    private void handleUserOffline(int uid, int reason) {
    }

    /**
     * The type "1" list; together with games it decides whether showGameListDialog must load from
     * the server.
     */
    private List<GameBean> selectedGames;

    /* 获取游戏列表 */
    private void loadGameLists(final String type) {
        // Loads one game list type: "0" fills and shows the game list dialog, and "1" fills its
        // true-words list.
        showLoadingDialog();
        HashMap<String, String> params = buildGameListParams(type);
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                Type tokenListBean = new TypeToken<BaseListBean<GameBean>>() {
                }.getType();
                BaseListBean<GameBean> gameListBean = gson.fromJson((String) returnObj, tokenListBean);

                if ("0".equals(gameListBean.getCode())) {
                    // Both types write games, so after both requests return it holds the list from
                    // whichever response came last.
                    games = gameListBean.getData().getList();
                    // An empty or missing list returns early without storing selectedGames, so the
                    // next open loads again; otherwise the first entry is preselected.
                    if (null != games && !games.isEmpty()) {
                        games.get(0).setSelect(true);
                    } else {
                        return;
                    }
                    // The dialog is shown only from the type "0" response, measured after it is
                    // shown.
                    if ("0".equals(type)) {
                        gameListDialog.setGameList(games);
                        gameListDialog.show();
                        gameListHeight = measureDialogHeight(gameListDialog);
                        if (gameListHeight > 0) {
                            adjustForDialog(gameListHeight);
                        }
                    } else if ("1".equals(type)) {
                        // The type "1" result is stored in selectedGames and passed to the
                        // dialog's true-words list.
                        selectedGames = gameListBean.getData().getList();
                        gameListDialog.setTrueWordsList(games);
                    }
                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();

            }
        }, "post", params, "api/Room.Game/lists");
    }

    /**
     * Requests up to 20 rows of the given list type.
     */
    private HashMap<String, String> buildGameListParams(String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("type", type);
        return params;
    }

    /* 展示游戏 */
    public void showGameListDialog() {
        // The dialog and its listeners are created once and then reused for the whole call.
        boolean isFirstShow = gameListDialog == null;
        if (isFirstShow) {
            gameListDialog = new GameListDialog(this);
            gameListDialog.setSendListener(new GameListDialog.OnSendListener() {

                @Override
                public void onSend(String gameId) {
                    sendGame(gameId);
                }
            });
            gameListDialog.setSendType(userType);
            gameListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // onGameDialogDismissed is skipped when receiveGameSended cleared
                    // autoShowGameList before dismissing the list.
                    if (autoShowGameList) {
                        onGameDialogDismissed();
                    }
                }
            });
        }
        // If either list is missing, both are requested again, and the type "0" response shows the
        // dialog; otherwise the cached lists are shown at once.
        if (null == games || null == selectedGames) {
            loadGameLists("0");
            loadGameLists("1");
        } else {
            gameListDialog.show();
            gameListHeight = measureDialogHeight(gameListDialog);
            if (gameListHeight > 0) {
                adjustForDialog(gameListHeight);
            }
        }
        // Resets the flag so the next ordinary dismissal of the list calls onGameDialogDismissed
        // again.
        autoShowGameList = true;
    }

    /* 游戏发送 */
    private void sendGame(String gameId) {
        // Sends the game chosen in the list to the peer in this room; the result is shown as a
        // message.
        showLoadingDialog();
        HashMap<String, String> params = buildSendGameParams(gameId);
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                BaseBean gameBean = gson.fromJson((String) returnObj, BaseBean.class);
                // Code "0" shows a success message; any other code shows the server's message.
                if ("0".equals(gameBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), "发送成功");
                } else {
                    ToastUtils.show(getApplicationContext(), gameBean.getMsg());
                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
            }
        }, "post", params, "api/Room.Game/send");
    }

    /**
     * The game id, room and receiving peer identify the invitation.
     */
    private HashMap<String, String> buildSendGameParams(String gameId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_id", gameId);
        params.put("room_id", roomId);
        params.put("to_uid", peerUid);
        return params;
    }

    /* 同意游戏 */
    private void agreeGame(SendGameBean gameBean) {
        // Accepts the invitation by its log_id; only a rejection from the server is shown to the
        // user.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("log_id", gameBean.getLog_id());
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                BaseBean retObj = gson.fromJson((String) returnObj, BaseBean.class);
                // Success shows nothing; the dialog reports on its own side.
                if (!"0".equals(retObj.getCode())) {
                    ToastUtils.show(getApplicationContext(), retObj.getMsg());
                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
            }
        }, "post", params, "api/Room.Game/agree");
    }

    /* 拒绝游戏 */
    private void refuseGame(SendGameBean gameBean) {
        // Declines the invitation by its log_id, with the same response handling as agreeGame.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("log_id", gameBean.getLog_id());
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object returnObj) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                BaseBean retObj = gson.fromJson((String) returnObj, BaseBean.class);
                if (!"0".equals(retObj.getCode())) {
                    ToastUtils.show(getApplicationContext(), retObj.getMsg());
                }
            }

            @Override
            public void onFail(Object returnObj) {
                dismissLoadingDialog();
            }
        }, "post", params, "api/Room.Game/refuse");
    }

    //----------dialog--------------------

    // 测量弹框高度
    private int measureDialogHeight(Dialog dialog) {
        // Needs a dialog whose window exists, so callers measure only after show().
        View decorView = dialog.getWindow().getDecorView();
        // A measure spec built from (0, 0) is UNSPECIFIED with size 0, so the decor view reports
        // its natural height with no limit.
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return decorView.getMeasuredHeight();
    }

}
