/*
 * Runs a live-room screen that lays a betting game with three card groups over the video, the chat
 * list, the online-user strip, gifts and a PK panel. Setup reads intent extras and stored prefs.
 * initGame then inflates the game view and asks the server how to reach the game, after which
 * round events arrive from listeners on a bound socket service, from EventBus subscribers that
 * mirror them, or from an HTTP timer poll. These paths share userCoin, pendingCards,
 * openedCardGroups, bullTypes and biggestCardIndex: open-card data is stored first and drawn later
 * by the timed reveal, which then settles the round. uiHandler and activityHandler carry the
 * delayed steps, and onDestroy ends the Rx tick sources, clears both handlers and tears down the
 * socket.
 */
package com.welverex.sns.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.api.ApiClient;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.calnovia.socket.api.HandlerRegistry;
import com.calnovia.socket.im.GameSocketService;
import com.calnovia.socket.im.IMSocketService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.beautifulgame.config.ConfigBean;
import com.king.beautifulgame.config.ConfigHolder;
import com.king.beautifulgame.poker.PokerCard;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveIMAdapter;
import com.welverex.sns.adapter.LiveOnlineUserAdapter;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.DanMuBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GameLivePopBean;
import com.welverex.sns.bean.GameMessageSocketBean;
import com.welverex.sns.bean.GameSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LeaveRoomSocketBean;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.OnLineUserBean;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkEndBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.RoomBetBean;
import com.welverex.sns.bean.RoomTimerBean;
import com.welverex.majiabao.socket.bean.SocketStatus;
import com.welverex.sns.game.data.GameCardTurnUtils;
import com.welverex.sns.game.data.bean.Config;
import com.welverex.sns.game.data.bean.GameBetResult;
import com.welverex.sns.game.data.bean.GameOpenCard;
import com.welverex.sns.game.data.bean.GameRespLogin;
import com.welverex.sns.game.data.bean.GameRespPeopleFill;
import com.welverex.sns.game.data.bean.GameRespResult;
import com.welverex.sns.game.data.bean.GameRespServerTime;
import com.welverex.sns.game.data.bean.GameRespUserFill;
import com.welverex.sns.game.data.bean.GameWebSocketBet;
import com.welverex.sns.game.data.bean.GameWebSocketLogin;
import com.welverex.sns.game.data.bean.GameWinBean;
import com.welverex.sns.game.data.bean.GameWinDanMuResult;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.game.data.listener.PlayUiInterface;
import com.welverex.sns.game.data.presenter.PlayerPresenter;
import com.welverex.sns.game.data.view.DanmakuGameWinStyle;
import com.welverex.sns.game.data.view.DanmakuHelper;
import com.welverex.sns.game.data.view.LiveGameHisDialog;
import com.welverex.sns.game.data.view.RuleGameDialog;
import com.welverex.sns.game.data.websocket.impl.GameResultImpl;
import com.welverex.sns.game.data.websocket.impl.WsResponseListener;
import com.welverex.sns.utils.DanmuManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.DrawerHelper;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.MainHandler;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CoinSendingDialog;
import com.welverex.sns.view.CustomToast;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.LiveGameDollDialog;
import com.welverex.sns.view.MaxListView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * Abstract base: subclasses must supply setFollowed, handleLiveClose and buildPackageParams. Views
 * bound with ButterKnife below are used directly by many methods. Chip and bet-area taps come back
 * through onClick, and messages sent through uiHandler are delivered to handleMessage2 via the
 * MessageCallback interface.
 */
public abstract class GameLiveBaseActivity extends LiveBaseActivity implements View.OnClickListener, PlayUiInterface, MainHandler.MessageCallback {

