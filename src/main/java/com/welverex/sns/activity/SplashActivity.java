/*
 * Runs the launch screen: it asks for consent to the user agreement once, then starts the SDKs,
 * pulls remote configuration and API domains, and either shows a splash ad or goes straight on to
 * the main or login screen. Consent leads to initTipsView, which fires the state request and the
 * domain request in parallel. The state reply decides the next step: home-flavor builds navigate
 * at once, and others wait two seconds on mainHandler before loading the ad. The ad callbacks, the
 * countdown, the skip button and onResume all end in navigateNext. Ad events are reported through
 * fetchAdId and reportAdShow, which share the adId field.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.DomainBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AndroidSataBean;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.MainHandler;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.SnsDialogManager;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Also serves as the MainHandler callback, so messages posted to mainHandler reach handleMessage2
 * and are bound to this activity's lifecycle.
 */
public class SplashActivity extends BaseActivity implements MainHandler.MessageCallback {

    @BindView(R.id.splash_container)
     FrameLayout mSplashContainer;
    @BindView(R.id.rl_skip_contain)
     RelativeLayout rlSkipContain;
    @BindView(R.id.tv_countdown)
     TextView tvCountdown;
    /**
     * Filled in asynchronously by the adinit reply in fetchAdId and sent with every adshow report,
     * so it is null until that reply arrives.
     */
    private String adId;// 广告id

    /**
     * Set in onStop and read in onResume, so returning to a stopped splash skips any pending ad
     * work and moves on.
     */
    private boolean stopped;
    private String tag2 = "SplashActivity";

    private SnsDialogManager loginTipsDialog;


    private TTAdNative adNative;

    /**
     * Loaded in initData and read by navigateNext to choose between the main screen and the login
     * screen.
     */
    private boolean autoLogin, isFirst;//是否自动登录,是否第一次登陆
    private String userToken, userUid;

    /**
     * Carries the delayed loadSplashAd task; removeCallbacksAndMessages(null) on it cancels that
     * task once an ad has loaded or the activity resumes after a stop.
     */
    private final MainHandler mainHandler = new MainHandler(this);

    private final long delayMillis = 2000;
    /**
     * Set by every ad-load outcome (error, timeout, loaded), so handleMessage2 does not navigate a
     * second time once the ad flow has taken over.
     */
    private boolean adHandled;//是否处理

    /**
     * 倒计时
     */
    CountDownTimer countDownTimer;


    @Override
    public int getLayoutId() {
        return R.layout.splash;
    }

