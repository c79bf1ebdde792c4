package com.welverex.sns.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.sns.bean.BaseBean;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.faceunity.wrapper.faceunity;
import com.calnovia.socket.client.GameSocketClient;
import com.calnovia.socket.im.GameSocketService;
import com.calnovia.socket.im.IMSocketService;
import com.king.beautifulgame.config.ConfigBean;
import com.king.beautifulgame.config.ConfigHolder;
import com.king.beautifulgame.poker.PokerCard;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.GuardAdapter;
import com.welverex.sns.adapter.LiveIMAdapter;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.MaskingDataBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.bean.WxRecommendBean;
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
import com.welverex.sns.game.data.websocket.impl.GameResultImpl;
import com.welverex.sns.game.data.websocket.impl.WsResponseListener;
import com.welverex.sns.utils.KeyboardObserver;
import com.welverex.sns.utils.SessionManager;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.FaceUBaseDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.KeyboardDialog;
import com.welverex.sns.view.LiveGameDollDialog;
import com.welverex.sns.view.MaxListView;
import com.welverex.sns.view.OpenGuardPopup;
import com.welverex.sns.view.ToastView;

import com.faceunity.fulive.render.AuthPack;
import com.faceunity.fulive.render.CameraHelper;
import com.faceunity.fulive.render.FpsCounter;
import com.faceunity.fulive.render.FrameDrawer;
import com.faceunity.fulive.render.FrameRenderer;
import com.faceunity.fulive.render.LandmarkDrawer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoLiveWithFaceUActivity extends LiveBaseActivity implements Camera.PreviewCallback, View.OnClickListener, PlayUiInterface, KeyboardDialog.SendListener {

    public static final String TAG = "VideoLiveWithFaceUActivity";


    /**
     * Returns a transformer that ends a stream once lifecycleSubject emits the given event. Only
     * onDestroy pushes a value into that subject, so each game timer composed with
     * ActivityEvent.DESTROY keeps running until the activity is destroyed and no longer.
     */
    public final <T> Observable.Transformer<? super T, ? extends T> bindLifecycle(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    /**
     * Runs on the main thread through EventBus. The follow button is hidden when the event reports
     * the peer as already followed and shown again otherwise, so a follow made elsewhere is
     * reflected here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        if (event.isHasAttention()) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies the room mask pushed over EventBus. Status "1" is stored in roomMaskStatus so that
     * later window swaps in setVideoSource2 and reverseVideoSource2 can apply it again, and the
     * overlay shown depends on which video is full screen: rlSmallVague when the local preview is
     * large, mAddViewContainer when the peer is. Any other status, including empty or null, clears
     * the stored status and hides both overlays. masking.getData() must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomLiveMasking(MaskingDataBean masking) {
        Logger.debug("roomLiveMasking()",masking.getData().getStatus()+"maskingSocketBean.getStatus()");
        Logger.debug("roomLiveMasking()",isSmallWindowLocal+"isSmallWindowLocal");

        // TextUtils.isEmpty covers a null status before equals runs, so a missing status falls
        // into the clearing branch.
        if (!TextUtils.isEmpty(masking.getData().getStatus()) && masking.getData().getStatus().equals("1")) {
            roomMaskStatus = masking.getData().getStatus();
            if (localVideoShown){
                rlSmallVague.setVisibility(View.VISIBLE);
            }else{
                mAddViewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            roomMaskStatus = null;
            mAddViewContainer.setVisibility(View.GONE);
            rlSmallVague.setVisibility(View.GONE);
        }
    }

    /**
     * The fields below are view references that ButterKnife fills by id; the game views further
     * down are instead looked up by hand in buildCloseParams because they sit inside a ViewStub.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.remote_video_layout)
    FrameLayout remoteWindowLayout;

    @BindView(R.id.rl_small_vague)
    RelativeLayout rlSmallVague;
    @BindView(R.id.message_rv)
    MaxListView lvMessage;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.close_head)
    ImageView closeHead;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_arrow_tips)
    TextView tvArrowTips;
    @BindView(R.id.meiyan_img)
    ImageView imgMeiyan;
    @BindView(R.id.switch_camera_img)
    ImageView imgSwitchCamera;
    @BindView(R.id.face_more_img)
    ImageView ivFaceMore;
    @BindView(R.id.btn_user_mei_yan)
    ImageView btnUserMeiYan;
    @BindView(R.id.btn_user_switch_camera)
    ImageView btnUserSwitchCamera;
    @BindView(R.id.btn_user_game_danmu_status)
    ImageView btnUserDanmuStatus;
    @BindView(R.id.btn_game_danmu_status)
    ImageView btnDanmuStatus;
    @BindView(R.id.game_play_btn)
    ImageView btnGamePlay;
    @BindView(R.id.btn_user_game_play)
    ImageView btnUserGamePlay;
    @BindView(R.id.btn_test)
    ImageView btnTest;
    @BindView(R.id.close_video_cb)
    CheckBox cbLocalVideo;
    @BindView(R.id.user_close_video_cb)
    CheckBox cbUserLocalVideo;
    @BindView(R.id.send_gift_img)
    ImageView imgSendGift;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.large_gift_image_view)
    GiftSurfaceView giftSurfaceView;
    @BindView(R.id.total_time_tv)
    TextView tvTotalTime;
    @BindView(R.id.anchor_type_tv)
    TextView tvAnchorType;
    @BindView(R.id.current_guard_head_img)
    ImageView currentGuardHead;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.bottom_view)
    LinearLayout llBottom;
    @BindView(R.id.bottom_right_layout)
    LinearLayout layoutBottomRight;
    @BindView(R.id.keyboard_img)
    ImageView imgKeyBoard;
    @BindView(R.id.expand_img)
    ImageView imgVideoExpand;
    @BindView(R.id.my_avatar_img)
    ImageView imgMyAvatar;
    @BindView(R.id.follow_btn)
    ImageView tvFollow;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.side_slip_layout)
    RelativeLayout rlSideSlip;
    @BindView(R.id.close_video_layout)
    RelativeLayout rlCloseLocakVideo;
    @BindView(R.id.video_shrink_layout)
    RelativeLayout rlLocalVideoShrink;
    @BindView(R.id.local_video_mask_layout)
    RelativeLayout rlLocalVideoMask;
    @BindView(R.id.user_count_down_avatar_layout)
    RelativeLayout rlCountDownLayout;
    @BindView(R.id.time_remain_layout)
    RelativeLayout rlTimeRemain;
    @BindView(R.id.time_remain_tv)
    TextView tvTimeRemain;
    @BindView(R.id.time_reamin_progress_bar)
    CircleProgressBar pbTimeRemain;
    @BindView(R.id.rv_guard_recycler)
    RecyclerView mRecyclerGuard;
    @BindView(R.id.gold_lack_tips_tv)
    TextView tvGoldLackTips;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.buy_wechat)
    TextView tvBuyWechat;
    @BindView(R.id.count_down_avatar_img)
    CircleImageView countDwonAvatarImg;
    @BindView(R.id.danmakuView_game_win)
    DanmakuView danmakuViewGameWin;
    @BindView(R.id.iv_open_guard)
    ImageView ivOpenGuard;
    @BindView(R.id.rl_btn_contain)
    LinearLayout rlBtnContain;
    @BindView(R.id.iv_user_status)
    ImageView ivUserStatus;
    @BindView(R.id.btn_add_view)
    Button btnAddView;
    @BindView(R.id.addview_container)
    RelativeLayout mAddViewContainer;
    @BindView(R.id.tv_compete_guard)
    TextView tvCompeteGuard;
    /**
     * Sizes in dp for the beauty panel; initSizes converts each one into the matching Px field for
     * the current screen density.
     */
    private int beautyTopMarginDp = 10;
    private int beautyBottomMarginDp = 14;
    private int beautyHeightDp = 75;
    private int beautyWidthDp = 50;
    private int beautyWidthPx;
    private int beautyHeightPx;
    private int beautyTopMarginPx;
    private int beautyBottomMarginPx;
    /**
     * Last soft-keyboard height reported to drawerCallback when the keyboard opens.
     */
    private int keyboardHeight = 0;
    private KeyboardDialog keyboardDialog;
    /**
     * True while the local preview sits in the small window and the peer fills the screen;
     * switchVideo flips it after each swap and onRemoteVideoMuted reads it to decide whether a
     * swap is needed.
     */
    private boolean isSmallWindowLocal = true;
    /**
     * Shows the arrow tip with the hidden local preview; showLocalVideo clears it.
     */
    private boolean isNewUserMySelft;
    /**
     * Set by onRemoteVideoMuted. While true, switchVideo ignores taps and setVideoSource2 shows
     * the user's own avatar on the countdown image instead of the default background.
     */
    private boolean isRemoteMuted;
    /**
     * Peer uid from onRemoteVideoReady; every rebuild of the remote renderer view binds its canvas
     * to this uid.
     */
    private int remoteUid;
    /**
     * Seconds left before the call ends, counted down once per second by CountdownRunnable.
     */
    private int timeRemain;
    /**
     * Elapsed call seconds shown by TotalTimeRunnable; showTotalTime sets the starting value and
     * each tick adds one.
     */
    private int seconds = 1;
    public List<LiveIMMsg> liveMessages = new ArrayList<>();
    private LiveIMAdapter messageAdapter;
    /**
     * Backing list of messageAdapter. Chat lines, room tips and game-win lines are all appended
     * here, and the adapter must be notified after each change.
     */
    private List<LiveIMMsg> messageList;
    /**
     * Room tip added by startRoomTip; the same instance is removed again when roomTipTimer
     * finishes.
     */
    private LiveIMMsg roomTipMsg;
    private CountDownTimer roomTipTimer;
    /**
     * Created when the remaining time reaches zero; it ends the activity ten seconds later unless
     * a new countdown tick removes it first.
     */
    private FinishRunnable finishRunnable;
    private CountdownRunnable countdownRunnable;
    private TotalTimeRunnable totalTimeRunnable;
    /**
     * Main-thread handler that drives the countdown and elapsed-time runnables. It is created
     * lazily on first use and cleared, with all its pending callbacks, in clearUiHandler.
     */
    private Handler uiHandler;
    private SurfaceView remoteSurfaceView;
    private GuardAdapter guardAdapter;
    /**
     * Layout parameters for the full-screen window and, below, the small corner window; the views
     * that hold the two videos swap between them.
     */
    private RelativeLayout.LayoutParams fullWindowParams;
    private int remoteWidth;
    private int remoteHeight;
    private RelativeLayout.LayoutParams smallWindowParams;
    private int smallWindowWidth;
    private int smallWindowHeight;
    private int smallWindowRightMargin;
    private int smallWindowTopMargin;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Preview size asked for when the camera opens; openCamera overwrites both fields with the
     * size CameraHelper picks, and later buffers and RTC frames use that chosen size.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;
    /**
     * Three NV21 buffers of width × height × 3 / 2 bytes that the camera cycles through for
     * preview callbacks; they are allocated on the first preview and then kept.
     */
    private byte[][] previewBuffers;
    /**
     * Most recent preview frame, written on the UI thread by onPreviewFrame and read on the GL
     * thread by onDrawFrame. It is cleared when the camera switches so no frame from the old
     * camera is processed.
     */
    private byte[] cameraFrameData;
    /**
     * Background thread with its own looper for EffectLoadHandler, so effect bundles are read and
     * created off both the UI and GL threads.
     */
    private HandlerThread renderThread;
    private Handler renderHandler;
    private byte[] outputFrameBuffer;
    /**
     * Running frame counter passed to the faceunity calls; it is reset to 0 when the camera
     * switches and when the activity pauses.
     */
    private int frameIndex = 0;
    /**
     * Handles of the loaded faceunity items; 0 stands for no item, which is what onPause restores
     * after destroying them all.
     */
    private int beautyItemId = 0;
    private int effectItemId = 0;
    /**
     * Beauty settings sent to the beautification item on every drawn frame. loadBeautyParams
     * replaces these starting values from preferences, and the beauty dialog updates the first
     * three while the call runs.
     */
    private float blurLevel = 4.0f;
    private float colorLevel = 0.2f;
    private float redLevel = 0.5f;
    private float filterLevel = 1.0f;
    private float skinDetect = 1.0f;
    private float cheekThinning = 0.0f;
    private float eyeEnlarging = 0.0f;
    private int faceShape = 3;
    private float faceShapeLevel = 0.0f;
    /**
     * Set back to true in onPause after all faceunity items are destroyed.
     */
    private boolean itemsNeedReload = true;
    /**
     * True until the first preview frame arrives and again whenever the camera is released. While
     * it is true, onDrawFrame redraws the last output texture and switchCamera ignores taps.
     */
    private boolean cameraStopped = true;
    /**
     * Chooses the avatar tracking path in onDrawFrame instead of the beauty path, and adds the
     * landmark inset drawn over the top-left corner.
     */
    private boolean useFaceTracking = false;
    private GLSurfaceView glSurfaceView;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Rotation attached to each frame sent to the RTC consumer: 270 for the front camera, 90 for
     * the back, as set in switchCamera.
     */
    private int cameraRotation = 270;
    /**
     * Sensor orientation of the open camera from CameraHelper. Effects receive 360 minus this
     * value as their rotationAngle, and trackFaceAndRender derives a rotation mode from it.
     */
    private int cameraOrientation;
    /**
     * Frame consumer handed over by the RTC engine in onInitialize; frames are pushed to it only
     * while videoSourceStarted is true.
     */
    private IVideoFrameConsumer videoConsumer;
    private boolean videoSourceStarted;
    public String nickName;
    public String userAvatar;
    private String userUid;

    // 筹码按钮
    public ImageView pkBet10000Image;
    public ImageView pkBet1000Image;
    public ImageView pkBet100Image;
    public ImageView pkBet20Image;
    public ImageView pkGameHistory;
    public TextView pkGoldBalanceText;
    public LinearLayout pkBalanceLayout;
    private LiveGameHisDialog gameHistoryDialog;
    private LiveGameDollDialog dollDialog;

    // 当前下注
    private int currentBet = 20;
    private LinearLayout defaultRoleLayout;
    private LinearLayout roleLayout;
    private LinearLayout pokerLayout;
    private RelativeLayout pkPokerPress1;
    private RelativeLayout pkPokerPress2;
    private RelativeLayout pkPokerPress3;
    public ImageView pkResultImage1;
    public ImageView pkResultImage2;
    public ImageView pkResultImage3;

    public RelativeLayout pkResultLayout1;
    public RelativeLayout pkResultLayout2;
    public RelativeLayout pkResultLayout3;
    private TextView showGameMessageText;
    private LinearLayout showShadeLayout;
    private TextView timeText;
    private LinearLayout timeLayout;
    private TextView pkPersonNumber1;
    private TextView pkPersonNumber2;
    private TextView pkPersonNumber3;
    private TextView pkMyNumber1;
    private TextView pkMyNumber2;
    private TextView pkMyNumber3;

    private RelativeLayout pkPoker1_1;
    private RelativeLayout pkPoker1_2;
    private RelativeLayout pkPoker1_3;
    private RelativeLayout pkPoker1_4;
    private RelativeLayout pkPoker1_5;
    private ImageView pkTopPoker1_1;
    private ImageView pkTopPoker1_2;
    private ImageView pkTopPoker1_3;
    private ImageView pkTopPoker1_4;
    private ImageView pkTopPoker1_5;
    private ImageView pkButtomPoker1_1;
    private ImageView pkButtomPoker1_2;
    private ImageView pkButtomPoker1_3;
    private ImageView pkButtomPoker1_4;
    private ImageView pkButtomPoker1_5;

    private RelativeLayout pkPoker2_1;
    private RelativeLayout pkPoker2_2;
    private RelativeLayout pkPoker2_3;
    private RelativeLayout pkPoker2_4;
    private RelativeLayout pkPoker2_5;
    private ImageView pkTopPoker2_1;
    private ImageView pkTopPoker2_2;
    private ImageView pkTopPoker2_3;
    private ImageView pkTopPoker2_4;
    private ImageView pkTopPoker2_5;
    private ImageView pkButtomPoker2_1;
    private ImageView pkButtomPoker2_2;
    private ImageView pkButtomPoker2_3;
    private ImageView pkButtomPoker2_4;
    private ImageView pkButtomPoker2_5;

    private RelativeLayout pkPoker3_1;
    private RelativeLayout pkPoker3_2;
    private RelativeLayout pkPoker3_3;
    private RelativeLayout pkPoker3_4;
    private RelativeLayout pkPoker3_5;
    private ImageView pkTopPoker3_1;
    private ImageView pkTopPoker3_2;
    private ImageView pkTopPoker3_3;
    private ImageView pkTopPoker3_4;
    private ImageView pkTopPoker3_5;
    private ImageView pkButtomPoker3_1;
    private ImageView pkButtomPoker3_2;
    private ImageView pkButtomPoker3_3;
    private ImageView pkButtomPoker3_4;
    private ImageView pkButtomPoker3_5;
    private ImageView pkCenterImage1;
    private ImageView pkCenterImage2;
    /**
     * Card images decoded once in buildCloseParams. The rank arrays hold 13 entries indexed by
     * point, 0 for A up to 12 for K, while the suit and face arrays are indexed as described at
     * the helpers that read them.
     */
    private Bitmap[] redPokerBitmaps;
    private Bitmap[] blackPokerBitmaps;
    private Bitmap[] heartBitmaps;
    private Bitmap[] clubBitmaps;
    private Bitmap[] diamondBitmaps;
    private Bitmap[] spadeBitmaps;
    private Bitmap[] diamondBitmaps2;
    /**
     * Fourteen cow-result images indexed by the type the server sends for each group. They follow
     * the resource order, so index 11 holds the image named 12 and index 13 the one named 14.
     */
    private Bitmap[] bullBitmaps = null;
    private ImageView pkCenterImage3;

    /**
     * Three rows of five card values from the latest openCard or requestCard message; settleRound
     * passes them to showResultSequence.
     */
    private List<int[]> cardResultList = new ArrayList<>();

    /**
     * Winning group from the server, clamped to 0..2; it selects which group showHighlightGuide
     * marks.
     */
    private int biggestCardIndex = 0;
    /**
     * Cow type per group from the server, used as an index into bullBitmaps when each group is
     * revealed.
     */
    private int[] bullResults = {1, 1, 1};

    public ViewStub gameViewStub;
    public View gameView;

    /**
     * Commands sent over the game socket: GAME_START after login in game type 4, GAME_OVER when
     * the screen closes.
     */
    private final static String GAME_START = "gameStart";
    private final static String GAME_OVER = "gameOver";

    /**
     * Connection built in reportHeartFailure and bound by message 5 of gameHandler;
     * cancelDurationTimer unbinds it and sets it back to null.
     */
    private ServiceConnection socketConnection = null;
    private Intent socketIntent;
    /**
     * Handler for the delayed game steps: 5 binds the socket service, 6 shows the winner guide, 7
     * removes it and 9 restores the small local window. It is created with the looper of the
     * thread that constructs the activity.
     */
    private GameMessageHandler gameHandler = new GameMessageHandler(this);
    private GameSocketClient gameSocket;
    /**
     * Game mode sent with each socket request. Mode "4" takes a separate path: login sends
     * GAME_START with a chosen anchor uid, and closing the screen sends GAME_OVER.
     */
    private String userGameType = "1";
    private String userToken;
    private String gameRoomId;
    private String gameAnchorId;
    private String f2fAnchor;
    private String roomTag;
    /**
     * The last result message. gameResultCode holds its message value, and showPendingCharge shows
     * the doll dialog when that value is not zero.
     */
    private GameRespResult gameResult;
    private int coinBalance;
    private int gameResultCode;
    private PlayerPresenter playerPresenter;
    /**
     * Host and port the game socket connects to, read from preferences in initExtras.
     */
    private String backupCowHost;
    private int backupCowPort;
    private zhy.com.highlight.HighLight highlightView;
    /**
     * Own-bet values from the latest userFill message. showPendingCharge acts only while it is
     * non-null and then clears it, so the result dialog or failure text appears only in rounds
     * where a userFill arrived.
     */
    private int[] pendingUserFill;
    /**
     * Cleared in reportHeartFailure and set in onDestroy; once set, GameMessageHandler drops every
     * message so no delayed step touches a destroyed screen.
     */
    private boolean destroyed;
    /**
     * 弹幕是否已关闭
     */
    private boolean danmuClosed;
    /*弹幕*/
    private DanmakuHelper danmakuHelper;
    /**
     * Replays its latest lifecycle event to new subscribers; bindLifecycle builds on it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private String roomMaskStatus;

    /**
     * True after reverseVideoSource2 puts the local preview full screen and false after
     * setVideoSource2; roomLiveMasking uses it to pick which overlay to show.
     */
    private boolean localVideoShown = false;

    /**
     * Five placeholder values passed with on set to false. In that mode the values are ignored and
     * only the length of five matters, so every slot of a group gets reset.
     */
    private int[] cardSlotFlags = {1, 1, 1, 1, 1};

    /**
     * Moves the chat list when the soft keyboard opens or closes. On show it hides the bottom bars
     * and lifts the list 150dp; on hide it brings back the button row and sets a 70dp margin. Both
     * keep the list at a 100dp height.
     */
    private KeyboardObserver.KeyboardListener drawerCallback = new KeyboardObserver.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            VideoLiveWithFaceUActivity.this.keyboardHeight = keyboardHeight;
            llBottom.setVisibility(View.GONE);
            rlBtnContain.setVisibility(View.GONE);
            int messageListBottomMargin = DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 150);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
            params.bottomMargin = messageListBottomMargin;
            lvMessage.setLayoutParams(params);
            lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 100));
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            rlBtnContain.setVisibility(View.VISIBLE);
            int messageListBottomMargin = DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 70);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
            params.bottomMargin = messageListBottomMargin;
            lvMessage.setLayoutParams(params);
            lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 100));
        }
    };

    /**
     * Records in app preferences that the call screen is running; onDestroy sets the flag back to
     * false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.getInstance().putBoolean("isVideoLiveRunning", true);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        nickName = UserPrefs.getInstance().getString("nickName", "");
        userAvatar = UserPrefs.getInstance().getString("user_avator", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        userToken = UserPrefs.getInstance().getString("user_token", "");
        // Game socket endpoint, with built-in defaults used when preferences hold no value.
        backupCowHost = AppPrefs.getInstance().getString("backUpCow", "gameserver.example");
        backupCowPort = AppPrefs.getInstance().getInt("backUpCowPort", 7676);
        // coinNum must parse as a number; a balance not stored yet counts as 0. "12.7" becomes 12.
        coinBalance = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "0")).intValue();
        // Game room and anchor ids are sent with every socket request; an empty string is sent
        // when a key is missing.
        gameAnchorId = AppPrefs.getInstance().getString("game_anchor_id", "");
        gameRoomId = AppPrefs.getInstance().getString("game_room_id", "");
        f2fAnchor = AppPrefs.getInstance().getString("f2f_anchor", "");

    }

    @Override
    public void initViews() {
        super.initViews();

        AppPrefs.getInstance().putBoolean("is_guide_home_novice", true);
        KeyboardObserver.observe(this, drawerCallback);
        initDrawer();
        initMessageList();

        glSurfaceView = findViewById(R.id.gl_surface_view);
        // GLSurfaceView needs the context version set before setRenderer, and faceunity rendering
        // here uses GLES 2.0.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new FaceRenderer();
        glSurfaceView.setRenderer(renderer);
        // Frames are drawn only when requested. Each path through onDrawFrame ends with
        // requestRender, which keeps the drawing running for as long as the surface is alive.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderThread = new HandlerThread("CreateItemThread");
        renderThread.start();
        renderHandler = new EffectLoadHandler(renderThread.getLooper());
        initLayoutParams();
        initSizes();
        loadBeautyParams();
        // When the game is switched off, buildCloseParams never runs, so gameView and every pk
        // view stay null. playGame and sendGift check the same preference before they touch
        // gameView.
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            joinRoom();
        } else {
            btnUserGamePlay.setVisibility(View.GONE);
            btnGamePlay.setVisibility(View.GONE);
        }
        // Debug button that empties the mask container of any views added to it.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddViewContainer.removeAllViews();
            }
        });
    }

    /**
     * The order here matters. buildCloseParams inflates the game stub and looks up the views,
     * reportHeartFailure writes to pkGoldBalanceText, and initDanmaku attaches click listeners to
     * the pk views, so moving a step earlier would hit null views.
     */
    private void joinRoom() {
        buildCloseParams();
        reportHeartFailure();
        initDanmaku();
    }

    @Override
    public void initData() {
        guardAdapter = new GuardAdapter();
        guardAdapter.setNewData(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerGuard.setLayoutManager(layoutManager);
        mRecyclerGuard.setAdapter(guardAdapter);
        mRecyclerGuard.setHorizontalFadingEdgeEnabled(true);
        mRecyclerGuard.setFadingEdgeLength(30);
        mRecyclerGuard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the drawer and other parents from taking over the gesture, so sideways
                // drags scroll the guard list. Returning false lets the RecyclerView handle the
                // touch as usual.
                mRecyclerGuard.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        EventBus.getDefault().post("hidden_pause");
    }

    /**
     * Inflates the game ViewStub and caches every game view. It must run only once: after
     * inflation the stub leaves the view tree, so a second findViewById returns null. The decoded
     * bitmaps stay in memory for the rest of the activity's life.
     */
    private void buildCloseParams() {
        gameViewStub = findViewById(R.id.fl_room_game_old);
        gameView = gameViewStub.inflate();

        pkResultLayout1 = gameView.findViewById(R.id.pk_result_fr_1);
        pkResultLayout2 = gameView.findViewById(R.id.pk_result_fr_2);
        pkResultLayout3 = gameView.findViewById(R.id.pk_result_fr_3);

        pkResultImage1 = gameView.findViewById(R.id.pk_result_fr_image_1);
        pkResultImage2 = gameView.findViewById(R.id.pk_result_fr_image_2);
        pkResultImage3 = gameView.findViewById(R.id.pk_result_fr_image_3);

        pkBalanceLayout = gameView.findViewById(R.id.pk_balance_lr);
        pkGoldBalanceText = gameView.findViewById(R.id.pk_gold_balance_txt);
        pkBet10000Image = gameView.findViewById(R.id.pk_bet_10000_image);
        pkBet1000Image = gameView.findViewById(R.id.pk_bet_1000_image);
        pkBet100Image = gameView.findViewById(R.id.pk_bet_100_image);
        pkBet20Image = gameView.findViewById(R.id.pk_bet_20_image);
        pkGameHistory = gameView.findViewById(R.id.pk_game_history);

        pkPokerPress1 = gameView.findViewById(R.id.pk_poker_press_1);
        pkPokerPress2 = gameView.findViewById(R.id.pk_poker_press_2);
        pkPokerPress3 = gameView.findViewById(R.id.pk_poker_press_3);

        pkPersonNumber1 = gameView.findViewById(R.id.pk_person_coin_1);
        pkPersonNumber2 = gameView.findViewById(R.id.pk_person_coin_2);
        pkPersonNumber3 = gameView.findViewById(R.id.pk_person_coin_3);
        pkMyNumber1 = gameView.findViewById(R.id.pk_me_coin_1);
        pkMyNumber2 = gameView.findViewById(R.id.pk_me_coin_2);
        pkMyNumber3 = gameView.findViewById(R.id.pk_me_coin_3);

        pkPoker1_1 = gameView.findViewById(R.id.poker_rl_1_1);
        pkPoker1_2 = gameView.findViewById(R.id.poker_rl_1_2);
        pkPoker1_3 = gameView.findViewById(R.id.poker_rl_1_3);
        pkPoker1_4 = gameView.findViewById(R.id.poker_rl_1_4);
        pkPoker1_5 = gameView.findViewById(R.id.poker_rl_1_5);
        pkTopPoker1_1 = gameView.findViewById(R.id.pk_top_poker_1_1);
        pkTopPoker1_2 = gameView.findViewById(R.id.pk_top_poker_1_2);
        pkTopPoker1_3 = gameView.findViewById(R.id.pk_top_poker_1_3);
        pkTopPoker1_4 = gameView.findViewById(R.id.pk_top_poker_1_4);
        pkTopPoker1_5 = gameView.findViewById(R.id.pk_top_poker_1_5);
        pkButtomPoker1_1 = gameView.findViewById(R.id.pk_buttom_poker_1_1);
        pkButtomPoker1_2 = gameView.findViewById(R.id.pk_buttom_poker_1_2);
        pkButtomPoker1_3 = gameView.findViewById(R.id.pk_buttom_poker_1_3);
        pkButtomPoker1_4 = gameView.findViewById(R.id.pk_buttom_poker_1_4);
        pkButtomPoker1_5 = gameView.findViewById(R.id.pk_buttom_poker_1_5);

        pkPoker2_1 = gameView.findViewById(R.id.poker_rl_2_1);
        pkPoker2_2 = gameView.findViewById(R.id.poker_rl_2_2);
        pkPoker2_3 = gameView.findViewById(R.id.poker_rl_2_3);
        pkPoker2_4 = gameView.findViewById(R.id.poker_rl_2_4);
        pkPoker2_5 = gameView.findViewById(R.id.poker_rl_2_5);
        pkTopPoker2_1 = gameView.findViewById(R.id.pk_top_poker_2_1);
        pkTopPoker2_2 = gameView.findViewById(R.id.pk_top_poker_2_2);
        pkTopPoker2_3 = gameView.findViewById(R.id.pk_top_poker_2_3);
        pkTopPoker2_4 = gameView.findViewById(R.id.pk_top_poker_2_4);
        pkTopPoker2_5 = gameView.findViewById(R.id.pk_top_poker_2_5);
        pkButtomPoker2_1 = gameView.findViewById(R.id.pk_buttom_poker_2_1);
        pkButtomPoker2_2 = gameView.findViewById(R.id.pk_buttom_poker_2_2);
        pkButtomPoker2_3 = gameView.findViewById(R.id.pk_buttom_poker_2_3);
        pkButtomPoker2_4 = gameView.findViewById(R.id.pk_buttom_poker_2_4);
        pkButtomPoker2_5 = gameView.findViewById(R.id.pk_buttom_poker_2_5);

        pkPoker3_1 = gameView.findViewById(R.id.poker_rl_3_1);
        pkPoker3_2 = gameView.findViewById(R.id.poker_rl_3_2);
        pkPoker3_3 = gameView.findViewById(R.id.poker_rl_3_3);
        pkPoker3_4 = gameView.findViewById(R.id.poker_rl_3_4);
        pkPoker3_5 = gameView.findViewById(R.id.poker_rl_3_5);
        pkTopPoker3_1 = gameView.findViewById(R.id.pk_top_poker_3_1);
        pkTopPoker3_2 = gameView.findViewById(R.id.pk_top_poker_3_2);
        pkTopPoker3_3 = gameView.findViewById(R.id.pk_top_poker_3_3);
        pkTopPoker3_4 = gameView.findViewById(R.id.pk_top_poker_3_4);
        pkTopPoker3_5 = gameView.findViewById(R.id.pk_top_poker_3_5);
        pkButtomPoker3_1 = gameView.findViewById(R.id.pk_buttom_poker_3_1);
        pkButtomPoker3_2 = gameView.findViewById(R.id.pk_buttom_poker_3_2);
        pkButtomPoker3_3 = gameView.findViewById(R.id.pk_buttom_poker_3_3);
        pkButtomPoker3_4 = gameView.findViewById(R.id.pk_buttom_poker_3_4);
        pkButtomPoker3_5 = gameView.findViewById(R.id.pk_buttom_poker_3_5);
        pkCenterImage1 = gameView.findViewById(R.id.pk_center_img_1);
        pkCenterImage2 = gameView.findViewById(R.id.pk_center_img_2);
        pkCenterImage3 = gameView.findViewById(R.id.pk_center_img_3);

        showShadeLayout = gameView.findViewById(R.id.show_shade_lr);
        showGameMessageText = gameView.findViewById(R.id.show_game_message_text);
        timeLayout = gameView.findViewById(R.id.time_lr);
        timeText = gameView.findViewById(R.id.time_text);

        defaultRoleLayout = gameView.findViewById(R.id.ll_role_default_contain);
        roleLayout = gameView.findViewById(R.id.ll_role_contain);
        pokerLayout = gameView.findViewById(R.id.ll_poker_contain);

        // Red rank images in point order: index 0 is A, 9 is 10, and 10 to 12 are J, Q and K.
        redPokerBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_a_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_2_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_3_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_4_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_5_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_6_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_7_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_8_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_9_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_10_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_j_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_q_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_k_red)
        };
        blackPokerBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_a_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_2_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_3_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_4_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_5_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_6_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_7_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_8_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_9_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_10_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_j_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_q_black),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_k_black)
        };

        // Suit images indexed by the suit value from PokerCard, as the inline notes list;
        // getBullBitmap reads this array directly.
        spadeBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_spade), // 黑桃 0
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_club), // 梅花 1
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart), // 红心 2
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond) // 方片 3
        };

        // Face-card images for one suit, three copies indexed by point minus 10, so J, Q and K map
        // to 0, 1 and 2.
        clubBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_club)
        };

        diamondBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond)
        };
        heartBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart)
        };

        diamondBitmaps2 = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
                BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond)
        };

        bullBitmaps = new Bitmap[]{

                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_0),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_1),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_2),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_3),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_4),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_5),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_6),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_7),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_8),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_9),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_10),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_12),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_13),
                BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_14),

        };
        // Shows every slot face down and zeroes the bet texts, so the freshly inflated game starts
        // blank.
        resetAllCardSlots();

    }

    /**
     * Run by message 9 five seconds after setVideoSource2. It rebuilds the peer renderer full
     * screen and shows the local preview in the small window, layered above the peer through
     * setZOrderMediaOverlay. The countdown avatar appears only while the user's close-video box is
     * checked.
     */
    private void setupRemoteView(int uid) {
        glSurfaceView.setLayoutParams(smallWindowParams);
        // Removing the old renderer first keeps a single peer SurfaceView in the container,
        // because each call creates a new one.
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullWindowParams);
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        remoteWindowLayout.addView(remoteSurfaceView);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 3, uid));
        glSurfaceView.setVisibility(View.VISIBLE);
        if (cbUserLocalVideo.isChecked()) {
            rlCountDownLayout.setVisibility(View.VISIBLE);
        } else {
            rlCountDownLayout.setVisibility(View.GONE);
        }
        ivArrow.setVisibility(View.GONE);
        tvArrowTips.setVisibility(View.GONE);
        glSurfaceView.setClickable(true);
        glSurfaceView.setZOrderMediaOverlay(true);
        remoteSurfaceView.setZOrderMediaOverlay(false);
        rlLocalVideoShrink.setVisibility(View.GONE);
    }

    /**
     * Highlights the bet area and the rule area of the winning group, where position is
     * biggestCardIndex and 0..2 picks the matching pair of ids; any other value shows nothing. The
     * guide stays on screen until message 7 removes it.
     */
    private void showHighlightGuide(int position) {
        switch (position) {
            case 0:
                highlightView = new zhy.com.highlight.HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_01, R.layout.hight_light_content,
                                new zhy.com.highlight.position.OnBottomPosCallback(45.0f), new zhy.com.highlight.shape.CircleLightShape())
                        .addHighLight(R.id.rl_poker_rule_contain_01, R.layout.hight_light_content, new zhy.com.highlight.position.OnBottomPosCallback(45.0f),
                                new zhy.com.highlight.shape.CircleLightShape());
                highlightView.show();
                break;
            case 1:
                highlightView = new zhy.com.highlight.HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_02, R.layout.hight_light_content,
                                new zhy.com.highlight.position.OnBottomPosCallback(45.0f), new zhy.com.highlight.shape.CircleLightShape())
                        .addHighLight(R.id.rl_poker_rule_contain_02, R.layout.hight_light_content, new zhy.com.highlight.position.OnBottomPosCallback(45.0f),
                                new zhy.com.highlight.shape.CircleLightShape());
                highlightView.show();
                break;
            case 2:
                highlightView = new zhy.com.highlight.HighLight(this)
                        .anchor(findViewById(R.id.fl_room_game_contain))
                        .addHighLight(R.id.rl_bets_text_contain_03, R.layout.hight_light_content,
                                new zhy.com.highlight.position.OnBottomPosCallback(45.0f), new zhy.com.highlight.shape.CircleLightShape())
                        .addHighLight(R.id.rl_poker_rule_contain_03, R.layout.hight_light_content, new zhy.com.highlight.position.OnBottomPosCallback(45.0f),
                                new zhy.com.highlight.shape.CircleLightShape());
                highlightView.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示等待链接的提示
     */
    private void showConnectingTip() {
        String showText = getResources().getString(R.string.connecting_the_network_text);
        buildGameListParams(showText);
    }

    /**
     * Shows a tip over the game on the shade and clears it two seconds later. Each call starts its
     * own timer, so a second call made one second after the first loses its text when the first
     * timer fires, one second early.
     */
    private void buildGameListParams(String showText) {
        showShadeLayout.setVisibility(View.VISIBLE);
        showGameMessageText.setText(showText);
        Observable.timer(2L, TimeUnit.SECONDS)
                .compose(bindLifecycle(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e2) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Long aLong = (Long) o;
                        showShadeLayout.setVisibility(View.GONE);
                        showGameMessageText.setText("");
                    }
                });

    }

    /**
     * The smallest chip is 20, so a balance below 20 turns off and greys out all four chips. A
     * higher balance only turns them back on and leaves the images alone; setBetImages restores
     * those.
     */
    private void updateBetButtons(int balance) {
        if (balance < 20) {
            pkBet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_20_image_default));
            pkBet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_100_image_default));
            pkBet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_1000_image_default));
            pkBet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_10000_image_default));
            pkBet20Image.setEnabled(false);
            pkBet100Image.setEnabled(false);
            pkBet1000Image.setEnabled(false);
            pkBet10000Image.setEnabled(false);

        } else {
            pkBet20Image.setEnabled(true);
            pkBet100Image.setEnabled(true);
            pkBet1000Image.setEnabled(true);
            pkBet10000Image.setEnabled(true);
        }
    }

    /**
     * Prepares the game connection. It clears destroyed so gameHandler works again, loads the
     * round history, shows the balance, and builds the ServiceConnection that gameHandler binds
     * two seconds later through message 5.
     */
    private void reportHeartFailure() {
        destroyed = false;
        playerPresenter = new PlayerPresenter(this);
        playerPresenter.getGameHistoryDataFromServer(gameRoomId, "2");
        pkGoldBalanceText.setText(coinBalance + getResources().getString(R.string.came_coin));
        socketConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.debug("onServiceConnected()", "mUserGameType=" + userGameType);
                // The binder is cast to IMSocketService.LocalBinder, so the service bound by
                // message 5 must return that binder type.
                gameSocket = ((IMSocketService.LocalBinder) service).getService();
                // Connects with a login payload, starts receiving and only then registers
                // listeners. Replies are handled only by the listeners registered in
                // registerHandlers.
                gameSocket.connect(backupCowHost, backupCowPort, new GameWebSocketLogin("login", gameRoomId, userToken, userUid, nickName,
                        userGameType, null, null, "", userAvatar));
                gameSocket.startReceiving();
                registerHandlers();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // On an unexpected disconnect the tip is shown, the client is dropped so bet taps
                // send nothing, and message 5 binds the service again after two seconds.
                Logger.debug("onServiceConnected()", "iBinder");
                showConnectingTip();
                gameSocket = null;
                // 服务意外断开后重新绑定
                Message message = new Message();
                message.what = 5;
                gameHandler.sendMessageDelayed(message, 2000L);
            }
        };
        Message message = new Message();
        message.what = 5;
        gameHandler.sendMessageDelayed(message, 2000L);
    }

    /**
     * Registers one listener per server message type. Most of them only update fields that later
     * steps read: openCard fills the round results and serverTime drives the countdown and
     * settlement.
     */
    private void registerHandlers() {
        gameSocket.registerListener("login", new WsResponseListener<GameRespLogin>(GameRespLogin.class) {
            @Override
            public void handleData(GameRespLogin login) {
                Logger.debug("handleData() ", login.getMessage() + "=login.getMessage()");
                showConnectingTip();
                setBetImages(0);
                updateBetButtons(coinBalance);
                if (userGameType.equals("4")) {
                    if (gameSocket != null) {
                        // Picks the uid of whichever side of the call has user type "2". If
                        // neither side has it, the f2fAnchor read from preferences is kept.
                        if (toUserType.equals("2")) {
                            f2fAnchor = toUid;
                        } else {
                            if (fromUserType.equals("2")) {
                                f2fAnchor = fromUid;
                            }
                        }
                    }
                    Logger.debug("handleData() ", f2fAnchor + "=f2f_anchor");
                    gameSocket.send(new GameWebSocketBet(GAME_START, gameRoomId, userToken, userUid, nickName, userGameType,
                            null, null, "", f2fAnchor));
                } else {
                    // The fill arrays from the server must hold at most three values, one per
                    // group; a fourth would go past the end of these arrays.
                    String[] userCards = new String[3];
                    String[] peopleCards = new String[3];
                    int[] peopleFill = login.getMessage().getPeopleFill();
                    int[] userFill = login.getMessage().getUserFill();
                    for (int i1 = 0; i1 < peopleFill.length; i1++) {
                        peopleCards[i1] = GameCardTurnUtils.getTheValueString(peopleFill[i1]);
                    }
                    setPeopleCards(peopleCards);
                    for (int i1 = 0; i1 < userFill.length; i1++) {
                        userCards[i1] = GameCardTurnUtils.getTheValueStringMine(userFill[i1]);
                    }
                    setUserCards(userCards);
                }
            }

        });
        gameSocket.registerListener("serverTime", new WsResponseListener<GameRespServerTime>(GameRespServerTime.class) {
            @Override
            public void handleData(GameRespServerTime serverTime) {
                int message = serverTime.getMessage();
                if (TextUtils.isEmpty(serverTime.getStatus())) {
                    // Only seconds from 5 up to one before the show time start the generic
                    // countdown; a non-empty status skips it.
                    if (message < Config.getGameShowCardTime() && message >= 5) {
                        int seconds = Config.getGameShowCardTime() - message;
                        startCountdown(seconds);
                    }
                }
                if (message == Config.getGameShowCardTime()) {
                    settleRound();
                } else if (message == 1) {
                    resetAllCardSlots();
                    if (pokerLayout.getVisibility() == View.VISIBLE) {
                        pokerLayout.setVisibility(View.GONE);
                    }
                    if (roleLayout.getVisibility() == View.VISIBLE) {
                        roleLayout.setVisibility(View.GONE);
                    }
                    if (defaultRoleLayout.getVisibility() == View.GONE) {
                        defaultRoleLayout.setVisibility(View.VISIBLE);
                    }
                    handleJoinFailure(getResources().getString(R.string.game_start));
                } else if (message == 5) {
                    buildGameListParams(getResources().getString(R.string.game_support));
                    startCountdown(20);
                }
            }

        });
        // Shared by the requestCard and openCard messages. It turns the server's card matrix into
        // three rows of five ints and stores them with the cow types and the winner for
        // settleRound to reveal later.
        WsResponseListener<GameResultImpl<GameOpenCard>> openCardListener =
                new WsResponseListener<GameResultImpl<GameOpenCard>>(
                        new TypeToken<GameResultImpl<GameOpenCard>>() {
                        }.getType()) {
                    @Override
                    public void handleData(GameResultImpl<GameOpenCard> gameOpenCardGameResultImpl) {
                        GameOpenCard gameOpenCard = gameOpenCardGameResultImpl.getMessage();
                        List<int[]> cards = new ArrayList<>();
                        // The same all-zero row fills the three slots until parsed rows replace
                        // them. It is never changed, so sharing it is harmless.
                        int[] u = {0, 0, 0, 0, 0};
                        cards.add(u);
                        cards.add(u);
                        cards.add(u);
                        final int[] cowResults = new int[]{0, 0, 0};
                        final int biggest;
                        if (gameOpenCard != null) {
                            try {
                                List<List<List<String>>> messageCard = gameOpenCard.getCard();
                                if (messageCard != null && !messageCard.isEmpty()) {
                                    for (int i1 = 0; i1 < messageCard.size(); i1++) {
                                        List<List<String>> row = messageCard.get(i1);
                                        // Each card is a list of strings: index 3 parsed minus
                                        // one, plus the type of the Poker constant named by index
                                        // 0. An unknown name keeps only the parsed part, and any
                                        // other parse error makes the card 0.
                                        int[] cs = new int[]{0, 0, 0, 0, 0};
                                        if (row != null && !row.isEmpty()) {
                                            for (int j = 0, rowSize = row.size(); j < rowSize; j++) {
                                                int esc;
                                                List<String> col = row.get(j);
                                                try {
                                                    String valueV = col.get(0);
                                                    esc = Integer.parseInt(col.get(3)) - 1;
                                                    try {
                                                        esc += GameOpenCard.Poker.valueOf(valueV).getType();
                                                    } catch (Exception e) {
                                                    }
                                                } catch (Exception e) {
                                                    esc = 0;
                                                }
                                                cs[j] = esc;
                                            }
                                        }
                                        // Rows past the third are ignored, and rows shorter than
                                        // five keep zeros in the missing positions.
                                        if (i1 < cards.size()) {
                                            cards.set(i1, cs);
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                List<GameOpenCard.Cows> cows = gameOpenCard.getCows();
                                if (cows != null && !cows.isEmpty()) {
                                    for (int i1 = 0; i1 < cows.size(); i1++) {
                                        try {
                                            // More than three cow entries make the catch below
                                            // write out of range too, so the outer catch ends
                                            // parsing and keeps the earlier values.
                                            cowResults[i1] = cows.get(i1).getType();
                                        } catch (Exception e) {
                                            cowResults[i1] = 0;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The server's winner is counted from 1, so 1 becomes index 0. Values are
                        // clamped to 0..2, meaning 5 gives 2 and 0 gives 0, and a missing message
                        // also gives 2.
                        biggest = Math.max(0, Math.min(2, gameOpenCard == null ? 2 : gameOpenCard.getBiggest_cards() - 1));
                        // The results are only stored here; they appear when settleRound later
                        // calls showResultSequence.
                        cardResultList.clear();
                        cardResultList.addAll(cards);
                        bullResults[0] = cowResults[0];
                        bullResults[1] = cowResults[1];
                        bullResults[2] = cowResults[2];
                        biggestCardIndex = biggest;
                    }
                };
        gameSocket.registerListener("userFill", new WsResponseListener<GameRespUserFill>(GameRespUserFill.class) {
            // Updates the balance from the server and stores it as coinNum. The own-bet values are
            // kept in pendingUserFill so that showPendingCharge runs at settlement.
            @Override
            public void handleData(GameRespUserFill gameRespUserFill) {
                coinBalance = gameRespUserFill.getBalance();
                coinBalance = Double.valueOf(coinBalance).intValue();
                UserPrefs.getInstance().putString("coinNum", "" + coinBalance);
                pkGoldBalanceText.setText(coinBalance + getResources().getString(R.string.came_coin));
                String[] userCards = new String[3];
                int[] message = gameRespUserFill.getMessage();
                pendingUserFill = gameRespUserFill.getMessage();
                for (int i1 = 0; i1 < message.length; i1++) {
                    userCards[i1] = GameCardTurnUtils.getTheValueStringMine(message[i1]);
                }
                setUserCards(userCards);
            }
        });
        gameSocket.registerListener("requestCard", openCardListener);
        gameSocket.registerListener("openCard", openCardListener);
        gameSocket.registerListener("result", new WsResponseListener<GameRespResult>(GameRespResult.class) {
            @Override
            public void handleData(GameRespResult gameRespResult) {
                // Stores the result code and new balance and refreshes the chip state. The balance
                // text itself changes later, in showPendingCharge.
                gameResult = gameRespResult;
                gameResultCode = gameResult.getMessage();
                coinBalance = gameResult.getBalance();
                UserPrefs.getInstance().putString("coinNum", "" + coinBalance);
                updateBetButtons(coinBalance);
            }
        });
        gameSocket.registerListener("config", new WsResponseListener<ConfigBean>(ConfigBean.class) {
            @Override
            public void handleData(ConfigBean gameWsConfig) {
                if (gameWsConfig != null) {
                    ConfigHolder.setConfig(gameWsConfig.getConfig());
                }
            }
        });
        gameSocket.registerListener("peopleFill", new WsResponseListener<GameRespPeopleFill>(GameRespPeopleFill.class) {
            @Override
            public void handleData(GameRespPeopleFill gameRespPeopleFill) {
                // Each pooled bet arrives as a string and must parse as an int, because a
                // NumberFormatException here is not caught.
                String[] message = gameRespPeopleFill.getMessage();
                String[] allCards = new String[3];
                for (int i1 = 0; i1 < message.length; i1++) {
                    allCards[i1] = GameCardTurnUtils.getTheValueString(Integer.parseInt(message[i1]));
                }
                setPeopleCards(allCards);
            }
        });
        gameSocket.registerListener("no_money", new WsResponseListener<GameBetResult>(GameBetResult.class) {
            @Override
            public void handleData(GameBetResult gameBetResult) {
                ToastView.makeText(VideoLiveWithFaceUActivity.this.getApplicationContext(),
                        getResources().getString(R.string.the_beans_is_not_enough_text), 0).show();
            }
        });
        gameSocket.registerListener("public_notice", new WsResponseListener<GameWinDanMuResult>(GameWinDanMuResult.class) {
            @Override
            public void handleData(GameWinDanMuResult gameWinDanMuResult) {
                showWinDanmaku(gameWinDanMuResult);
            }
        });
    }

    /**
     * For each winner this adds a chat line of type "5" and, when an avatar URL is present, loads
     * the avatar with Glide before adding a danmaku item; a failed load uses the default head
     * image. One item object serves every winner, and its tag is replaced before each addDanmaku.
     */
    private void showWinDanmaku(GameWinDanMuResult gameWinDanMuResult) {
        List<GameWinDanMuResult.MessageBean> messageWinList = gameWinDanMuResult.getMessage();
        final DanmakuHelper.DanmakuItem<GameWinBean> item = new DanmakuHelper.DanmakuItem<>("");
        Logger.debug("onResourceReady ", " messageWinList.size()=" + messageWinList.size());
        // Items are handled on the main thread because they change the chat list and its adapter.
        Observable.from(messageWinList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        GameWinDanMuResult.MessageBean winDanMuResult = (GameWinDanMuResult.MessageBean) o;
                        if (!TextUtils.isEmpty(winDanMuResult.getNickname())) {
                            LiveIMMsg msg = new LiveIMMsg();
                            msg.setType("5");
                            msg.setName(winDanMuResult.getNickname());
                            msg.setMessage(getResources().getString(R.string.congratulations_text) +
                                    winDanMuResult.getNickname() + getResources().getString(R.string.game_win_message_text)
                                    + winDanMuResult.getWin_money() + getResources().getString(R.string.came_coin));
                            messageList.add(msg);

                            if (!lvMessage.isShown()) {
                                lvMessage.setVisibility(View.VISIBLE);
                            }
                            lvMessage.setSelection(liveMessages.size() - 1);
                            messageAdapter.notifyDataSetChanged();
                        }
                        if (!TextUtils.isEmpty(winDanMuResult.getAvatar())) {
                            final GameWinBean winBean = new GameWinBean();
                            if (!TextHelper.isEnEmpty(winDanMuResult.getNickname())) {
                                winBean.setNickname(winDanMuResult.getNickname());
                            }
                            winBean.setWin_money(winDanMuResult.getWin_money());
                            Glide.with(MyApplication.getAppContext()).load(winDanMuResult.getAvatar()).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            winBean.setBitmap(resource);
                                            item.setTag(winBean);
                                            danmakuHelper.addDanmaku(item);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            final Bitmap resource =
                                                    BitmapFactory.decodeResource(getResources(), R.mipmap.anchor_default_head);
                                            winBean.setBitmap(resource);
                                            item.setTag(winBean);
                                            danmakuHelper.addDanmaku(item);
                                        }
                                    });
                        }
                    }
                });
    }

    private void setPeopleCards(String[] gameRespPeopleFill) {
        pkPersonNumber1.setText(gameRespPeopleFill[0]);
        pkPersonNumber2.setText(gameRespPeopleFill[1]);
        pkPersonNumber3.setText(gameRespPeopleFill[2]);
    }

    private void setUserCards(String[] gameRespUserFill) {
        pkMyNumber1.setText(gameRespUserFill[0]);
        pkMyNumber2.setText(gameRespUserFill[1]);
        pkMyNumber3.setText(gameRespUserFill[2]);
    }

    /**
     * Counts down on the main thread from seconds to 1, one value per second; for example 18 shows
     * 18 through 2 and hides the timer on 1. The first tick that finds the timer hidden also
     * brings in the role and card layouts in place of the default layout.
     */
    private void startCountdown(final int seconds) {
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(seconds)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        Long aLong = (Long) o;
                        // interval starts at 0, so the first value, one second in, equals seconds
                        // itself.
                        return seconds - aLong;
                    }
                })
                .compose(bindLifecycle(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Long aLong = (Long) o;
                        if (aLong == 1) {
                            timeLayout.setVisibility(View.GONE);
                        } else {
                            if (timeLayout.getVisibility() == View.GONE) {
                                timeLayout.setVisibility(View.VISIBLE);
                                roleLayout.setVisibility(View.VISIBLE);
                                pokerLayout.setVisibility(View.VISIBLE);
                                defaultRoleLayout.setVisibility(View.GONE);
                            }
                            timeText.setText("" + aLong.intValue());
                        }
                    }
                });

    }

    /**
     * Sets up the win danmaku with a single view type and wires the game controls: group and chip
     * taps go to onClick, and the two game buttons toggle the game panel. Every pk view must
     * already exist, so this runs after buildCloseParams.
     */
    private void initDanmaku() {
        danmakuHelper = new DanmakuHelper<>(danmakuViewGameWin, new DanmakuHelper.DanmakuCache() {
            @Override
            public ViewCacheStuffer.ViewHolder onCreateViewHolder(int viewType) {
                return createHolder(viewType);
            }

            public DanmakuHelper.BaseDanmakuViewHolder createHolder(int viewType) {
                return new DanmakuGameWinStyle(getApplicationContext());
            }

            @Override
            public int getItemViewType(int position, BaseDanmaku data) {
                return 0;
            }
        });
        pkPokerPress1.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkPokerPress2.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkPokerPress3.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkBet10000Image.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkBet1000Image.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkBet100Image.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkBet20Image.setOnClickListener(VideoLiveWithFaceUActivity.this);
        pkGameHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameHistory();
            }
        });
        pkBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog();
            }
        });
        btnGamePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameView.getVisibility() == View.VISIBLE) {
                    gameView.setVisibility(View.GONE);
                } else {
                    gameView.setVisibility(View.VISIBLE);
                }
            }
        });
        btnUserGamePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameView.getVisibility() == View.VISIBLE) {
                    gameView.setVisibility(View.GONE);
                } else {
                    gameView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Plays the game button's animated GIF, keeping the source data in Glide's disk cache.
        Glide.with(this).load(Integer.valueOf(R.drawable.btn_game_play_gif)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(btnUserGamePlay);
    }

    /**
     * The history dialog is created once and reused. Stored history replaces its list only when it
     * is not empty, so an empty or missing list shows whatever the dialog already holds.
     */
    private void showGameHistory() {
        List<String> list = (List<String>) AppPrefs.getInstance().getList("game_history_type", String.class);
        if (gameHistoryDialog == null) {
            gameHistoryDialog = new LiveGameHisDialog(this);
        }
        if (list != null && list.size() > 0) {
            gameHistoryDialog.setHisListChange(list);
        }
        gameHistoryDialog.show();
    }

    /**
     * 重置所有牌和筹码
     */
    public void resetAllCardSlots() {
        // Passing cardSlotFlags with on set to false resets all five slots of each group.
        setPeopleCardViews(cardSlotFlags, false);
        setUserCardViews(cardSlotFlags, false);
        setThirdCardViews(cardSlotFlags, false);
        hideResultLayouts();
        resetBalanceTexts();
    }

    private void resetBalanceTexts() {
        pkMyNumber1.setText("0");
        pkPersonNumber1.setText("0");

        pkMyNumber2.setText("0");
        pkPersonNumber2.setText("0");

        pkMyNumber3.setText("0");
        pkPersonNumber3.setText("0");
    }

    /**
     * 隐藏结果提示
     */
    public void hideResultLayouts() {
        pkResultLayout1.setVisibility(View.GONE);
        pkResultLayout2.setVisibility(View.GONE);
        pkResultLayout3.setVisibility(View.GONE);
    }

    /**
     * 玩家显示轮执行
     */
    public void settleRound() {
        showShadeLayout.setVisibility(View.VISIBLE);
        showGameMessageText.setText(getResources().getString(R.string.game_result_text));

        Observable.interval(1L, TimeUnit.SECONDS)
                .take(2)
                .compose(bindLifecycle(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Long aLong = (Long) o;
                        switch (aLong.intValue()) {
                            case 0:
                                hideShade();
                                break;
                            case 1:
                                showResultSequence(cardResultList, bullResults, biggestCardIndex);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void hideShade() {
        showShadeLayout.setVisibility(View.GONE);
        showGameMessageText.setText("");
    }

    /**
     * 依次显示结果的通知队列
     *
     * @param cardResults
     * @param readIndexes
     * @param biggestCard
     */
    public void showResultSequence(final List<int[]> cardResults, final int[] readIndexes, int biggestCard) {
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(5)
                .compose(bindLifecycle(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                       @Override
                       public void onNext(Object o) {
                           Long aLong = (Long) o;
                           Logger.debug("onNext()", "aLong()=" + aLong);
                           switch (aLong.intValue()) {
                               case 0:
                                   setPeopleCardViews(cardResults.get(0), true);
                                   pkResultImage1.setImageBitmap(bullBitmaps[readIndexes[0]]);
                                   pkResultLayout1.setVisibility(View.VISIBLE);
                                   break;
                               case 1:
                                   setUserCardViews(cardResults.get(1), true);
                                   pkResultImage2.setImageBitmap(bullBitmaps[readIndexes[1]]);
                                   pkResultLayout2.setVisibility(View.VISIBLE);
                                   break;
                               case 2:
                                   setThirdCardViews(cardResults.get(2), true);
                                   pkResultImage3.setImageBitmap(bullBitmaps[readIndexes[2]]);
                                   pkResultLayout3.setVisibility(View.VISIBLE);
                                   break;
                               case 3:
                                   showPendingCharge();
                                   if (defaultRoleLayout.getVisibility() == View.GONE) {
                                       // Going through gameHandler means the guide is skipped once
                                       // the activity is destroyed.
                                       gameHandler.sendEmptyMessageDelayed(6, 1L);
                                   }
                                   playerPresenter.getGameHistoryDataFromServer(gameRoomId, "2");
                                   break;
                               case 4:
                                   gameHandler.sendEmptyMessageDelayed(7, 1500L);
                                   break;
                               default:
                                   break;
                           }
                       }

                       @Override
                       public void onCompleted() {
                       }

                       @Override
                       public void onError(Throwable e) {
                       }
                   }
                );

    }

    /**
     * Acts only after a userFill this round. A non-zero result code shows the doll dialog with
     * that code and resets the chips; zero shows the failure text on the shade, which stays until
     * a later tip or settlement hides it. Either way the stored and shown balance are refreshed
     * and pendingUserFill is cleared.
     */
    private void showPendingCharge() {
        if (pendingUserFill != null) {
            if (gameResultCode != 0) {
                if (dollDialog == null) {
                    dollDialog = new LiveGameDollDialog(this);
                }
                dollDialog.setResult("" + gameResult.getMessage());
                if (!dollDialog.isShowing()) {
                    dollDialog.show();
                    dollDialog.startAnim();
                }
                setBetImages(0);// 恢复筹码图
            } else {
                String showText = getResources().getString(R.string.ruizzes_failure_text);
                handleJoinFailure(showText);
            }
            UserPrefs.getInstance().putString("coinNum", "" + coinBalance);
            pkGoldBalanceText.setText(coinBalance + getResources().getString(R.string.came_coin));
            pendingUserFill = null;
        }
    }

    /**
     * 显示游戏提示文字
     *
     * @param showText
     */
    public void handleJoinFailure(String showText) {
        showShadeLayout.setVisibility(View.VISIBLE);
        showGameMessageText.setText(showText);
    }

    /**
     * Types 0 to 3 select the 20, 100, 1000 and 10000 chip in turn: the selected one gets its dark
     * image and the other three their normal image. Any other value leaves the images unchanged.
     */
    private void setBetImages(int type) {

        switch (type) {
            case 0: {
                pkBet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20_dark));
                pkBet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                pkBet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                pkBet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
            }
            break;
            case 1: {
                pkBet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                pkBet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100_dark));
                pkBet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                pkBet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
            }
            break;
            case 2: {
                pkBet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                pkBet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                pkBet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000_dark));
                pkBet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
            }
            break;
            case 3: {
                pkBet20Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
                pkBet100Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
                pkBet1000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
                pkBet10000Image.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000_dark));
            }
            break;
            default:
                break;
        }

    }

    /**
     * 设置第一组牌
     *
     * @param cardTypes
     * @param on
     */
    public void setPeopleCardViews(int[] cardTypes, boolean on) {
        if ((on && cardTypes.length != 5)) {
            return;
        }
        for (int i1 = 0; i1 < cardTypes.length; i1++) {
            switch (i1) {
                case 0: {
                    setCardSlot(pkPoker1_1, pkTopPoker1_1, pkButtomPoker1_1, cardTypes[i1], null, on);
                }
                break;
                case 1: {
                    setCardSlot(pkPoker1_2, pkTopPoker1_2, pkButtomPoker1_2, cardTypes[i1], null, on);
                }
                break;
                case 2: {
                    setCardSlot(pkPoker1_3, pkTopPoker1_3, pkButtomPoker1_3, cardTypes[i1], null, on);
                }
                break;
                case 3: {
                    setCardSlot(pkPoker1_4, pkTopPoker1_4, pkButtomPoker1_4, cardTypes[i1], null, on);
                }
                break;
                case 4: {
                    setCardSlot(pkPoker1_5, pkTopPoker1_5, pkButtomPoker1_5, cardTypes[i1], pkCenterImage1, on);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置第二组牌
     *
     * @param cardTypes
     * @param on
     */
    public void setUserCardViews(int[] cardTypes, boolean on) {
        if ((on && cardTypes.length != 5)) {
            return;
        }
        for (int i1 = 0; i1 < cardTypes.length; i1++) {
            switch (i1) {
                case 0: {
                    setCardSlot(pkPoker2_1, pkTopPoker2_1, pkButtomPoker2_1, cardTypes[i1], null, on);
                }
                break;
                case 1: {
                    setCardSlot(pkPoker2_2, pkTopPoker2_2, pkButtomPoker2_2, cardTypes[i1], null, on);
                }
                break;
                case 2: {
                    setCardSlot(pkPoker2_3, pkTopPoker2_3, pkButtomPoker2_3, cardTypes[i1], null, on);
                }
                break;
                case 3: {
                    setCardSlot(pkPoker2_4, pkTopPoker2_4, pkButtomPoker2_4, cardTypes[i1], null, on);
                }
                break;
                case 4: {
                    setCardSlot(pkPoker2_5, pkTopPoker2_5, pkButtomPoker2_5, cardTypes[i1], pkCenterImage2, on);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置第三组牌
     *
     * @param cardTypes
     * @param on
     */
    public void setThirdCardViews(int[] cardTypes, boolean on) {
        if ((on && cardTypes.length != 5)) {
            return;
        }
        for (int i1 = 0; i1 < cardTypes.length; i1++) {
            switch (i1) {
                case 0: {
                    setCardSlot(pkPoker3_1, pkTopPoker3_1, pkButtomPoker3_1, cardTypes[i1], null, on);
                }
                break;
                case 1: {
                    setCardSlot(pkPoker3_2, pkTopPoker3_2, pkButtomPoker3_2, cardTypes[i1], null, on);
                }
                break;
                case 2: {
                    setCardSlot(pkPoker3_3, pkTopPoker3_3, pkButtomPoker3_3, cardTypes[i1], null, on);
                }
                break;
                case 3: {
                    setCardSlot(pkPoker3_4, pkTopPoker3_4, pkButtomPoker3_4, cardTypes[i1], null, on);
                }
                break;
                case 4: {
                    setCardSlot(pkPoker3_5, pkTopPoker3_5, pkButtomPoker3_5, cardTypes[i1], pkCenterImage3, on);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置单张牌
     *
     * @param slot     牌的背景布局
     * @param cardTop  点数图
     * @param cardBtm  花色图
     * @param cardType 牌值
     * @param cardBull 中间大图，可为空
     * @param on       是否翻开
     */
    public void setCardSlot(RelativeLayout slot, ImageView cardTop, ImageView cardBtm, int cardType, ImageView cardBull, boolean on) {
        if (on) {
            PokerCard poker = PokerCard.fromValue(cardType);

            Bitmap pokerBitmap = getPokerBitmap(poker.getPoint(), poker.getColor());
            if (isBitmapValid(pokerBitmap)) {
                cardTop.setImageBitmap(pokerBitmap);
            }
            Bitmap spadeBitmap = getBullBitmap(poker.getSuit());
            if (isBitmapValid(spadeBitmap)) {
                cardBtm.setImageBitmap(spadeBitmap);
            }
            if (cardBull != null) {
                if (poker.getPoint() < 10) {
                    if (isBitmapValid(spadeBitmap)) {
                        cardBull.setImageBitmap(spadeBitmap);
                    }
                } else {
                    Bitmap spadeBitmap2 = getSuitBitmap(poker.getSuit(), poker.getPoint());
                    if (isBitmapValid(spadeBitmap2)) {
                        cardBull.setImageBitmap(spadeBitmap2);
                    }
                }
                slot.setBackground(getResources().getDrawable(R.drawable.shape_game_white_radius_5_poker));
            } else {
                slot.setBackground(getResources().getDrawable(R.drawable.shape_game_white_poker));
            }


        } else {
            resetCardSlot(slot, cardTop, cardBtm, cardBull);
        }
    }

    /**
     * 重置槽位
     *
     * @param slot
     * @param cardTop
     * @param cardBtm
     * @param cardBull
     */
    public void resetCardSlot(RelativeLayout slot, ImageView cardTop, ImageView cardBtm, ImageView cardBull) {
        cardTop.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        cardBtm.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        if (cardBull != null) {
            cardBull.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            slot.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
        } else {
            slot.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
        }
    }

    public boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Needs point 10 to 12; the array index is point minus 10, so suit 2 with point 11 gives
     * heartBitmaps[1]. A suit outside 0..3 returns null, which the caller's isBitmapValid check
     * skips.
     */
    public Bitmap getSuitBitmap(int suit, int point) {
        if (suit == 0) {
            return diamondBitmaps2[point - 10];
        } else if (suit == 1) {
            return clubBitmaps[point - 10];
        } else if (suit == 2) {
            return heartBitmaps[point - 10];
        } else if (suit == 3) {
            return diamondBitmaps[point - 10];
        }
        return null;
    }

    /**
     * suit must be 0..3, or the array lookup throws.
     */
    public Bitmap getBullBitmap(int suit) {
        return spadeBitmaps[suit];
    }

    /**
     * 颜色值为 4 时取红色牌面，否则取黑色牌面
     *
     * @param point 牌面下标
     * @param suit  颜色值
     */
    public Bitmap getPokerBitmap(int point, int suit) {
        if (suit == 4) {
            return redPokerBitmaps[point];
        }
        return blackPokerBitmaps[point];
    }

    /**
     * 筹码与下注点击，下注时向服务器提交数据
     *
     * @param v 点击的组件
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.pk_bet_10000_image) {
            currentBet = 10000;
            setBetImages(3);

        } else if (i == R.id.pk_bet_1000_image) {
            currentBet = 1000;
            setBetImages(2);
        } else if (i == R.id.pk_bet_100_image) {
            currentBet = 100;
            setBetImages(1);
        } else if (i == R.id.pk_bet_20_image) {
            currentBet = 20;
            setBetImages(0);
        } else if (i == R.id.pk_poker_press_1) {
            if (gameSocket != null) {
                gameSocket.send(new GameWebSocketBet("gamePlay", gameRoomId, userToken,
                        gameAnchorId, nickName, userGameType, "1", "" + currentBet, "", f2fAnchor));
            }

        } else if (i == R.id.pk_poker_press_2) {
            if (gameSocket != null) {
                gameSocket.send(new GameWebSocketBet("gamePlay", gameRoomId, userToken,
                        gameAnchorId, nickName, userGameType, "2", "" + currentBet, "", f2fAnchor));
            }
        } else if (i == R.id.pk_poker_press_3) {
            if (gameSocket != null) {
                gameSocket.send(new GameWebSocketBet("gamePlay", gameRoomId, userToken,
                        gameAnchorId, nickName, userGameType, "3", "" + currentBet, "", f2fAnchor));
            }

        }
    }

    /**
     * The adapter shares messageList, so each add or remove must be followed by
     * notifyDataSetChanged.
     */
    private void initMessageList() {
        messageList = new ArrayList<>();
        messageAdapter = new LiveIMAdapter(this, messageList);
        lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(this, 100));
        lvMessage.setAdapter(messageAdapter);
        lvMessage.setVerticalFadingEdgeEnabled(true);
        lvMessage.setFadingEdgeLength(60);
    }

    /**
     * Values come from preferences, and the preference defaults, not the field starting values,
     * apply when a key is missing: for example skin_detect becomes 0 even though the field starts
     * at 1.0.
     */
    private void loadBeautyParams() {
        redLevel = AppPrefs.getInstance().getFloat("red_level", 0.5f);
        blurLevel = AppPrefs.getInstance().getFloat("blur_level", 4f);
        colorLevel = AppPrefs.getInstance().getFloat("color_level", 0.2f);
        filterLevel = AppPrefs.getInstance().getFloat("filter_level", 1f);
        skinDetect = AppPrefs.getInstance().getFloat("skin_detect", 0f);
        cheekThinning = AppPrefs.getInstance().getFloat("cheek_thinning", 1f);
        eyeEnlarging = AppPrefs.getInstance().getFloat("eye_enlarging", 0.5f);
        faceShape = AppPrefs.getInstance().getInt("face_shape", 3);
        faceShapeLevel = AppPrefs.getInstance().getFloat("face_shape_level", 0.5f);
    }

    private void initSizes() {
        beautyTopMarginPx = DensityUtils.getInstance().dp2px(getApplicationContext(), beautyTopMarginDp);
        beautyBottomMarginPx = DensityUtils.getInstance().dp2px(getApplicationContext(), beautyBottomMarginDp);
        beautyHeightPx = DensityUtils.getInstance().dp2px(getApplicationContext(), beautyHeightDp);
        beautyWidthPx = DensityUtils.getInstance().dp2px(getApplicationContext(), beautyWidthDp);
    }

    /**
     * The small window is 107 by 162 dp, placed 16 dp from the right and 84 dp from the top; the
     * full window uses the screen size. ontouch recomputes the small window's screen box from
     * these same values.
     */
    private void initLayoutParams() {
        smallWindowWidth = DensityUtils.getInstance().dp2px(this, 107);
        smallWindowHeight = DensityUtils.getInstance().dp2px(this, 162);
        smallWindowRightMargin = DensityUtils.getInstance().dp2px(this, 16);
        smallWindowTopMargin = DensityUtils.getInstance().dp2px(this, 84);
        smallWindowParams = new RelativeLayout.LayoutParams(smallWindowWidth, smallWindowHeight);
        smallWindowParams.setMargins(0, smallWindowTopMargin, smallWindowRightMargin, 0);
        smallWindowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remoteWidth = ScreenUtils.getScreenWidth(this);
        remoteHeight = ScreenUtils.getScreenHeight(this);
        fullWindowParams = new RelativeLayout.LayoutParams(remoteWidth, remoteHeight);
        fullWindowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Sizes the side panel to the whole display, removes the dimming scrim, widens the drag edge
     * to the full screen width and opens the panel at start-up. While the drawer slides, it is
     * moved to the front and laid out again so it draws above the video views.
     */
    private void initDrawer() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams = rlSideSlip.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        rlSideSlip.setLayoutParams(layoutParams);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        enlargeDrawerEdge(this, drawerLayout, 1.0f);
        drawerLayout.openDrawer(Gravity.END);
        drawerLayout.setFocusableInTouchMode(false);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
        });
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {

    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        Logger.debug("onLocalVideoStats()", "stats" + stats);

    }

    @Override
    public void onUserOffline(int i1, int i2) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void showPeerInfo(UserBaseBean userBaseBean) {
        Glide.with(this).load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(imgHead);
        Glide.with(this).load(userBaseBean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(closeHead);

        // Type "1" users show the new-user badge when flagged, then a super VIP flag, else a VIP
        // flag, else their level. Type "2" users show their level in the second style, the true
        // argument to setLevel.
        if ("1".equals(userBaseBean.getUser_type())) {
            String isNew = userBaseBean.getIs_new_user();
            if ("1".equals(isNew)) {
                ivUserStatus.setVisibility(View.VISIBLE);
            } else {
                ivUserStatus.setVisibility(View.GONE);
            }
            if ("1".equals(userBaseBean.getIs_svip())) {
                imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
                imgVipFlag.setVisibility(View.VISIBLE);
            } else if ("1".equals(userBaseBean.getIs_vip())) {
                imgVipFlag.setImageResource(R.mipmap.vip_flag);
                imgVipFlag.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(userBaseBean.getLevel())) {
                    gradeView.setVisibility(View.VISIBLE);
                    gradeView.setLevel(false, userBaseBean.getLevel());
                }
            }
        }

        if ("2".equals(userBaseBean.getUser_type())) {
            if (!TextUtils.isEmpty(userBaseBean.getLevel())) {
                gradeView.setVisibility(View.VISIBLE);
                gradeView.setLevel(true, userBaseBean.getLevel());
            }
        }

        tvNickName.setText(userBaseBean.getNickname());
        tvId.setText(getString(R.string.id_number, userBaseBean.getUid()));
        matchInfo.getFromUser().getQuality_anchor();
        if (!TextUtils.isEmpty(userBaseBean.getQuality_anchor()) && userBaseBean.getQuality_anchor().equals("1")) {
            tvAnchorType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCallerView() {
        tvTotalTime.setVisibility(View.VISIBLE);
        rlCloseLocakVideo.setVisibility(View.GONE);
        MatchSuccessInfo.DataBean dataBean = matchInfo.getData();
        if (dataBean != null && "1".equals(dataBean.getRelation_attention_anchor())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCalleeView() {
        tvTotalTime.setVisibility(View.GONE);
        rlCloseLocakVideo.setVisibility(View.VISIBLE);
        MatchSuccessInfo.DataBean dataBean = matchInfo.getData();
        if (dataBean != null && "1".equals(dataBean.getRelationAttention())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initUi() {
        giftManager.bindViews(giftItemView, giftSurfaceView);

        giftManager.setBalanceListener(new GiftManager.BalanceListener() {
            @Override
            public void onBalanceChanged(String newBalance) {
                if (pkGoldBalanceText != null) {
                    pkGoldBalanceText.setText(newBalance);
                }
            }
        });
    }

    @Override
    public void showTimeWarning() {
        if (!tvGoldLackTips.isShown()) {
            tvGoldLackTips.setVisibility(View.VISIBLE);
            rlTimeRemain.setVisibility(View.VISIBLE);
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
    public void showRemainingTime(int timeRemain) {
        this.timeRemain = timeRemain;
        if (countdownRunnable == null) {
            countdownRunnable = new CountdownRunnable();
        }
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.removeCallbacks(countdownRunnable);
        uiHandler.post(countdownRunnable);
    }

    @Override
    public void showTotalTime(int totalTime) {
        this.seconds = totalTime;
        startTotalTimer();
    }

    private void startTotalTimer() {
        if (totalTimeRunnable == null) {
            totalTimeRunnable = new TotalTimeRunnable();
        }
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.removeCallbacks(totalTimeRunnable);
        uiHandler.post(totalTimeRunnable);
    }

    @Override
    public void onRemoteVideoMuted(int uid, boolean isMicMuted) {
        isRemoteMuted = isMicMuted;
        if ("2".equals(userType)) {
            if (isMicMuted) {
                rlLocalVideoMask.setVisibility(View.VISIBLE);
                if (isSmallWindowLocal) {
                    reverseVideoSource2();
                }
            } else {
                rlLocalVideoMask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideTimeWarning() {
        tvGoldLackTips.setVisibility(View.GONE);
        rlTimeRemain.setVisibility(View.GONE);
        if (uiHandler != null) {
            if (countdownRunnable != null) {
                uiHandler.removeCallbacks(countdownRunnable);
                countdownRunnable = null;
            }
        }
    }

    @Override
    public void onGameDialogDismissed() {

    }

    @Override
    public void onRemoteVideoReady(int uid) {
        remoteUid = uid;
        setVideoSource2(uid);
    }

    @Override
    public void onCallConnected() {
        super.onCallConnected();
        startRoomTip();
        if ("2".equals(wxStatus) && !wxBuy) {
            tvBuyWechat.setVisibility(View.VISIBLE);
        } else {
            tvBuyWechat.setVisibility(View.GONE);
        }
        if ("2".equals(userType)) {
            tvBuyWechat.setText("发送微信");
        } else {
            tvBuyWechat.setText("解锁微信");
        }
    }

    @Override
    public void onRoomJoined() {
        super.onRoomJoined();
        if ("2".equals(userType)) {
            startTotalTimer();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_with_faceu;
    }

    @Override
    public void adjustForDialog(int dialogHeight) {

    }

    /**
     * Adds the tip from preferences as a type "3" chat line for fifteen seconds and then removes
     * it; when the list is left empty it is hidden. A missing tip adds nothing.
     */
    private void startRoomTip() {
        String message = AppPrefs.getInstance().getString("roomTips", "");
        if (!TextUtils.isEmpty(message)) {
            roomTipMsg = new LiveIMMsg();
            roomTipMsg.setType("3");
            roomTipMsg.setMessage(message);
            messageList.add(roomTipMsg);
            messageAdapter.notifyDataSetChanged();
            roomTipTimer = new CountDownTimer(15 * 1000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    messageList.remove(roomTipMsg);
                    messageAdapter.notifyDataSetChanged();
                    if (messageAdapter.isEmpty()) {
                        lvMessage.setVisibility(View.GONE);
                    }
                }
            };
            roomTipTimer.start();
        }
    }

    @OnTouch(R.id.gl_surface_view)
    public boolean ontouch(MotionEvent event) {
        float viewX = event.getRawX();
        float viewY = event.getRawY();
        boolean isValidX = viewX > remoteWidth - smallWindowRightMargin - smallWindowWidth && viewX < remoteWidth - smallWindowRightMargin;
        boolean isValidY = viewY > smallWindowTopMargin && viewY < (smallWindowTopMargin + smallWindowHeight);

        if (isValidX && isValidY) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    @OnClick({R.id.gl_surface_view, R.id.remote_video_layout})
    public void switchVideo(View view) {

        if (remoteSurfaceView == null || glSurfaceView == null) {
            return;
        }
        if (isRemoteMuted) {
            return;
        }
        if (isSmallWindowLocal) {
            reverseVideoSource2();
        } else {
            setVideoSource2(remoteUid);
        }
        isSmallWindowLocal = !isSmallWindowLocal;
    }

    /**
     * Puts the peer full screen and the local preview in the small window, and applies the mask
     * overlay and disables peer taps if the room is masked. Both branches hide the local preview,
     * and message 9 restores it through setupRemoteView five seconds later.
     */
    private void setVideoSource2(int uid) {
        localVideoShown = false;
        if (!TextUtils.isEmpty(roomMaskStatus) && roomMaskStatus.equals("1")) {
            rlSmallVague.setVisibility(View.GONE);
            mAddViewContainer.setVisibility(View.VISIBLE);
            btnAddView.setVisibility(View.VISIBLE);
            remoteWindowLayout.setClickable(false);
        }
        glSurfaceView.setLayoutParams(smallWindowParams);
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullWindowParams);
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        remoteWindowLayout.addView(remoteSurfaceView);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 3, uid));
        if (isRemoteMuted) {
            String avatar = UserPrefs.getInstance().getString("user_avator", "");
            Glide.with(this).load(avatar).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(countDwonAvatarImg);
        } else {
            countDwonAvatarImg.setImageResource(R.mipmap.add_view_bg);
        }

        glSurfaceView.setClickable(true);
        glSurfaceView.setZOrderMediaOverlay(true);
        remoteSurfaceView.setZOrderMediaOverlay(true);
        Logger.debug("setVideoSource()", isNewUserMySelft + "=isNewUserMySelft");
        if (isNewUserMySelft) {
            ivArrow.setVisibility(View.VISIBLE);
            tvArrowTips.setVisibility(View.VISIBLE);
            glSurfaceView.setVisibility(View.GONE);

        } else {
            ivArrow.setVisibility(View.GONE);
            tvArrowTips.setVisibility(View.GONE);
            glSurfaceView.setVisibility(View.GONE);
        }

        Message message = new Message();
        message.what = 9;
        gameHandler.sendMessageDelayed(message, 5000L);

    }

    /**
     * Rebuilds the peer renderer full screen and shows the user's avatar on the countdown image.
     * With isFullScreen the local window is clickable and layered on top; without it the local
     * window cannot be clicked and the peer view is layered above.
     */
    private void showMicToast(int uid, boolean isFullScreen) {
        glSurfaceView.setLayoutParams(smallWindowParams);
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullWindowParams);
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        remoteWindowLayout.addView(remoteSurfaceView);
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 3, uid));
        String avatar = UserPrefs.getInstance().getString("user_avator", "");
        Glide.with(this).load(avatar).placeholder(R.mipmap.live_avatar_bg).error(R.mipmap.live_avatar_bg).into(countDwonAvatarImg);

        if (isFullScreen) {
            glSurfaceView.setClickable(true);
            glSurfaceView.setZOrderMediaOverlay(true);
            remoteSurfaceView.setZOrderMediaOverlay(false);
            rlLocalVideoShrink.setVisibility(View.GONE);
        } else {
            glSurfaceView.setClickable(false);
            glSurfaceView.setZOrderMediaOverlay(false);
            remoteSurfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Puts the local preview full screen and the peer in the small window. A masked room moves the
     * blur to the small window and hides the large overlay.
     */
    private void reverseVideoSource2() {
        localVideoShown = true;
        if (!TextUtils.isEmpty(roomMaskStatus) && roomMaskStatus.equals("1")) {
            rlSmallVague.setVisibility(View.VISIBLE);
            mAddViewContainer.setVisibility(View.GONE);
        }
        Logger.debug("reverseVideoSource()", "status");
        remoteWindowLayout.removeAllViews();
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        remoteSurfaceView.setZOrderMediaOverlay(true);
        remoteWindowLayout.setLayoutParams(smallWindowParams);
        remoteWindowLayout.addView(remoteSurfaceView);
        // The peer renderer is rebuilt with the hidden render mode, bound to the stored remoteUid.
        getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        glSurfaceView.setLayoutParams(fullWindowParams);
        glSurfaceView.setZOrderMediaOverlay(false);
    }

    /**
     * Follows the peer through the HTTP API. The response must be a JSON string; code "0" hides
     * the button, any other code shows the server message, and a failure shows a generic toast.
     */
    @OnClick(R.id.follow_btn)
    public void addAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);

                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtils.showToast(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildAttentionParams(), "api/User.Attention/add");
    }

    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", peerUid);
        return params;
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", peerUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    /**
     * Runs setVideoSource2 again with the tip turned off, so the preview comes back through
     * message 9 after five seconds.
     */
    @OnClick(2131231100)
    public void showLocalVideo() {
        isNewUserMySelft = false;
        setVideoSource2(remoteUid);
    }

    @OnClick(R.id.buy_wechat)
    public void recommendOrBuyWechat() {
        if ("1".equals(userType)) {
            showWechatDialog("解锁对方的微信");
        } else {
            sendWechatRecommend();
        }
    }

    @OnClick(R.id.charge_tv)
    public void toCharge() {
        if ("1".equals(userType)) {
            showChargeDialog();
        }
    }


    @OnClick(R.id.face_more_img)
    public void playMoreStatus() {
        if (ivFaceMore.getVisibility() == View.VISIBLE) {
            imgMeiyan.setVisibility(View.VISIBLE);
            imgSwitchCamera.setVisibility(View.VISIBLE);
            ivFaceMore.setVisibility(View.GONE);
        }
    }

    @OnClick(2131230896)
    public void playUserMoreStatus() {
        if (btnUserMeiYan.getVisibility() == View.VISIBLE) {
            btnUserMeiYan.setVisibility(View.INVISIBLE);
            btnUserSwitchCamera.setVisibility(View.INVISIBLE);
            btnUserDanmuStatus.setVisibility(View.INVISIBLE);
        } else {
            btnUserMeiYan.setVisibility(View.VISIBLE);
            btnUserSwitchCamera.setVisibility(View.VISIBLE);
            btnUserDanmuStatus.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({2131231738, 2131230902})
    public void playGame() {
        showGameListDialog();
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            gameView.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.switch_camera_img, R.id.btn_user_switch_camera})
    public void switchCamera() {
        if (cameraStopped) {
            return;
        }
        Logger.error(TAG, "onCameraChange");
        releaseCamera();
        cameraFrameData = null;
        frameIndex = 0;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, previewWidth, previewHeight);
            cameraRotation = 90;
        } else {
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, previewWidth, previewHeight);
            cameraRotation = 270;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.createSurfaceTexture();
                faceunity.fuItemSetParam(effectItemId, "isAndroid", 1.0);
                faceunity.fuItemSetParam(effectItemId, "rotationAngle", 360 - cameraOrientation);
            }
        });

    }

    @OnClick({R.id.meiyan_img, R.id.btn_user_mei_yan})
    public void addMeiyan() {
        showMeiyanDialog();
        llBottom.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);
    }

    private FaceUBaseDialog meiyanDialog;

    /**
     * The dialog is created once. Its listener writes the three beauty fields that the GL thread
     * sends to faceunity on the next frame, and dismissing it brings back the button row hidden by
     * addMeiyan.
     */
    private void showMeiyanDialog() {

        if (meiyanDialog == null) {
            meiyanDialog = new FaceUBaseDialog(this);
            meiyanDialog.setOnBeautyChangeListener(new FaceUBaseDialog.OnBeautyChangeListener() {
                @Override
                public void onChanged(float blur, float color, float red) {
                    blurLevel = blur;
                    colorLevel = color;
                    redLevel = red;

                }
            });
            meiyanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    rlBtnContain.setVisibility(View.VISIBLE);
                }
            });
        }
        meiyanDialog.show();
    }

    @OnCheckedChanged({R.id.close_video_cb, R.id.user_close_video_cb})
    public void muteVideo(CompoundButton cb, boolean isChecked) {
        if (userType.equals("1")) {
            if (isChecked) {
                ToastUtils.showToast(getApplicationContext(), "摄像头已关闭，对方无法看到");
                showMicToast(remoteUid, false);
                rlCountDownLayout.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(getApplicationContext(), "摄像头已开启，对方可以看到");
                showMicToast(remoteUid, true);
                rlCountDownLayout.setVisibility(View.GONE);
            }
            getRtcEngine().muteLocalVideoStream(isChecked);
        } else {
            if (isChecked) {
                rlCountDownLayout.setVisibility(View.VISIBLE);
                countDwonAvatarImg.setImageResource(R.mipmap.add_view_bg);
            } else {
                rlCountDownLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.send_gift_img, 2131230900})
    public void sendGift() {
        boolean isPrivate = "2".equals(userType);
        giftManager.setPrivateMode(isPrivate);
        llBottom.setVisibility(View.GONE);
        lvMessage.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);
        if (AppPrefs.getInstance().getString("is_show_game", "1").equals("1")) {
            gameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallTimeWarning() {
        super.onCallTimeWarning();
        lvMessage.setVisibility(View.VISIBLE);
        rlBtnContain.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_open_guard)
    public void setOpenGuard() {
        OpenGuardPopup popup = new OpenGuardPopup(this, matchInfo);
        popup.setOnUpdateConnListener(new OpenGuardPopup.OnCoinChangedListener() {
            @Override
            public void onCoinChanged(String coinNum) {
                if (pkGoldBalanceText != null) {
                    pkGoldBalanceText.setText(coinNum + getResources().getString(R.string.came_coin));
                }
                giftManager.updateCoinBalance(coinNum);
            }
        });
        new XPopup.Builder(this).asCustom(popup).show();

    }


    @OnClick(R.id.tv_compete_guard)
    public void setCompeteGuard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", payerUid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                if (!baseBean.getCode().equals("0")) {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Room.Guard/compete");
    }


    @OnClick({R.id.keyboard_img, 2131230904})
    public void openKeyBoard() {
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(this);
            keyboardDialog.setSendListener(this);
        }
        showKeyboard();
        keyboardDialog.setOnShowListener(new KeyboardDialog.OnKeyboardShowListener() {
            @Override
            public void onShow() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
                // 17 is a raw pixel margin, not dp, unlike the other margins here.
                params.bottomMargin = 17;
                lvMessage.setLayoutParams(params);

                lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 190));

            }
        });
    }

    /**
     * Sizes the input dialog to the display width with a height of 120 px, and asks for the soft
     * keyboard to be visible when it opens.
     */
    private void showKeyboard() {
        if (keyboardDialog != null) {
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = keyboardDialog.getWindow().getAttributes();
            params.width = display.getWidth();
            params.height = 120;
            keyboardDialog.getWindow().setAttributes(params);
            keyboardDialog.setCancelable(true);
            keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            keyboardDialog.show();
        }
    }


    @OnClick({R.id.close_img, 2131230895})
    public void leaveRoom() {
        endCall();
    }

    @OnClick({R.id.btn_game_danmu_status, R.id.btn_user_game_danmu_status})
    public void setDanmeChaneg() {
        if (!danmuClosed) {
            btnUserDanmuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.btn_user_game_danmu_close));
            danmuClosed = true;
            danmakuViewGameWin.setVisibility(View.GONE);
        } else {
            danmuClosed = false;
            btnUserDanmuStatus.setImageDrawable(getResources().getDrawable(R.mipmap.btn_user_game_danmu_open));
            danmakuViewGameWin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request parameters for a room chat message sent to the peer.
     */
    private HashMap<String, String> sendGame(String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", peerUid);
        params.put("message", message);
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTextMessage(SocketBaseBean<MessageSocketBean> socketBean) {
        MessageSocketBean st = socketBean.getData();
        MessageSocketBean.DataBean dataBean = st.getData();
        if (roomId.equals(dataBean.getRoom_id()) && !"topic".equals(dataBean.getType())) {
            LiveIMMsg msg = new LiveIMMsg();
            String fromId = st.getFromUser().getUid();
            Logger.debug("receiveTextMessage()", dataBean.getRoom_id() + "=dataBean.getRoom_id()");
            Logger.debug("receiveTextMessage()", peerUid + "=toUid");
            Logger.debug("receiveTextMessage()", fromId + "=fromId");
            msg.setType("1");
            msg.setIs_svip(st.getFromUser().getIs_svip());
            msg.setIs_vip(st.getFromUser().getIs_vip());
            msg.setLevel(st.getFromUser().getLevel());
            msg.setUser_type(st.getFromUser().getUser_type());
            msg.setName(st.getFromUser().getNickname());
            msg.setMessage(dataBean.getMsg());
            messageList.add(msg);
            messageAdapter.notifyDataSetChanged();
        }
        if (!lvMessage.isShown()) {
            lvMessage.setVisibility(View.VISIBLE);
        }
        lvMessage.setSelection(messageList.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean socketBean) {
        showWechatDialog("对方向你发来她的个人微信");
    }

    // 通过反射放大抽屉右侧可拖拽的边缘宽度
    private void enlargeDrawerEdge(Activity activity, DrawerLayout drawer, float displayWidthPercentage) {
        if (activity != null && drawer != null) {
            try {
                Field draggerField = drawer.getClass().getDeclaredField("mRightDragger");
                draggerField.setAccessible(true);
                ViewDragHelper dragHelper = (ViewDragHelper) draggerField.get(drawer);
                Field edgeSizeField = dragHelper.getClass().getDeclaredField("mEdgeSize");
                edgeSizeField.setAccessible(true);
                int edgeSize = edgeSizeField.getInt(dragHelper);
                Point displaySize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                edgeSizeField.setInt(dragHelper, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex) {
            }
        }
    }

    @Override
    public void sendMessage(String message) {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    keyboardDialog.clearInput();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", sendGame(message), "api/Room.message/sendText");
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera(cameraFacing, previewWidth, previewHeight);
        glSurfaceView.onResume();
        initVideoSourceAndSink();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPrefs.getInstance().putBoolean("is_guide_home_novice", false);
        // Drops any effect load still waiting, so no new item is created after the items are
        // destroyed below.
        renderHandler.removeMessages(1);
        releaseCamera();
        try {
            // GL objects and faceunity items must be released on the GL thread, so this work is
            // queued ahead of glSurfaceView.onPause. The ids go back to 0 and frameIndex restarts
            // for the next session.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.releaseSurfaceTexture();
                    effectItemId = 0;
                    beautyItemId = 0;
                    faceunity.fuDestroyAllItems();
                    itemsNeedReload = true;
                    faceunity.fuOnDeviceLost();
                    frameIndex = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        glSurfaceView.onPause();
        FpsCounter.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Ends the game timers bound with bindLifecycle.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        AppPrefs.getInstance().putBoolean("isVideoLiveRunning", false);
        Logger.error(TAG, "onDestroy");
        releaseRenderThread();
        clearUiHandler();
        cancelRoomTip();
        cancelDurationTimer();
        releaseCamera();
    }

    /**
     * In game mode "4" it first tells the server the game is over. It then removes the socket
     * listeners, closes the client, stops the service and unbinds it; errors from stopping or
     * unbinding are ignored.
     */
    public void cancelDurationTimer() {
        if (userGameType.equals("4")) {
            if (gameSocket != null) {
                gameSocket.send(new GameWebSocketLogin(GAME_OVER, gameRoomId, userToken, gameAnchorId, nickName, userGameType, null, null, "", roomTag));
            }
        }
        if (gameSocket != null) {
            gameSocket.removeListener("requestCard");
            gameSocket.removeListener("config");
            gameSocket.removeListener("login");
            gameSocket.removeListener("openCard");
            gameSocket.removeListener("peopleFill");
            gameSocket.removeListener("result");
            gameSocket.removeListener("serverTime");
            gameSocket.removeListener("userFill");
            gameSocket.close();
            gameSocket = null;
        }
        try {
            if (socketIntent != null) {
                stopService(socketIntent);
            }
            if (socketConnection != null) {
                unbindService(socketConnection);
                socketConnection = null;
            }
        } catch (Exception e2) {
        }
    }

    /**
     * quitSafely lets an effect load already due finish before the thread stops; the handler is
     * then dropped.
     */
    private void releaseRenderThread() {
        renderThread.quitSafely();
        renderThread = null;
        renderHandler = null;
    }

    private void clearUiHandler() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    private void cancelRoomTip() {
        if (roomTipTimer != null) {
            roomTipTimer.cancel();
            roomTipTimer = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        cameraFrameData = data;
        this.camera.addCallbackBuffer(data);
        cameraStopped = false;
    }

    /**
     * Loads an effect on the render thread. Message 1 carries an asset path, and "none" selects id
     * 0 to clear the effect. Otherwise the bundle is read and created here, its parameters are set
     * on the GL thread, and effectItemId is switched there too so a frame never sees half-set
     * state. A failed read leaves the current effect.
     */
    class EffectLoadHandler extends Handler {

        EffectLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                try {
                    String path = (String) msg.obj;
                    final int id;
                    if (path.equals("none")) {
                        id = 0;
                    } else {
                        InputStream is = getApplicationContext().getAssets().open(path);
                        byte[] itemData = new byte[is.available()];
                        int len = is.read(itemData);
                        Logger.error(TAG, "effect len " + len);
                        is.close();
                        id = faceunity.fuCreateItemFromPackage(itemData);
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                faceunity.fuItemSetParam(id, "isAndroid", 1.0);
                                faceunity.fuItemSetParam(id, "rotationAngle", 360 - cameraOrientation);
                            }
                        });
                    }
                    glSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            effectItemId = id;
                        }
                    });
                } catch (
                        IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the first camera facing the requested way, sets its display orientation, focus modes
     * and the nearest preview size, and stores that size. Every failure, including a missing
     * camera, is caught and printed here, so the caller always continues; with no camera found the
     * user gets a toast and cameraFacing keeps its old value.
     */
    private void openCamera(int id, int desiredWidth, int desiredHeight) {
        try {
            Logger.error(TAG, "openCamera");
            if (camera != null) {
                // Because this throw is caught by the catch below, calling openCamera while a
                // camera is open only logs and keeps the existing camera.
                throw new RuntimeException("camera already initialized");
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numCameras = Camera.getNumberOfCameras();
            int index = 0;
            for (; index < numCameras; index++) {
                Camera.getCameraInfo(index, info);
                if (info.facing == id) {
                    camera = Camera.open(index);
                    cameraFacing = id;
                    break;
                }
            }
            if (camera == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "打开摄像头失败");
                    }
                });
                throw new RuntimeException("unable to open camera");
            }
            cameraOrientation = CameraHelper.getCameraOrientation(index);
            CameraHelper.setCameraDisplayOrientation(this, index, camera);
            Camera.Parameters parameters = camera.getParameters();
            CameraHelper.setFocusModes(parameters);
            int[] size = CameraHelper.choosePreviewSize(parameters, desiredWidth, desiredHeight);
            previewWidth = size[0];
            previewHeight = size[1];
            camera.setParameters(parameters);
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * NV21 uses 12 bits per pixel, so a 1280 × 720 preview needs 1,382,400 bytes per buffer. The
     * three buffers are queued before the preview starts so callbacks can start at once. Called on
     * the UI thread from createSurfaceTexture.
     */
    private void startCameraPreview(SurfaceTexture surfaceTexture) {
        Logger.error(TAG, "handleCameraStartPreview");
        if (previewBuffers == null) {
            Logger.error(TAG, "allocate preview callback buffer");
            previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
        }
        try {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(this);
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(previewBuffers[i]);
                }
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stops the preview, detaches the texture and callbacks, then releases the camera. Any failure
     * is printed and leaves camera as it was; cameraStopped is true either way.
     */
    private void releaseCamera() {
        cameraStopped = true;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewTexture(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cameraStopped = true;
    }

    /**
     * Copies the frame into reusedBuffer, allocating it when null, and stores that copy in
     * lastFrame for the RTC consumer. The faceunity call then draws it with the given items and
     * returns the output texture id. The flags start at 3 and gain 32 for cameras that are not
     * front-facing, so front gives 3 and back gives 35. onDrawFrame passes the external camera
     * texture id as the second argument.
     */
    protected int processFrame(byte[] array, byte[] reusedBuffer, int texOrientation, int frameWidth, int frameHeight, int ccFrames, int[] itemsArray, int faceProcessorCameraId) {
        if (reusedBuffer == null) {
            reusedBuffer = new byte[array.length];
        }
        System.arraycopy(array, 0, reusedBuffer, 0, array.length);
        int flags = 3;
        if (faceProcessorCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            flags |= 32;
        }
        lastFrame = reusedBuffer;
        return faceunity.fuDualInputToTexture(reusedBuffer, texOrientation, flags, frameWidth, frameHeight, ccFrames, itemsArray);
    }

    private byte[] lastFrame;

    /**
     * Returns the copy stored by the last processFrame; it stays null until a frame has been
     * processed through that path.
     */
    protected byte[] scheduleJoinRetry() {
        return lastFrame;
    }

    private FaceRenderer renderer;

    /**
     * Renderer that runs on the GL thread. It owns the camera's external texture and
     * SurfaceTexture, runs faceunity on each new frame, draws the output texture and feeds the RTC
     * consumer. The float arrays are reused buffers for the face data read in trackFaceAndRender.
     */
    class FaceRenderer implements GLSurfaceView.Renderer {

        FrameDrawer textureDrawer;
        int externalTextureId;
        FrameDrawer externalDrawer;

        int outputTextureId;

        int frameIndexA = 0;
        int frameIndexB = 0;

        SurfaceTexture surfaceTexture;
        float[] hitResultValues = new float[1];
        float[] landmarksValues = new float[150];
        float[] expressionValues = new float[46];
        float[] rotationValues = new float[4];
        float[] pupilPosValues = new float[2];
        float[] rotationModeValues = new float[1];
        LandmarkDrawer landmarkDrawer;
        final float[] texMatrix = new float[16];

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            Logger.error(TAG, "onSurfaceCreated fu version " + faceunity.fuGetVersion());
            textureDrawer = new FrameDrawer(new FrameRenderer(FrameRenderer.ProgramType.TEXTURE_2D));

            externalDrawer = new FrameDrawer(new FrameRenderer(FrameRenderer.ProgramType.TEXTURE_EXT));
            externalTextureId = externalDrawer.textureId();
            landmarkDrawer = new LandmarkDrawer();
            createSurfaceTexture();
            try {
                InputStream v3is = getAssets().open("v3.bundle");
                byte[] v3Data = new byte[v3is.available()];
                int len = v3is.read(v3Data);
                v3is.close();
                faceunity.fuSetup(v3Data, null, AuthPack.getAuthData());
                Logger.error(TAG, "fuSetup v3 len " + len);
                InputStream beautificationIs = getAssets().open("face_beautification.bundle");
                byte[] beautificationData = new byte[beautificationIs.available()];
                len = beautificationIs.read(beautificationData);
                Logger.error(TAG, "beautification len " + len);
                beautificationIs.close();
                beautyItemId = faceunity.fuCreateItemFromPackage(beautificationData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            Logger.error(TAG, "onSurfaceChanged " + width + " " + height);
            // Stores the surface size so the tracking inset can be placed as a fraction of it.
            GLES20.glViewport(0, 0, width, height);
            surfaceWidth = width;
            surfaceHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            FpsCounter.tick(TAG);
            if (cameraStopped) {
                textureDrawer.drawFrame(outputTextureId, texMatrix);
                glSurfaceView.requestRender();
                return;
            }
            try {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(texMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }
            faceunity.fuItemSetParam(beautyItemId, "red_level", redLevel);
            faceunity.fuItemSetParam(beautyItemId, "blur_level", blurLevel);
            faceunity.fuItemSetParam(beautyItemId, "color_level", colorLevel);
            faceunity.fuItemSetParam(beautyItemId, "filter_level", filterLevel);
            faceunity.fuItemSetParam(beautyItemId, "skin_detect", skinDetect);
            faceunity.fuItemSetParam(beautyItemId, "cheek_thinning", cheekThinning);
            faceunity.fuItemSetParam(beautyItemId, "eye_enlarging", eyeEnlarging);
            faceunity.fuItemSetParam(beautyItemId, "face_shape", faceShape);
            faceunity.fuItemSetParam(beautyItemId, "face_shape_level", faceShapeLevel);
            // Skips processing until the first preview frame has arrived, but still requests a
            // redraw so the loop keeps going.
            if (cameraFrameData == null || cameraFrameData.length == 0) {
                Logger.error(TAG, "camera nv21 bytes null");
                glSurfaceView.requestRender();
                return;
            }
            if (useFaceTracking) {
                outputTextureId = trackFaceAndRender();
            } else {
                outputTextureId = processFrame(cameraFrameData, outputFrameBuffer, externalTextureId, previewWidth, previewHeight, frameIndex++, new int[]{beautyItemId, effectItemId}, cameraFacing);
            }
            textureDrawer.drawFrame(outputTextureId, texMatrix);
            if (useFaceTracking) {
                int[] prevViewport = new int[4];
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, prevViewport, 0);
                // GL viewports start at the bottom left, so a y of two thirds of the height with a
                // third of the height as its size places the inset in the top-left corner; on 1080
                // × 1920 that is (0, 1280, 360, 640). The old viewport is restored afterwards.
                GLES20.glViewport(0, surfaceHeight * 2 / 3, surfaceWidth / 3, surfaceHeight / 3);
                externalDrawer.drawFrame(externalTextureId, texMatrix);
                landmarkDrawer.draw();
                GLES20.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
            }
            glSurfaceView.requestRender();
            float[] mMvpMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            if (videoSourceStarted) {
                // Sends the NV21 copy with the capture size, cameraRotation and a wall-clock
                // timestamp in milliseconds.
                videoConsumer.consumeByteArrayFrame(scheduleJoinRetry(), MediaIO.PixelFormat.NV21.intValue(), previewWidth, previewHeight, cameraRotation, System.currentTimeMillis());
            }
        }

        /**
         * Tracks the face in the raw frame, refreshes the landmark overlay and reads the rotation,
         * expression, pupil and rotation-mode data before drawing the avatar. With no face tracked
         * it uses the identity rotation (w = 1) and a mode from the sensor orientation, for
         * example (360 - 270) / 90 = 1.
         */
        int trackFaceAndRender() {
            faceunity.fuTrackFace(cameraFrameData, 0, previewWidth, previewHeight);
            Arrays.fill(landmarksValues, 0);
            faceunity.fuGetFaceInfo(0, "landmarks", landmarksValues);
            if (landmarkDrawer != null) {
                landmarkDrawer.refresh(landmarksValues, previewWidth, previewHeight, cameraOrientation, cameraFacing);
            }
            Arrays.fill(rotationValues, 0);
            faceunity.fuGetFaceInfo(0, "rotation", rotationValues);

            Arrays.fill(expressionValues, 0);
            faceunity.fuGetFaceInfo(0, "expression", expressionValues);
            Arrays.fill(pupilPosValues, 0);
            faceunity.fuGetFaceInfo(0, "pupil_pos", pupilPosValues);
            Arrays.fill(rotationModeValues, 0);
            faceunity.fuGetFaceInfo(0, "rotation_mode", rotationModeValues);

            int isTracking = faceunity.fuIsTracking();
            if (isTracking <= 0) {
                rotationValues[3] = 1.f;
            }
            if (isTracking <= 0) {
                rotationModeValues[0] = (360 - cameraOrientation) / 90;
            }
            return faceunity.fuAvatarToTexture(pupilPosValues, expressionValues, rotationValues, rotationModeValues, 0, previewWidth, previewHeight, frameIndex++, new int[]{effectItemId}, isTracking);

        }

        /**
         * Runs on the GL thread. An existing texture means a camera switch, so faceunity is told
         * and the old texture released. The new texture is bound to the external texture id, and
         * the preview is started on the UI thread, where the camera was opened.
         */
        public void createSurfaceTexture() {
            Logger.error(TAG, "switchCameraSurfaceTexture");
            if (surfaceTexture != null) {
                faceunity.fuOnCameraChange();
                releaseSurfaceTexture();
            }
            // create texture
            surfaceTexture = new SurfaceTexture(externalTextureId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCameraPreview(surfaceTexture);
                }
            });
        }

        public void releaseSurfaceTexture() {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    /**
     * Installs a custom video source: the engine hands over its consumer in onInitialize and
     * toggles videoSourceStarted through onStart, onStop and onDispose, and onDrawFrame pushes
     * byte-array frames only while that flag is true. The sink accepts every frame and does
     * nothing with it.
     */
    private void initVideoSourceAndSink() {
        IVideoSource videoSource = new IVideoSource() {
            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                videoConsumer = iVideoFrameConsumer;
                return true;
            }

            @Override
            public boolean onStart() {
                videoSourceStarted = true;
                return true;
            }

            @Override
            public void onStop() {
                videoSourceStarted = false;
            }

            @Override
            public void onDispose() {
                videoSourceStarted = false;
            }

            @Override
            public int getBufferType() {
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }

            @Override
            public int getCaptureType() {
                return 0;
            }

            @Override
            public int getContentHint() {
                return 0;
            }
        };
        getRtcEngine().setVideoSource(videoSource);
        getRtcService().setVideoSink(new IVideoSink() {
            @Override
            public boolean onInitialize() {
                return true;
            }

            @Override
            public boolean onStart() {
                return true;
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDispose() {

            }

            @Override
            public int getBufferType() {
                return 0;
            }

            @Override
            public void consumeByteArrayFrame(byte[] data, int format, int frameWidth, int frameHeight, int rotation, long timestamp) {
            }

            @Override
            public void consumeByteBufferFrame(ByteBuffer buffer, int format, int frameWidth, int frameHeight, int rotation, long timestamp) {

            }

            @Override
            public int getPixelFormat() {
                return 0;
            }

            @Override
            public long getEGLContextHandle() {
                return 0L;
            }

            @Override
            public void consumeTextureFrame(int textureId, int format, int frameWidth, int frameHeight, int rotation, long timestamp, float[] matrix) {

            }
        });
    }

    /**
     * Shows the formatted elapsed time and then adds a second, so a start of 59 shows 59 now and
     * 60 on the next tick. Removing before reposting keeps a single chain.
     */
    private class TotalTimeRunnable implements Runnable {

        @Override
        public void run() {
            String durr = SessionManager.getInstance().formatDuration(seconds);
            tvTotalTime.setText(durr);
            seconds++;
            uiHandler.removeCallbacks(this);
            uiHandler.postDelayed(this, 1000L);
        }
    }

    /**
     * While time remains it shows minutes and seconds, sets the ring from a 300-second window and
     * counts down; 120 gives 2:00 and (300 − 120) / 300 × 100 = 60 percent, and values above 300
     * give a negative percent. Each tick also removes a pending finish. At zero it stops ticking
     * and ends the screen ten seconds later, unless showRemainingTime posts a positive time before
     * then.
     */
    private class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            if (timeRemain > 0) {
                int minus = timeRemain / 60;
                int second = timeRemain % 60;
                float percent = (300 - timeRemain) / 300.0f * 100.0f;
                String timeRemainStr = getString(R.string.time_remain, minus, second);
                pbTimeRemain.setProgress(percent);
                pbTimeRemain.invalidate();
                if ("2".equals(userType)) {
                    tvTimeRemain.setText(timeRemainStr);
                }
                timeRemain--;
                uiHandler.removeCallbacks(this);
                uiHandler.postDelayed(this, 1000L);
                if (finishRunnable != null) {
                    uiHandler.removeCallbacks(finishRunnable);
                }
            } else {
                if (uiHandler != null) {
                    finishRunnable = new FinishRunnable();
                    uiHandler.postDelayed(finishRunnable, 10 * 1000L);
                }
            }
        }
    }

    private class FinishRunnable implements Runnable {

        @Override
        public void run() {
            finish();
        }
    }

    /**
     * Handles the delayed game steps on the looper it was created with. Each message is dropped
     * once the activity is gone from the SoftReference or marked destroyed.
     */
    private class GameMessageHandler extends Handler {
        private SoftReference<VideoLiveWithFaceUActivity> activityRef;

        public GameMessageHandler(VideoLiveWithFaceUActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().destroyed) {
                return;
            }
            switch (msg.what) {
                case 5:
                    // BIND_AUTO_CREATE creates the game service if needed; onServiceConnected then
                    // connects the socket. A new intent is built for each bind, and
                    // cancelDurationTimer stops the service with the last one.
                    socketIntent = new Intent(VideoLiveWithFaceUActivity.this, GameSocketService.class);
                    Logger.debug("isBindService()", bindService(socketIntent, socketConnection, Context.BIND_AUTO_CREATE)
                            + "=isBindService");
                    Logger.debug("isBindService()", String.valueOf(socketIntent) + "=socketIntent");
                    break;
                case 6:
                    showHighlightGuide(biggestCardIndex);
                    break;
                case 7:
                    try {
                        if (highlightView != null) {
                            highlightView.remove();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 9:
                    // Rebuilds the peer view and restores the local small window five seconds
                    // after setVideoSource2 hid it.
                    setupRemoteView(remoteUid);
                    break;
                default:
                    break;
            }
        }
    }

}
