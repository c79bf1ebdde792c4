/*
 * Hosts the app's bottom-tab home screen and acts as the central dispatcher for push, socket and
 * EventBus events. At startup it registers push aliases, opens the room socket, loads or reuses
 * the system configuration, then runs upgrade, permission and novice-guide checks against the
 * server. Tab clicks resize the bottom buttons and swap fragments in R.id.content through
 * switchFragment, which depends on currentFragment having been set by initFragments. EventBus
 * subscribers route incoming calls, match results, chat messages and String tags into activities,
 * floating windows and notifications. Notification taps return through MessageReceiver, which
 * accepts only intents that carry this process's BROADCAST_TOKEN.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.Constants;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.OssUploader;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.chat.activity.CustomeChatActivity;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.GuideBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.sns.bean.NotificationBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgCount;
import com.welverex.majiabao.socket.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WeekStarBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.fragment.AnchorMatchFragment;
import com.welverex.sns.fragment.EntertainmentFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListFragment;
import com.welverex.sns.fragment.MineFragment;
import com.welverex.sns.fragment.MyFragment;
import com.welverex.sns.fragment.NearbyFragment;
import com.welverex.sns.fragment.NearbyUserFragment;
import com.welverex.sns.media.MediaPicker;
import com.welverex.sns.socket.RoomRegistry;
import com.welverex.sns.utils.ActivityHelper;
import com.welverex.sns.utils.CallSoundPlayer;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GameUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.LiveCallFloatWindow;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.RoomSignalHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.FindCallDialog;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.SnsDialogManager;
import com.welverex.sns.view.UpgradeDialog;
import com.welverex.sns.view.XRadioGroup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UTrack;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements MediaPicker.MediaPickerCallback {

    @BindView(R.id.bottom_bg_view)
    View bottom_bg_view;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.guide_page_game)
    ViewStub guidePageGame;
    @BindView(R.id.guide_page_03)
    ViewStub guidePageVs03;
    @BindView(R.id.message_check_layout)
    RelativeLayout messageCheckLayout;


    @BindView(R.id.bottom_rg)
    XRadioGroup radioGroup;
    @BindView(R.id.entertainment_rb)
    RadioButton rbEntertainment;
    @BindView(R.id.match_rb)
    RadioButton rbMatch;
    @BindView(R.id.tongcheng_rb)
    RadioButton rbTongcheng;
    @BindView(R.id.my_rb)
    RadioButton rbMy;
    @BindView(R.id.message_rb)
    RadioButton rbMessage;
    @BindView(R.id.red_dot)
    View redDot;
    @BindView(R.id.rl_content_main)
    RelativeLayout rl_content_main;


    /**
     * The transaction is rebuilt on every switch because a committed FragmentTransaction cannot be
     * reused; the manager is taken once in initFragments.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    /**
     * The fragment now shown in R.id.content. It must be non-null before switchFragment or
     * onResume runs; initFragments sets it to matchFragment.
     */
    private BaseFragment2 currentFragment;

    /**
     * Tab fragments are created lazily the first time their tab is checked, except matchFragment,
     * which initFragments creates. Each kept instance is hidden and shown again rather than
     * replaced.
     */
    private MatchFragment matchFragment;
    private MessageListFragment messageListFragment;
    private MyFragment myFragment;
    private EntertainmentFragment entertainmentFragment;
    private NearbyFragment nearbyFragment;
    private NearbyUserFragment nearbyUserFragment;
    private MineFragment mineFragment;
    private AnchorMatchFragment anchorMatchFragment;

    private UpgradeDialog upgradeDialog;
    private PermissionApplyDialog permissionApplyDialog;
    /**
     * Set once the upgrade dialog has been shown, so checkUpgradeAndPermission skips the
     * permission dialog in that case. It is never reset in this class.
     */
    private boolean upgradeShowing;
    /**
     * Read from UserPrefs in initViews, defaulting to "1". "1" and "2" choose different tab sets,
     * fragments and call handling throughout the class.
     */
    private String userType;

    private GiftManager weekStarPopup;

    /**
     * Request code for VideoCoverActivity; onActivityResult only acts on request 1000, so results
     * for this code pass through without handling.
     */
    private static final int REQUEST_CODE_RECORD = 100;

    private static final String EXTRA_BROADCAST_TOKEN = "broadcast_token";
    /**
     * Generated once per process. createBroadcastIntent stamps it on every notification intent and
     * MessageReceiver drops any intent whose token differs, so pending intents made in an earlier
     * process are ignored.
     */
    private static final String BROADCAST_TOKEN = UUID.randomUUID().toString();

    private ActivityHelper activityHelper;
    /**
     * Runs the delayed FakeInviteActivity launches from recommendVideoMessage. onDestroy cancels
     * it and sets it to null.
     */
    private Timer timer = new Timer();

    private String videoUrl;
    /**
     * Time of the last back press in milliseconds; exitToHome compares it against a 2000 ms
     * window.
     */
    private long lastBackPressTime = 0;
    private String bindPhoneToast;
    /**
     * Delay in seconds before a recommended-video invite opens. Math.random() gives a value in [0,
     * 1), so times 6 plus 10 truncates to a whole number from 10 to 15.
     */
    private int notifyDelaySeconds;
    private String myUid;
    private Badge unreadBadge;
    /**
     * One entry per sender whose chat notification is still unopened. createLocalNotification
     * raises the count for repeat senders, and MessageReceiver removes the entry when that
     * notification is tapped.
     */
    private List<NotificationBean> pendingNotifications = new ArrayList<>();
    private SnsDialogManager overlayPermissionDialog;
    private String apkPath;
    private MessageReceiver messageReceiver;


    /**
     * One receiver instance is registered under two filters, one per action. The single
     * unregisterReceiver call in onDestroy removes both registrations.
     */
    void registerMessageReceivers() {
        messageReceiver = new MessageReceiver();
        IntentFilter mainFilter = new IntentFilter("com.welverex.sns.myreceiver");
        registerReceiver(messageReceiver, mainFilter);

        IntentFilter matchFilter = new IntentFilter("com.welverex.sns.mymatch");
        registerReceiver(messageReceiver, matchFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        final View decorView = getWindow().getDecorView();
        // Fragment.toString() begins with the fragment's simple class name, so this detects the
        // two profile tabs. Profile tabs get a light status bar and clear is_in_live_room, while
        // every other tab hides the status bar and sets the flag that receivedLiveHomeCall checks.
        if (currentFragment.toString().startsWith("MyFragment") || currentFragment.toString().startsWith("MineFragment")) {
            AppPrefs.getInstance().setBooleanValue("is_in_live_room", false);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            AppPrefs.getInstance().setBooleanValue("is_in_live_room", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created up front because showBindPhoneView reuses it to show and dismiss the
        // overlay-permission prompt.
        overlayPermissionDialog = new SnsDialogManager(MainActivity.this);

        //友盟消息推送
        MyApplication.pushAgent.register(new IUmengRegisterCallback() {
            //注册成功 会返回device token
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("TAG", "注册成功：deviceToken：-------->  " + deviceToken);
                MyApplication.pushAgent.setAlias(UserPrefs.getInstance().getValue("user_uid", ""),
                        "uid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                Log.e("MainActivity", s);
                            }
                        });
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(MainActivity.this.tag, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        // Starts each session with the default tag; the tab listener overwrites it on every tab
        // change.
        Constants.lastTag = "deault_tag";
        // Registered before any notification can be tapped. Without it, the broadcasts built by
        // createContentIntent would have no receiver in this process.
        registerMessageReceivers();
        //用户uid
        myUid = UserPrefs.getInstance().getValue("user_uid", "");

        // The sequence argument is taken from the current time, so each call uses a different
        // number and the uid becomes this device's alias.
        AppPrefs.getInstance().setBooleanValue("is_fakeinvite", true);
        JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), myUid);
        // 用户统计
        MobclickAgent.onProfileSignIn(myUid);
        // Opens the room socket that delivers the call, match and chat events handled below. It is
        // closed in onDestroy and when the "close_wbsocket" tag arrives.
        RoomRegistry.getInstance().connect(this);
        // The application context is passed so the helper does not hold a reference to this
        // activity.
        sessionManager = new RoomSignalHelper(this.getApplicationContext());

        weekStarPopup = new GiftManager();
        weekStarPopup.init();

        // 拉取系统配置
        if (!AppPrefs.getInstance().getBooleanValue("hasSaveConfigInfo", false)) {
            // On first run the configuration is fetched, and its callback runs the upgrade,
            // permission and guide checks once the response arrives. On later runs the cached
            // configuration is used and the checks start immediately.
            loadSystemConfig();
        } else {
            // 未处于审核模式
            if (!AppUtils.isInReview()) {
                // Review mode skips upgrade, permission and guide prompts in both branches.
                checkUpgradeAndPermission();
                // Users whose stored gender is "2" skip the type "0" novice guide request.
                if (!TextUtils.equals(UserPrefs.getInstance().getValue("gender", ""), "2")) {
                    requestGuidance("0");
                }
                // Type "3" asks for the match-page guide; its callback shows the overlay only for
                // userType "1".
                requestGuidanceAndShowMatch("3");
            }
        }

        // 主动申请权限
        if (!"Gionee".equalsIgnoreCase(Build.MANUFACTURER) && !AppUtils.isInReview()) {
            // The location request is skipped while an upgrade or permission dialog is already
            // showing. In the cached-config path those dialogs may have just been shown by
            // checkUpgradeAndPermission above.
            checkPermissionDialogs();
        }

        // The badge is drawn on the red dot beside the message tab, in a red fill with a white 1.5
        // stroke.
        unreadBadge = new QBadgeView(this)
                .bindTarget(redDot)
                .setBadgePadding(3f, true)
                .setGravityOffset(0f, 0f, true)
                .setBadgeTextSize(10f, true)
                .setBadgeGravity(Gravity.TOP | Gravity.START)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);

        // Stays hidden until loadUnreadCount reports a positive total.
        unreadBadge.hide(false);

        // 10 到 15 秒的随机延时
        notifyDelaySeconds = (int) (Math.random() * 6 + 10);
        // Reset at startup so createLocalNotification does not treat a chat or live screen left
        // over from a previous session as still open.
        AppPrefs.getInstance().setBooleanValue("isMessageChatRunning", false);
        AppPrefs.getInstance().setBooleanValue("isVideoLiveRunning", false);
        AppPrefs.getInstance().setValue("user_unregister", "2");
        // Fills UserInfoCache with the current user's profile. A failed or non-zero response
        // leaves the cache as it was.
        requestUserInfo();
    }

    /**
     * 拉取用户信息
     */
    private void requestUserInfo() {
        // The response is a JSON string; the TypeToken keeps the generic UserInfoBean type so Gson
        // can build the data field.
        ApiClient.getInstance().request(new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                Gson gson = new Gson();

                                                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                                                }.getType();
                                                BaseBean<UserInfoBean> userInfoBean = gson.fromJson(
                                                        (String) response, type);
                                                // Only code "0" counts as success. Other codes are
                                                // dropped without any message to the user.
                                                if ("0".equals(userInfoBean.getCode())) {
                                                    UserInfoBean infoBean = userInfoBean.getData();
                                                    UserInfoCache.getInstance().setUserInfo(infoBean);
                                                }
                                            }

                                            @Override
                                            public void onFail(Object error) {

                                            }
                                        },
                "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    /**
     * The request asks for the profile of to_uid, set here to the logged-in user's own uid.
     */
    private HashMap<String, String> buildUserInfoParams() {
        String uid = UserPrefs.getInstance().getValue("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    /**
     * 设置渠道号
     */
    private void reportChannelCode() {
        // Falls back to "default_channel_code" when no channel code was stored. Both guide checks
        // call this only for users whose guide status is "0".
        String deviceChannel = UserPrefs.getInstance().getValue("channelCode", "default_channel_code");
        GameUtils.uploadChannelCode(this.getApplicationContext(), deviceChannel);
    }

    /**
     * Order matters: checkUpgradeDialog sets upgradeShowing, and the permission dialog is shown
     * only when no upgrade dialog was raised.
     */
    private void checkUpgradeAndPermission() {
        checkUpgradeDialog();

        if (!upgradeShowing) {
            showPermissionApplyDialog();
        }
    }


    private FindCallDialog findCallDialog;

    //请求指南
    private void requestGuidance(final String isGuide) {
        // The server returns status "0" for a user who has not finished the guide. In that case
        // NewGuideActivity opens, the novice flags are set and the channel code is reported. Any
        // status is saved under guide_status, which novicePopRunnable reads later.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", isGuide);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type1 = new TypeToken<BaseBean<GuideBean>>() {
                }.getType();
                BaseBean<GuideBean> baseBean = gson.fromJson((String) response, type1);
                if ("0".equals(baseBean.getCode())) {
                    GuideBean guideBean = baseBean.getData();
                    String isGuide = guideBean.getStatus();
                    UserPrefs.getInstance().setValue("guide_status", isGuide);
                    // A null status from the server would throw here, because equals is called on
                    // the returned value.
                    if (isGuide.equals("0")) {
                        Intent intent = new Intent(MainActivity.this, NewGuideActivity.class);
                        MainActivity.this.startActivity(intent);
                        UserPrefs.getInstance().setBooleanValue("game_guidepage_state", true);
                        AppPrefs.getInstance().setBooleanValue("live_guidepage_state", true);
                        AppPrefs.getInstance().setBooleanValue("is_free_show", true);
                        AppPrefs.getInstance().setBooleanValue("is_applymatch", true);
                        reportChannelCode();
                    }
                } else {
                    ToastUtils.show(MainActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Home.Novice/getGuidance");
    }


    //请求指南
    private void requestGuidanceAndShowMatch(final String isGuide) {
        // Shares the getGuidance endpoint with requestGuidance, but for type "3" it only decides
        // whether to inflate the match-page overlay.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", isGuide);
        ApiClient.getInstance().request(new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                Gson gson = new Gson();
                                                Type type1 = new TypeToken<BaseBean<GuideBean>>() {
                                                }.getType();
                                                BaseBean<GuideBean> baseBean = gson.fromJson((String) response, type1);
                                                if ("0".equals(baseBean.getCode())) {
                                                    GuideBean guideBean = baseBean.getData();
                                                    String isGuide = guideBean.getStatus();
                                                    UserPrefs.getInstance().setValue("guide_status", isGuide);
                                                    if (isGuide.equals("0")) {
                                                        // userType is read when the response arrives; it is
                                                        // set in initViews.
                                                        if (!AppUtils.isInReview() && userType.equals("1")) {
                                                            showMatchGuidePage();
                                                        }
                                                    }
                                                } else {
                                                    ToastUtils.show(MainActivity.this, baseBean.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onFail(Object error) {
                                            }
                                        },
                "post",
                params,
                "api/Home.Novice/getGuidance");
    }


    //判定新手用户权限
    private void checkGuideStatus() {
        // Called after a fresh configuration load unless bind_phone_toast is "1". Status "0"
        // enables the live guide, free show and apply-match flags; any other status clears
        // game_guidepage_state.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();

                Type type1 = new TypeToken<BaseBean<GuideBean>>() {
                }.getType();

                BaseBean<GuideBean> baseBean = gson.fromJson((String) response, type1);
                if ("0".equals(baseBean.getCode())) {
                    GuideBean guideBean = baseBean.getData();
                    String isGuide = guideBean.getStatus();
                    UserPrefs.getInstance().setValue("guide_status", isGuide);
                    if (isGuide.equals("0")) {
                        AppPrefs.getInstance().setBooleanValue("live_guidepage_state", true);
                        AppPrefs.getInstance().setBooleanValue("is_free_show", true);
                        AppPrefs.getInstance().setBooleanValue("is_applymatch", true);
                        UserPrefs.getInstance().getValue("userType", "1").equals("1");
                        reportChannelCode();
                    } else {
                        // Finished users get the game guide turned off.
                        UserPrefs.getInstance().setBooleanValue("game_guidepage_state", false);
                    }
                } else {
                    ToastUtils.show(MainActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Home.Novice/getGuidance");
    }

    //引导页通知
    private void setGuidance(String isGuide) {
        // Reports a guide step to the server. Only a non-zero code is surfaced, as a toast;
        // network failures are ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", isGuide);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();

                Type type1 = new TypeToken<BaseBean>() {
                }.getType();

                BaseBean baseBean = gson.fromJson((String) response, type1);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(MainActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Home.Novice/setGuidance");
    }


    /**
     * Either visible dialog suppresses the location request, so the system prompt never opens on
     * top of them.
     */
    private void checkPermissionDialogs() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) return;
        if (permissionApplyDialog != null && permissionApplyDialog.isShowing()) return;
        showPermissionGuide();
    }


    /**
     * 显示 权限引导
     */
    private void showPermissionGuide() {
        // A null callback means the result of the location request is not handled here.
        new PermissionHelper(this).requestLocation(null);
    }


    // 拉取系统配置信息
    private void loadSystemConfig() {
        // Sends no parameters. Lists are saved only when non-empty, so an empty professions or
        // hobbies field keeps the previously stored list. The whole configuration is saved on
        // every successful response.
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                Gson gson = new Gson();
                                                Type type1 = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                                                }.getType();
                                                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) response, type1);
                                                if ("0".equals(baseBean.getCode())) {
                                                    // getData() is called without a null check, so code
                                                    // "0" with no data throws inside this callback.
                                                    if (baseBean.getData().getProfessions() != null && baseBean.getData().getProfessions().size() > 0) {
                                                        AppPrefs.getInstance().setList("professions_data", baseBean.getData().getProfessions());
                                                    }
                                                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                                                        AppPrefs.getInstance().setList("hobby_data", baseBean.getData().getHobbys());
                                                    }
                                                    // An empty reply_time_limit leaves the stored value
                                                    // unchanged.
                                                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                                                        AppPrefs.getInstance().setValue("reply_time_limit", baseBean.getData().getReply_time_limit());
                                                    }
                                                    SystemConfigurationBean.UpgradeBean request_upgrade = baseBean.getData().getUpgrade();
                                                    if (request_upgrade != null) {
                                                        AppUtils.getInstance().saveUpgrade(request_upgrade);
                                                    }

                                                    // Flag value "1" asks the client to upload its
                                                    // stored RTC log. The file is sent to object storage
                                                    // first, and only on success is its URL posted to
                                                    // the server.
                                                    if (!TextUtils.isEmpty(baseBean.getData().getAgora_log_upload()) &&
                                                            TextUtils.equals(baseBean.getData().getAgora_log_upload(), "1")) {
                                                        String filePath = UserPrefs.getInstance().getValue("rtc_log_path", "");
                                                        if (!TextUtils.isEmpty(filePath)) {
                                                            File file = new File(filePath);
                                                            if (file.exists()) {
                                                                // 上传通话日志文件，再把地址提交给服务器
                                                                OssUploader uploader = new OssUploader();
                                                                // Upload failures are ignored, and the log stays at
                                                                // its path for a later attempt.
                                                                uploader.upload(filePath, new UploadCallback() {
                                                                    @Override
                                                                    public void onSuccess(Object option, Object zone, String name) {
                                                                        String logUrl = uploader.getFileUrl(name);
                                                                        HashMap<String, String> params = new HashMap<>();
                                                                        params.put("url", logUrl);
                                                                        ApiClient.getInstance().request(new HttpCallback() {
                                                                            @Override
                                                                            public void onSuccess(Object response) {
                                                                                Log.e("TAG", response.toString());
                                                                            }

                                                                            @Override
                                                                            public void onFail(Object error) {

                                                                            }
                                                                        }, "post", params, "api/User.Info/uploadAgoraLog");
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Object option, ClientException error, ServiceException ex) {

                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                    // 每次请求都保存系统配置
                                                    AppUtils.getInstance().saveConfig(baseBean.getData());
                                                    // Kept in a field so it can be checked just below.
                                                    bindPhoneToast = baseBean.getData().getBind_phone_toast();
                                                    // 未处于审核模式
                                                    if (!AppUtils.isInReview()) {
                                                        checkUpgradeAndPermission();
                                                        // A null or any value other than "1" runs the novice
                                                        // check; "1" skips it.
                                                        if (TextUtils.isEmpty(bindPhoneToast) || !bindPhoneToast.equals("1")) {
                                                            // 判定新手用户权限
                                                            checkGuideStatus();
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(Object error) {
                                            }
                                        },
                "post",
                params,
                "api/User.Info/getConfig");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showBindPhoneView(String tag) {
        // Every String posted to EventBus reaches this method, so it filters on the tag.
        // is_show_home_suspension is set before the dialog appears, so the overlay prompt is shown
        // at most once while that flag stays true.
        if (tag.equals("bind_phone_tag") && !AppPrefs.getInstance().getBooleanValue("is_show_home_suspension", false)) {
            boolean b = Settings.canDrawOverlays(this);
            if (!b) {
                AppPrefs.getInstance().setBooleanValue("is_show_home_suspension", true);
                overlayPermissionDialog.showFloatWindowDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        overlayPermissionDialog.dismissDialog();
                        // Opens the system overlay-permission screen for this package only, by
                        // passing "package:" plus the package name as the data URI.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWbSocket(String tag) {
        // Closes the room socket on request from elsewhere in the app; nothing in this class
        // reopens it.
        if (!TextUtils.isEmpty(tag) && TextUtils.equals("close_wbsocket", tag)) {
            if (RoomRegistry.getInstance() != null) {
                RoomRegistry.getInstance().close();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rtcLog(String tag) {
        // The same upload-then-report flow as in loadSystemConfig, triggered on demand by the
        // "agora.log" tag. Both outcomes are ignored.
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, "agora.log")) {
            String filePath = UserPrefs.getInstance().getValue("rtc_log_path", "");
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // 上传通话日志文件，再把地址提交给服务器
                    OssUploader uploader = new OssUploader();
                    uploader.upload(filePath, new UploadCallback() {
                        @Override
                        public void onSuccess(Object option, Object zone, String name) {
                            String logUrl = uploader.getFileUrl(name);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", logUrl);
                            ApiClient.getInstance().request(new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object response) {
                                        }

                                        @Override
                                        public void onFail(Object error) {

                                        }
                                    }, "post",
                                    params, "api/User.Info/uploadAgoraLog");
                        }

                        @Override
                        public void onFailure(Object option, ClientException error, ServiceException ex) {

                        }
                    });
                }
            }
        }
    }

    public void showPermissionApplyDialog() {
        // The showPermissonDialog flag is set right after showing, so this dialog appears at most
        // once while the flag is stored.
        boolean showPermissonDialog = AppPrefs.getInstance().getBooleanValue("showPermissonDialog", false);
        if (!showPermissonDialog) {
            if (permissionApplyDialog == null) {
                permissionApplyDialog = new PermissionApplyDialog(this);
            }
            permissionApplyDialog.show();
            AppPrefs.getInstance().setBooleanValue("showPermissonDialog", true);
        }
    }

    /**
     * 显示匹配页的新手引导
     */
    private void showMatchGuidePage() {
        // A ViewStub can be inflated only once; a second call throws IllegalStateException. After
        // inflation, setVisibility on the stub is forwarded to the inflated view, which is how the
        // click handlers below hide it.
        View guideView = guidePageVs03.inflate();
        ImageView skipImg = guideView.findViewById(R.id.match_guide_page_skip_img);
        skipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the overlay is skipped and is_applymatch is true (also the default), the
                // novice reminder loop starts 5000 ms later.
                guidePageVs03.setVisibility(View.GONE);
                if (AppPrefs.getInstance().getBooleanValue("is_applymatch", true)) {
                    handler.postDelayed(novicePopRunnable, 5000);
                }
            }
        });
        // The skip button is shown only when isSkipMatchGuide is "1"; otherwise the user must tap
        // the video button to leave the guide.
        if ("1".equals(AppPrefs.getInstance().getValue("isSkipMatchGuide", "0"))) {
            skipImg.setVisibility(View.VISIBLE);
        } else {
            skipImg.setVisibility(View.GONE);
        }
        ((ImageView) guideView.findViewById(R.id.video_guide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks guide type "0" done on the server before hiding the overlay and starting
                // the match fragment's video flow.
                setGuidance("0");
                guidePageVs03.setVisibility(View.GONE);
                if (matchFragment != null) {
                    matchFragment.onVideoClick();
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initData() {
        super.initData();
        // The helper is created here; nothing else in this class uses it.
        activityHelper = new ActivityHelper(this);

        // Loads the unread total once at startup; later refreshes come from UnReadMsgUpdateEvent.
        loadUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (pendingNotifyIntent) {
            pendingNotifyIntent = false;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Read before initFragments and the tab setup, which both depend on it.
        userType = UserPrefs.getInstance().getValue("userType", "1");
        // Records that the game guide stub has been inflated; the flag is only written here.
        guidePageGame.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                guidePageInflated = true;
            }
        });
        AppPrefs.getInstance().setBooleanValue("is_guide_home_novice", false);


        initFragments();


        // userType "1" gets the message, entertainment, profile and match tabs; other users get
        // match and tongcheng. Both start on the match tab.
        if ("1".equals(userType)) {
            Logger.debug("initView", AppUtils.isInReview() + "ConfigInfoUtils.isInReview()");
            messageCheckLayout.setVisibility(View.VISIBLE);
            rbEntertainment.setVisibility(View.VISIBLE);
            rbMy.setVisibility(View.VISIBLE);
            rbMatch.setVisibility(View.VISIBLE);
            rbMatch.setChecked(true);
        } else {
            rbMatch.setVisibility(View.VISIBLE);
            rbMatch.setChecked(true);
            rbTongcheng.setVisibility(View.VISIBLE);
        }
        // The listener is attached after rbMatch is checked, so the initial selection does not
        // trigger a fragment switch; initFragments has already shown matchFragment.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);


        if (matchFragment != null) {
            matchFragment.setMatchListener(new MatchFragment.MatchListener() {
            });
        }

        int screenWidth = ScreenUtils.getScreenWidth(this);
        XRadioGroup.WeightedLayoutParams params3 = (XRadioGroup.WeightedLayoutParams) rbMatch.getLayoutParams();
        // Gives the initially selected match tab the widened fixed width the listener applies to
        // selected tabs. A weight of 0 keeps that width from growing.
        params3.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(this, 20f);
        params3.weight = 0;
        rbMatch.setLayoutParams(params3);
    }

    private void postEventTag(String evenName) {
        // Only userType "2" broadcasts these tab tags. This activity's own String subscribers also
        // receive them and ignore them.
        if (userType.equals("2")) {
            EventBus.getDefault().post(evenName);
        }
    }

    /**
     * On each tab change the selected button gets a fixed width of a fifth of the screen plus 20
     * dp, and the other four get width 0 with weight 1 to share what is left. On a 1080 px screen
     * at 3x density, the selected tab is 216 + 60 = 276 px.
     */
    private XRadioGroup.CheckedChangeListener checkedChangeListener = new XRadioGroup.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedId) {
            // 调整消息红点的位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redDot.getLayoutParams();
            // The message tab is wider when selected, so the red dot moves 5 dp less to the left
            // to stay at the same spot on the icon.
            if (checkedId == R.id.message_rb) {
                params.leftMargin = DensityUtils.getInstance().dp2px(MainActivity.this, -25f);
            } else {
                params.leftMargin = DensityUtils.getInstance().dp2px(MainActivity.this, -30f);
            }
            redDot.setLayoutParams(params);

            // 选中的按钮加宽，其余按钮平分剩余宽度
            int screenWidth = ScreenUtils.getScreenWidth(MainActivity.this);
            // All five tabs are cast to XRadioGroup.WeightedLayoutParams; each must be a direct
            // child of the XRadioGroup or the cast fails.
            XRadioGroup.WeightedLayoutParams params1 = (XRadioGroup.WeightedLayoutParams) rbTongcheng.getLayoutParams();
            XRadioGroup.WeightedLayoutParams params2 = (XRadioGroup.WeightedLayoutParams) rbMatch.getLayoutParams();
            XRadioGroup.WeightedLayoutParams params3 = (XRadioGroup.WeightedLayoutParams) messageCheckLayout.getLayoutParams();
            XRadioGroup.WeightedLayoutParams params4 = (XRadioGroup.WeightedLayoutParams) rbMy.getLayoutParams();
            XRadioGroup.WeightedLayoutParams params5 = (XRadioGroup.WeightedLayoutParams) rbEntertainment.getLayoutParams();
            switch (checkedId) {
                case R.id.entertainment_rb:
                    params1.weight = 1;
                    params1.width = 0;
                    rbTongcheng.setLayoutParams(params1);
                    params2.weight = 1;
                    params2.width = 0;
                    rbMatch.setLayoutParams(params2);
                    params3.weight = 1;
                    params3.width = 0;
                    messageCheckLayout.setLayoutParams(params3);
                    params4.weight = 1;
                    params4.width = 0;
                    rbMy.setLayoutParams(params4);
                    // Only the selected button gets weight 0 and a fixed width; the four cases
                    // below repeat this pattern for their own button.
                    params5.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20f);
                    params5.weight = 0;
                    rbEntertainment.setLayoutParams(params5);
                    AppPrefs.getInstance().setBooleanValue("is_in_live_room", true);

                    if (entertainmentFragment == null) {
                        entertainmentFragment = new EntertainmentFragment();
                    }
                    switchFragment(entertainmentFragment);
                    resumeMatchFragment();

                    Constants.lastTag = "entertainment_tag";
                    postEventTag("grabchateent_tag");
                    break;
                case R.id.tongcheng_rb:
                    params1.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20f);
                    params1.weight = 0;
                    rbTongcheng.setLayoutParams(params1);
                    params2.weight = 1;
                    params2.width = 0;
                    rbMatch.setLayoutParams(params2);
                    params3.weight = 1;
                    params3.width = 0;
                    messageCheckLayout.setLayoutParams(params3);
                    params4.weight = 1;
                    params4.width = 0;
                    rbMy.setLayoutParams(params4);
                    params5.weight = 1;
                    params5.width = 0;
                    rbEntertainment.setLayoutParams(params5);
                    AppPrefs.getInstance().setBooleanValue("is_in_live_room", true);
                    // userType "1" sees nearby users and others see NearbyFragment; both are
                    // created on first use and reused afterwards.
                    if (userType.equals("1")) {
                        if (nearbyUserFragment == null) {
                            nearbyUserFragment = new NearbyUserFragment();
                        }
                        switchFragment(nearbyUserFragment);
                    } else {
                        if (nearbyFragment == null) {
                            nearbyFragment = new NearbyFragment();
                        }
                        switchFragment(nearbyFragment);
                    }

                    resumeMatchFragment();
                    Constants.lastTag = "deault_tag";
                    postEventTag("grabchateent_tag");
                    break;
                case R.id.message_rb:

                    params1.weight = 1;
                    params1.width = 0;
                    rbTongcheng.setLayoutParams(params1);
                    params2.weight = 1;
                    params2.width = 0;
                    rbMatch.setLayoutParams(params2);
                    params3.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20f);
                    params3.weight = 0;
                    messageCheckLayout.setLayoutParams(params3);
                    params4.weight = 1;
                    params4.width = 0;
                    rbMy.setLayoutParams(params4);
                    params5.weight = 1;
                    params5.width = 0;
                    rbEntertainment.setLayoutParams(params5);
                    if (messageListFragment == null) {
                        messageListFragment = new MessageListFragment();
                        // setShown(true) is called only when the fragment is first created, before
                        // it is shown.
                        messageListFragment.setShown(true);
                    }
                    switchFragment(messageListFragment);
                    resumeMatchFragment();

                    Constants.lastTag = "deault_tag";

                    AppPrefs.getInstance().setBooleanValue("is_in_live_room", true);
                    AppPrefs.getInstance().setBooleanValue("is_time_grab_chat", false);
                    postEventTag("grabchateent_tag");

                    break;
                case R.id.match_rb:

                    params1.weight = 1;
                    params1.width = 0;
                    rbTongcheng.setLayoutParams(params1);
                    params2.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20f);
                    params2.weight = 0;
                    rbMatch.setLayoutParams(params2);
                    params3.weight = 1;
                    params3.width = 0;
                    messageCheckLayout.setLayoutParams(params3);
                    params4.weight = 1;
                    params4.width = 0;
                    rbMy.setLayoutParams(params4);
                    params5.weight = 1;
                    params5.width = 0;
                    rbEntertainment.setLayoutParams(params5);
                    AppPrefs.getInstance().setBooleanValue("is_in_live_room", true);

                    if (userType.equals("1")) {
                        if (matchFragment == null) {
                            matchFragment = new MatchFragment();
                        }
                        switchFragment(matchFragment);
                        // userType "1" pauses the match fragment when its own tab is selected,
                        // while every other tab calls resumeMatchFragment.
                        pauseMatchFragment();

                        Constants.lastTag = "deault_tag";
                        EventBus.getDefault().post("send_notification_tag");
                    } else {
                        if (anchorMatchFragment == null) {
                            anchorMatchFragment = new AnchorMatchFragment();
                        }
                        switchFragment(anchorMatchFragment);
                        resumeMatchFragment();
                    }

                    // sourceType 1 means the tab was reached from the grab-chat flow, and selects
                    // which tag is posted. It is then set to 2, so later selections post
                    // matcheent_tag until other code sets it back to 1.
                    if (Constants.sourceType == 1) {
                        postEventTag("grabchateent_tag");
                    } else {
                        postEventTag("matcheent_tag");
                    }

                    Constants.sourceType = 2;

                    break;
                case R.id.my_rb:

                    params1.weight = 1;
                    params1.width = 0;
                    rbTongcheng.setLayoutParams(params1);
                    params2.weight = 1;
                    params2.width = 0;
                    rbMatch.setLayoutParams(params2);
                    params3.weight = 1;
                    params3.width = 0;
                    messageCheckLayout.setLayoutParams(params3);
                    params4.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20f);
                    params4.weight = 0;
                    rbMy.setLayoutParams(params4);
                    params5.weight = 1;
                    params5.width = 0;
                    rbEntertainment.setLayoutParams(params5);
                    AppPrefs.getInstance().setBooleanValue("is_in_live_room", false); //当页面位于个人中心

                    if (userType.equals("1")) {
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                        }
                        switchFragment(mineFragment);
                    } else {
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                        }
                        switchFragment(myFragment);
                    }
                    resumeMatchFragment();
                    Constants.lastTag = "deault_tag";

                    postEventTag("grabchateent_tag");
                    break;

            }
        }
    };

    private void pauseMatchFragment() {
        if (matchFragment != null) {
            matchFragment.pause();
        }
    }

    private void resumeMatchFragment() {
        if (matchFragment != null) {
            matchFragment.resume();
        }
    }

    /**
     * Does nothing when the target is null or already showing. Fragments are hidden instead of
     * removed, so each keeps its views and state between tabs. commitAllowingStateLoss lets a
     * switch happen after the state has been saved without throwing.
     */
    private void switchFragment(BaseFragment2 currentFragment2) {
        if (currentFragment != null) {
            if (currentFragment2 == null || currentFragment == currentFragment2) {
                return;
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            if (null != fragmentTransaction) {
                // A fragment is added to R.id.content only on its first display; adding it again
                // would throw because it is already added.
                if (!currentFragment2.isAdded()) { // 先判断是否被add过
                    fragmentTransaction.hide(currentFragment).add(R.id.content, currentFragment2).show(currentFragment2).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    fragmentTransaction.hide(currentFragment).show(currentFragment2).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
                }
                currentFragment = currentFragment2;
            }
        }
    }

    /**
     * Must run before any tab switch or onResume, since those read currentFragment. The match
     * fragment is added and made current here so the screen opens on matching.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        matchFragment = new MatchFragment();  // 初始化界面从匹配界面展示
        fragmentTransaction.add(R.id.content, matchFragment).show(matchFragment);
        fragmentTransaction.commitAllowingStateLoss(); // 提交
        currentFragment = matchFragment;
        bottom_bg_view.setBackground(ContextCompat.getDrawable(this, R.color.color_ffffff));
    }


    private RoomSignalHelper sessionManager;
    /**
     * Set by the game guide stub's inflate listener; nothing in this class reads it.
     */
    private boolean guidePageInflated;
    /**
     * Holds the last home-call match so PlayVideoRunnable can read it when it runs on the handler.
     */
    private MatchSuccessInfo matchSuccessInfo;
    private FollowWechatDialog followWechatDialog;
    /**
     * Only ever cleared, in onNewIntent.
     */
    private boolean pendingNotifyIntent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Reads matchSuccessInfo when it runs, not when it is posted. A second matchSuccess before it
     * runs would send the newer match. canCancel true is passed to the live room.
     */
    private class PlayVideoRunnable implements Runnable {

        @Override
        public void run() {
            // 进入视频直播间
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, VideoLiveWithFaceUActivity.class);
            intent.putExtra("matchInfo", matchSuccessInfo);
            intent.putExtra("canCancel", true);
            startActivity(intent);
        }
    }

    /**
     * Skipping super means no fragment or view state goes into outState, so a recreated activity
     * builds its tabs again through initFragments instead of restoring old fragments.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Tears down everything this activity started: the socket, the call dialog, both receiver
        // registrations, pending invite timers, the dialog and the handler's queued runnables.
        RoomRegistry.getInstance().close();
        if (findCallDialog != null) {
            findCallDialog.release();
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }

        // Cancelling drops any FakeInviteActivity launches still waiting for their delay.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (followWechatDialog != null && followWechatDialog.isShowing()) {
            followWechatDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacks(novicePopRunnable);
            // A null token removes every message and callback on this handler, including pending
            // PlayVideoRunnable posts.
            handler.removeCallbacksAndMessages(null);
        }
        // Clears all sticky events on the default bus, not only those posted by this class.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    // 两秒内连按两次返回键回到桌面
    public void exitToHome() {
        // A first press, or one more than 2000 ms after the last, only shows the toast and records
        // the time. A second press within 2000 ms sends the user to the home screen instead of
        // finishing the activity; for example, presses at 0 ms and 1500 ms go home.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次将回到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Handles taps on the notifications built by createLocalNotification and
     * showTryVideoNotification. Both actions are handled in this one receiver.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("onReceive()", intent.getAction() + "=intent.getAction() ");
            // Any broadcast without the matching token is ignored before the notification extra is
            // read.
            if (!BROADCAST_TOKEN.equals(intent.getStringExtra(EXTRA_BROADCAST_TOKEN))) {
                return;
            }
            if ("com.welverex.sns.myreceiver".equals(intent.getAction())) {
                NotificationBean notificationBean = (NotificationBean) intent
                        .getSerializableExtra("notification");

                // Tapping a sender's notification clears that sender's entry, so that sender's
                // next message starts a fresh count of 1. The loop stops after the first removal,
                // which avoids a ConcurrentModificationException.
                if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                    Iterator<NotificationBean> it = pendingNotifications.iterator();
                    while (it.hasNext()) {
                        NotificationBean next = it.next();
                        if (next.getUid().equals(notificationBean.getUid())) {
                            pendingNotifications.remove(next);
                            break;
                        }
                    }
                }
                // custom_faq notifications open nothing. Messages from the stored customer-service
                // uid open CustomeChatActivity, and all others open the 1:1 chat, ExmineChatActivity.
                if (!notificationBean.getMsgType().equals("custom_faq")) {
                    Intent intent1;
                    String customeService = AppPrefs.getInstance().getValue("customeService", "");
                    if (TextUtils.equals(notificationBean.getUid(), customeService)) {
                        intent1 = new Intent(MainActivity.this, CustomeChatActivity.class);
                    } else {
                        intent1 = new Intent(MainActivity.this,
                                ExmineChatActivity.class);
                    }
                    intent1.putExtra("toUid", notificationBean.getUid());
                    intent1.putExtra("to_nickname", notificationBean.getNickName());
                    // The number of messages folded into the notification is passed so the chat
                    // screen can show it.
                    intent1.putExtra("unread_count", Integer.valueOf(notificationBean.getNotificationNum()));
                    MainActivity.this.startActivity(intent1);
                }
            }
            // The try-video notification sends this action. MainActivity is brought up, the match
            // tab is checked (which runs the tab listener), and "ineten_tag" is posted.
            if ("com.welverex.sns.mymatch".equals(intent.getAction())) {
                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                MainActivity.this.startActivity(intent1);
                RadioButton radioButton = radioGroup.findViewById(R.id.match_rb);
                radioButton.setChecked(true);
                EventBus.getDefault().post("ineten_tag");

            }
        }
    }


    @Override
    public void onResult(ImageMultipleResultEvent result) {
        // Only the first picked item is used. Its original path is passed to VideoCoverActivity,
        // whose result arrives under REQUEST_CODE_RECORD.
        List<MediaBean> list = result.getResult();
        MediaBean bean = list.get(0);
        if (bean != null) {
            videoUrl = bean.getOriginalPath();
            Intent intent = new Intent(MainActivity.this, VideoCoverActivity.class);
            intent.putExtra("url", videoUrl);
            startActivityForResult(intent, REQUEST_CODE_RECORD);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume this keeps is_in_live_room true only while this activity is in
        // the foreground on a non-profile tab, as far as this class sets it.
        AppPrefs.getInstance().setBooleanValue("is_in_live_room", false);
    }

    private void checkUpgradeDialog() {
        try {
            // The stored server version is parsed as a long and compared with the installed
            // version code; for example, "120" against 118 shows the dialog. An empty value skips
            // the check, and a non-numeric one throws and is caught, so nothing is shown.
            String versionCode = AppPrefs.getInstance().getValue("serverVersionCode", "");
            if (!(TextUtils.isEmpty(versionCode)) && Long.parseLong(versionCode) > ScreenUtils.getVersionCode(this)) {
                if (upgradeDialog == null) {
                    upgradeDialog = new UpgradeDialog(this);
                }
                // The dialog is created first, but it is not shown once the activity is finishing,
                // to avoid showing a window for a closing activity.
                if (isFinishing()) {
                    return;
                }
                upgradeDialog.show();
                upgradeShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCheckGame(String tag) {
        // Checking a button runs the tab listener, which switches the fragment. Both the game and
        // multi-chat tags lead to the entertainment tab.
        if (tag.equals("show_game_fragment_tag")) {
            ((RadioButton) radioGroup.findViewById(R.id.entertainment_rb)).setChecked(true);
        } else if (tag.equals("goto_duorenliaotian")) {
            ((RadioButton) radioGroup.findViewById(R.id.entertainment_rb)).setChecked(true);
        } else if (tag.equals("guide_new_user_match_tag")) {
            ((RadioButton) radioGroup.findViewById(R.id.match_rb)).setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void installApk() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // apkPath comes from startRequestPackageInstallActivity. If it is null, File throws
            // and the catch shows the install-failed toast.
            File file = new File(apkPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared as the package name plus
            // ".fileprovider"; the read-grant flag lets the installer open the content URI.
            Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, this.getContentResolver().getType(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(MainActivity.this, "安装失败，可点击通知栏下载任务安装");
        }
    }

    /**
     * 点击通知后发出的广播
     */
    public PendingIntent createContentIntent(NotificationBean notificationBean, String enterpriseId) {
        // The request code comes from the current time, so each notification gets its own
        // PendingIntent. With a shared code and action, FLAG_UPDATE_CURRENT would overwrite the
        // extras of an earlier notification.
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(),
                createBroadcastIntent(notificationBean, enterpriseId), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The action string comes from the enterpriseId argument, either "com.welverex.sns.myreceiver"
     * or "com.welverex.sns.mymatch". setPackage limits delivery to this app, and the token lets
     * MessageReceiver recognise the intent.
     */
    public Intent createBroadcastIntent(NotificationBean notificationBean, String enterpriseId) {
        // setPackage limits delivery to this app.
        Intent intent = new Intent(enterpriseId);
        intent.setPackage(getPackageName());
        intent.putExtra("notification", notificationBean);
        intent.putExtra(EXTRA_BROADCAST_TOKEN, BROADCAST_TOKEN);
        return intent;
    }

    /**
     * Sums four server counters for the message-tab badge and passes the system count to the match
     * fragment. Any parse or cast error is caught and leaves the badge as it was.
     */
    private void loadUnreadCount() {
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                try {
                                                    Gson gson = new Gson();
                                                    Type type = new TypeToken<BaseBean<UnReadMsgCount>>() {
                                                    }.getType();
                                                    BaseBean<UnReadMsgCount> unreadMsgCount = gson.fromJson(
                                                            (String) response, type);
                                                    if ("0".equals(unreadMsgCount.getCode())) {
                                                        UnReadMsgCount msgCount = unreadMsgCount.getData();
                                                        // Each count arrives as a string. A missing or
                                                        // non-numeric value makes parseInt throw, which
                                                        // skips the whole update.
                                                        int chatedCount = Integer.parseInt(msgCount.getChatted_msg_count());
                                                        int customServiceCount = Integer.parseInt(msgCount.getCustom_service_msg_count());
                                                        int greetCount = Integer.parseInt(msgCount.getGreet_msg_count());
                                                        int systemCount = Integer.parseInt(msgCount.getSystem_msg_count());
                                                        int totalCount = chatedCount + customServiceCount + greetCount + systemCount;
                                                        Logger.debug("onSuccess()", "totalCount=" + totalCount);
                                                        // Totals above 99 show "99+": 50 chatted, 30
                                                        // service, 15 greet and 10 system make 105, shown as
                                                        // "99+". A total of 0 hides the badge.
                                                        if (totalCount > 99) {
                                                            unreadBadge.setBadgeText("99+");
                                                        } else if (totalCount > 0) {
                                                            unreadBadge.setBadgeText(String.valueOf(totalCount));
                                                        } else {
                                                            unreadBadge.hide(false);
                                                        }
                                                        if (matchFragment != null) {
                                                            matchFragment.setSystemMsgCount(systemCount);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onFail(Object error) {
                                            }
                                        },
                "post",
                params,
                "api/System.Msg/msg_count");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgCount(UnReadMsgUpdateEvent event) {
        Logger.debug("updateMsgCount()", "event" + event.toString());
        // Each update event triggers a full reload from the server rather than a local increment.
        loadUnreadCount();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void receivedUserLiveCall(final LiveCallBean liveCallBean) {
        // Every LiveCallBean reaches both this method and receivedLiveHomeCall; this one acts only
        // on "live.call". pop_configuration "0" treats the list as class names where popups are
        // blocked. Any other value, including the empty default, treats it as the only places
        // where popups may appear.
        String popConfigMode = AppPrefs.getInstance().getValue("pop_configuration", "");
        List<String> popConfigList = AppPrefs.getInstance().getList("pop_configuration_list", String.class);
        // The current activity's local class name is matched by substring, so one entry can match
        // several activities.
        if (TextUtils.equals(popConfigMode, "0")) {//排除
            for (int i = 0; i < popConfigList.size(); i++) {
                if (ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains(popConfigList.get(i))) {
                    return;
                }
            }
            if (liveCallBean.getLiveCall().equals("live.call")) {
                String from_uid = liveCallBean.getFromUser().getUid();
                String to_uid = liveCallBean.getToUser().getUid();
                // The caller opens the outgoing-call screen, and the callee handles the incoming
                // call. Anyone else is ignored.
                if (myUid.equals(from_uid)) {
                    Intent intent = new Intent(MainActivity.this, InviteCallActivity.class);
                    intent.putExtra("liveCallBean", liveCallBean);
                    startActivity(intent);
                } else if (myUid.equals(to_uid)) {
                    // Incoming calls are dropped while the app is in the background. In the
                    // foreground, userType "1" with overlay permission gets the floating window
                    // and everyone else gets the full-screen answer activity.
                    if (!MyApplication.isAppInBackground(this)) {
                        if (Settings.canDrawOverlays(MainActivity.this) && userType.equals("1")) {
                            LiveCallFloatWindow.getInstance(MainActivity.this).show(liveCallBean);
                        } else {
                            Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
                            intent.putExtra("liveCallBean", liveCallBean);
                            startActivity(intent);
                        }
                    }
                }
            }
        } else {//包含
            // In inclusion mode an empty list means no call is ever handled; otherwise the call
            // runs once for each list entry the current activity's name contains.
            for (int i = 0; i < popConfigList.size(); i++) {
                if (ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains(popConfigList.get(i))) {
                    if (liveCallBean.getLiveCall().equals("live.call")) {
                        String from_uid = liveCallBean.getFromUser().getUid();
                        String to_uid = liveCallBean.getToUser().getUid();
                        if (myUid.equals(from_uid)) {
                            Intent intent = new Intent(MainActivity.this, InviteCallActivity.class);
                            intent.putExtra("liveCallBean", liveCallBean);
                            startActivity(intent);
                        } else if (myUid.equals(to_uid)) {
                            if (!MyApplication.isAppInBackground(this)) {
                                if (Settings.canDrawOverlays(MainActivity.this) && userType.equals("1")) {
                                    LiveCallFloatWindow.getInstance(MainActivity.this).show(liveCallBean);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
                                    intent.putExtra("liveCallBean", liveCallBean);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> cancelBean) {
        // Every cancel type except "home.cancel" dismisses the floating call window. Chat message
        // events share the raw class and are skipped.
        if (!cancelBean.getType().equals("home.cancel")
                && !(((SocketBaseBean<?>) cancelBean).getData() instanceof MessageSocketBean)) {
            LiveCallFloatWindow.getInstance(MainActivity.this).dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closelCall(String tag) {
        // Closes the floating call window when another screen posts this tag.
        if (tag.equals("close_call_windowmanger")) {
            LiveCallFloatWindow.getInstance(MainActivity.this).dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void agreeCall(final MatchSuccessInfo matchSuccessInfo) {
        // Calls are not taken over while the invite or matching screen is in front, since those
        // screens handle the acceptance themselves.
        if (!ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains("InviteCallActivity")) {
            if (!ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains("MatchingActivity")) {
                boolean b = Settings.canDrawOverlays(MainActivity.this);
                // Rooms created by a home call are handled by matchSuccess.
                if (b && TextUtils.equals(userType, "1")
                        && !TextUtils.equals(matchSuccessInfo.getType(), "live.create_by_home_call")) {
                    CallSoundPlayer.getInstance().stop();
                    // The signal goes out before the live room opens, and the ringing sound stops
                    // first.
                    sessionManager.sendSignal("call", matchSuccessInfo.getData().getRoomId());
                    Intent intent = new Intent();
                    String roomType = String.valueOf(0);
                    // Room type "0" opens the video room; any other value opens the voice room.
                    if (roomType.equals(matchSuccessInfo.getData().getRoomType())) {
                        intent.setClass(MainActivity.this, VideoLiveWithFaceUActivity.class);
                    } else {
                        intent.setClass(MainActivity.this, VoiceLiveActivity.class);
                    }
                    intent.putExtra("matchInfo", matchSuccessInfo);
                    MainActivity.this.startActivity(intent);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void receivedLiveHomeCall(final LiveCallBean liveCallBeans) {
        // Handles home calls. When the receiver user type matches this user, the popup is shown
        // only if fewer than 5 call times are stored, the daily switch is "0", the caller is not
        // in call_id_list, and is_in_live_room is true. Otherwise, if this user placed the call,
        // MatchingActivity opens with the call id.
        String popConfigMode = AppPrefs.getInstance().getValue("pop_configuration", "");
        List<String> popConfigList = AppPrefs.getInstance().getList("pop_configuration_list", String.class);
        if (TextUtils.equals(popConfigMode, "0")) {//排除
            for (int i = 0; i < popConfigList.size(); i++) {
                if (ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains(popConfigList.get(i))) {
                    return;
                }
            }
            if (!AppUtils.isInReview()) {
                if (liveCallBeans.getLiveCall().equals("home.call")) {
                    // Comparing receive_user_type with userType decides whether this user is a
                    // target of the broadcast call or possibly its sender.
                    if (liveCallBeans.getData().getReceive_user_type().equals(userType)) {
                        List<Long> callTimesList = AppPrefs.getInstance().getList("call_time_list", Long.class);
                        List<String> callIdList = AppPrefs.getInstance().getList("call_id_list", String.class);
                        String pushCallInviteDialogByWifiSwitch = AppPrefs.getInstance().getValue("find_call_ond_day_code", "0"); //获取开关
                        // A non-numeric switch value throws NumberFormatException here; nothing in
                        // this method catches it.
                        if (callTimesList != null && callTimesList.size() < 5 && Integer.parseInt(pushCallInviteDialogByWifiSwitch) == 0) {
                            // call_id_list holds caller uids, so each caller's popup is suppressed
                            // once it is listed there.
                            if (!callIdList.contains(liveCallBeans.getFromUser().getUid())
                                    && AppPrefs.getInstance().getBooleanValue("is_in_live_room", false)) {
                                if (Settings.canDrawOverlays(MainActivity.this) && userType.equals("1")) {
                                    LiveCallFloatWindow.getInstance(MainActivity.this).show(liveCallBeans);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, FindCallActivity.class);
                                    intent.putExtra("liveCallBean", liveCallBeans);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // The default "0" for the stored uid only affects the comparison; a caller
                        // uid equal to the stored one means this device started the call.
                        String from_uid = liveCallBeans.getFromUser().getUid();
                        String self_uid = UserPrefs.getInstance().getValue("user_uid", "0");
                        if (from_uid.equals(self_uid)) {
                            Intent intent = new Intent(MainActivity.this, MatchingActivity.class);
                            intent.putExtra("find_call_type", "find_call_type");
                            intent.putExtra("find_call_id", liveCallBeans.getData().getCallId());
                            startActivity(intent);
                        }
                    }
                }
            }
        } else {//包含
            for (int i = 0; i < popConfigList.size(); i++) {
                if (ActivityProvider.getInstance().getCurrentActivity().getLocalClassName().contains(popConfigList.get(i))) {
                    if (!AppUtils.isInReview()) {
                        if (liveCallBeans.getLiveCall().equals("home.call")) {
                            if (liveCallBeans.getData().getReceive_user_type().equals(userType)) {
                                List<Long> callTimesList = AppPrefs.getInstance().getList("call_time_list", Long.class);
                                List<String> callIdList = AppPrefs.getInstance().getList("call_id_list", String.class);
                                String pushCallInviteDialogByWifiSwitch = AppPrefs.getInstance().getValue("find_call_ond_day_code", "0"); //获取开关
                                if (callTimesList != null && callTimesList.size() < 5 && Integer.parseInt(pushCallInviteDialogByWifiSwitch) == 0) {
                                    if (!callIdList.contains(liveCallBeans.getFromUser().getUid()) && AppPrefs.getInstance().getBooleanValue("is_in_live_room", false)) {
                                        if (Settings.canDrawOverlays(MainActivity.this) && userType.equals("1")) {
                                            LiveCallFloatWindow.getInstance(MainActivity.this).show(liveCallBeans);
                                        } else {
                                            Intent intent = new Intent(MainActivity.this, FindCallActivity.class);
                                            intent.putExtra("liveCallBean", liveCallBeans);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                String from_uid = liveCallBeans.getFromUser().getUid();
                                String self_uid = UserPrefs.getInstance().getValue("user_uid", "0");
                                if (from_uid.equals(self_uid)) {
                                    Intent intent = new Intent(MainActivity.this, MatchingActivity.class);
                                    intent.putExtra("find_call_type", "find_call_type");
                                    intent.putExtra("find_call_id", liveCallBeans.getData().getCallId());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 配对成功后进入视频直播间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo info) {
        Logger.debug("matchSuccess()", info.getData().toString());
        // Only userType "1" acts on rooms created from a home call; agreeCall deals with the other
        // match types.
        if (userType.equals("1") && info.getType().equals("live.create_by_home_call")) {
            CallSoundPlayer.getInstance().stop();
            matchSuccessInfo = info;
            sessionManager.sendSignal("create", info.getData().getRoomId());
            PlayVideoRunnable playVideoRunnable = new PlayVideoRunnable();
            // Posting to the handler queues the launch after the current event instead of starting
            // the activity inside the subscriber.
            handler.post(playVideoRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendVideoMessage(RecommendBean bean) {
        if (!AppUtils.isInReview()) {
            final String nickname = bean.getFromUser().getNickname();
            // The avatar URL gets a resize query (h_150) appended, asking for a smaller image.
            final String avatar = bean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            final String image = bean.getData().getImage_url();
            final String uid = bean.getFromUser().getUid();
            final String videoUrl = bean.getData().getVideo_url();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, FakeInviteActivity.class);
                    intent.putExtra("fromuser_nickname", nickname);
                    intent.putExtra("fromuser_avatar", avatar);
                    intent.putExtra("fromuser_image_url", image);
                    intent.putExtra("fromuser_video_url", videoUrl);
                    intent.putExtra("fromuser_invite_form_touid", uid);
                    MainActivity.this.startActivity(intent);
                }
            };
            // The delay is in milliseconds: a value of 12 waits 12000 ms. The task runs on the
            // Timer thread, not the main thread.
            timer.schedule(task, notifyDelaySeconds * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lotteryMessage(LotteryBean.DataBean dataBean) {
        Logger.debug("lotteryMessage=", dataBean.getUrl());
        // The URL reaches the web page only through the lottery_url preference, since openLottery
        // takes no argument.
        UserPrefs.getInstance().putString("lottery_url", dataBean.getUrl());
        new WebPageLauncher(this).openLottery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the unknown-sources settings screen. Installation is tried
        // whatever the result code, and any failure ends in the toast.
        if (requestCode == 1000) {
            installApk();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRequestPackageInstallActivity(EventBusBean<String> eventBean) {
        if ("requestPakageInstall".equals(eventBean.getMessage())) {
            // The path is saved before leaving for settings because installApk reads it when the
            // user returns.
            apkPath = eventBean.getData();
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setWeekStarChange(final WeekStarBean weekStarBean) {

        Logger.debug("setWeekStarChange()", weekStarBean.getToUid() + "=weekStarChange.getToUid()");

        if (!TextUtils.isEmpty(weekStarBean.getToUid())) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new manager is built for each event, so this local variable hides the
                    // weekStarPopup field. runOnUiThread runs it at once because subscribers here
                    // already run on the main thread.
                    GiftManager weekStarPopup = new GiftManager(MyApplication.getContext(), "", weekStarBean.getToUid());
                    weekStarPopup.init();
                    weekStarPopup.setListener(weekStarListener);
                    weekStarPopup.show(true);
                }

            });
        }
    }

    /**
     * Both callbacks are empty; the listener is attached only because the popup takes one.
     */
    private GiftManager.OnCallEventListener weekStarListener = new GiftManager.OnCallEventListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> baseBean) {
        MessageSocketBean receivedMsg = baseBean.getData();
        MessageSocketBean.DataBean data = receivedMsg.getData();
        String fromUid = receivedMsg.getFromUser().getUid();
        String diamond = data.getDiamond();
        // Only userType "2" records the diamond value, and only from messages sent by other users.
        if (!fromUid.equals(UserPrefs.getInstance().getValue("user_uid", "")) && userType.equals("2")) {
            AppPrefs.getInstance().setValue("diamond_value", diamond);
        }
    }


    /**
     * Created on the main thread, so every posted runnable runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Index into novice_pop_list for the next reminder delay; it wraps to 0 after the last entry.
     */
    private int popupIndex = 0;
    // 按配置的间隔循环弹出新手提醒
    private Runnable novicePopRunnable = new Runnable() {
        @Override
        public void run() {
            // The list holds delays in seconds. Each run schedules the next one, and with
            // ["30","60"] the first two runs schedule 30 s and 60 s. The wrap-around branch then
            // resets the index to 0 and schedules 30 s again.
            List<String> list = AppPrefs.getInstance().getList("novice_pop_list", String.class);
            if (!(list == null || list.size() <= 0)) {
                for (int i = 0; i < list.size(); i++) {
                    if (popupIndex < list.size()) {
                        if (i == popupIndex) {
                            handler.postDelayed(this, Integer.parseInt(list.get(i)) * 1000);
                            popupIndex++;
                            break;
                        }
                    } else {
                        popupIndex = 0;
                        handler.postDelayed(this, Integer.parseInt(list.get(i)) * 1000);
                    }
                }

                // The reminder notification appears only while guide_status is "0", the unfinished
                // state saved by the guide requests. The loop keeps running either way.
                String guideStatus = UserPrefs.getInstance().getValue("guide_status", "1");
                if (guideStatus.equals("0")) {
                    showTryVideoNotification();
                }
            } else {
                // An empty or missing list stops the loop by clearing every callback on this
                // handler, not only this runnable.
                if (handler != null) {
                    handler.removeCallbacks(novicePopRunnable);
                    handler.removeCallbacksAndMessages(null);
                }
            }

        }
    };

    /**
     * 通知栏提醒试玩视频
     */

    private void showTryVideoNotification(){
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.putExtra("send_notification_tag", "match");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating the "default" channel again is
        // harmless, so this runs on every reminder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("default", "默认通知", importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationBean notificationBean = new NotificationBean();
        // The empty NotificationBean only satisfies createContentIntent; the mymatch branch of
        // MessageReceiver does not read it.
        Notification notification = new NotificationCompat.Builder(MainActivity.this, "default")
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.try_video_text))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createContentIntent(notificationBean, "com.welverex.sns.mymatch"))
                .build();
        // The fixed id 1 makes each reminder replace the previous one instead of stacking.
        mNotificationManager.notify(1, notification);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createLocalNotification(SocketBaseBean<MessageSocketBean> socketBeans) {
        Logger.debug("createLocalNotification()", socketBeans.toString());
        try {
            // No chat notification is posted while a chat or video live screen is marked as
            // running.
            boolean isMessageChatRunning = AppPrefs.getInstance().getBooleanValue("isMessageChatRunning", false);
            boolean isVideoLiveRunning = AppPrefs.getInstance().getBooleanValue("isVideoLiveRunning", false);
            if (isMessageChatRunning || isVideoLiveRunning) {
                return;
            }
            String type = socketBeans.getType();
            String dataType = socketBeans.getData().getData().getType();
            // 视频通话和打招呼消息不弹通知
            if ("message.send".equals(type) && !"call_video".equals(dataType) && !"hi".equals(dataType)) {
                // A message missing the sender uid or nickname is dropped, as is any message sent
                // by this user.
                String from_uid = socketBeans.getData().getFromUser().getUid();
                String fromuser_nickname = socketBeans.getData().getFromUser().getNickname();
                String from_user_level = socketBeans.getData().getFromUser().getLevel();
                String chat_remind = socketBeans.getData().getData().getMsg();
                if (TextUtils.isEmpty(from_uid) || TextUtils.isEmpty(fromuser_nickname)) {
                    return;
                }
                if (from_uid.equals(myUid)) return;

                boolean isExist = false;
                String content = "";
                NotificationBean notification = new NotificationBean();
                notification.setUid(from_uid);
                notification.setNotificationNum(1);
                notification.setNickName(fromuser_nickname);
                notification.setLevel(from_user_level);
                notification.setMsgType(dataType);
                // For a sender who already has a pending notification, the count is raised and the
                // text is rebuilt with the notification_num string, the nickname and the message.
                // A second message from the same sender shows the count 2.
                if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                    // 同一用户的消息累加条数
                    for (NotificationBean temp : pendingNotifications) {
                        if (temp.getUid().equals(from_uid)) {
                            isExist = true;
                            notification = temp;
                            notification.setNotificationNum(notification.getNotificationNum() + 1);
                            content = getString(R.string.notification_num, notification.getNotificationNum())
                                    + notification.getNickName()
                                    + "：" + chat_remind;
                            chat_remind = content;
                            break;
                        }
                    }

                }
                // New senders are added with count 1 and their raw message text.
                if (!isExist) {
                    pendingNotifications.add(notification);
                } else {
                    chat_remind = content;
                }
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notifications;
                // From Android O each sender gets a low-importance channel keyed by their uid.
                // Older versions build with NotificationCompat and mark the notification ongoing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel mChannel = new NotificationChannel(from_uid, fromuser_nickname, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                    notifications = new Notification.Builder(this)
                            .setChannelId(from_uid)
                            .setContentTitle(fromuser_nickname)
                            .setContentText(chat_remind)
                            .setContentIntent(createContentIntent(notification, "com.welverex.sns.myreceiver"))
                            .setSmallIcon(R.mipmap.logo)
                            .build();
                } else {
                    notifications = new NotificationCompat.Builder(this)
                            .setContentTitle(fromuser_nickname)
                            .setContentText(chat_remind)
                            .setChannelId(from_uid)
                            .setContentIntent(createContentIntent(notification, "com.welverex.sns.myreceiver"))
                            .setSmallIcon(R.mipmap.logo)
                            .setOngoing(true)
                            .build();
                }
                notifications.flags |= Notification.FLAG_AUTO_CANCEL;
                // The sender uid is parsed as the notification id, so each sender has one slot
                // that every new message replaces. A non-numeric uid throws and is caught below,
                // and no notification is shown.
                mNotificationManager.notify(Integer.parseInt(from_uid), notifications);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