    /**
     * Reports that the ad was shown (status "1") when the ad-loaded callback sends what == 1,
     * which in turn fills adId through fetchAdId.
     */
    Handler messageHandler = new Handler() {

        // 重写handlerMessage()方法
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HashMap<String, String> datamap = new HashMap<>();
                datamap.put("status", "1");//1展示
                fetchAdId(datamap);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch is a duplicate, the activity is finishing, and returning here skips the
        // dialog and every network request.
        if (finishIfDuplicateLaunch()) return;
        loginTipsDialog = new SnsDialogManager(this);
        // The consent dialog appears until it has been accepted once; from then on the flag sends
        // later launches straight to the else branch.
        if (!AppPrefs.getInstance().get("isShowLoginTips", ( false))) {
            loginTipsDialog.showLoginTipsDialog(getString(R.string.app_name), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginTipsDialog.dismissDialog();

                            // The flag is stored before SDK setup, so a crash during setup still
                            // does not show the dialog again on the next launch.
                            AppPrefs.getInstance().put("isShowLoginTips", ( true));

                            // SDK setup waits until the user accepts, and the same call runs on
                            // the else branch for users who accepted earlier.
                            MyApplication.initSdks();
                            initTipsView();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginTipsDialog.dismissDialog();
                            // Declining ends the whole process instead of only finishing this
                            // activity, so no later screen opens without consent.
                            System.exit(0);
                        }
                    });
        } else {
            MyApplication.initSdks();
            initTipsView();
        }

    }     //用户协议

    /**
     * Builds the agreement page address from the domain saved under "webImBackUpDomain", or from
     * the built-in default when none is saved. It then appends the app name as a query parameter
     * and opens it in WebViewActivity. The View parameter gives it the signature of a view click
     * handler.
     */
    public void openRegisterProtocal(View view) {
        String url = AppPrefs.getInstance().get("webImBackUpDomain", ("http://pages.example"));
        url = url + "/protocol/android_register.php?appName=" + getString(R.string.app_name);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", ( "注册协议"));
        intent.putExtra("url", ( url));
        startActivity(intent);
    }

    //隐私政策
    public void openPrivacyPolicy(View view) {
        // Unlike the agreement page, this address is always built on the fixed default host and
        // never on a saved domain.
        String url = ("http://pages.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name));
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }


    public void initTipsView() {
        // Cleared on each start, so whatever checks this flag sees that configuration has not been
        // saved for this launch.
        AppPrefs.getInstance().put("hasSaveConfigInfo", (false));
        setImmersiveMode();

        // Created before the state request is sent, because loadSplashAd returns early without an
        // ad loader, and onResume checks it to know that consent has been given.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        fetchAndroidState();
        fetchDomains();
    }

    private boolean finishIfDuplicateLaunch() {
        // Starting from the launcher while the activity is not the root of its task means the app
        // is already running. Finishing this copy returns the user to the existing task instead of
        // starting the flow again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Runs only after an onStop and only once consent has created adNative. It cancels the
        // delayed ad load and navigates, so a user who leaves during the splash lands on the next
        // screen when they come back.
        if (stopped && adNative != null) {
            stopped = false;
            mainHandler.removeCallbacksAndMessages(null);
            navigateNext();
        }
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void initData() {
        super.initData();
        // Stored login state that navigateNext later checks. Missing values fall back to false and
        // empty strings, which send the user to login.
        autoLogin = UserPrefs.getInstance().get("auto_login", (false));
        userToken = UserPrefs.getInstance().get("user_token", (""));
        userUid = UserPrefs.getInstance().get("user_uid", (""));
        isFirst = AppPrefs.getInstance().get("is_first", ( true));
        // These first-time flags are reset to true on every launch, not only on the first one.
        AppPrefs.getInstance().putBoolean("is_gift_first", (true));
        AppPrefs.getInstance().putBoolean("is_send_first", (true));
        AppPrefs.getInstance().put("is_pslcenter", (true));
    }

    /**
     * 获取android审核状态
     */
    private void fetchAndroidState() {
        // On a "0" code, copies the server's configuration into AppPrefs. Any other outcome (a
        // different code, a failed request, or an exception while reading the reply) still
        // continues the same way, so the splash never stays stuck on this request.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<AndroidSataBean>>() {
                    }.getType();
                    BaseBean<AndroidSataBean> state = gson.fromJson((String) o, type);
                    if ("0".equals(state.getCode())) {
                        String android_state = state.getData().getAndroid_state();
                        // Ad type, popup settings, login background, splash code id and ad app id
                        // are written only when present, so values saved earlier stay when the
                        // server sends them empty.
                        if (!TextUtils.isEmpty(state.getData().getTtad_type())) {
                            AppPrefs.getInstance().put("ttad_type", (state.getData().getTtad_type()));
                        }
                        if (!TextUtils.isEmpty(state.getData().getPop_configuration())) {
                            AppPrefs.getInstance().put("pop_configuration", (state.getData().getPop_configuration()));
                        }
                        if (state.getData().getPop_configuration_list() != null && state.getData().getPop_configuration_list().size() > 0) {
                            AppPrefs.getInstance().put("pop_configuration_list", (state.getData().getPop_configuration_list()));
                        }
                        // The QQ, WeChat and game keys always get a value, with "0" written when
                        // the server sends an empty one. A missing qq or weixin object throws here
                        // and falls into the catch below.
                        if (!TextUtils.isEmpty(state.getData().getQq().getAppid())) {
                            AppPrefs.getInstance().put("qq_appid", ( state.getData().getQq().getAppid()));
                        } else {
                            AppPrefs.getInstance().put("qq_appid", ("0"));
                        }
                        if (!TextUtils.isEmpty(state.getData().getQq().getKey())) {
                            AppPrefs.getInstance().put("qq_key", ( state.getData().getQq().getKey()));
                        } else {
                            AppPrefs.getInstance().put("qq_key", ("0"));
                        }

                        if (!TextUtils.isEmpty(state.getData().getWeixin().getAppid())) {
                            AppPrefs.getInstance().put("weixin_appid", (state.getData().getWeixin().getAppid()));
                        } else {
                            AppPrefs.getInstance().put("weixin_appid", ("0"));
                        }

                        if (!TextUtils.isEmpty(state.getData().getIs_show_game())) {
                            AppPrefs.getInstance().put("is_show_game", (state.getData().getIs_show_game()));
                        } else {
                            AppPrefs.getInstance().put("is_show_game", ("0"));
                        }


                        if (!TextUtils.isEmpty(state.getData().getWeixin().getKey())) {
                            AppPrefs.getInstance().put("weixin_key", ( state.getData().getWeixin().getKey()));
                        } else {
                            AppPrefs.getInstance().put("weixin_key", ("0"));
                        }

                        if (!TextUtils.isEmpty(state.getData().getLogin_bg())) {
                            AppPrefs.getInstance().put("login_bg", ( state.getData().getLogin_bg()));
                        }
                        AppPrefs.getInstance().put("androidStatus", ( android_state));
                        //开屏广告ID
                        if (!TextUtils.isEmpty(state.getData().getSplash_code_id())) {
                            AppPrefs.getInstance().put("splash_code_id", ( state.getData().getSplash_code_id()));
                        }
                        if (!TextUtils.isEmpty(state.getData().getTtad_app_id())) {
                            AppPrefs.getInstance().put("ttad_app_id", ( state.getData().getTtad_app_id()));
                        }
                    }
                    // Home-flavor builds show no ad. Other builds wait 2000 ms on mainHandler so
                    // the loader can be cancelled if the activity is stopped and resumed in the
                    // meantime.
                    if (AppUtils.isHomeFlavor()) {
                        navigateNext();
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadSplashAd();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    if (AppUtils.isHomeFlavor()) {
                        navigateNext();
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadSplashAd();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                if (AppUtils.isHomeFlavor()) {
                    navigateNext();
                } else {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadSplashAd();
                        }
                    }, 2000);
                }
            }
        }, "post", new HashMap<>(), "api/User.Info/getAndroidState");
    }


    private void loadSplashAd() {
        // With ttad_type "1", only logged-in users see the ad: a missing token or uid skips
        // straight to navigation.
        String ttad_type = AppPrefs.getInstance().get("ttad_type", "0");
        if (TextUtils.equals(ttad_type, "1")) {
            String userToken = UserPrefs.getInstance().get("user_token", "");
            String userUid = UserPrefs.getInstance().get("user_uid", "");
            //获取未登录状态，直接跳转登录页
            if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userUid)) {
                navigateNext();
                return;
            }
        }
        int width = ScreenUtils.getScreenWidth(this);
        int hight = ScreenUtils.getScreenHeight(this);
        try {
            // The code id saved from the state request takes priority, and the string resource is
            // used only when none has been saved.
            String splash_code_id = AppPrefs.getInstance().get("splash_code_id", getString(R.string.splash_code_id));
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(splash_code_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, hight)
                    .build();
            if (adNative == null || adSlot == null) {
                return;
            }
            // The final argument, 3000, is the load timeout in milliseconds, and running past it
            // triggers onTimeout.
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int i, String s) {
                    // Error and timeout both mark the ad as handled, report a status with
                    // fetchAdId ("0" with the error details, or "2"), and navigate at once.
                    adHandled = true;
                    HashMap<String, String> datamap = new HashMap<>();
                    datamap.put("status", "0");//0加载失败
                    datamap.put("error_code", String.valueOf(i));
                    datamap.put("error_msg", s);
                    fetchAdId(datamap);
                    navigateNext();
                }

                @MainThread
                @Override
                public void onTimeout() {
                    adHandled = true;
                    HashMap<String, String> datamap = new HashMap<>();
                    datamap.put("status", "2");//2超时
                    fetchAdId(datamap);
                    navigateNext();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Logger.debug(tag, "开屏广告请求成功");
                    Message msg = new Message();
                    msg.what = 1;
                    // Causes messageHandler to report status "1" through fetchAdId, so adId is
                    // filled only after that reply returns.
                    messageHandler.sendMessage(msg);
                    adHandled = true;
                    // Cancels anything still queued on mainHandler now that the ad has arrived.
                    mainHandler.removeCallbacksAndMessages(null);
                    if (ad == null) {
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    // The SDK's own countdown is turned off and the layout's skip container is
                    // shown instead, so the timer below controls when the splash closes.
                    ad.setNotAllowSdkCountdown();
                    rlSkipContain.setVisibility(View.VISIBLE);
                    try {
                        if (countDownTimer == null) {
                            // Built once and reused. onTick receives the time left and divides it
                            // by 1000 with integer division, so a 3100 ms start shows 3, then 2,
                            // then 1, and onFinish reports status "1" and navigates after about
                            // 3.1 seconds.
                            countDownTimer = new CountDownTimer(3100, 1000) {
                                @Override
                                public void onTick(long l) {
                                    int time = (int) (l / 1000);
                                    tvCountdown.setText(getString(R.string.tv_countdown_text, time));
                                }

                                @Override
                                public void onFinish() {
                                    HashMap<String, String> datamap = new HashMap<>();
                                    datamap.put("id", adId);
                                    datamap.put("status", "1");//1展示完成自动关闭
                                    reportAdShow(datamap);
                                    navigateNext();
                                }
                            };
                        }
                        countDownTimer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Skipping inside the ad view reports status "2" just like the layout's skip
                    // button, while the SDK's time-over callback navigates without a report.
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.debug(tag, "onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger.debug(tag, "onAdShow");

                        }

                        @Override
                        public void onAdSkip() {
                            Logger.debug(tag, "onAdSkip");
                            HashMap<String, String> datamap = new HashMap<>();
                            datamap.put("id", adId);
                            datamap.put("status", "2");//2点击跳过按钮
                            reportAdShow(datamap);
                            navigateNext();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.debug(tag, "onAdTimeOver");
                            navigateNext();
                        }
                    });
                    //当开屏广告是下载类型广告时，设置下载监听
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Logs "downloading" only on the first progress callback, because this
                            // flag stops the repeated progress events from logging again.
                            boolean hasShow = false;

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    Log.e(tag, "下载中...");
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.e(tag, "下载暂停...");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.e(tag, "下载失败...");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.e(tag, "下载完成...");
                            }

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.e(tag, "安装完成...");
                            }
                        });
                    }
                }

            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps its onFinish from reporting and starting another activity
        // after this one is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Asks the gateway host for the domain list first. If that request fails or returns a code
     * other than "0", it sends one retry to the backend host. If the retry returns a bad code, its
     * message is shown as a toast, and a failed retry is ignored. The reply is not checked for
     * null before its code is read.
     */
    private void fetchDomains() {

        HashMap<String, String> datamap = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<DomainBean>>() {
                }.getType();
                BaseBean<DomainBean> state = gson.fromJson((String) o, type);
                if ("0".equals(state.getCode())) {
                    DomainBean domainBean = state.getData();
                    saveDomain(domainBean);
                } else {
                    ApiClient.getInstance().request(new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseBean<DomainBean>>() {
                            }.getType();
                            BaseBean<DomainBean> state = gson.fromJson((String) o, type);
                            if ("0".equals(state.getCode())) {
                                DomainBean domainBean = state.getData();
                                saveDomain(domainBean);
                            } else {
                                ToastUtils.showToast(SplashActivity.this, state.getMsg());
                            }
                        }

                        @Override
                        public void onFail(Object data) {
                        }
                    }, "post", datamap, "http://backend.example/api/Home.Domain/lists");
                }
            }

            @Override
            public void onFail(Object data) {
                ApiClient.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<DomainBean>>() {
                        }.getType();
                        BaseBean<DomainBean> state = gson.fromJson((String) o, type);
                        if ("0".equals(state.getCode())) {
                            DomainBean domainBean = state.getData();
                            saveDomain(domainBean);
                        } else {
                            ToastUtils.showToast(SplashActivity.this, state.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object data) {
                    }
                }, "post", datamap, "http://backend.example/api/Home.Domain/lists");
            }
        }, "post", datamap, "http://gateway.example/api/Home.Domain/lists");
    }

    private void saveDomain(DomainBean domainBean) {
        // AppUtils receives the domain list, and nothing else here keeps it.
        AppUtils.getInstance().setDomain(domainBean);

    }


    protected void setImmersiveMode() {
        // On API 19 and above the sticky immersive flags hide both the status bar and the
        // navigation bar, and system bars that a swipe reveals hide again by themselves.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void handleMessage2(Message message) {
        // Navigates only for message 1, and only while no ad-load callback has yet set adHandled.
        if (message.what == 1 && !adHandled) {
            Logger.debug("handleMsg()", "time out ");
            navigateNext();
        }
    }

    private void navigateNext() {
        Intent intent = new Intent();
        // The main screen needs all three: auto-login on, and a non-empty uid and token.
        // Home-flavor builds open the home package's MainActivity, and others open the one in this
        // package. Any missing value opens LoginActivity.
        if (autoLogin && !TextUtils.isEmpty(userUid) && !TextUtils.isEmpty(userToken)) {//自动登录
            if (AppUtils.isHomeFlavor()) {
                intent.setClass(SplashActivity.this, com.welverex.majiabao.home.activity.MainActivity.class);
            } else {
                intent.setClass(SplashActivity.this, MainActivity.class);
            }
        } else {//token过期或有数据为或第一次登录
            intent.setClass(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack so Back does not return to it.
        // navigateNext has no guard of its own, so each caller that reaches it starts the next
        // activity again.
        finish();
    }

    @OnClick(R.id.rl_skip_contain)
    public void onViewClicked() {
        // The layout's skip button reports status "2" with the current adId and leaves at once,
        // ending the splash before the countdown runs out.
        HashMap<String, String> maplist = new HashMap<String, String>();
        maplist.put("id", adId);
        maplist.put("status", "2");//2点击跳过按钮
        reportAdShow(maplist);
        navigateNext();
    }

    /**
     * 获取广告id
     */
    private void fetchAdId(HashMap<String, String> datamap) {
        // The request sends the status map it is given. On a "0" reply it reads adId from the text
        // form of the data, taking everything from just after "id=" up to the last character. For
        // example, "{id=abc}" has length 8, "id=" starts at index 1, and substring(4, 7) gives
        // "abc". A failed request leaves adId as it was.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> state = gson.fromJson((String) o, type);
                if ("0".equals(state.getCode())) {
                    if (!TextUtils.isEmpty(state.getData().toString())) {
                        int start = state.getData().toString().indexOf("id=");
                        String ss = state.getData().toString().substring(start + 3, state.getData().toString().length() - 1);
                        adId = ss;
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", datamap, "api/Home.Notice/adinit");
    }


    /**
     * 上报广告使用情况
     */
    private void reportAdShow(HashMap<String, String> maplist) {
        // Posts the status map with the adId, and the reply does not change any state, so a failed
        // report has no effect on navigation.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> state = gson.fromJson((String) o, type);
                if ("0".equals(state.getCode())) {
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", maplist, "api/Home.Notice/adshow");
    }

}
