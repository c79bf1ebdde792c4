/*
 * Plays an anchor's live stream in a viewer room, joins the room over HTTP and drives the
 * viewer-side overlay, chat input, follow button and PK scoreboard. Creating the activity starts
 * playback through TXLivePlayer, and initData starts the join loop: JoinRoomRetryTask calls
 * connectSocket, whose response either fills roomInfo and calls onRoomJoined or reaches sendGame,
 * which reposts the task after 3 seconds. A network disconnect schedules PlayRetryTask, which
 * restarts playback through inflateGameView. The joined flag is shared between the join loop and
 * onPkCreated, so a PK event that arrives early is held in pendingPk until the room is joined.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.api.ApiClient;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GameRoomInfo;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.InputTextDialog;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.ToastUtils;
import com.common.sns.dialog.ConfirmDialog;
import com.welverex.sns.view.GameGuideDialog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayerActivity extends GameLiveBaseActivity implements View.OnClickListener, InputTextDialog.SendListener, ITXLivePlayListener {

    private TXLivePlayer player = null;
    /**
     * Passed to enableHardwareDecode on every (re)start; it is never set to true here, so decoding
     * stays in software.
     */
    private boolean hardwareDecode = false;
    String userType2;
    private String playUrl;
    private TXLivePlayConfig playConfig;
    private InputTextDialog inputDialog;
    /**
     * Replaced on each start by the RTMP or FLV constant, chosen from the URL.
     */
    private int playType = 1;
    /**
     * Join requests made so far; JoinRoomRetryTask counts up before sending, and sendGame reads it
     * to decide between retrying and giving up.
     */
    private int joinAttempts;
    private boolean joined;
    private GameRoomInfo roomInfo;
    private LiveIMMsg tipsMsg;
    private ConfirmDialog exitDialog;

    /**
     * PK start received before the join finished; onRoomJoined replays it through onPkCreated and
     * then clears it.
     */
    private PkCreateBean pendingPk;

    /**
     * Set by PLAY_EVT_PLAY_BEGIN and cleared on disconnect; PlayRetryTask restarts playback only
     * while this is false.
     */
    private boolean playStarted;
    private int playRetryCount;
    private PlayRetryTask playRetryTask;
    private JoinRoomRetryTask joinRetryTask2;

    @Override
    protected void initExtras() {
        super.initExtras();
        // Stream address used by inflateGameView; the "rtmp" test there calls contains on it, so
        // the intent must carry "urls".
        playUrl = getIntent().getStringExtra("urls");
        // Account type from UserPrefs; "1" enables the follow button in onRoomJoined and the guide
        // dialog in cancelJoinTimeout.
        userType2 = UserPrefs.getInstance().getString("userType", "");
    }

    @Override
    public void initData() {
        super.initData();
        buildUnlockParams();
    }

    /**
     * Resets the join counter and flag and queues the first join attempt, so a later call from
     * buildPackageParams runs a fresh three-attempt cycle.
     */
    private void buildUnlockParams() {
        joinAttempts = 0;
        joined = false;
        if (joinRetryTask2 == null) {
            joinRetryTask2 = new JoinRoomRetryTask();
        }
        // post rather than a direct call, so the first join request runs on a later turn of the
        // main looper.
        mainHandler.post(joinRetryTask2);
    }

    @Override
    public void initViews() {
        super.initViews();
        inputDialog = new InputTextDialog(this, R.style.bottomdialog);
        inputDialog.setSendListener(this);
        // When the input dialog closes, the chat list goes back to the bottom with no margin and
        // to a height of 190 dp.
        inputDialog.setDismissListener(new InputTextDialog.DismissListener() {
            //调用隐藏 输入法或者表情
            @Override
            public void onDismiss() {
                rlUserBottomBtns.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                layoutParams.bottomMargin = 0;
                imMsgLv.setLayoutParams(layoutParams);
                //列表显示的高度
                int imMsgbottoms2 = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 190);
                imMsgLv.setListViewHeight(imMsgbottoms2);
            }
        });

        //软键盘高度变化
        inputDialog.setHeightListener(highpx -> {

            // The layout depends on the keyboard height in px only when the game panel is hidden
            // or turned off by "is_show_game" (default "1"). With the panel visible, the list sits
            // a fixed 100 dp above the bottom; otherwise it sits 5 dp above the keyboard, e.g. a
            // keyboard of 800 px at density 3 gives 800 + 15 = 815 px. In every branch the list is
            // 100 dp tall.
            String  is_show_gameString = AppPrefs.getInstance().getString("is_show_game", "1");

            if(is_show_gameString.equals("1")){
                if (gameView.getVisibility() == View.VISIBLE) {
                    int gameViewH = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                    layoutParams.bottomMargin = gameViewH;
                    imMsgLv.setLayoutParams(layoutParams);

                    int imMsgbottoms = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                    imMsgLv.setListViewHeight(imMsgbottoms);
                } else {//没有游戏状态下
                    //列表显示的高度
                    int imMsgbottoms = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                    imMsgLv.setListViewHeight(imMsgbottoms);

                    int space = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 5);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                    layoutParams.bottomMargin = highpx + space;
                    imMsgLv.setLayoutParams(layoutParams);

                    int lvHeight = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                    imMsgLv.setListViewHeight(lvHeight);
                }
            }else {//只有游戏界面是禁止显示时候
                //列表显示的高度
                int imMsgbottoms = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                imMsgLv.setListViewHeight(imMsgbottoms);

                int space = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 5);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                layoutParams.bottomMargin = highpx + space;
                imMsgLv.setLayoutParams(layoutParams);

                int lvHeight = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100);
                imMsgLv.setListViewHeight(lvHeight);

            }

        });

    }

    @Override
    public void setFollowed(boolean followed) {
        if (followed) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player and playConfig must exist before inflateGameView runs below, since it uses
        // both.
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        playConfig = new TXLivePlayConfig();
        //初始化视频界面
        inflateGameView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown; later calls that use player or playConfig
        // are not valid after this point.
        initGame();
        playConfig = null;
    }

    private void initGame() {
        if (player != null) {
            // Detaches the listener before stopping, so the stop itself sends no events back to
            // this activity.
            player.setPlayListener(null);
            player.stopPlay(true);
            player = null;
        }
    }


    /**
     * Binds the player to videoView, applies decode, rotation, fill mode and config, then starts
     * the stream. It runs at creation, from PlayRetryTask and from buildPackageParams, so it must
     * undo what the disconnect handler cleared: listener and config are set again each time.
     */
    private boolean inflateGameView() {
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.enableHardwareDecode(hardwareDecode);
        player.setRenderRotation(0);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN); //画面填充模式
        // Every stream request carries this Referer header through the play config.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "qcloud.com");
        playConfig.setHeaders(headers);
        player.setConfig(playConfig);
        // Any URL that contains "rtmp" anywhere plays as RTMP, and all others as FLV.
        if (playUrl.contains("rtmp")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        // True when startPlay returns 0; current callers ignore the result.
        return player.startPlay(playUrl, playType) == 0;
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        Logger.debug("onPlayEvent()", event + "=event");
        // Play start resets the restart budget.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            playStarted = true;
            playRetryCount = 0;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // Stops and strips the player, then queues one restart in 3 seconds. The task object
            // is reused, so repeated disconnects repost the same runnable.
            playStarted = false;
            player.stopPlay(true);
            player.setPlayListener(null);
            player.setConfig(null);

            if (playRetryTask == null) {
                playRetryTask = new PlayRetryTask();
            }
            mainHandler.postDelayed(playRetryTask, 3000);

            ToastUtils.show(this, "获取主播视频流失败,请检查网络");
        }

        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            // The new video size comes in EVT_PARAM1 and EVT_PARAM2, with 0 when they are missing,
            // and a zero dimension leaves the render mode as it is.
            int width = bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
            int height = bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
            if (width > 0 && height > 0) {
                // Portrait streams taller than 1.3:1 fill the screen and the others keep their
                // aspect ratio. For example, 720x1280 gives 1.78, so it fills, while 1280x720
                // gives 0.56, so it is fitted.
                if (1.0f * height / width > 1.3f) {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }

        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        Logger.debug("bundle: ", bundle.toString());
    }

    /**
     * Delayed restart after a disconnect; it does nothing if playback began again in the meantime.
     */
    private class PlayRetryTask implements Runnable {

        @Override
        public void run() {
            if (!playStarted) {
                // Passes for counts 0 through 3, so up to four restarts happen before a
                // PLAY_EVT_PLAY_BEGIN resets the count.
                if (playRetryCount <= 3) {
                    //初始化视频界面
                    inflateGameView();
                    playRetryCount++;
                }

            }
        }
    }


    /**
     * 弹窗发生消息按钮
     */
    @OnClick({R.id.live_room_send_text_btn, R.id.btn_send_text})
    public void onTextSendBtnClick() {
        // Both send buttons only open the input dialog; the text is sent later through onSend.
        resetPkCoinTexts();
    }

    @Override
    public void cancelJoinTimeout() {
        super.cancelJoinTimeout();

        // The game guide is shown at most once per true flag, and only for userType2 "1", because
        // the flag is cleared right after the dialog opens.
        boolean guidepage_state = AppPrefs.getInstance().getBoolean("live_guidepage_state", false);
        if (guidepage_state) {
            if (userType2.equals("1")) {
                GameGuideDialog dialog = new GameGuideDialog(this);
                dialog.show();
                AppPrefs.getInstance().putBoolean("live_guidepage_state", false);
            }
        }

    }

    /**
     * 设置dialog具体参数
     */
    private void resetPkCoinTexts() {
        // Stretches the input dialog to the full display width at 120 px high and asks for the
        // soft keyboard to open with it.
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes();
        p.width = display.getWidth();
        p.height = 120;
        inputDialog.getWindow().setAttributes(p);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    /**************************************** 退出直播*******************************************/
    @OnClick({R.id.live_room_exit_btn, R.id.btn_back_room})
    public void exitLiveRoom() {
        hideResultText();
    }

    @Override
    public void onBackPressed() {
        hideResultText();
    }

    /**
     * 退出直播确认弹窗
     */
    private void hideResultText() {
        // The confirm dialog is built once and reused. Confirming dismisses it, posts the leave
        // request and finishes at once without waiting for the reply.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, "确定退出直播间吗？", true);
            exitDialog.setOnConfirmListener((view) -> {
                exitDialog.dismiss();
                settleRound();
                finish();
            });
        }
        exitDialog.show();
    }

    /**
     * A "hidden_pause" string posted on the EventBus leaves the room and closes it without asking;
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String content) {
        if ("hidden_pause".equals(content)) {
            settleRound();
            finish();
        }
    }

    @Override
    public void onSend(String content, boolean isSend) {
        // With isSend set, the text goes to sendBarrage first and then, if it passes the checks
        // below, to sendMessage as well.
        if (isSend) {
            loadGameLists(content);
        }
        if (content.length() == 0) {
            return;
        }
        try {
            // The limit is 160 UTF-8 bytes, not characters; for example, 54 Chinese characters at
            // 3 bytes each make 162 bytes, which is rejected.
            if (content.getBytes("utf8").length > 160) {
                Toast.makeText(LivePlayerActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        buildGameListParams(content);
    }

    /**
     * Posts the text as a barrage. Only the coin balance in the reply is used: it updates
     * userCoin, the stored "coinNum" and the PK balance label, and failures are ignored.
     */
    private void loadGameLists(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId2);
        params.put("content", content);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> baseBean = gson.fromJson((String) respObj, type);
                if ("0".equals(baseBean.getCode())) {
                    String coin = baseBean.getData().getCoin();
                    if (!TextUtils.isEmpty(coin)) {
                        // The balance is parsed as a double and truncated, so "12.9" becomes 12,
                        // while the untruncated string is what gets stored.
                        userCoin = Double.valueOf(coin).intValue();
                        UserPrefs.getInstance().putString("coinNum", coin);
                        if (pkGoldBalanceText != null) {
                            pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));
                        }
                    }
                }
            }

            @Override
            public void onFail(Object respObj) {
            }
        }, "post", params, "game/Room/sendBarrage");
    }

    /**
     * Posts the text as a chat message; the input is cleared only on code "0", and otherwise the
     * server message or a fixed failure text is shown.
     */
    private void buildGameListParams(String content) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId2);
        params.put("content", content);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) respObj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    inputDialog.clearInput();
                } else {
                    ToastUtils.show(LivePlayerActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object respObj) {
                ToastUtils.show(LivePlayerActivity.this, "发送失败，请重试！");
            }
        }, "post", params, "game/Room/sendMessage");
    }

    /**
     * Sends the leave request with no parameters and ignores both outcomes.
     */
    private void settleRound() {
        final HashMap<String, Object> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
            }

            @Override
            public void onFail(Object respObj) {
            }
        }, "post", params, "game/Room/leave");
    }

    /**
     * One join request. Code "0" stores roomInfo and finishes the join, "1011" switches to
     * LiveCloseActivity, and any other code or network failure goes to sendGame to retry or give
     * up.
     */
    private void connectSocket() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId2);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
                Type type = new TypeToken<BaseBean<GameRoomInfo>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<GameRoomInfo> baseBean = gson.fromJson((String) respObj, type);
                if ("0".equals(baseBean.getCode())) {
                    roomInfo = baseBean.getData();
                    onRoomJoined();
                } else if ("1011".equals(baseBean.getCode())) {
                    showNetworkConnecting();
                } else {
                    sendGame(baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object respObj) {
                sendGame("加入直播间失败");
            }
        }, "post", params, "game/Room/join");
    }

    private class JoinRoomRetryTask implements Runnable {

        @Override
        public void run() {
            // Counted before the check, so the fourth run and any later ones send nothing.
            joinAttempts++;
            if (!joined && joinAttempts <= 3) {//如果大于三次不在加入，如果超过三次就退出游戏界面
                connectSocket();
            }
        }
    }

    /**
     * Opens the close screen for this room and ends the player activity.
     */
    private void showNetworkConnecting() {
        Intent intent = new Intent(this, LiveCloseActivity.class);
        intent.putExtra("roomId", roomId2);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRoomJoined() {

        reportHeartFailure();

        // Set before the rest of the UI update, so a PK event arriving from now on is drawn
        // immediately and not only held.
        joined = true;
        // Starts the room heartbeat (game/Room/heart) once the room is joined.
        cancelJoinTimeout();
        tvUserNum.setVisibility(View.VISIBLE);
        //直播间总人数
        tvUserNum.setText(roomInfo.getClient_count());
        anchorLayout.setVisibility(View.VISIBLE);

        //显示主播头像布局
        Glide.with(this).load(roomInfo.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgAnchorHead);
        tvAnchorNickName.setText(roomInfo.getNickname());//主播名称
        anchorUid = roomInfo.getAnchor_uid();
        anchorName = roomInfo.getAvatar();
        tvAnchorId.setText(getString(R.string.id_number, anchorUid));
        //显示底部按钮
        rlUserBottomBtns.setVisibility(View.VISIBLE);
        //显示 发游戏按钮
        btnGamePlay.setVisibility(View.VISIBLE);
        //显示 发弹幕
        btnSendText.setVisibility(View.VISIBLE);
        //显示游戏规则按钮
        gamePlayRuleBtn.setVisibility(View.VISIBLE);
        //显示礼物按钮
        btnSendGift.setVisibility(View.VISIBLE);

        String tips = roomInfo.getTips();
        // The system tip is added to the chat only once per activity, so a second join does not
        // repeat it.
        if (tipsMsg == null && !TextUtils.isEmpty(tips)) {
            tipsMsg = new LiveIMMsg();
            tipsMsg.setMessage(getString(R.string.system_tips, tips));
            tipsMsg.setType("3");
            imMsgs.add(tipsMsg);
            imMsgAdapter.notifyDataSetChanged();
        }

        // The follow button's state is set only for userType2 "1"; for other users it stays as it
        // was.
        if ("1".equals(userType2)) {
            if ("1".equals(roomInfo.getRelation_attention())) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        }

        String popularity = roomInfo.getPopularity();
        if (!TextUtils.isEmpty(popularity)) {
            tvPopularity.setText(popularity);
        }
        tvPopularity.setVisibility(View.VISIBLE);
        // The grade badge is shown only when a level is present, while popularity stays visible
        // even when empty.
        if (!TextUtils.isEmpty(roomInfo.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade(true, roomInfo.getLevel());
        }

        // Replays a PK that arrived before the join and then drops it.
        if (pendingPk != null) {
            onPkCreated(pendingPk);
            pendingPk = null;
        }
    }

    /**
     * Failure path of a join: after the third attempt the activity closes with the message;
     * earlier attempts retry after 3 seconds. For example, failures on attempts 1 and 2 repost,
     * and a failure on attempt 3 finishes.
     */
    private void sendGame(String message) {
        if (joinAttempts >= 3) {
            finish();
            ToastUtils.show(LivePlayerActivity.this, message);
        } else {
            mainHandler.postDelayed(joinRetryTask2, 3000);
        }
    }

    /****************************************加关注**************************************************/
    @OnClick(R.id.btn_follow)
    public void follow() {
        // Follows the current anchor and hides the button once the server accepts.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
                BaseBean baseBean = new Gson().fromJson((String) respObj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(LivePlayerActivity.this, R.string.add_attention_success);
                    btnFollow.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(LivePlayerActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object respObj) {
                ToastUtils.show(LivePlayerActivity.this, R.string.add_attention_fail);
            }
        }, "post", registerSocketListeners(), "api/User.Attention/add");
    }

    /**
     * Follow target; anchorUid is assigned in onRoomJoined.
     */
    private HashMap<String, String> registerSocketListeners() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", anchorUid);
        return params;
    }

    /**********************************直播被关闭 退出直播间************************************************/
    @Override
    public void handleLiveClose(LiveGameCloseSocketBean liveGameCloseSocketBean) {
        // Close events for other rooms are ignored.
        if (roomId2.equals(liveGameCloseSocketBean.getRoom_id())) {
            showNetworkConnecting();
        }
    }

    @Override
    public void buildPackageParams() {
        // Restarts the join cycle and the stream together.
        buildUnlockParams();//获取房间信息的接口

        //初始化视频界面
        inflateGameView();

    }

    @Override
    public String startJoinTimeout() {
        return "1";
    }

    /**********************************PK功能************************************************/
    @Override
    public void onPkCreated(PkCreateBean pkCreate) {
        // Always stored, so a PK received before the join can be replayed by onRoomJoined.
        pendingPk = pkCreate;
        // Overlay is drawn only after the join, because it needs anchorUid from roomInfo.
        if (joined) {
            rlSend.setVisibility(View.VISIBLE);
            rlReceive.setVisibility(View.VISIBLE);
            imgPk.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvCoinNum01.setVisibility(View.VISIBLE);
            tvCoinNum02.setVisibility(View.VISIBLE);
            pbPk.setVisibility(View.VISIBLE);
            tvPkTime.setVisibility(View.VISIBLE);

            tvTips.setVisibility(View.GONE);
            tvRefuse.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);

            PkCreateBean.UserBean send;
            PkCreateBean.UserBean accept;
            // The side whose uid matches the anchor in this room is shown as "send" on the left,
            // whichever side started the PK.
            if (anchorUid.equals(pkCreate.getFrom_user().getUid())) {
                send = pkCreate.getFrom_user();
                accept = pkCreate.getTo_user();
            } else {
                send = pkCreate.getTo_user();
                accept = pkCreate.getFrom_user();
            }

            Glide.with(this).load(send.getAvatar()).error(R.mipmap.default_head).into(imgHeadSend);
            Glide.with(this).load(accept.getAvatar()).error(R.mipmap.default_head).into(imgHeadReceive);
            tvNameSend.setText(send.getNickname());
            tvNameReceive.setText(accept.getNickname());
            tvCoinNum01.setText(send.getNum());
            tvCoinNum02.setText(accept.getNum());
        }
    }

    @Override
    public void onPkGiftSent(PkSendGiftBean pkSendGift) {
        super.onPkGiftSent(pkSendGift);

        // Orients the two totals in the same way as onPkCreated, so the anchor's total always goes
        // to the left counter.
        int sendCoins;
        int acceptCoins;
        if (anchorUid.equals(pkSendGift.getFrom_uid())) {
            sendCoins = pkSendGift.getFrom_num();
            acceptCoins = pkSendGift.getTo_num();
        } else {
            sendCoins = pkSendGift.getTo_num();
            acceptCoins = pkSendGift.getFrom_num();
        }
        tvCoinNum01.setText(String.valueOf(sendCoins));
        tvCoinNum02.setText(String.valueOf(acceptCoins));
        int count = sendCoins + acceptCoins;
        // The bar shows the left side's integer share of all coins; for example, 30 and 70 give
        // 3000 / 100 = 30.
        pbPk.setProgress(100 * sendCoins / count);
    }

    @Override
    public void showCallerView() {
        // 不需要实现
    }

    @Override
    public void showCalleeView() {
        // 不需要实现
    }

    @Override
    protected void setupViews() {
        // 不需要实现
    }

    @Override
    protected void setupData() {
        // 不需要实现
    }

    @Override
    public void showRemainingTime(int time) {
        // 不需要实现
    }

    @Override
    public void showTotalTime(int time) {
        // 不需要实现
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        // 不需要实现
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // 不需要实现
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // 不需要实现
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // 不需要实现
    }

    @Override
    public void initUi() {
        // 不需要实现
    }

    @Override
    public void showTimeWarning() {
        // 不需要实现
    }

    @Override
    public void hideTimeWarning() {
        // 不需要实现
    }

    @Override
    public void showPeerInfo(UserBaseBean userBaseBean) {
        // 不需要实现
    }
}