    @BindView(R.id.user_info_layout)
    RelativeLayout anchorLayout;
    @BindView(R.id.head_img)
    CircleImageView imgAnchorHead;
    @BindView(R.id.id_tv)
    TextView tvAnchorId;
    @BindView(R.id.nick_name_tv)
    TextView tvAnchorNickName;
    @BindView(R.id.popularity_num_tv)
    TextView tvPopularity;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.user_num_tv)
    TextView tvUserNum;
    @BindView(R.id.follow_btn)
    ImageView btnFollow;
    @BindView(R.id.close_btn)
    ImageView btnClose;
    @BindView(R.id.anchor_lv)
    ListView listView;
    @BindView(R.id.user_rv)
    RecyclerView rvUser;
    @BindView(R.id.bottom_buttons)
    LinearLayout llBottomButtons;
    @BindView(R.id.gift_send_btn)
    ImageView btnSendGift;
    @BindView(R.id.gift_iv)
    ImageView ivGift_iv;
    @BindView(R.id.iv_new_send_coin)
    ImageView ivSendCoin;
    @BindView(R.id.text_send_btn)
    ImageView btnSendText;
    @BindView(R.id.meiyan_btn)
    ImageView btnMeiyanSet;
    @BindView(R.id.camera_switch_btn)
    ImageView btnSwitchCamera;
    @BindView(R.id.side_slip_layout)
    RelativeLayout rlSideSlip;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.game_play_btn)
    ImageView btnGamePlay;
    @BindView(R.id.game_play_rule_btn)
    ImageView gamePlayRuleBtn;
    @BindView(R.id.btn_user_game_play_rule_btn)
    ImageView gamePlayUserRuleBtn;
    @BindView(R.id.frame_layout_pk)
    FrameLayout mFLPkView;
    @BindView(R.id.pk_btn)
    ImageView btnPk;
    @BindView(R.id.cover_page)
    ImageView imgCoverPage;
    @BindView(R.id.im_msg_lv)
    MaxListView imMsgLv;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.danmakuView_game_win)
    DanmakuView danmakuViewGameWin;
    @BindView(R.id.rl_user_bottom_buttons)
    RelativeLayout rlUserBottomBtns;
    @BindView(R.id.btn_user_close)
    ImageView btnUserClose;
    @BindView(R.id.btn_user_text_send)
    ImageView btnUserSendText;
    @BindView(R.id.btn_user_game_play)
    ImageView btnUserGamePlay;
    @BindView(R.id.btn_user_gift_send)
    ImageView btnUserSendGift;
    @BindView(R.id.pk_result_img_send)
    ImageView imgPkResultSend;
    @BindView(R.id.pk_result_img_receive)
    ImageView imgPkResultReceive;
    @BindView(R.id.pk_img)
    ImageView imgPk;
    @BindView(R.id.coin_num_01)
    TextView tvCoinNum01;
    @BindView(R.id.coin_num_02)
    TextView tvCoinNum02;
    @BindView(R.id.head_img_pk_send)
    ImageView imgHeadSend;
    @BindView(R.id.name_tv_pk_send)
    TextView tvNameSend;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.agree_tv)
    TextView tvAgree;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;
    @BindView(R.id.send_layout)
    RelativeLayout rlSend;
    @BindView(R.id.pk_progress)
    ProgressBar pbPk;
    @BindView(R.id.pk_layout_close_img)
    ImageView imgClosePkLayout;
    @BindView(R.id.head_img_pk_receive)
    ImageView imgHeadReceive;
    @BindView(R.id.name_tv_pk_receive)
    TextView tvNameReceive;
    @BindView(R.id.pk_time_tv)
    TextView tvPkTime;
    @BindView(R.id.receive_layout)
    RelativeLayout rlReceive;
    @BindView(R.id.pk_window)
    RelativeLayout pkLayout;
    @BindView(R.id.top_gift_item)
    GiftItemView topGiftView;
    @BindView(R.id.bottom_gift_item)
    GiftItemView bottomGiftView;
    @BindView(R.id.large_gift_img)
    GiftSurfaceView giftSurfaceView;
    /**
     * gameStub is replaced by gameView when initGame inflates it. Until then gameView and every
     * game widget below stay null, so code that touches them only runs once "is_show_game" is "1"
     * and the game has been built.
     */
    public ViewStub gameStub;
    public View gameView;
    /**
     * The adapter reads imMsgs directly, so after appending to the list, fetchChargePackages must
     * be called to refresh the list view and scroll it to the newest line.
     */
    public LiveIMAdapter imMsgAdapter;
    public List<LiveIMMsg> imMsgs = new ArrayList<>();
    /**
     * Replaced wholesale by the server list in reportHeartFailure, and edited in place by the join
     * and leave events. userAdapter is handed this list again after each change.
     */
    private List<OnLineUserBean> onlineUsers = new ArrayList<>();
    private LiveOnlineUserAdapter userAdapter;
    private LinearLayoutManager cardLayoutManager;
    private DrawerHelper drawerHelper;
    private DanmuManager danmuHelper;
    public boolean giftPanelFlag;
    public LinearLayout pkBalanceLayout;
    public TextView pkGoldBalanceText;
    /**
     * Seconds left in the PK round; PkCountdownTask shows it and then counts it down once per
     * second until it reaches zero.
     */
    private int pkRemainSeconds;
    private Handler pkHandler;
    /**
     * Created lazily by startPkTimer, and reused so that only one countdown chain is ever posted
     * on pkHandler.
     */
    private GameLiveBaseActivity.PkCountdownTask pkTimerTask;
    private GameLiveBaseActivity.HeartbeatTask heartbeatTask;
    /**
     * Carries only the heartbeat loop; onDestroy and finish both remove its callbacks so the loop
     * stops with the screen.
     */
    public Handler mainHandler = new Handler();
    public String anchorName;
    public String anchorUid;
    public String hostUid;
    public String roomId2;
    /**
     * Set when the user asks to recharge, so the wallet response in requestWalletInfo knows it
     * should open the dialog once the package data has arrived.
     */
    private boolean chargeRequested;
    private ChargeDialog chargeDialog2;
    private ChargePackageBean chargePackage2;
    /**
     * Checked first by handleMessage2 and ActivityHandler, so delayed messages that fire after
     * onDestroy do nothing.
     */
    private boolean activityDestroyed;
    private int giftPanelHeight;
    private LiveGameDollDialog dollDialog;
    /**
     * onDestroy pushes ActivityEvent.DESTROY into this subject. Every Rx timer in this class is
     * composed with bindUntilDestroy, so each timer completes there and never calls back into
     * released views.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Wraps RxLifecycle.bindUntilEvent for the given event, so a chain composed with it ends when
     * the subject emits that event.
     */
    public final <T> Observable.Transformer<? super T, ? extends T> bindUntilDestroy(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
    /**
     * Group 1 of three identical card rows. Each of the five cards has a background layout, a top
     * image for the rank art and a bottom image for the suit; the fifth card also drives the
     * group's center image.
     */
    private ImageView group1Card1Top;
    private ImageView group1Card2Top;
    private ImageView group1Card3Top;
    private ImageView group1Card4Top;
    private ImageView group1Card5Top;
    private ImageView group1Card1Bottom;
    private ImageView group1Card2Bottom;
    private ImageView group1Card3Bottom;
    private ImageView group1Card4Bottom;
    private ImageView group1Card5Bottom;
    private RelativeLayout group1Card1Layout;
    private RelativeLayout group1Card2Layout;
    private RelativeLayout group1Card3Layout;
    private RelativeLayout group1Card4Layout;
    private RelativeLayout group1Card5Layout;

    private ImageView group2Card1Top;
    private ImageView group2Card2Top;
    private ImageView group2Card3Top;
    private ImageView group2Card4Top;
    private ImageView group2Card5Top;
    private ImageView group2Card1Bottom;
    private ImageView group2Card2Bottom;
    private ImageView group2Card3Bottom;
    private ImageView group2Card4Bottom;
    private ImageView group2Card5Bottom;
    private RelativeLayout group2Card1Layout;
    private RelativeLayout group2Card2Layout;
    private RelativeLayout group2Card3Layout;
    private RelativeLayout group2Card4Layout;
    private RelativeLayout group2Card5Layout;

    private ImageView group3Card1Top;
    private ImageView group3Card2Top;
    private ImageView group3Card3Top;
    private ImageView group3Card4Top;
    private ImageView group3Card5Top;
    private ImageView group3Card1Bottom;
    private ImageView group3Card2Bottom;
    private ImageView group3Card3Bottom;
    private ImageView group3Card4Bottom;
    private ImageView group3Card5Bottom;
    private RelativeLayout group3Card1Layout;
    private RelativeLayout group3Card2Layout;
    private RelativeLayout group3Card3Layout;
    private RelativeLayout group3Card4Layout;
    private RelativeLayout group3Card5Layout;

    /**
     * Tapping one of these three areas places a bet of selectedBetAmount on group 1, 2 or 3 in
     * onClick.
     */
    private RelativeLayout pkPoker1Press;
    private RelativeLayout pkPoker2Press;
    private RelativeLayout pkPoker3Press;

    /**
     * Center art for each group, set from the fifth card: the suit image for low figures, a face
     * image for figures 10 and up.
     */
    private ImageView group1CenterImg;
    private ImageView group2CenterImg;
    private ImageView group3CenterImg;

    /**
     * Per-group values for the other players, filled from peopleFill or login data. The meCoin
     * texts below hold the user's own values from userFill or login.
     */
    private TextView personCoin1Text;
    private TextView personCoin2Text;
    private TextView personCoin3Text;

    private TextView meCoin1Text;
    private TextView meCoin2Text;
    private TextView meCoin3Text;

    /**
     * Shared overlay message. reportJoinRoomSuccess and showTipText clear it after a delay;
     * handleJoinFailure leaves it up.
     */
    private LinearLayout showShadeLayout;
    private TextView gameMessageText;

    /**
     * Countdown display, shown and updated by startCountdown and hidden when the count reaches 1.
     */
    private LinearLayout timeLayout;
    private TextView timeText;

    /**
     * One result panel per group, hidden by buildCloseParams and revealed one by one in openPokers
     * with the bull image for that group.
     */
    public RelativeLayout pkResultLayout1;
    public RelativeLayout pkResultLayout2;
    public RelativeLayout pkResultLayout3;
    public ImageView pkResultImage1;
    public ImageView pkResultImage2;
    public ImageView pkResultImage3;

    /**
     * Bet chips for 10000, 1000, 100 and 20 coins. selectBetChip swaps their art, and
     * updateBetButtons enables or disables them together.
     */
    public ImageView bet10000Image;
    public ImageView bet1000Image;
    public ImageView bet100Image;
    public ImageView bet20Image;

    public ImageView gameHistoryBtn;
    private DanmakuHelper danmakuHelper2;
    private LiveGameHisDialog gameHistoryDialog;
    private RuleGameDialog ruleDialog;

    /**
     * Decoded once in inflateGameView and indexed directly by card fields, so every index a card
     * can produce must fall inside these arrays.
     */
    private Bitmap[] redPokerBitmaps;
    private Bitmap[] blackPokerBitmaps;
    private Bitmap[] suitBitmaps;
    private Bitmap[] clubBitmaps;
    private Bitmap[] diamondBitmaps;
    private Bitmap[] heartBitmaps;
    private Bitmap[] faceDiamondBitmaps;


    public GiftManager giftController;
    private Intent socketIntent;
    private HighLight guideHighlight;
    private ActivityHandler activityHandler;
    /**
     * The user's card values from the latest userFill. settleRound treats a non-null value as "the
     * user took part this round" and clears it after settling.
     */
    private int[] pendingCards;
    /**
     * Result code from the latest result message; settleRound takes any value other than 0 as a
     * win and 0 as a loss.
     */
    private int roundResultCode;
    private GameRespResult gameResult;
    /**
     * Sent in the socket login and bet payloads. The login listener compares it with "4" to decide
     * whether to start a game. It is set from startJoinTimeout during initData.
     */
    private String gameType;
    private String userToken;
    /**
     * Socket endpoint read from AppPrefs in initExtras, with built-in defaults when no value is
     * stored.
     */
    private String backupHost;
    private int backupPort;
    /**
     * Visibility of these layouts doubles as round state: roleDefaultLayout is shown between
     * rounds, while roleLayout and pokerContainLayout are shown during betting. openPokers reads
     * it before scheduling the guide.
     */
    private LinearLayout roleDefaultLayout;
    private LinearLayout roleLayout;
    private LinearLayout pokerContainLayout;
    private ImageView pkCoinImage;
    private PlayerPresenter playerPresenter;
    private String userUid;
    public String userAvatar;
    /**
     * From the intent extra; decides which bottom bar gameStatusListener shows for users whose
     * type is not "1".
     */
    private boolean isLiveRoom;
    /**
     * Last server second delivered over EventBus, kept for onNewUserGameServerTime's branch logic.
     */
    private int serverTime;
    private PathMeasure coinPathMeasure;
    /**
     * Step counter for the coin burst: handleMessage2 raises it from 0 to 30 and then resets it.
     */
    private int coinP;
    private CoinSendingDialog coinSendingDialog;
    public String nickName;
    /**
     * Starts at 20 to match the chip that selectBetChip(0) highlights by default.
     */
    private int selectedBetAmount = 20;
    /**
     * Latest open-card data: three five-card groups, the bull type of each group, and the index of
     * the biggest group clamped to 0..2. The open-card handlers write these fields, and the reveal
     * in reportJoinRoomSuccess reads them later.
     */
    private List<int[]> openedCardGroups = new ArrayList<>();
    private int[] bullTypes = {1, 1, 1};
    private int biggestCardIndex = 0;
    /**
     * Indexed by bull type from the open-card data, so a type must lie between 0 and 13 for its
     * image to be found.
     */
    private Bitmap[] bullBitmaps = null;
    private ServiceConnection socketConnection = null;
    /**
     * Set when the game socket service connects; null before that, after a disconnect and after
     * cancelDurationTimer. Senders check it before use.
     */
    private HandlerRegistry socketClient;

    /**
     * Drives message 7, the room-timer poll, and message 11, the coin burst; onDestroy clears
     * both.
     */
    private MainHandler uiHandler = new MainHandler(this);
    /**
     * Reused buffer that PathMeasure.getPosTan writes the current coin position into on every
     * animation frame.
     */
    private float[] coinPosition = new float[2];

    /**
     * Registered with giftController in onCreate. A tick shows the user bar (rlUserBottomBtns) for
     * users of type "1" and in live rooms, and the other bar through onCallTimeWarning. A
     * low-balance callback opens the charge dialog. userType is inherited.
     */
    private GiftManager.OnCallEventListener gameStatusListener = new GiftManager.OnCallEventListener() {
        @Override
        public void onCallTick() {
            if (!TextUtils.isEmpty(userType) && userType.equals("1")) {
                startDurationTimer();
            } else {
                if (isLiveRoom) {
                    startDurationTimer();
                } else {
                    onCallTimeWarning();
                }
            }
        }

        @Override
        public void onInsufficientBalance() {
            showChargeDialog();
        }
    };

    /**
     * Narrower variant: a tick shows the user bar only when userType is "1" and does nothing
     * otherwise; a low balance also opens the charge dialog.
     */
    private GiftManager.OnCallEventListener giftStatusListener = new GiftManager.OnCallEventListener() {
        @Override
        public void onCallTick() {
            if (userType.equals("1")) {
                startDurationTimer();
            }
        }

        @Override
        public void onInsufficientBalance() {
            showChargeDialog();
        }
    };

    /**
     * Five placeholder entries. They are only passed with isTurn false, where each entry just
     * triggers a face-down reset, so the values themselves are never read.
     */
    private int[] defaultCardSeats = {1, 1, 1, 1, 1};
    private String coverPageUrl;
    public int userCoin;

    /**
     * Requires that initExtras has already run, because giftController is only created there and
     * is used right after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app as inside a game room; onDestroy writes false again.
        AppPrefs.getInstance().putBoolean("isInGameRoom", true);
        giftController.setGiftViews(topGiftView, bottomGiftView, giftSurfaceView);
        giftController.setOnCallEventListener(gameStatusListener);
        // Mirrors the gift manager's balance text into the game's balance label. The null check
        // covers the time before the game view is inflated, or when games are turned off.
        giftController.setOnGiftTextListener(new GiftManager.OnGiftTextListener() {
            @Override
            public void onTextChanged(String text) {
                if (pkGoldBalanceText != null) {
                    pkGoldBalanceText.setText(text);
                }
            }
        });
    }

    /**
     * Shows the user bottom bar and puts the chat list back on the bottom edge at 190 dp. This
     * undoes the margin and height that adjustLayoutForGift set while the gift panel was open.
     */
    public void startDurationTimer() {
        rlUserBottomBtns.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
        lp.bottomMargin = 0;
        imMsgLv.setLayoutParams(lp);
        imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190));
    }

    /**
     * Same layout reset as startDurationTimer, but it reveals the other bottom bar
     * (llBottomButtons).
     */
    @Override
    public void onCallTimeWarning() {
        llBottomButtons.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
        lp.bottomMargin = 0;
        imMsgLv.setLayoutParams(lp);
        imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190));
    }

    /**
     * If the package data has not loaded yet, it only fetches it, and requestWalletInfo opens the
     * dialog when the response arrives because chargeRequested is now set. Otherwise the dialog is
     * built once from the cached package and shown again on later calls.
     */
    @Override
    public void showChargeDialog() {
        chargeRequested = true;
        if (chargePackage2 == null) {
            requestWalletInfo();
            return;
        }
        if (chargeDialog2 == null) {
            chargeDialog2 = new ChargeDialog(this, chargePackage2);
        }
        chargeDialog2.show();
    }

    @Override
    public void initData() {
        super.initData();
        giftController.loadData();
        // gameType comes from startJoinTimeout, which returns null in this class.
        gameType = startJoinTimeout();
    }

    @Override
    public void initSettings() {
        super.initSettings();
        ScreenUtils.setup(this);
    }

    /**
     * Reads the room, the host uid, the cover URL and the live-room flag from the intent, then the
     * user's identity and token from UserPrefs. The extra key "is_live_romm" must match the
     * sender's spelling exactly.
     */
    @Override
    protected void initExtras() {
        super.initExtras();
        roomId2 = getIntent().getStringExtra("roomId");
        hostUid = getIntent().getStringExtra("user_uid");
        coverPageUrl = getIntent().getStringExtra("coverPage");
        isLiveRoom = getIntent().getBooleanExtra("is_live_romm", false);

        nickName = UserPrefs.getInstance().getString("nickName", "");
        userAvatar = UserPrefs.getInstance().getString("user_avator", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        userToken = UserPrefs.getInstance().getString("user_token", "");
        // Socket endpoint with fallbacks: the stored value if present, otherwise the default host
        // and port given here.
        backupHost = AppPrefs.getInstance().getString("backUpCow", "backup.example");
        backupPort = AppPrefs.getInstance().getInt("backUpCowPort", 7676);

        // Must be created before onCreate continues, since onCreate wires views and listeners into
        // it; game mode is turned on right away.
        giftController = new GiftManager(this, roomId2, hostUid);
        giftController.setGameMode(true);
    }

    /**
     * Returns null here; the result becomes gameType in initData.
     */
    public String startJoinTimeout() {
        return null;
    }

    /**
     * Starts the heartbeat: the task sends one request at once and then reposts itself every 5
     * seconds on mainHandler until finish or onDestroy removes it.
     */
    public void cancelJoinTimeout() {
        heartbeatTask = new HeartbeatTask();
        mainHandler.post(heartbeatTask);
    }

    /**
     * Refreshes the wallet on every resume so the balance and bet chips match the server after
     * returning from other screens, such as a recharge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestWalletInfo();
    }

    /**
     * Teardown order matters: ending the Rx timers and setting activityDestroyed come before the
     * views are released, so no tick or late message reaches a released view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the tick sources bound with bindUntilDestroy.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        AppPrefs.getInstance().putBoolean("isInGameRoom", false);
        // The doll dialog is dismissed and released only while it is showing.
        if (dollDialog != null && dollDialog.isShowing()) {
            dollDialog.dismiss();
            dollDialog.release();
        }

        if (uiHandler != null) {
            // Stops the HTTP timer poll and the coin burst, which schedule themselves only through
            // uiHandler.
            uiHandler.removeCallbacksAndMessages(null);
        }

        // Drops the stored round history so the next room starts with an empty history dialog.
        AppPrefs.remove(MyApplication.getContext(), "game_history_type");
        // Set before the handlers are cleared, so any message already being dispatched returns
        // early in its handler.
        activityDestroyed = true;
        if (playerPresenter != null) {
            // Stops the presenter's running requests, such as the history fetch, so their results
            // do not land after destroy.
            playerPresenter.unsubscribeTasks();
        }
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
        mainHandler.removeCallbacksAndMessages(null);
        // The video and both danmaku views are stopped, released and nulled so that their
        // resources are freed with the screen.
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if (danmakuView != null) {
            danmakuView.stop();
            danmakuView.release();
            danmakuView = null;
        }
        if (danmakuViewGameWin != null) {
            danmakuViewGameWin.stop();
            danmakuViewGameWin.release();
            danmakuViewGameWin = null;
        }
        // Finally detaches the socket client and unbinds the service.
        cancelDurationTimer();
    }

    /**
     * Removes the socket listeners registered under these names, disconnects the client, then
     * stops and unbinds the service. Errors from stopService or unbindService, such as unbinding a
     * connection that was never bound, are swallowed so teardown always finishes.
     */
    public void cancelDurationTimer() {
        if (socketClient != null) {
            socketClient.removeListener("requestCard");
            socketClient.removeListener("config");
            socketClient.removeListener("login");
            socketClient.removeListener("openCard");
            socketClient.removeListener("peopleFill");
            socketClient.removeListener("result");
            socketClient.removeListener("serverTime");
            socketClient.removeListener("userFill");
            socketClient.disconnect();
            // Nulled so senders such as onClick skip sending after teardown.
            socketClient = null;
        }

        try {
            if (socketIntent != null) {
                stopService(socketIntent);
            }
            // socketConnection is nulled after unbinding so a second call does not unbind again.
            if (socketConnection != null) {
                unbindService(socketConnection);
                socketConnection = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_player_activity;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Novice-guide flag: true while the room is in front, set back to false in onPause.
        AppPrefs.getInstance().putBoolean("is_guide_home_novice", true);
        drawerHelper = new DrawerHelper();
        drawerHelper.bind(this, drawerLayout, rlSideSlip);

        imMsgAdapter = new LiveIMAdapter(this, imMsgs);
        // The chat list starts at 100 dp to leave room for the game panel; it grows to 190 dp when
        // the game is hidden.
        imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 100));
        imMsgLv.setAdapter(imMsgAdapter);
        imMsgLv.setVerticalFadingEdgeEnabled(true);
        imMsgLv.setFadingEdgeLength(60);

        cardLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvUser.setLayoutManager(cardLayoutManager);

        // Starts empty; reportHeartFailure and the join and leave events fill it later.
        userAdapter = new LiveOnlineUserAdapter(onlineUsers.size());
        userAdapter.setNewData(null);
        rvUser.setAdapter(userAdapter);
        rvUser.setHorizontalFadingEdgeEnabled(true);
        rvUser.setFadingEdgeLength(30);

        // Asks the parent not to intercept touches, so horizontal swipes on the user strip scroll
        // the strip instead of being taken by an enclosing view such as the drawer. Returning
        // false lets the RecyclerView still handle the event.
        rvUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rvUser.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Shows the cover image blurred with radius 25 behind the video, but only when a cover URL
        // was passed in.
        if (!TextUtils.isEmpty(coverPageUrl)) {
            Glide.with(this)
                    .load(coverPageUrl)
                    .bitmapTransform(new Transformation[]{new BlurTransformation(this, Glide.get(this).getBitmapPool(), 25)})
                    .into(imgCoverPage);
        }

        gameStub = findViewById(R.id.fl_room_game_old);
        danmuHelper = new DanmuManager(getApplicationContext(), danmakuView);

        topGiftView.init();
        bottomGiftView.init();

        // "is_show_game" defaults to "1". Any other value skips initGame entirely and hides the
        // user's game and rule buttons, so gameView stays null.
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            initGame();
        } else {
            gamePlayUserRuleBtn.setVisibility(View.GONE);
            btnUserGamePlay.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the game view must be inflated before anything looks up its widgets, and
     * activityHandler and playerPresenter must exist before the initSocket response needs them.
     * sendHeartbeatListeners runs right after the request is queued, not after its response.
     */
    private void initGame() {
        inflateGameView();
        activityDestroyed = false;
        activityHandler = new ActivityHandler(this);
        playerPresenter = new PlayerPresenter(this);

        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responce) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<GameSocketBean>>() {
                }.getType();
                BaseBean<GameSocketBean> baseBean = gson.fromJson((String) responce, listType);
                // Only code "0" continues. socket_type and the starting round id are saved to
                // UserPrefs because bets, the timer poll and the server-time handler read them
                // from there later.
                if (baseBean.getCode().equals("0")) {

                    String socketType = baseBean.getData().getSocket_type();
                    String startId = baseBean.getData().getStarting_poker_id();

                    UserPrefs.getInstance().putString("socket_type", socketType);
                    UserPrefs.getInstance().putString("roome_poker_id", startId);

                    // A positive give_coin is granted only to users of type "1". It replaces the
                    // balance, updates the label and plays the coin dialog and burst. Empty or
                    // zero values skip this.
                    if (!TextUtils.isEmpty(baseBean.getData().getGive_coin()) && Integer.parseInt(baseBean.getData().getGive_coin()) > 0) {
                        if (UserPrefs.getInstance().getString("userType", "").equals("1")) {
                            UserPrefs.getInstance().putString("coinNum", baseBean.getData().getGive_coin());
                            userCoin = Integer.parseInt(baseBean.getData().getGive_coin());
                            pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));
                            showCoinDialog(baseBean.getData().getGive_coin());
                        }
                    }

                    // socket_type "1" together with userType "1" uses HTTP polling: message 7 runs
                    // the room-timer request after 2 seconds, and removeMessages first keeps a
                    // single poll loop. Every other combination binds the game socket instead.
                    if (socketType.equals("1") && UserPrefs.getInstance().getString("userType", "").equals("1")) {
                        uiHandler.removeMessages(7);
                        uiHandler.sendEmptyMessageDelayed(7, 2000);
                    } else {
                        connectSocket();
                    }

                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", params, "game/Room/initSocket");

        sendHeartbeatListeners();
    }

    /**
     * Looks up every game widget in the inflated view, then decodes all card art once. It ends
     * with joinRoom so the table starts face down with zeroed values.
     */
    private void inflateGameView() {
        gameView = gameStub.inflate();
        pkResultLayout1 = gameView.findViewById(R.id.pk_result_fr_1);
        pkResultLayout2 = gameView.findViewById(R.id.pk_result_fr_2);
        pkResultLayout3 = gameView.findViewById(R.id.pk_result_fr_3);

        pkResultImage1 = gameView.findViewById(R.id.pk_result_fr_image_1);
        pkResultImage2 = gameView.findViewById(R.id.pk_result_fr_image_2);
        pkResultImage3 = gameView.findViewById(R.id.pk_result_fr_image_3);

        pkBalanceLayout = gameView.findViewById(R.id.pk_balance_lr);
        pkGoldBalanceText = gameView.findViewById(R.id.pk_gold_balance_txt);
        bet10000Image = gameView.findViewById(R.id.pk_bet_10000_image);
        bet1000Image = gameView.findViewById(R.id.pk_bet_1000_image);
        bet100Image = gameView.findViewById(R.id.pk_bet_100_image);
        bet20Image = gameView.findViewById(R.id.pk_bet_20_image);
        gameHistoryBtn = gameView.findViewById(R.id.pk_game_history);

        pkPoker1Press = gameView.findViewById(R.id.pk_poker_press_1);
        pkPoker2Press = gameView.findViewById(R.id.pk_poker_press_2);
        pkPoker3Press = gameView.findViewById(R.id.pk_poker_press_3);

        personCoin1Text = gameView.findViewById(R.id.pk_person_coin_1);
        personCoin2Text = gameView.findViewById(R.id.pk_person_coin_2);
        personCoin3Text = gameView.findViewById(R.id.pk_person_coin_3);
        meCoin1Text = gameView.findViewById(R.id.pk_me_coin_1);
        meCoin2Text = gameView.findViewById(R.id.pk_me_coin_2);
        meCoin3Text = gameView.findViewById(R.id.pk_me_coin_3);

        group1Card1Layout = gameView.findViewById(R.id.poker_rl_1_1);
        group1Card2Layout = gameView.findViewById(R.id.poker_rl_1_2);
        group1Card3Layout = gameView.findViewById(R.id.poker_rl_1_3);
        group1Card4Layout = gameView.findViewById(R.id.poker_rl_1_4);
        group1Card5Layout = gameView.findViewById(R.id.poker_rl_1_5);

        group1Card1Top = gameView.findViewById(R.id.pk_top_poker_1_1);
        group1Card2Top = gameView.findViewById(R.id.pk_top_poker_1_2);
        group1Card3Top = gameView.findViewById(R.id.pk_top_poker_1_3);
        group1Card4Top = gameView.findViewById(R.id.pk_top_poker_1_4);
        group1Card5Top = gameView.findViewById(R.id.pk_top_poker_1_5);

        group1Card1Bottom = gameView.findViewById(R.id.pk_buttom_poker_1_1);
        group1Card2Bottom = gameView.findViewById(R.id.pk_buttom_poker_1_2);
        group1Card3Bottom = gameView.findViewById(R.id.pk_buttom_poker_1_3);
        group1Card4Bottom = gameView.findViewById(R.id.pk_buttom_poker_1_4);
        group1Card5Bottom = gameView.findViewById(R.id.pk_buttom_poker_1_5);

        group2Card1Layout = gameView.findViewById(R.id.poker_rl_2_1);
        group2Card2Layout = gameView.findViewById(R.id.poker_rl_2_2);
        group2Card3Layout = gameView.findViewById(R.id.poker_rl_2_3);
        group2Card4Layout = gameView.findViewById(R.id.poker_rl_2_4);
        group2Card5Layout = gameView.findViewById(R.id.poker_rl_2_5);

        group2Card1Top = gameView.findViewById(R.id.pk_top_poker_2_1);
        group2Card2Top = gameView.findViewById(R.id.pk_top_poker_2_2);
        group2Card3Top = gameView.findViewById(R.id.pk_top_poker_2_3);
        group2Card4Top = gameView.findViewById(R.id.pk_top_poker_2_4);
        group2Card5Top = gameView.findViewById(R.id.pk_top_poker_2_5);


        group2Card1Bottom = gameView.findViewById(R.id.pk_buttom_poker_2_1);
        group2Card2Bottom = gameView.findViewById(R.id.pk_buttom_poker_2_2);
        group2Card3Bottom = gameView.findViewById(R.id.pk_buttom_poker_2_3);
        group2Card4Bottom = gameView.findViewById(R.id.pk_buttom_poker_2_4);
        group2Card5Bottom = gameView.findViewById(R.id.pk_buttom_poker_2_5);

        group3Card1Layout = gameView.findViewById(R.id.poker_rl_3_1);
        group3Card2Layout = gameView.findViewById(R.id.poker_rl_3_2);
        group3Card3Layout = gameView.findViewById(R.id.poker_rl_3_3);
        group3Card4Layout = gameView.findViewById(R.id.poker_rl_3_4);
        group3Card5Layout = gameView.findViewById(R.id.poker_rl_3_5);

        group3Card1Top = gameView.findViewById(R.id.pk_top_poker_3_1);
        group3Card2Top = gameView.findViewById(R.id.pk_top_poker_3_2);
        group3Card3Top = gameView.findViewById(R.id.pk_top_poker_3_3);
        group3Card4Top = gameView.findViewById(R.id.pk_top_poker_3_4);
        group3Card5Top = gameView.findViewById(R.id.pk_top_poker_3_5);

        group3Card1Bottom = gameView.findViewById(R.id.pk_buttom_poker_3_1);
        group3Card2Bottom = gameView.findViewById(R.id.pk_buttom_poker_3_2);
        group3Card3Bottom = gameView.findViewById(R.id.pk_buttom_poker_3_3);
        group3Card4Bottom = gameView.findViewById(R.id.pk_buttom_poker_3_4);
        group3Card5Bottom = gameView.findViewById(R.id.pk_buttom_poker_3_5);

        group1CenterImg = gameView.findViewById(R.id.pk_center_img_1);
        group2CenterImg = gameView.findViewById(R.id.pk_center_img_2);
        group3CenterImg = gameView.findViewById(R.id.pk_center_img_3);

        showShadeLayout = gameView.findViewById(R.id.show_shade_lr);
        gameMessageText = gameView.findViewById(R.id.show_game_message_text);
        timeLayout = gameView.findViewById(R.id.time_lr);
        timeText = gameView.findViewById(R.id.time_text);
        roleDefaultLayout = gameView.findViewById(R.id.ll_role_default_contain);
        roleLayout = gameView.findViewById(R.id.ll_role_contain);
        pkCoinImage = gameView.findViewById(R.id.iv_coin);
        pokerContainLayout = gameView.findViewById(R.id.ll_poker_contain);

        // Index 0 through 12 holds A, 2 through 10, J, Q and K, so a card's figure is used
        // directly as the index; for example figure 0 selects the ace art.
        redPokerBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_a_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_2_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_3_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_4_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_5_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_6_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_7_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_8_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_9_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_10_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_j_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_q_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_k_red)};

        blackPokerBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_a_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_2_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_3_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_4_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_5_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_6_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_7_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_8_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_9_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_10_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_j_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_q_black),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_k_black)};
        // Four suit images in the order spade, club, heart, diamond, indexed by a card's suit 0 to
        // 3.
        suitBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_spade),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_club),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_heart),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond)};

        // Face-card arrays of three entries each, indexed by figure minus 10, so figures 10, 11
        // and 12 select entries 0, 1 and 2 through onRemoteUserJoined.
        clubBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_club),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_club),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_club)};
        diamondBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond)};

        heartBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_heart),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_heart),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_heart)};

        faceDiamondBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.poker_diamond)};

        // Index i holds bull_i for 0 through 10, while indexes 11, 12 and 13 hold bull_12, bull_13
        // and bull_14. A bull type of 11 therefore shows the bull_12 image.
        bullBitmaps = new Bitmap[]{BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_0),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_1),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_2),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_3),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_4),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_5),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_6),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_7),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_8),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_9),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_10),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_12),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_13),
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.bullfight_bull_14)};

        // Needs every group view found above, because it resets all three groups through them.
        joinRoom();

    }

    /**
     * type is the biggest group's index, 0 to 2. Each case highlights that group's bet text and
     * rule area with circles, anchored to the game container and offset by 45. Any other value
     * shows nothing. ActivityHandler message 7 removes the guide later.
     */
    private void highlightGuide(int type) {
        switch (type) {
            case 0:
                guideHighlight = new HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_01, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape()
                        ).addHighLight(R.id.rl_poker_rule_contain_01, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape());
                guideHighlight.show();
                break;
            case 1:
                guideHighlight = new HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_02, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape()
                        ).addHighLight(R.id.rl_poker_rule_contain_02, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape());
                guideHighlight.show();
                break;
            case 2:
                guideHighlight = new HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_03, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape()
                        ).addHighLight(R.id.rl_poker_rule_contain_03, R.layout.hight_light_content, new OnBottomPosCallback(45.0F), new CircleLightShape());
                guideHighlight.show();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the table in its between-rounds state: all fifteen cards face down, the result panels
     * hidden and all six value texts reset to "0".
     */
    public void joinRoom() {
        showPlayerCards(defaultCardSeats, false);
        showPeopleCards(defaultCardSeats, false);
        showBankerCards(defaultCardSeats, false);
        buildCloseParams();
        resetPkCoinTexts();
    }

    private void resetPkCoinTexts() {
        meCoin1Text.setText("0");
        personCoin1Text.setText("0");
        meCoin2Text.setText("0");
        personCoin2Text.setText("0");
        meCoin3Text.setText("0");
        personCoin3Text.setText("0");
    }

    public void buildCloseParams() {
        pkResultLayout1.setVisibility(View.GONE);
        pkResultLayout2.setVisibility(View.GONE);
        pkResultLayout3.setVisibility(View.GONE);
    }

    /**
     * Called when the server second equals the show-card time. It shows the result message at once
     * and then ticks twice: interval emits 0 after 1 second and 1 after 2 seconds.
     */
    public void reportJoinRoomSuccess() {
        showShadeLayout.setVisibility(View.VISIBLE);
        gameMessageText.setText(getResources().getString(R.string.game_result_text));

        Observable.interval(1L, TimeUnit.SECONDS).take(2)
                .compose(bindUntilDestroy(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    public void onTick(Long aLong) {
                        switch (aLong.intValue()) {
                            case 0:
                                hideResultText();
                                break;
                            case 1:
                                // The fields are read at tick time, two seconds after the call, so
                                // open-card data arriving in that gap is still used.
                                openPokers(openedCardGroups, bullTypes, biggestCardIndex);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void hideResultText() {
        showShadeLayout.setVisibility(View.GONE);
        gameMessageText.setText("");
    }


    /**
     * Reveals one group per second. Ticks 0, 1 and 2 flip groups 1, 2 and 3 and show each group's
     * bull image. Tick 3 settles the round, queues the guide and refreshes history. Tick 4
     * schedules removal of the guide 1.5 seconds later. groups must hold three five-card arrays,
     * and each type must index bullBitmaps. largePokerIndex is only logged; the guide reads
     * biggestCardIndex.
     */
    public void openPokers(final List<int[]> groups, final int[] types, final int largePokerIndex) {
        Logger.debug("openPoker()", largePokerIndex + "=largePokerIndex");
        Observable.interval(1L, TimeUnit.SECONDS).take(5)
                .compose(bindUntilDestroy(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }


                    public void onTick(Long aLong) {
                        Logger.debug("onNext()", aLong.intValue() + "=aLong.intValue()");
                        switch (aLong.intValue()) {
                            case 0:
                                showPlayerCards(groups.get(0), true);
                                pkResultImage1.setImageBitmap(bullBitmaps[types[0]]);
                                pkResultLayout1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                showPeopleCards(groups.get(1), true);
                                pkResultImage2.setImageBitmap(bullBitmaps[types[1]]);
                                pkResultLayout2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                showBankerCards(groups.get(2), true);
                                pkResultImage3.setImageBitmap(bullBitmaps[types[2]]);
                                pkResultLayout3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                settleRound();
                                // The guide is shown only while the round layouts are active, that
                                // is when roleDefaultLayout is hidden.
                                if (roleDefaultLayout.getVisibility() == View.GONE) {
                                    activityHandler.sendEmptyMessageDelayed(6, 1);
                                }
                                playerPresenter.getGameHistoryDataFromServer(roomId2, "2");
                                break;
                            case 4:
                                activityHandler.sendEmptyMessageDelayed(7, 1500);
                                break;

                            default:
                                break;
                        }

                        Log.e("game", "interval" + aLong);
                    }
                });

    }

    /**
     * Runs once per round: a null pendingCards means no userFill arrived, so nothing is shown.
     * After settling, the field is cleared so a later reveal cannot settle the same round again.
     */
    private void settleRound() {
        int[] finalCards = pendingCards;
        if (finalCards != null) {

            // A non-zero code plays the coin dialog with the result's message as its text and
            // resets the chip art to the 20 chip. A zero code shows the failure text in the
            // overlay instead.
            if (roundResultCode != 0) {
                showCoinDialog("" + gameResult.getMessage());
                selectBetChip(0);
            } else {
                handleJoinFailure(getResources().getString(R.string.ruizzes_failure_text));
            }
            // The balance has already been updated by the result message; here it is saved to
            // UserPrefs and shown.
            UserPrefs.getInstance().putString("coinNum", "" + userCoin);
            pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));
            pendingCards = null;
        }
    }

    /**
     * Reuses one dialog and makes it non-cancelable while the coin burst runs; handleMessage2
     * dismisses it when the burst ends. The burst lasts about 3 seconds.
     */
    private void showCoinDialog(String score) {
        if (coinSendingDialog == null) {
            coinSendingDialog = new CoinSendingDialog(this);
        }
        coinSendingDialog.setCoinText(score);
        coinSendingDialog.show();
        coinSendingDialog.setCancelable(false);
        ivSendCoin.setVisibility(View.VISIBLE);
        // An uptime of 1 ms is already in the past, so the first coin step is handled as soon as
        // the queue reaches it. Later steps reschedule themselves from handleMessage2.
        uiHandler.sendEmptyMessageAtTime(11, 1);

    }

    /**
     * Shows a message in the overlay that stays until something else hides it, unlike showTipText,
     * which clears itself after 2 seconds.
     */
    public void handleJoinFailure(String msg) {
        showShadeLayout.setVisibility(View.VISIBLE);
        gameMessageText.setText(msg);
    }

    /**
     * Draws group 1. When revealing, anything but exactly five values is ignored so that no
     * partial group is drawn. When resetting, only the number of entries matters, and only the
     * first five are used.
     */
    public void showPlayerCards(int[] roles, boolean isTurn) {
        if (isTurn) {
            if (roles.length != 5) {
                return;
            }
        }
        for (int i = 0; i < roles.length; i++) {
            switch (i) {
                case 0:
                    setPokerCard(group1Card1Layout, group1Card1Top, group1Card1Bottom, roles[i], null, isTurn);
                    break;
                case 1:
                    setPokerCard(group1Card2Layout, group1Card2Top, group1Card2Bottom, roles[i], null, isTurn);
                    break;
                case 2:
                    setPokerCard(group1Card3Layout, group1Card3Top, group1Card3Bottom, roles[i], null, isTurn);
                    break;
                case 3:
                    setPokerCard(group1Card4Layout, group1Card4Top, group1Card4Bottom, roles[i], null, isTurn);
                    break;
                case 4:
                    // Only the fifth card passes the center image, so it alone also sets the
                    // group's center art and rounded background.
                    setPokerCard(group1Card5Layout, group1Card5Top, group1Card5Bottom, roles[i], group1CenterImg, isTurn);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Same rules as showPlayerCards, for group 2.
     */
    public void showPeopleCards(int[] roles, boolean isTurn) {
        if (isTurn) {
            if (roles.length != 5) {
                return;
            }
        }
        for (int i = 0; i < roles.length; i++) {
            switch (i) {
                case 0:
                    setPokerCard(group2Card1Layout, group2Card1Top, group2Card1Bottom, roles[i], null, isTurn);
                    break;
                case 1:
                    setPokerCard(group2Card2Layout, group2Card2Top, group2Card2Bottom, roles[i], null, isTurn);
                    break;
                case 2:
                    setPokerCard(group2Card3Layout, group2Card3Top, group2Card3Bottom, roles[i], null, isTurn);
                    break;
                case 3:
                    setPokerCard(group2Card4Layout, group2Card4Top, group2Card4Bottom, roles[i], null, isTurn);
                    break;
                case 4:
                    setPokerCard(group2Card5Layout, group2Card5Top, group2Card5Bottom, roles[i], group2CenterImg, isTurn);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Same rules as showPlayerCards, for group 3.
     */
    public void showBankerCards(int[] roles, boolean isTurn) {
        if (isTurn) {
            if (roles.length != 5) {
                return;
            }
        }
        for (int i = 0; i < roles.length; i++) {
            switch (i) {
                case 0:
                    setPokerCard(group3Card1Layout, group3Card1Top, group3Card1Bottom, roles[i], null, isTurn);
                    break;
                case 1:
                    setPokerCard(group3Card2Layout, group3Card2Top, group3Card2Bottom, roles[i], null, isTurn);
                    break;
                case 2:
                    setPokerCard(group3Card3Layout, group3Card3Top, group3Card3Bottom, roles[i], null, isTurn);
                    break;
                case 3:
                    setPokerCard(group3Card4Layout, group3Card4Top, group3Card4Bottom, roles[i], null, isTurn);
                    break;
                case 4:
                    setPokerCard(group3Card5Layout, group3Card5Top, group3Card5Bottom, roles[i], group3CenterImg, isTurn);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Face up, it decodes the card value through PokerCard and sets the rank art and the suit art,
     * skipping any bitmap that is missing or recycled. Face down, it delegates to resetPokerCard.
     */
    public void setPokerCard(RelativeLayout relativeLayout, ImageView topImage, ImageView bottomImage, int role, ImageView roleCenterImage, boolean isTurn) {
        if (isTurn) {
            PokerCard poker = PokerCard.fromValue(role);
            Bitmap bitmap = getPokerBitmap(poker.getFigure(), poker.getColor());
            if (isBitmapValid(bitmap)) {
                topImage.setImageBitmap(bitmap);
            }
            Bitmap suitBitmap = getSuitBitmap(poker.getSuit());
            if (isBitmapValid(suitBitmap)) {
                bottomImage.setImageBitmap(suitBitmap);
            }
            if (roleCenterImage != null) {
                // Figures below 10 repeat the suit image in the center. Figures 10 to 12 use the
                // face art from onRemoteUserJoined. For example, a card with figure 11 takes entry
                // 1 of its suit's face array.
                if (poker.getFigure() < 10) {
                    if (isBitmapValid(suitBitmap)) {
                        roleCenterImage.setImageBitmap(suitBitmap);
                    }

                } else {
                    Bitmap userJoinBitmap = onRemoteUserJoined(poker.getSuit(), poker.getFigure());
                    if (isBitmapValid(userJoinBitmap)) {
                        roleCenterImage.setImageBitmap(userJoinBitmap);
                    }

                }
                // The card that carries the center image gets the rounded background; the other
                // four get the plain one.
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_game_white_radius_5_poker));
            } else {
                relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_game_white_poker));
            }

        } else {
            resetPokerCard(relativeLayout, topImage, bottomImage, roleCenterImage);
        }
    }

    /**
     * Clears the rank, suit and center images to transparent and restores the card-group
     * background, so a reset always shows the same face-down look whatever the card showed before.
     */
    public void resetPokerCard(RelativeLayout relativeLayout, ImageView topImage, ImageView bottomImage, ImageView roleCenterImage) {
        topImage.setImageDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
        bottomImage.setImageDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
        if (roleCenterImage != null) {
            roleCenterImage.setImageDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
            relativeLayout.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
        } else {
            relativeLayout.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
        }
    }

    /**
     * Guards every setImageBitmap call so a missing or recycled bitmap never reaches an ImageView.
     */
    public boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Chooses one of the three-entry face arrays by suit 0 to 3 and indexes it by figure minus 10.
     * Suit 2 with figure 12 gives heartBitmaps[2]. Another suit returns null, which isBitmapValid
     * then skips. A figure outside 10 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap onRemoteUserJoined(int suit, int figure) {
        Bitmap bitmap = null;
        if (suit == 0) {
            bitmap = faceDiamondBitmaps[figure - 10];
        } else if (suit == 1) {
            bitmap = clubBitmaps[figure - 10];
        } else if (suit == 2) {
            bitmap = heartBitmaps[figure - 10];
        } else if (suit == 3) {
            bitmap = diamondBitmaps[figure - 10];
        }

        return bitmap;
    }

    /**
     * suit must be 0 to 3; there is no range check.
     */
    public Bitmap getSuitBitmap(int suit) {
        Bitmap bitmap;
        bitmap = suitBitmaps[suit];
        return bitmap;
    }

    /**
     * Only color 4 selects the red art; every other value uses black. figure must be 0 to 12.
     */
    public Bitmap getPokerBitmap(int figure, int color) {
        Bitmap bitmap;
        if (color == 4) {
            bitmap = redPokerBitmaps[figure];
        } else {
            bitmap = blackPokerBitmaps[figure];
        }
        return bitmap;
    }

    /**
     * Fetches history, then prepares the service connection. Binding itself is deferred: message 5
     * to activityHandler binds the game socket service after 2 seconds. Each call builds a new
     * connection object and replaces the old one.
     */
    private void connectSocket() {
        playerPresenter.getGameHistoryDataFromServer(roomId2, "2");
        socketConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.debug("onServiceConnected()", "111111");
                // On connect the client comes from the binder. It connects to the stored endpoint
                // with a login payload carrying the room, token, uid, nickname, game type and
                // avatar, then starts, and only then are the event listeners attached.
                socketClient = ((IMSocketService.SocketBinder) service).getClient();
                socketClient.connect(
                        backupHost, backupPort,
                        new GameWebSocketLogin(
                                "login",
                                roomId2,
                                userToken,
                                userUid,
                                nickName,
                                gameType,
                                null,
                                null,
                                "",
                                userAvatar

                        )
                );
                socketClient.start();
                registerSocketListeners();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.debug("onServiceDisconnected()", "2222");
                // Shows the reconnecting tip and drops the client, so senders skip sending while
                // the service is gone.
                showNetworkConnecting();

                socketClient = null;
                // retry binding once; the callback runs on the main thread, so it must not block
                Message msg = new Message();
                msg.what = 5;
                activityHandler.sendMessageDelayed(msg, 2000);

            }
        };

        Message msg = new Message();
        msg.what = 5;
        activityHandler.sendMessageDelayed(msg, 2000);
    }

    private void showNetworkConnecting() {
        showTipText(getResources().getString(R.string.connecting_the_network_text));
    }

    /**
     * Shows a message in the overlay and hides it again after one 2-second timer; the timer is
     * cancelled if the screen is destroyed first.
     */
    private void showTipText(String msgText) {
        showShadeLayout.setVisibility(View.VISIBLE);
        gameMessageText.setText(msgText);
        Observable.timer(2L, TimeUnit.SECONDS).compose(bindUntilDestroy(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    public void onTick(Long aLong) {
                        showShadeLayout.setVisibility(View.GONE);
                        gameMessageText.setText("");

                    }
                });
    }


    /**
     * Attaches one handler per socket event name. Each parses its payload into the shared round
     * state or updates the views directly. requestCard and openCard share the same open-card
     * handler.
     */
    private void registerSocketListeners() {
        socketClient.addListener("login", new WsResponseListener<GameRespLogin>(GameRespLogin.class) {
            @Override
            public void handleData(GameRespLogin data) {
                onLogin(data);
            }

            public void onLogin(GameRespLogin data) {
                showNetworkConnecting();
                // Game type "4" answers the login by sending gameStart; any other type fills both
                // value rows from the login payload.
                if (gameType.equals("4")) {
                    if (socketClient != null) {

                        socketClient.send(
                                new GameWebSocketBet(
                                        "gameStart",
                                        roomId2,
                                        userToken,
                                        userUid,
                                        nickName,
                                        gameType,
                                        null,
                                        null,
                                        "",
                                        ""
                                )
                        );
                    }

                } else {

                    // The destination arrays hold three slots, so more than three values in the
                    // payload would throw; fewer leave null slots.
                    String[] peopleCardValue = new String[3];
                    String[] myCardValue = new String[3];

                    int[] people = data.getMessage().getPeopleFill();
                    int[] me = data.getMessage().getUserFill();
                    for (int i = 0; i < people.length; i++) {
                        peopleCardValue[i] = GameCardTurnUtils.getTheValueString(people[i]);
                    }

                    showPeopleCardValues(peopleCardValue);

                    for (int i = 0; i < me.length; i++) {
                        myCardValue[i] = GameCardTurnUtils.getTheValueStringMine(me[i]);
                    }
                    showMyCards(myCardValue);
                }
            }
        });
        // Drives the round by the server's second count. A countdown starts inside a window, the
        // reveal starts at the show-card time, a reset happens at second 1, and a 20-second
        // countdown starts at second 5.
        socketClient.addListener("serverTime", new WsResponseListener<GameRespServerTime>(GameRespServerTime.class) {
            @Override
            public void handleData(GameRespServerTime data) {
                onServerTime(data);
            }

            public void onServerTime(GameRespServerTime data) {

                int serverTime = data.getMessage();
                if (TextUtils.isEmpty(data.getStatus())) {
                    // Only when the status is empty, and only for seconds from 5 up to just below
                    // the show-card time. The countdown length is the time remaining; for example,
                    // with a show-card time of 30 and second 12, it runs 18 ticks.
                    if (serverTime < Config.getGameShowCardTime() && serverTime >= 5) {
                        startCountdown(Config.getGameShowCardTime() - serverTime);
                    }
                }
                if (serverTime == Config.getGameShowCardTime()) {
                    reportJoinRoomSuccess();
                } else {
                    // Second 1 resets the table and returns to the between-rounds layout with the
                    // start message. Second 5 shows the support tip and a 20-tick countdown. Other
                    // seconds change nothing here.
                    switch (serverTime) {
                        case 1:
                            joinRoom();
                            if (pokerContainLayout.getVisibility() == View.VISIBLE) {
                                pokerContainLayout.setVisibility(View.GONE);
                            }
                            if (roleLayout.getVisibility() == View.VISIBLE) {
                                roleLayout.setVisibility(View.GONE);
                            }
                            if (roleDefaultLayout.getVisibility() == View.GONE) {
                                roleDefaultLayout.setVisibility(View.VISIBLE);
                            }
                            handleJoinFailure(getResources().getString(R.string.game_start));
                            break;
                        case 5:
                            showTipText(getResources().getString(R.string.game_support));
                            startCountdown(20);
                            break;
                    }
                }


            }
        });

        // Builds three five-card groups, three bull types and the biggest-group index from the
        // open-card message, then stores them for the later reveal. Nothing is drawn here, and bad
        // input falls back to zeros instead of throwing.
        final WsResponseListener<GameResultImpl<GameOpenCard>> responseListener = new WsResponseListener<GameResultImpl<GameOpenCard>>(
                new TypeToken<GameResultImpl<GameOpenCard>>() {
                }.getType()
        ) {
            @Override
            public void handleData(GameResultImpl<GameOpenCard> data) {
                onOpenCard(data);
            }

            public void onOpenCard(GameResultImpl<GameOpenCard> data) {
                GameOpenCard openCard = data.getMessage();
                List<int[]> resultGroups = new ArrayList<>();
                // All three slots start as the same zero array. Each parsed group replaces its own
                // slot with a fresh array, so groups the server omits stay at zeros.
                int[] group = new int[]{0, 0, 0, 0, 0};
                resultGroups.add(group);
                resultGroups.add(group);
                resultGroups.add(group);
                int[] biggestIndexs = {0, 0, 0};
                int biggestIndex;
                if (openCard != null) {
                    try {
                        List<List<List<String>>> groups = openCard.getCard();
                        if (groups != null && !groups.isEmpty()) {
                            for (int i = 0; i < groups.size(); i++) {
                                List<List<String>> gp = groups.get(i);
                                int[] res = new int[]{0, 0, 0, 0, 0};
                                if (gp != null && !gp.isEmpty()) {
                                    int size = gp.size();
                                    for (int j = 0; j < size; j++) {
                                        List<String> pk = gp.get(j);
                                        int color;
                                        try {
                                            String figure = pk.get(0);
                                            // A card's value is the number at position 3 minus 1,
                                            // plus the type offset of the figure named at position
                                            // 0. For example, "3" with a figure offset of 8 gives
                                            // 10. An unknown figure keeps just the number part.
                                            color = Integer.parseInt(pk.get(3)) - 1;
                                            try {
                                                color += GameOpenCard.Poker.valueOf(figure).getType();
                                            } catch (Exception e) {
                                                // ignore incorrect input
                                            }
                                        } catch (Exception e) {
                                            // A card missing the number, or with a non-numeric
                                            // one, becomes value 0.
                                            color = 0;
                                        }
                                        res[j] = color;
                                    }
                                }
                                // Only the first three groups are used; a fourth stops the loop. A
                                // sixth card in a group overflows res and ends parsing through the
                                // outer catch, keeping what was set so far.
                                if (i < resultGroups.size()) {
                                    resultGroups.set(i, res);
                                } else {
                                    break;
                                }
                            }
                        }

                        // Each group's bull type is copied in order. A fourth entry fails in both
                        // the try and the fallback assignment, and the outer catch absorbs it, so
                        // the first three stay set.
                        List<GameOpenCard.Cows> cowses = openCard.getCows();
                        if (cowses != null && !cowses.isEmpty()) {
                            for (int i = 0; i < cowses.size(); i++) {
                                try {
                                    biggestIndexs[i] = cowses.get(i).getType();
                                } catch (Exception e) {
                                    biggestIndexs[i] = 0;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignore incorrect input
                    }
                }
                // biggest_cards counts from 1, so subtracting 1 gives the group index. A null
                // message throws here and falls back to 2.
                try {
                    biggestIndex = openCard.getBiggest_cards() - 1;
                } catch (Exception e) {
                    biggestIndex = 2;
                }

                // Clamped to 0..2 so the guide always targets a real group. For example, 0 becomes
                // -1 and then 0, and 7 becomes 6 and then 2.
                biggestIndex = Math.max(0, Math.min(2, biggestIndex));

                // The old round's data is replaced in place, so the reveal always reads exactly
                // one set of three groups.
                openedCardGroups.clear();
                openedCardGroups.addAll(resultGroups);
                bullTypes[0] = biggestIndexs[0];
                bullTypes[1] = biggestIndexs[1];
                bullTypes[2] = biggestIndexs[2];
                biggestCardIndex = biggestIndex;

            }
        };

        // Updates and saves the balance, then stores the user's card values in pendingCards so
        // that settleRound knows the user took part, and shows them. More than three values would
        // overflow the three display slots.
        socketClient.addListener("userFill", new WsResponseListener<GameRespUserFill>(GameRespUserFill.class) {
            @Override
            public void handleData(GameRespUserFill data) {
                onUserFill(data);
            }

            public void onUserFill(GameRespUserFill data) {

                userCoin = data.getBalance();
                userCoin = Double.valueOf(userCoin).intValue();
                UserPrefs.getInstance().putString("coinNum", "" + userCoin);
                pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));

                int[] cardValueNum = data.getMessage();
                String[] myCardValue = new String[3];
                pendingCards = data.getMessage();
                for (int i = 0; i < cardValueNum.length; i++) {
                    myCardValue[i] = GameCardTurnUtils.getTheValueStringMine(cardValueNum[i]);
                }
                showMyCards(myCardValue);
            }
        });
        // The same handler is registered under two event names, so either message updates the
        // stored open-card data.
        socketClient.addListener("requestCard", responseListener);
        socketClient.addListener("openCard", responseListener);
        // Keeps the whole result for settleRound's coin text, takes its message as the win code
        // and its balance as the new balance, and re-enables or disables the chips for that
        // balance. The visible settlement waits for the reveal.
        socketClient.addListener("result", new WsResponseListener<GameRespResult>(GameRespResult.class) {
            @Override
            public void handleData(GameRespResult data) {
                onResult(data);
            }

            public void onResult(GameRespResult data) {

                gameResult = data;
                roundResultCode = gameResult.getMessage();

                userCoin = gameResult.getBalance();
                UserPrefs.getInstance().putString("coinNum", "" + userCoin);

                updateBetButtons(userCoin);
            }
        });

        // Passes the game configuration to ConfigHolder; a null payload is ignored.
        socketClient.addListener("config", new WsResponseListener<ConfigBean>(ConfigBean.class) {
            @Override
            public void handleData(ConfigBean data) {
                onConfig(data);
            }

            public void onConfig(ConfigBean data) {
                if (data != null) {
                    ConfigHolder.setConfig(data.getConfig());
                }
            }
        });

        // The values arrive as strings and are parsed to ints, so a non-numeric entry throws
        // NumberFormatException; at most three entries fit.
        socketClient.addListener("peopleFill", new WsResponseListener<GameRespPeopleFill>(GameRespPeopleFill.class) {
            @Override
            public void handleData(GameRespPeopleFill data) {
                onPeopleFill(data);
            }

            public void onPeopleFill(GameRespPeopleFill data) {
                String[] cardValueNum = data.getMessage();
                String[] cardValueStr = new String[3];
                for (int i = 0; i < cardValueNum.length; i++) {
                    cardValueStr[i] = GameCardTurnUtils.getTheValueString(Integer.parseInt(cardValueNum[i]));
                }
                showPeopleCardValues(cardValueStr);
            }
        });

        // The server reports a bet without enough balance; a toast tells the user, and the balance
        // is left unchanged.
        socketClient.addListener("no_money", new WsResponseListener<GameBetResult>(GameBetResult.class) {
                    @Override
                    public void handleData(GameBetResult respData) {
                        onNoMoney(respData);
                    }

            public void onNoMoney(GameBetResult respData) {
                CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.the_beans_is_not_enough_text), 0).show();
            }
                }

        );
        // Announces each winner in the payload: a chat line for a named winner, and a danmaku
        // banner with the avatar for a winner who has one. The list is emitted through Rx so the
        // handling runs on the main thread.
        socketClient.addListener("public_notice", new WsResponseListener<GameWinDanMuResult>(GameWinDanMuResult.class) {
            @Override
            public void handleData(GameWinDanMuResult data) {
                onPublicNotice(data);
            }

            public void onPublicNotice(GameWinDanMuResult data) {
                final List<GameWinDanMuResult.MessageBean> messageWinList = data.getMessage();
                final DanmakuHelper.DanmakuItem item = new DanmakuHelper.DanmakuItem<>("");
                Logger.debug("onResourceReady ", " messageWinList.size()=" + messageWinList.size());
                Observable.from((Iterable<? extends GameWinDanMuResult.MessageBean>) messageWinList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GameWinDanMuResult.MessageBean>() {

                    @Override
                    public void call(final GameWinDanMuResult.MessageBean messageBean) {
                        onWinMessage(messageBean);
                    }

                    public void onWinMessage(final GameWinDanMuResult.MessageBean messageBean) {
                        // Type "5" marks a system chat line. The text joins the greeting, the
                        // nickname, the win message, the amount and the coin unit from string
                        // resources.
                        if (!TextUtils.isEmpty(messageBean.getNickname())) {
                            LiveIMMsg imMsg = new LiveIMMsg();
                            imMsg.setType("5");
                            imMsg.setName(messageBean.getNickname());
                            imMsg.setMessage(getResources().getString(R.string.congratulations_text) + messageBean.getNickname() + getResources().getString(R.string.game_win_message_text) + messageBean.getWin_money() + getResources().getString(R.string.came_coin));
                            imMsgs.add(imMsg);
                            fetchChargePackages();
                        }

                        if (!TextUtils.isEmpty(messageBean.getAvatar())) {
                            final GameWinBean bean = new GameWinBean();
                            if (!TextHelper.isEnEmpty(messageBean.getNickname())) {
                                bean.setNickname(messageBean.getNickname());
                            }
                            bean.setWin_money(messageBean.getWin_money());
                            // The banner is added only after the avatar loads. On failure the
                            // default head image is used, so every winner with an avatar URL still
                            // gets a banner.
                            Glide.with(MyApplication.getContext()).load(messageBean.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {

                                                                                                 @Override
                                                                                                 public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                                                                     bean.setBitmap(resource);
                                                                                                     item.setTag(bean);
                                                                                                     danmakuHelper2.addDanmaku(item);
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                                                                     Bitmap resource = BitmapFactory.decodeResource(getResources(), R.mipmap.anchor_default_head);
                                                                                                     bean.setBitmap(resource);
                                                                                                     item.setTag(bean);
                                                                                                     danmakuHelper2.addDanmaku(item);
                                                                                                 }
                                                                                             }

                            );
                        }
                    }

                });
            }
        }

        );
    }

    /**
     * 20 is the smallest chip, so a balance below 20 greys out and disables all four chips; for
     * example, 15 disables them all. At 20 or more they are enabled again, but their art is left
     * for selectBetChip to set.
     */
    private void updateBetButtons(int balance) {
        if (balance < 20) {
            bet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_20_image_default));
            bet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_100_image_default));
            bet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_1000_image_default));
            bet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_10000_image_default));
            bet20Image.setEnabled(false);
            bet100Image.setEnabled(false);
            bet1000Image.setEnabled(false);
            bet10000Image.setEnabled(false);
        } else {
            bet20Image.setEnabled(true);
            bet100Image.setEnabled(true);
            bet1000Image.setEnabled(true);
            bet10000Image.setEnabled(true);
        }
    }

    /**
     * Emits time, time-1 and so on down to 1, one value per second, starting one second after the
     * call. For time 3 that is 3, 2 and then 1: 3 and 2 show in the countdown, and 1 hides it. The
     * chain ends at destroy.
     */
    private void startCountdown(final int time) {
        Observable.interval(1L, TimeUnit.SECONDS).take(time).map(new Func1<Object, Long>() {
            @Override
            public Long call(Object aLong) {
                return Long.valueOf((long) time - ((Long) aLong));
            }
        })
                .compose(bindUntilDestroy(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    public void onTick(Long aLong) {
                        Logger.debug("onNext()", "aLong=" + aLong);
                        // Reaching 1 hides the countdown. The first visible tick also switches
                        // from the default layout to the betting layouts.
                        if (aLong == 1 || aLong == 0) {
                            timeLayout.setVisibility(View.GONE);
                        } else {
                            if (timeLayout.getVisibility() == View.GONE) {
                                timeLayout.setVisibility(View.VISIBLE);
                                roleLayout.setVisibility(View.VISIBLE);
                                pokerContainLayout.setVisibility(View.VISIBLE);
                                roleDefaultLayout.setVisibility(View.GONE);
                            }

                            timeText.setText("" + aLong.intValue());
                        }
                    }
                });
    }

    /**
     * Sets up the win-banner danmaku, which has a single view type 0, then wires the bet areas and
     * chips to onClick, history and balance taps to their dialogs, and both game buttons to toggle
     * the game view.
     */
    private void sendHeartbeatListeners() {

        danmakuHelper2 = new DanmakuHelper<>(danmakuViewGameWin, new DanmakuHelper.DanmakuCache() {
            @Override
            public ViewCacheStuffer.ViewHolder onCreateViewHolder(int type) {
                return createStyleHolder(type);
            }

            public DanmakuHelper.BaseDanmakuViewHolder createStyleHolder(int type) {
                return new DanmakuGameWinStyle(getApplicationContext());
            }

            @Override
            public int getItemViewType(int position, BaseDanmaku item) {
                return 0;
            }

        });

        pkPoker1Press.setOnClickListener(this);
        pkPoker2Press.setOnClickListener(this);
        pkPoker3Press.setOnClickListener(this);
        bet10000Image.setOnClickListener(this);
        bet1000Image.setOnClickListener(this);
        bet100Image.setOnClickListener(this);
        bet20Image.setOnClickListener(this);
        gameHistoryBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGameHistory();
                    }
                }
        );

        pkBalanceLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChargeDialog();
                    }
                }
        );

        // Both game buttons only flip gameView's visibility. Unlike onGameBtnClick they do not
        // resize the chat list.
        btnGamePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameView.getVisibility() == View.VISIBLE) {
                    gameView.setVisibility(View.GONE);
                } else {
                    gameView.setVisibility(View.VISIBLE);
                }
            }
        });

        btnUserGamePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameView.getVisibility() == View.VISIBLE) {
                    gameView.setVisibility(View.GONE);
                } else {
                    gameView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Needs at least three entries; slots left null by a short payload show as empty text.
     */
    private void showMyCards(String[] cardValue) {

        meCoin1Text.setText(cardValue[0]);
        meCoin2Text.setText(cardValue[1]);
        meCoin3Text.setText(cardValue[2]);
    }


    private void showPeopleCardValues(String[] cardValue) {

        personCoin1Text.setText(cardValue[0]);
        personCoin2Text.setText(cardValue[1]);
        personCoin3Text.setText(cardValue[2]);

    }

    /**
     * The dialog is built once. Its list is replaced only when the stored history under
     * "game_history_type" is non-empty; otherwise the previous list stays.
     */
    private void showGameHistory() {
        List<String> strings = AppPrefs.getInstance().getList("game_history_type", String.class);
        if (gameHistoryDialog == null) {
            gameHistoryDialog = new LiveGameHisDialog(this);
        }
        if (strings != null && strings.size() > 0) {
            gameHistoryDialog.setHisListChange(strings);
        }
        gameHistoryDialog.show();
    }

    /**
     * Loads the first 20 online users of the room. On code "0" the local list is replaced with the
     * server's list and shown in the strip.
     */
    public void reportHeartFailure() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId2);
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responce) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseListBean<OnLineUserBean>>() {
                }.getType();
                BaseListBean<OnLineUserBean> baseBean = gson.fromJson((String) responce, listType);
                if ("0".equals(baseBean.getCode())) {
                    onlineUsers = baseBean.getData().getList();
                    userAdapter.setNewData(onlineUsers);
                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", params, "game/Room/onlineLists");
    }

    /**
     * Stops the heartbeat as soon as the screen finishes, before onDestroy runs.
     */
    @Override
    public void finish() {
        super.finish();
        if (heartbeatTask != null) {
            mainHandler.removeCallbacks(heartbeatTask);
        }
    }

    /**
     * Chip taps set the amount and highlight that chip. Taps on bet areas place selectedBetAmount
     * on group 1, 2 or 3: over HTTP when socket_type is "1", otherwise as a gamePlay socket
     * message with the group number and amount as strings. With no socket client, nothing is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_bet_10000_image:
                selectedBetAmount = 10000;
                selectBetChip(3);
                return;
            case R.id.pk_bet_1000_image:
                selectedBetAmount = 1000;
                selectBetChip(2);
                return;
            case R.id.pk_bet_100_image:
                selectedBetAmount = 100;
                selectBetChip(1);
                return;
            case R.id.pk_bet_20_image:
                selectedBetAmount = 20;
                selectBetChip(0);
                return;
            default:
                switch (view.getId()) {
                    case R.id.pk_poker_press_1:
                        Logger.debug("betCoin()", UserPrefs.getInstance().getString("socket_type", "") + "=type");
                        // socket_type is read at tap time, so a switch to "0" made after a 1029
                        // code takes effect on the next bet.
                        if (UserPrefs.getInstance().getString("socket_type", "0").equals("1")) {
                            placeBet(selectedBetAmount, "1");
                            return;
                        }
                        HandlerRegistry handlerRegistry = socketClient;
                        if (handlerRegistry != null) {
                            handlerRegistry.send(
                                    new GameWebSocketBet(
                                            "gamePlay",
                                            roomId2,
                                            userToken,
                                            userUid,
                                            nickName,
                                            gameType,
                                            "1",
                                            selectedBetAmount + "",
                                            "",
                                            ""
                                    )
                            );
                        }
                        return;
                    case R.id.pk_poker_press_2:
                        if (UserPrefs.getInstance().getString("socket_type", "0").equals("1")) {
                            placeBet(selectedBetAmount, "2");
                            return;
                        }
                        HandlerRegistry handlerRegistry2 = socketClient;
                        if (handlerRegistry2 != null) {
                            handlerRegistry2.send(
                                    new GameWebSocketBet(
                                            "gamePlay",
                                            roomId2,
                                            userToken,
                                            userUid,
                                            nickName,
                                            gameType,
                                            "2",
                                            selectedBetAmount + "",
                                            "",
                                            ""
                                    )
                            );
                        }
                        return;
                    case R.id.pk_poker_press_3:
                        if (UserPrefs.getInstance().getString("socket_type", "0").equals("1")) {
                            placeBet(selectedBetAmount, "3");
                            return;
                        }

                        HandlerRegistry handlerRegistry3 = socketClient;
                        if (handlerRegistry3 != null) {
                            handlerRegistry3.send(
                                    new GameWebSocketBet(
                                            "gamePlay",
                                            roomId2,
                                            userToken,
                                            userUid,
                                            nickName,
                                            gameType,
                                            "3",
                                            selectedBetAmount + "",
                                            "",
                                            ""
                                    )
                            );
                        }
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Sends a bet over HTTP with the stored round id. Code "0" sets the balance to the remaining
     * coins, dropping any fraction. Code "1029" stops the timer poll, binds the socket and sets
     * socket_type to "0", so later bets use the socket. Other codes toast the server message.
     */
    private void placeBet(int betValue, String betType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("poker_id", UserPrefs.getInstance().getString("roome_poker_id", ""));
        params.put("room_id", roomId2);
        params.put("poker_coin", "" + betValue);
        params.put("poker_type", betType);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responce) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<RoomBetBean>>() {
                }.getType();
                BaseBean<RoomBetBean> baseBean = gson.fromJson((String) responce, listType);
                if (baseBean.getCode().equals("0")) {
                    userCoin = Double.valueOf(baseBean.getData().getSurplus_coin()).intValue();
                    pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));
                } else if (baseBean.getCode().equals("1029")) {
                    uiHandler.removeMessages(7);
                    connectSocket();
                    UserPrefs.getInstance().putString("socket_type", "0");
                }else {
                    ToastUtils.showToast(GameLiveBaseActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", params, "game/Room/bet");

    }

    /**
     * Heartbeat request. Code "1011" opens the live-close screen for this room and finishes this
     * one; other responses and failures are ignored.
     */
    private void sendHeartbeat() {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId2);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("1011".equals(baseBean.getCode())) {
                    Intent intent = new Intent(GameLiveBaseActivity.this, LiveCloseActivity.class);
                    intent.putExtra("roomId", roomId2);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", map, "game/Room/heart");
    }

    public abstract void setFollowed(boolean attention);

    /**
     * Hook called at the end of pkCreated; empty here.
     */
    public void onPkCreated(PkCreateBean pkCreateBean) {
    }

    /**
     * Hook called at the end of pkGiftSend; empty here.
     */
    public void onPkGiftSent(PkSendGiftBean pkSendGiftBean) {
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        // Opens the anchor's profile, flagging that it was opened from a live room; anchorUid is
        // set outside this class.
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", anchorUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    /**
     * Bound through ButterKnife to two views given by raw numeric ids. It toggles the game panel
     * only when games are enabled, resizing the chat list to 100 dp while the game shows and 190
     * dp while it is hidden.
     */
    @OnClick({2131231158, 2131230898})
    public void onGameBtnClick() {
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            if (gameView.getVisibility() == View.VISIBLE) {
                gameView.setVisibility(View.GONE);
                imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190));
            } else {
                imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 100));
                gameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to two views by raw numeric ids; shows the rules dialog, building it on first use.
     */
    @OnClick({2131231159, 2131230899})
    public void onViewClicked() {
        if (ruleDialog == null) {
            ruleDialog = new RuleGameDialog(this);
        }
        ruleDialog.show();
    }

    @OnClick({R.id.gift_send_btn, R.id.btn_user_gift_send})
    public void sendGift() {
        sendGiftPanel();
    }

    /**
     * Opens the gift panel through the gift manager, then makes room for it on screen.
     */
    public void sendGiftPanel() {
        giftController.showGiftPanel(giftPanelFlag);
        adjustLayoutForGift();
    }

    /**
     * Hides both bottom bars, and the game when games are enabled, then lifts the chat list above
     * the gift panel by the panel's height plus 5 dp. For example, a 600 px panel at density 3
     * gives a bottom margin of 615 px. startDurationTimer and onCallTimeWarning undo this.
     */
    private void adjustLayoutForGift() {
        giftPanelHeight = giftController.getPanelHeight();
        int margin = DensityUtils.getInstance().dp2px(this, 5);
        llBottomButtons.setVisibility(View.GONE);
        rlUserBottomBtns.setVisibility(View.GONE);
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            gameView.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
        lp.bottomMargin = giftPanelHeight + margin;
        imMsgLv.setLayoutParams(lp);
        imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 100));
    }

    /**
     * 有用户加入
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoin(JoinRoomSocketBean joinRoomSocketBean) {
        // Any exception from the event's fields is printed and dropped, so one bad join event
        // cannot break later EventBus deliveries.
        try {
            tvUserNum.setText(joinRoomSocketBean.getClient_count());
            String uid = joinRoomSocketBean.getUid();
            String svip = joinRoomSocketBean.getIs_svip();
            String vip = joinRoomSocketBean.getIs_vip();
            // Adds an image-resize query parameter so the strip loads a 150-pixel-high avatar.
            String avatar = joinRoomSocketBean.getAvatar() + "?x-oss-process=image/resize,h_150";
            // The user's own join, matched by nickname, adds no chat line; everyone else gets a
            // type "4" entry with their badges and level.
            if (!nickName.equals(joinRoomSocketBean.getNickname())) {
                LiveIMMsg imMsg = new LiveIMMsg();
                imMsg.setType("4");
                imMsg.setName(joinRoomSocketBean.getNickname());
                imMsg.setMessage("进入直播间");
                imMsg.setUser_type(joinRoomSocketBean.getUser_type());
                imMsg.setIs_svip(joinRoomSocketBean.getIs_svip());
                imMsg.setIs_vip(joinRoomSocketBean.getIs_vip());
                imMsg.setLevel(joinRoomSocketBean.getLevel());
                imMsgs.add(imMsg);
                fetchChargePackages();
            }
            updateOnlineUser(uid, svip, vip, avatar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the chat list after imMsgs changes and scrolls to the newest line.
     */
    public void fetchChargePackages() {
        imMsgAdapter.notifyDataSetChanged();
        imMsgLv.setSelection(imMsgs.size() - 1);
    }

    /**
     * 在线用户更新
     */
    private void updateOnlineUser(String uid, String svip, String vip, String avatar) {
        // Only VIP or SVIP users are added to the strip. A new uid is put first, an existing uid
        // is left where it is, and the strip scrolls back to the start.
        if ("1".equals(svip) || "1".equals(vip)) {
            if (onlineUsers != null) {
                if (!onlineUsers.isEmpty()) {
                    // A uid is added only after the scan reaches the last entry without a match.
                    // For example, with [a, b] and uid c, i = 0 misses, then i = 1 is the last
                    // index, so c is inserted first, giving [c, a, b].
                    for (int i = 0; i < onlineUsers.size(); i++) {
                        if (uid.equals(onlineUsers.get(i).getUid())) {
                            break;
                        } else {
                            if (i == onlineUsers.size() - 1) {
                                OnLineUserBean bean = new OnLineUserBean();
                                bean.setAvatar(avatar);
                                bean.setIs_svip(svip);
                                bean.setIs_vip(vip);
                                bean.setUid(uid);
                                onlineUsers.add(0, bean);
                                break;
                            }
                        }
                    }
                } else {
                    OnLineUserBean bean = new OnLineUserBean();
                    bean.setAvatar(avatar);
                    bean.setIs_svip(svip);
                    bean.setIs_vip(vip);
                    bean.setUid(uid);
                    onlineUsers.add(0, bean);
                }
            } else {
                onlineUsers = new ArrayList<>();
                OnLineUserBean bean = new OnLineUserBean();
                bean.setAvatar(avatar);
                bean.setIs_svip(svip);
                bean.setIs_vip(vip);
                bean.setUid(uid);
                onlineUsers.add(0, bean);
            }
            userAdapter.setNewData(onlineUsers);
            cardLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * 有用户离开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLeave(LeaveRoomSocketBean leaveRoomSocketBean) {
        // The count is updated before the empty check, so it changes even when the strip is empty.
        String uid = leaveRoomSocketBean.getUid();
        tvUserNum.setText(leaveRoomSocketBean.getClient_count());
        if (onlineUsers == null || onlineUsers.isEmpty()) {
            return;
        }
        // Only the first matching entry is removed. Breaking right after removal stops the
        // for-each iterator from advancing over a changed list, which would throw
        // ConcurrentModificationException.
        for (OnLineUserBean bean : onlineUsers) {
            if (uid.equals(bean.getUid())) {
                onlineUsers.remove(bean);
                break;
            }
        }
        userAdapter.setNewData(onlineUsers);
    }

    /**
     * 收到新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIMMsg(GameMessageSocketBean message) {
        // Type "1" marks an ordinary chat message; the sender's badges, level and uid go with it
        // for the adapter.
        LiveIMMsg imMsg = new LiveIMMsg();
        imMsg.setType("1");
        imMsg.setName(message.getNickname());
        imMsg.setMessage(message.getMsg());
        imMsg.setUser_type(message.getUser_type());
        imMsg.setIs_svip(message.getIs_svip());
        imMsg.setIs_vip(message.getIs_vip());
        imMsg.setLevel(message.getLevel());
        imMsg.setUid(message.getUid());
        imMsgs.add(imMsg);
        fetchChargePackages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveClose(LiveGameCloseSocketBean liveCloseSocketBean) {
        handleLiveClose(liveCloseSocketBean);
    }

    /**
     * Subclasses decide what happens when the live game closes; liveClose delivers that event here
     * on the main thread.
     */
    public abstract void handleLiveClose(LiveGameCloseSocketBean liveCloseSocketBean);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDanmu(DanMuBean danMuBean) {
        // Requests a 150-pixel-high avatar and adds the nickname and message as a danmaku item.
        String avatar = danMuBean.getAvatar() + "?x-oss-process=image/resize,h_150";
        String text = danMuBean.getNickname();
        String content = danMuBean.getMsg();
        danmuHelper.addDanmu(avatar, text, content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStatusChange(SocketStatus socketStatus) {
        // Only status "1" triggers the subclass's buildPackageParams; other statuses are ignored.
        if ("1".equals(socketStatus.getStatus())) {
            buildPackageParams();
        }
    }

    public abstract void buildPackageParams();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent addAttentionEvent) {
        setFollowed(addAttentionEvent.isHasAttention());
    }

    /**
     * 礼物动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playGiftAnimation(GameGiftSocketBean gameGiftSocketBean) {
        // Lets the gift manager handle every gift first. For type "1" it then plays the matching
        // gift's animation and returns, so no chat line is added. Other gifts sent 10 or more
        // times add a type "5" award line. A non-numeric count throws and is printed instead.
        try {
            giftController.handleGift(gameGiftSocketBean);
            if ("1".equals(gameGiftSocketBean.getGift_type())) {
                for (GiftBean bean : giftController.getGiftList()) {
                    String giftId = String.valueOf(gameGiftSocketBean.getGift_id());
                    if (bean.getRequestId().equals(giftId)) {
                        giftController.playGift(bean);
                        return;
                    }
                }
            }
            String sendNum = gameGiftSocketBean.getGift_times();
            if (!TextUtils.isEmpty(sendNum) && Integer.parseInt(sendNum) >= 10) {
                LiveIMMsg imMsg = new LiveIMMsg();
                imMsg.setMessage(getString(R.string.award_msg, gameGiftSocketBean.getNickname(), sendNum));
                imMsg.setType("5");
                imMsgs.add(imMsg);
                fetchChargePackages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 人气值刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGamePopEvent(GameLivePopBean popEvent) {
        // Events for other rooms are ignored, and a popularity of "0" keeps the last shown value.
        if (roomId2.equals(popEvent.getRoom_id())) {
            String popularity = popEvent.getPopularity();
            if ("0".equals(popularity)) {
                return;
            }
            tvPopularity.setText(popularity);
        }
    }

    /**
     * Loads the recharge package and wallet balance. On code "0" it caches the package, saves and
     * refreshes the balance, updates the game chips if the game view exists, and opens the charge
     * dialog when one was requested but not yet built.
     */
    private void requestWalletInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responce) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) responce, listType);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage2 = baseBean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage2.getCoin());
                    giftController.refreshBalance();
                    // The coin string is parsed as a double and the fraction is dropped, so "12.8"
                    // becomes 12; a non-numeric value throws NumberFormatException.
                    userCoin =Double.valueOf(chargePackage2.getCoin()).intValue();
                    if (gameView != null) {
                        updateBalanceViews();
                    }
                    if (chargeRequested && chargeDialog2 == null) {
                        chargeDialog2 = new ChargeDialog(GameLiveBaseActivity.this, chargePackage2);
                        chargeDialog2.show();
                    }
                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", buildWalletParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Fixed paging values: request id 0, 20 rows.
     */
    private HashMap<String, String> buildWalletParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Resets the chip art to the 20 chip, enables or disables the chips for the current balance
     * and shows that balance.
     */
    public void updateBalanceViews() {
        selectBetChip(0);
        updateBetButtons(userCoin);
        pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));
    }

    @Subscribe
    public void pkCreated(PkCreateBean pkCreateBean) {
        pkLayout.setVisibility(View.VISIBLE);
        // total_time is parsed with Integer.valueOf, so a non-numeric value throws. Restarting the
        // timer shows the new total at once.
        pkRemainSeconds = Integer.valueOf(pkCreateBean.getTotal_time());
        startPkTimer();
        onPkCreated(pkCreateBean);
    }

    @Subscribe
    public void pkGiftSend(PkSendGiftBean pkSendGiftBean) {
        pkRemainSeconds = Integer.valueOf(pkSendGiftBean.getTotal_time());
        startPkTimer();
        onPkGiftSent(pkSendGiftBean);
    }

    /**
     * Stops the countdown, shows a draw message when the winner uid is "0" and otherwise the
     * winner's name, then shows the close button.
     */
    @Subscribe
    public void pkEnd(PkEndBean pkEndBean) {
        pkHandler.removeCallbacksAndMessages(null);
        if ("0".equals(pkEndBean.getWinner_uid())) {
            tvPkTime.setText("恭喜双方打成平手!");
        } else {
            String name = pkEndBean.getWinner_nickname();
            // Names longer than four characters are cut to four plus "...", so "Alexander" becomes
            // "Alex...".
            if (name.length() > 4) {
                name = name.substring(0, 4) + "...";
            }
            tvPkTime.setText(getString(R.string.pk_winner_resut, name));
        }
        imgClosePkLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.pk_layout_close_img)
    public void hidePkLayout() {
        pkLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the task and handler on first use, then removes any pending run before posting, so
     * repeated calls restart a single countdown chain and never stack two.
     */
    private void startPkTimer() {
        if (pkTimerTask == null) {
            pkTimerTask = new GameLiveBaseActivity.PkCountdownTask();
        }
        if (pkHandler == null) {
            pkHandler = new Handler();
        }
        pkHandler.removeCallbacks(pkTimerTask);
        pkHandler.post(pkTimerTask);
    }

    /**
     * Sends one heartbeat and reposts itself 5 seconds later, repeating until its callbacks are
     * removed.
     */
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            sendHeartbeat();
            mainHandler.postDelayed(this, 5000);
        }
    }

    /**
     * Shows the remaining time first and then counts down. Starting at 3, it shows 00:03, 00:02,
     * 00:01 and finally 00:00, after which it stops rescheduling itself.
     */
    private class PkCountdownTask implements Runnable {
        @Override
        public void run() {
            String time = reportChannelError(pkRemainSeconds);
            tvPkTime.setText(time);
            if (pkRemainSeconds > 0) {
                pkRemainSeconds--;
                pkHandler.removeCallbacks(this);
                pkHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Formats a second count as two-digit fields, and zero or less gives 00:00. Under an hour, 125
     * splits into 2 minutes and 5 seconds and yields "02:05".
     */
    public String reportChannelError(int totalSeconds) {
        if (totalSeconds <= 0) {
            return "00:00";
        } else {
            int minutes = totalSeconds / 60;
            if (minutes < 60) {
                int seconds = totalSeconds % 60;
                return twoDigits(minutes) + ":" + twoDigits(seconds);
            } else {
                int hours = minutes % 60;
                return twoDigits(hours) + ":" + twoDigits(totalSeconds - hours * 60);
            }
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; larger and negative values are returned as they are.
     */
    private String twoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        // Messages still queued after onDestroy are dropped here.
        if (activityDestroyed) {
            return;
        }
        switch (msg.what) {
            case 7: // poll the room timer
                buildUnlockParams();
                break;
            case 11: // next step of the coin animation
                // The burst adds one coin per step. Steps at coinP 0 to 29 reschedule after 100
                // ms; the step at 30 stops the loop, resets the counter and dismisses the dialog,
                // but still adds a last coin. That is 31 coins over about 3 seconds.
                if (coinP == 30) {
                    ivSendCoin.setVisibility(View.GONE);
                    uiHandler.removeMessages(11);
                    coinP = 0;
                    if (coinSendingDialog != null && coinSendingDialog.isShowing()) {
                        coinSendingDialog.dismiss();
                    }
                } else {
                    uiHandler.sendEmptyMessageDelayed(11, 100);
                    coinP++;
                }
                inflateCoinAnim();
                break;
        }

    }

    /**
     * Adds a 20 dp coin to rlSideSlip and moves it along a curve from the send-coin icon to the
     * game's coin image in one second, then removes it.
     */
    public void inflateCoinAnim() {

        final ImageView coinImage = new ImageView(this);
        coinImage.setImageDrawable(ivSendCoin.getDrawable());
        int coinSize = DensityUtils.getInstance().dp2px(this, 20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(coinSize, coinSize);
        rlSideSlip.addView(coinImage, lp);

        // Both ends are measured in window coordinates and the container's own window position is
        // subtracted, giving positions inside rlSideSlip that work as translations for a view
        // placed at its top-left.
        final int[] mSideSlipLocation = new int[2];
        rlSideSlip.getLocationInWindow(mSideSlipLocation);

        final int[] startLocation = new int[2];
        ivSendCoin.getLocationInWindow(startLocation);

        int[] endLocation = new int[2];
        pkCoinImage.getLocationInWindow(endLocation);

        float startX = startLocation[0] - mSideSlipLocation[0] + pkCoinImage.getWidth() / 2;
        float startY = startLocation[1] - mSideSlipLocation[1] + pkCoinImage.getHeight() / 2;
        float toX = endLocation[0] - mSideSlipLocation[0] + pkCoinImage.getWidth() / 5;
        float toY = endLocation[1] - mSideSlipLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the coin first moves
        // sideways and then bends toward the target.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        coinPathMeasure = new PathMeasure(path, false);

        // Animates the distance along the path from 0 to its full length, linearly over 1000 ms.
        // Each frame converts the distance to a point with getPosTan.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, coinPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();
                coinPathMeasure.getPosTan(value, coinPosition, null);
                coinImage.setTranslationX(coinPosition[0]);
                coinImage.setTranslationY(coinPosition[1]);
            }
        });
        valueAnimator.start();
        // Added after start but on the same main thread, so it is in place before any frame runs
        // and always sees the end, where the coin view is removed.
        valueAnimator.addListener(new
                                          Animator.AnimatorListener() {
                                              @Override
                                              public void onAnimationStart(Animator animation) {

                                              }

                                              @Override
                                              public void onAnimationEnd(Animator animation) {
                                                  rlSideSlip.removeView(coinImage);
                                              }

                                              @Override
                                              public void onAnimationCancel(Animator animation) {

                                              }

                                              @Override
                                              public void onAnimationRepeat(Animator animation) {

                                              }
                                          });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the novice-guide flag that initViews sets, since the room is no longer in front.
        AppPrefs.getInstance().putBoolean("is_guide_home_novice", false);
    }

    /**
     * One step of the HTTP room-timer poll. Code "0" schedules the next step 2 seconds later and
     * applies the game status. Code "1029" ends polling and switches to the socket. Other codes
     * and failures schedule nothing, so polling stops there.
     */
    private void buildUnlockParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("poker_id", UserPrefs.getInstance().getString("roome_poker_id", ""));
        params.put("room_id", roomId2);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responce) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<RoomTimerBean>>() {
                }.getType();
                BaseBean<RoomTimerBean> baseBean = gson.fromJson((String) responce, listType);
                if (baseBean.getCode().equals("0")) {
                    uiHandler.removeMessages(7);
                    uiHandler.sendEmptyMessageDelayed(7, 2000);
                    // Status "2" stores round id "0". Status "1" stores the status and the new
                    // round id and shows the betting layouts, so later bets go to that round.
                    if (baseBean.getData().getGame_status().equals("2")) {
                        UserPrefs.getInstance().putString("roome_poker_id", "0");
                    } else if (baseBean.getData().getGame_status().equals("1")) {
                        UserPrefs.getInstance().putString("game_status", baseBean.getData().getGame_status());
                        pokerContainLayout.setVisibility(View.VISIBLE);
                        roleDefaultLayout.setVisibility(View.GONE);
                        roleLayout.setVisibility(View.VISIBLE);
                        UserPrefs.getInstance().putString("roome_poker_id", baseBean.getData().getPoker_id());
                    }
                    Logger.debug("onSuccess()", baseBean.getData().getGame_status() + "=getGameStatus");
                    Logger.debug("onSuccess()", baseBean.getData().getPoker_id() + "=getPokerId");
                } else if (baseBean.getCode().equals("1029")) {
                    uiHandler.removeMessages(7);
                    connectSocket();
                    UserPrefs.getInstance().putString("socket_type", "0");
                }
            }

            @Override
            public void onFail(Object msg) {
            }

        }, "post", params, "game/Room/timer");
    }

    /**
     * Shows the chosen chip with its dark art and the other three with normal art; positions 0 to
     * 3 are 20, 100, 1000 and 10000. Any other position changes nothing.
     */
    private void selectBetChip(int pos) {
        switch (pos) {
            case 0:
                bet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20_dark));
                bet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                bet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                bet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
                break;
            case 1:
                bet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                bet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100_dark));
                bet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                bet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
                break;
            case 2:
                bet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                bet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                bet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000_dark));
                bet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
                break;
            case 3:
                bet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                bet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                bet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                bet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000_dark));
                break;
        }
    }

    /**
     * EventBus mirror of the socket login handler: it fills both value rows and, unlike the socket
     * handler, never sends gameStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGameLogin(GameRespLogin data) {
        String[] cardValueStr = new String[3];
        String[] myCardValue = new String[3];

        int[] mCardValueNum = data.getMessage().getPeopleFill();

        int[] myCardValueNum = data.getMessage().getUserFill();

        for (int i = 0; i < mCardValueNum.length; i++) {

            cardValueStr[i] = GameCardTurnUtils.getTheValueString(mCardValueNum[i]);

        }

        showPeopleCardValues(cardValueStr);

        for (int i = 0; i < myCardValueNum.length; i++) {

            myCardValue[i] = GameCardTurnUtils.getTheValueStringMine(myCardValueNum[i]);

        }
        showMyCards(myCardValue);

    }

    /**
     * EventBus variant of the server-second handler, with branches that depend on socket_type.
     * Under "0" it follows the socket listener's rules but resets at second 0 and shows the tip at
     * second 6. Under other types, an empty status always starts a countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGameServerTime(GameRespServerTime data) {


        serverTime = data.getMessage();
        if (TextUtils.isEmpty(data.getStatus())) {
            // With socket_type "0", a countdown starts only from second 5 up to just below the
            // show-card time; other types start one for any second when the status is empty.
            if (UserPrefs.getInstance().getString("socket_type", "0").equals("0")) {
                if (serverTime < Config.getGameShowCardTime() && serverTime >= 5) {
                    startCountdown(Config.getGameShowCardTime() - serverTime);
                }
            } else {
                startCountdown(Config.getGameShowCardTime() - serverTime);
            }
        }
        if (serverTime == Config.getGameShowCardTime()) {
            reportJoinRoomSuccess();
        } else {
            if (UserPrefs.getInstance().getString("socket_type", "0").equals("0")) {
                switch (serverTime) {
                    case 0:
                        joinRoom();
                        if (pokerContainLayout.getVisibility() == View.VISIBLE) {
                            pokerContainLayout.setVisibility(View.GONE);
                        }
                        if (roleLayout.getVisibility() == View.VISIBLE) {
                            roleLayout.setVisibility(View.GONE);
                        }
                        if (roleDefaultLayout.getVisibility() == View.GONE) {
                            roleDefaultLayout.setVisibility(View.VISIBLE);
                        }
                        handleJoinFailure(getResources().getString(R.string.game_start));
                        break;
                    case 6:
                        showTipText(getResources().getString(R.string.game_support));
                        startCountdown(20);
                        break;
                }
            } else {
                switch (serverTime) {
                    case 0:
                        joinRoom();
                        if (pokerContainLayout.getVisibility() == View.VISIBLE) {
                            pokerContainLayout.setVisibility(View.GONE);
                        }
                        if (roleLayout.getVisibility() == View.VISIBLE) {
                            roleLayout.setVisibility(View.GONE);
                        }
                        if (roleDefaultLayout.getVisibility() == View.GONE) {
                            roleDefaultLayout.setVisibility(View.VISIBLE);
                        }
                        handleJoinFailure(getResources().getString(R.string.game_start));
                        break;
                    case 6:
                        showTipText(getResources().getString(R.string.game_support));
                        break;
                    default:
                        // Outside seconds 0 and 6, a countdown starts only when 1 to 20 seconds
                        // remain. With a show-card time of 30, seconds 10 through 29 qualify.
                        if ((Config.getGameShowCardTime() - serverTime) > 0 && (Config.getGameShowCardTime() - serverTime) < 21) {
                            startCountdown(Config.getGameShowCardTime() - serverTime);
                        }
                        break;
                }
            }

        }
    }

    /**
     * EventBus mirror of the socket open-card handler, with the same parsing, fallbacks and
     * clamping into the shared round fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGameOpenCard(GameResultImpl<GameOpenCard> impl) {
        GameOpenCard gameOpenCard = impl.getMessage();
        Logger.debug("onNewUserGameOpenCard()", gameOpenCard + "=roles");
        List<int[]> resultGroups = new ArrayList<>();
        int[] group = new int[]{0, 0, 0, 0, 0};
        resultGroups.add(group);
        resultGroups.add(group);
        resultGroups.add(group);
        int[] biggestIndexs = {0, 0, 0};
        int biggestIndex;
        if (gameOpenCard != null) {
            try {
                List<List<List<String>>> groups = gameOpenCard.getCard();
                if (groups != null && !groups.isEmpty()) {
                    for (int i = 0; i < groups.size(); i++) {
                        List<List<String>> gp = groups.get(i);
                        int[] res = new int[]{0, 0, 0, 0, 0};
                        if (gp != null && !gp.isEmpty()) {
                            int size = gp.size();
                            for (int j = 0; j < size; j++) {
                                List<String> pk = gp.get(j);
                                int color;
                                try {
                                    String figure = pk.get(0);
                                    color = Integer.parseInt(pk.get(3)) - 1;
                                    try {
                                        color += GameOpenCard.Poker.valueOf(figure).getType();
                                    } catch (Exception e) {
                                        // ignore incorrect input
                                    }
                                } catch (Exception e) {
                                    color = 0;
                                }
                                res[j] = color;
                            }
                        }
                        if (i < resultGroups.size()) {
                            resultGroups.set(i, res);
                        } else {
                            break;
                        }
                    }
                }

                List<GameOpenCard.Cows> cowses = gameOpenCard.getCows();
                if (cowses != null && !cowses.isEmpty()) {
                    for (int i = 0; i < cowses.size(); i++) {
                        try {
                            biggestIndexs[i] = cowses.get(i).getType();
                        } catch (Exception e) {
                            biggestIndexs[i] = 0;
                        }
                    }
                }
            } catch (Exception e) {
                // ignore incorrect input
            }
        }
        try {
            biggestIndex = gameOpenCard.getBiggest_cards() - 1;
        } catch (Exception e) {
            biggestIndex = 2;
        }

        biggestIndex = Math.max(0, Math.min(2, biggestIndex));

        openedCardGroups.clear();
        openedCardGroups.addAll(resultGroups);
        bullTypes[0] = biggestIndexs[0];
        bullTypes[1] = biggestIndexs[1];
        bullTypes[2] = biggestIndexs[2];
        biggestCardIndex = biggestIndex;
        Logger.debug("onNewUserGameOpenCard()", impl.getMessage().getCard() + "=getCard()");
    }

    /**
     * Like the socket userFill handler, it sets the balance, keeps the cards in pendingCards for
     * settleRound and shows them. Unlike that handler, it does not save coinNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGameRespUserFill(GameRespUserFill data) {
        Logger.debug("onNewUserGameRespUserFill()", data.getMessage() + "");
        userCoin = data.getBalance();
        userCoin = Double.valueOf(userCoin).intValue();
        pkGoldBalanceText.setText(userCoin + getResources().getString(R.string.came_coin));

        int[] cardValueNum = data.getMessage();
        String[] myCardValue = new String[3];
        pendingCards = data.getMessage();
        for (int i = 0; i < cardValueNum.length; i++) {
            myCardValue[i] = GameCardTurnUtils.getTheValueStringMine(cardValueNum[i]);
        }
        showMyCards(myCardValue);
    }

    /**
     * EventBus mirror of the socket result handler: it keeps the result, the win code and the
     * balance, and updates the chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGameRespResult(GameRespResult data) {

        Logger.debug("onNewUserGame()", data.getMessage() + "");
        gameResult = data;
        roundResultCode = gameResult.getMessage();
        userCoin = gameResult.getBalance();
        UserPrefs.getInstance().putString("coinNum", "" + userCoin);

        updateBetButtons(userCoin);


    }

    /**
     * EventBus mirror of peopleFill. Entries must be numeric strings and at most three.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameRespPeopleFill(GameRespPeopleFill data) {
        String[] cardValueNum = data.getMessage();
        String[] cardValueStr = new String[3];
        for (int i = 0; i < cardValueNum.length; i++) {
            cardValueStr[i] = GameCardTurnUtils.getTheValueString(Integer.parseInt(cardValueNum[i]));
        }
        showPeopleCardValues(cardValueStr);
    }

    /**
     * EventBus mirror of the config listener; a null payload is not passed to ConfigHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameConfig(ConfigBean data) {
        Logger.debug("onGameConfig()", data.getConfig() + "config");
        if (data != null) {
            ConfigHolder.setConfig(data.getConfig());
        }
    }

    /**
     * EventBus mirror of public_notice: a chat line for each named winner and an avatar banner for
     * each winner with an avatar, using the default head when loading fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameWinDanmu(GameWinDanMuResult data) {
        final List<GameWinDanMuResult.MessageBean> messageWinList = data.getMessage();
        final DanmakuHelper.DanmakuItem item = new DanmakuHelper.DanmakuItem<>("");
        Logger.debug("onResourceReady ", " messageWinList.size()=" + messageWinList.size());
        Observable.from((Iterable<? extends GameWinDanMuResult.MessageBean>) messageWinList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GameWinDanMuResult.MessageBean>() {

            @Override
            public void call(final GameWinDanMuResult.MessageBean messageBean) {
                onWinMessage(messageBean);
            }

            public void onWinMessage(final GameWinDanMuResult.MessageBean messageBean) {
                if (!TextUtils.isEmpty(messageBean.getNickname())) {
                    LiveIMMsg imMsg = new LiveIMMsg();
                    imMsg.setType("5");
                    imMsg.setName(messageBean.getNickname());
                    imMsg.setMessage(getResources().getString(R.string.congratulations_text) + messageBean.getNickname() + getResources().getString(R.string.game_win_message_text) + messageBean.getWin_money() + getResources().getString(R.string.came_coin));
                    imMsgs.add(imMsg);
                    fetchChargePackages();
                }

                if (!TextUtils.isEmpty(messageBean.getAvatar())) {
                    final GameWinBean bean = new GameWinBean();
                    if (!TextHelper.isEnEmpty(messageBean.getNickname())) {
                        bean.setNickname(messageBean.getNickname());
                    }
                    bean.setWin_money(messageBean.getWin_money());
                    Glide.with(MyApplication.getContext()).load(messageBean.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {

                                                                                         @Override
                                                                                         public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                                                             bean.setBitmap(resource);
                                                                                             item.setTag(bean);
                                                                                             danmakuHelper2.addDanmaku(item);
                                                                                         }

                                                                                         @Override
                                                                                         public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                                                             Bitmap resource = BitmapFactory.decodeResource(getResources(), R.mipmap.anchor_default_head);
                                                                                             bean.setBitmap(resource);
                                                                                             item.setTag(bean);
                                                                                             danmakuHelper2.addDanmaku(item);
                                                                                         }
                                                                                     }

                    );
                }
            }

        });
    }

    /**
     * Runs deferred steps on the main thread: message 5 binds the socket service, 6 shows the
     * guide over the biggest group and 7 removes it. Messages arriving after the activity is gone
     * or marked destroyed are ignored.
     */
    private class ActivityHandler extends Handler {

        private SoftReference<GameLiveBaseActivity> activityRef;

        public ActivityHandler(GameLiveBaseActivity currentActivity) {
            // Holds the activity through a SoftReference and checks it on each message.
            activityRef = new SoftReference<GameLiveBaseActivity>(currentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null || activityRef.get().activityDestroyed) {
                return;
            }
            switch (msg.what) {
                case 5: // bind the game socket service
                    // The intent is kept in socketIntent so that cancelDurationTimer can stop the
                    // same service, and binding uses the latest socketConnection built by
                    // connectSocket.
                    socketIntent = new Intent(activityRef.get(), GameSocketService.class);
                    boolean isBindService = bindService(socketIntent, socketConnection, Context.BIND_AUTO_CREATE);
                    Logger.debug("isBindService()", isBindService + "=isBindService");
                    Logger.debug("isBindService()", socketIntent + "=socketIntent");
                    break;
                case 6: // show the guide over the biggest card group
                    highlightGuide(biggestCardIndex);
                    break;

                case 7: // remove the guide
                    try {
                        if (guideHighlight != null) {
                            guideHighlight.remove();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }

        }
    }

}
