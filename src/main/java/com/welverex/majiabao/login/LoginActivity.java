/*
 * Runs the login screen. It offers WeChat or QQ sign-in through the social SDK, a tourist login
 * built from the device id, and a carrier one-key login or the SMS phone screen. Every login
 * request posts to the backend; on code "0" it stores the user token and uid, fetches the system
 * configuration, and hands off to SaveInfoTask, which saves everything and opens the main screen.
 * A backend code 1028 opens one shared MsgDialog whose two buttons resend the same login with
 * handle "new" or "old". thirdPartLogin reads the platformType, isFirt and isRecall fields, so
 * callers must set them before calling it.
 */
package com.welverex.majiabao.login;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BannerBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.welverex.sns.view.BannerImageLoader;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.SignUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.config.BaseUIConfig;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.MsgDialog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain views and the one-key SDK objects are held as fields, so the anonymous listeners below can
 * read and change the same state the click handlers use.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Banner mBanner;
    private RelativeLayout rl_bj;
    private ValueAnimator translateAniomator;
    private int senconds;
    private CheckBox check_login;
    ImageView weChat, QQ, phone;
    // 友盟账号平台类型：微信[0]、qq[1]、微博[3]
    private final static String PLATFORM_TYPE_WECHAT = "0";
    private final static String PLATFORM_TYPE_QQ = "1";
    private final static String PLATFORM_TYPE_SINA = "3";
    /**
     * Type sent for the tourist login that the phone button starts through getDeviceIdLogin.
     */
    private final static String PLATFORM_TYPE_TOURIST = "8";

    /**
     * Read by thirdPartLogin as the request's type; set by each button before its flow starts and
     * reset by authListener.onComplete from the platform that answered.
     */
    private String platformType;

    Gson gson = new Gson();
    private BaseDialog dialog;
    private CountDownTimer timer;
    private UserInfoBean userInfoBean;
    private SystemConfigurationBean systemConfigurationBean;
    private SaveInfoTask saveInfoTask;
    private MsgDialog messageDialog;
    /**
     * Picks handle "new" (true) or "old" (false) in thirdPartLogin, but only once isFirt is true;
     * showCancellationDialog sets both.
     */
    private boolean isRecall = true;
    private LinearLayout ll_line_layout;
    private TextView tv_one_key_login;
    /**
     * When true, onKeyLogin adds oneKeyHandle to its request; only the buttons in showOneKeyDialog
     * set it.
     */
    private boolean isOneKey = false;
    /**
     * Holds the user's choice from showOneKeyDialog: "new" for cancel, "old" for OK.
     */
    private String oneKeyHandle = "new";
    private TextView tv_appname;
    private ImageView img_logo;
    private RelativeLayout rl_login_bg_vest;
    private FrameLayout.LayoutParams bgLayoutParams;
    /**
     * Stays false until a button in the cancellation dialog is pressed, so the first third-party
     * request carries no handle at all.
     */
    private boolean isFirt;
    // 0：手机号码登录，1：一键登录
    private int type = 0;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private BaseUIConfig mUIConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //清空Activity堆栈
        ActivityProvider.getInstance().clear();
        //加入Activity到Activity堆栈
        ActivityProvider.getInstance().register(this);

        // Builds the one-key SDK helper and its listener before super.onCreate, so
        // mPhoneNumberAuthHelper is already non-null when BaseUIConfig.init receives it on the
        // next line.
        sdkInit("");
        mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_login_mj_aishang;
    }

    public void sdkInit(String secretInfo) {
        // One listener serves both the environment check and later token requests, so
        // onTokenSuccess sorts results by code. 600024 enables one-key login, 600001 is only
        // logged, and 600000 carries the token. Any other code falls back to the phone login
        // screen.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Sets type to 1 and relabels the button, so later taps call oneKeyLogin
                    // instead of opening the phone screen.
                    if (TextUtils.equals(tokenRet.getCode(), "600024")) {
                        type = 1;

                        tv_one_key_login.setText("一键登录");
                    }
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                        // Detaches the listener once the token has been handed to
                        // getResultWithToken.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                    if (!"600001".equals(tokenRet.getCode())
                            && !"600000".equals(tokenRet.getCode())
                            && !TextUtils.equals(tokenRet.getCode(), "600024")) {
                        Intent intent = new Intent(LoginActivity.this, com.welverex.majiabao.login.LoginPhoneActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                try {
                    // The parsed result is discarded. If parsing throws, type and the label stay
                    // as they were, but the listener is still detached and the page is still
                    // closed below.
                    TokenRet.fromJson(s);
                    type = 0;

                    tv_one_key_login.setText("手机号码登录");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, and also closes any authorization page
                // that is open.
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.quitLoginPage();
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        // Asks the SDK whether one-key login is possible. The answer arrives through
        // mTokenResultListener and decides the value of type.
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /**
     * Fetches the helper again with the application context and the same listener, styles the
     * authorization page, then requests a token with a 5000 ms timeout. The token comes back
     * through onTokenSuccess, which calls getResultWithToken.
     */
    private void oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mUIConfig.configAuthPage();
        getLoginToken(5000);
    }

    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        // Either listener callback hides this loading dialog again.
        showLoadingDialog();
    }

    /**
     * Closes the authorization page, then logs in with the token. isOneKey and oneKeyHandle carry
     * the choice made in showOneKeyDialog, if the user made one.
     */
    public void getResultWithToken(String token) {
        mPhoneNumberAuthHelper.quitLoginPage();
        this.onKeyLogin(token, isOneKey, oneKeyHandle);
    }

    /**
     * Posts the one-key token to loginByThird with type 10; openid is only the current time in
     * milliseconds. On code 0 it stores the token and uid and moves on to getSystemConfiguration
     * with the loading dialog still shown. On 1028 it asks the user to pick a handle; on any other
     * code it shows the server's message.
     */
    private void onKeyLogin(String accessToken, boolean isOne, String oneKeyHandle) {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "10");//一键登录时type类型
        map.put("openid", String.valueOf(System.currentTimeMillis()));
        map.put("access_token", accessToken);
        // handle is sent only after a choice in showOneKeyDialog; for example, tapping OK sends
        // handle "old".
        if (isOne) {
            map.put("handle", oneKeyHandle);
        }

        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(data.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else {
                    if (baseBean.getCode().equals("1028")) {
                        showOneKeyDialog();
                    } else {
                        hideLoadingDialog();
                        Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
            }
        }, "post", map, "api/User.Account/loginByThird");
    }

    /**
     * Binds the views and wires the four login entries. In audit mode each entry first checks the
     * agreement box. The WeChat and QQ buttons are shown only when their stored credentials exist
     * and their client app is installed.
     */
    @Override
    public void initView() {
        super.initView();
        rl_bj = findViewById(R.id.rl_bj);
        rl_login_bg_vest = findViewById(R.id.rl_login_bg_vest);
        ll_line_layout = findViewById(R.id.ll_line_layout);
        img_logo = findViewById(R.id.img_logo);
        tv_appname = findViewById(R.id.tv_appname);

        dialog = new BaseDialog(this);

        check_login = findViewById(R.id.check_login);

        weChat = findViewById(R.id.iv_login_wechat);
        QQ = findViewById(R.id.iv_login_qq);
        phone = findViewById(R.id.iv_login_phone);
        tv_one_key_login = findViewById(R.id.tv_one_key_login);
        mBanner = findViewById(R.id.banner);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });


        // In audit mode the checkbox is shown and must be ticked. Outside audit mode it is hidden
        // and this check is skipped.
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核模式 登录前阅读并同意相关协议
                if (AppUtils.isAuditMode() && !check_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // platformType is set before the SDK call so thirdPartLogin sends type 0;
                // authListener sets it again from the platform it reports.
                platformType = PLATFORM_TYPE_WECHAT;
                UMShareAPI.get(getApplicationContext()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isAuditMode() && !check_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                platformType = PLATFORM_TYPE_QQ;
                UMShareAPI.get(getApplicationContext()).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isAuditMode() && !check_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The tourist login skips the social SDK and goes straight to the device-id
                // request with type 8.
                platformType = PLATFORM_TYPE_TOURIST;
                getDeviceIdLogin();
            }
        });

        tv_one_key_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isAuditMode() && !check_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // type becomes 1 only after the environment check reports 600024; onTokenFailed
                // sets it back to 0.
                if (type == 0) {
                    Intent intent = new Intent(LoginActivity.this, com.welverex.majiabao.login.LoginPhoneActivity.class);
                    startActivity(intent);
                } else {
                    oneKeyLogin();
                }
            }
        });
        // Lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // "0" is the default when a pref is missing, so a missing appid or key hides the WeChat
        // button and skips registering it with PlatformConfig.
        if (AppPrefs.getInstance().getString("weixin_key", "0").equals("0") || AppPrefs.getInstance().getString("weixin_appid", "0").equals("0")) {
            weChat.setVisibility(View.GONE);
        } else {
            weChat.setVisibility(View.VISIBLE);
            PlatformConfig.setWeixin(AppPrefs.getInstance().getString("weixin_appid", "0"), AppPrefs.getInstance().getString("weixin_key", "0"));
        }
        if (AppPrefs.getInstance().getString("qq_key", "0").equals("0") || AppPrefs.getInstance().getString("qq_appid", "0").equals("0")) {
            QQ.setVisibility(View.GONE);
        } else {
            QQ.setVisibility(View.VISIBLE);
            PlatformConfig.setQQZone(AppPrefs.getInstance().getString("qq_appid", "0"), AppPrefs.getInstance().getString("qq_key", "0"));
        }

        // Runs after the credential check, so a client app that is not installed hides the button
        // even when credentials exist.
        if (!SystemUtils.isWeixinAvilible(this)) {
            weChat.setVisibility(View.GONE);
        }
        if (!SystemUtils.isQQClientAvailable(this)) {
            QQ.setVisibility(View.GONE);
        }
        // The divider row stays visible only while at least one of the WeChat and QQ buttons is
        // visible.
        if (weChat.getVisibility() != View.VISIBLE && QQ.getVisibility() != View.VISIBLE) {
            ll_line_layout.setVisibility(View.GONE);
        } else {
            ll_line_layout.setVisibility(View.VISIBLE);
        }

        if (AppUtils.isAuditMode()) {
            check_login.setVisibility(View.VISIBLE);
        } else check_login.setVisibility(View.GONE);

    }

    /**
     * 获取设备id 并进行游客登录
     */
    public void getDeviceIdLogin() {
        // Builds a tourist login from the device id. openid is the encrypted id, and the
        // accessToken entry holds a signature over the stored uid ("0" if none), openid and the
        // current time. The map is saved as map_login, so the cancellation dialog can replay it
        // through setLoginType.
        String deviceId = ScreenUtils.getDeviceId(this);
        String openid = SignUtils.getInstance().encrypt(deviceId);
        String accessToken = String.valueOf(System.currentTimeMillis());
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, openid, timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("accessToken", sign);
        AppPrefs.getInstance().putMap("map_login", map);
        thirdPartLogin(map);
    }

    @Override
    public void initData() {
        super.initData();

        // Fills the carousel with two banner images, using a different pair in audit mode, and
        // starts it.
        List<BannerBean> list = new ArrayList<>();
        if (!AppUtils.isAuditMode()) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setBannerUrl("http://file.appfiles.example/user-dir/sHePiyMHAx.png");
            list.add(bannerBean);
            BannerBean bannerBean1 = new BannerBean();
            bannerBean1.setBannerUrl("http://file.appfiles.example/user-dir/wYCD8HarCK.png");
            list.add(bannerBean1);
        } else {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setBannerUrl("http://file.appfiles.example/user-dir/fY2KCdHZ3f.png");
            list.add(bannerBean);
            BannerBean bannerBean1 = new BannerBean();
            bannerBean1.setBannerUrl("http://file.appfiles.example/user-dir/swhaXccYzf.png");
            list.add(bannerBean1);
        }
        mBanner.setImages(list);
        mBanner.start();

        // Tells the social SDK to run authorization when getPlatformInfo asks for user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    /**
     * Shown for backend code 1028 in the one-key flow. The messageDialog instance is shared with
     * the other two cancellation dialogs, so each call replaces both button listeners. Cancel
     * retries with handle "new" and OK with "old"; either button requests a fresh token through
     * oneKeyLogin.
     */
    private void showOneKeyDialog() {
        hideLoadingDialog();
        if (null == messageDialog) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isOneKey = true;
                oneKeyHandle = "new";
                oneKeyLogin();
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOneKey = true;
                oneKeyHandle = "old";
                messageDialog.dismiss();
                oneKeyLogin();
            }
        });
        messageDialog.show();
    }

    /**
     * Third-party version of the dialog. Both buttons set isFirt so that thirdPartLogin adds a
     * handle, with isRecall choosing "new" for cancel or "old" for OK. Each then replays the saved
     * map_login through setLoginType.
     */
    private void showCancellationDialog() {
        hideLoadingDialog();
        if (null == messageDialog) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isFirt = true;
                isRecall = true;
                setLoginType();
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isRecall = false;
                isFirt = true;
                setLoginType();
            }
        });
        messageDialog.show();

    }

    /**
     * Reads back the map saved by getDeviceIdLogin or authListener.onComplete. platformType still
     * holds the value from that same attempt.
     */
    private void setLoginType() {
        Map<String, String> map_login = AppPrefs.getInstance().getMap("map_login");
        thirdPartLogin(map_login);

    }

    @Override
    public void initResume() {
        super.initResume();
    }

    @Override
    public void initPause() {
        super.initPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initStop() {
        super.initStop();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs after a successful login from onKeyLogin, thirdPartLogin or setLogin. It fetches the
     * config with no parameters and caches professions, hobbies and the reply time limit only when
     * they are present, then runs SaveInfoTask. On failure it hides the loading dialog and leaves
     * the stored token and uid as they are.
     */
    private void getSystemConfiguration() {
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                // The cast assumes the callback delivers the response body as a String.
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        AppPrefs.getInstance().putList("professions_data", baseBean.getData().getProfessions());
                    }
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        AppPrefs.getInstance().putList("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        AppPrefs.getInstance().putString("reply_time_limit", baseBean.getData().getReply_time_limit());
                    }

                    // The task is created on first use and kept in saveInfoTask.
                    if (null == saveInfoTask) {
                        saveInfoTask = new SaveInfoTask();
                    }
                    saveInfoTask.execute();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
            }
        }, "post", map, "api/User.Info/getConfig");
    }

    /**
     * Receives the results of getPlatformInfo for WeChat and QQ. onComplete saves the returned map
     * as map_login for later replay and passes it to thirdPartLogin; error and cancel end the wait
     * with a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (SHARE_MEDIA.QQ.equals(platform)) {
                platformType = PLATFORM_TYPE_QQ;
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                platformType = PLATFORM_TYPE_WECHAT;
            } else if (SHARE_MEDIA.SINA.equals(platform)) {
                platformType = PLATFORM_TYPE_SINA;
            }
            AppPrefs.getInstance().putMap("map_login", data);
            thirdPartLogin(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideLoadingDialog();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_error_text) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoadingDialog();
            Toast.makeText(getApplicationContext(), "已取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the social SDK can finish an authorization it started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns an auth map into the loginByThird request. openid falls back to uid when it is empty;
     * for example, a map holding only uid "u1" sends openid "u1". When platformType is the QQ
     * value, app_id is added from the stored qq_appid. Results are split by code 0, 1028 or other,
     * as in onKeyLogin.
     */
    private void thirdPartLogin(Map<String, String> data) {
        showLoadingDialog();
        String openid = data.get("openid");
        String accessToken = data.get("accessToken");
        String uid = data.get("uid");
        String appid = AppPrefs.getInstance().getString("qq_appid", "0");
        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("type", platformType);
        if (TextUtils.isEmpty(openid)) {
            loginMap.put("openid", uid);
        } else {
            loginMap.put("openid", openid);
        }
        if(platformType == "1"){
            loginMap.put("app_id", appid);
        }
        // isFirt is false on a first attempt, so no handle is sent until the user answers the
        // cancellation dialog.
        if (isFirt) {
            if (isRecall) {
                loginMap.put("handle", "new");
            } else {
                loginMap.put("handle", "old");
            }
        }
        loginMap.put("access_token", accessToken);

        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(data.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else {
                    if (baseBean.getCode().equals("1028")) {
                        showCancellationDialog();
                    } else {
                        hideLoadingDialog();
                        Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
            }
        }, "post", loginMap, "api/User.Account/loginByThird");
    }

    /**
     * Saves the upgrade info (if any), the configuration and the user, turns on auto_login, then
     * opens the main screen and finishes this activity. Audit mode goes to the in-package
     * MainActivity; otherwise the main activity is named by a class-name string.
     */
    private class SaveInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the fields filled by getSystemConfiguration and the login callback, so the
            // task must run only after both are set.
            SystemConfigurationBean.UpgradeBean upgradeBean = systemConfigurationBean.getUpgrade();
            if (null != upgradeBean) {
                AppUtils.getInstance().saveUpgrade(upgradeBean);
            }
            AppUtils.getInstance().saveConfiguration(systemConfigurationBean);
            UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            UserPrefs.getInstance().putBoolean("auto_login", true);
            Intent data = new Intent();
            if (AppUtils.isAuditMode()) {
                data.setClass(LoginActivity.this, com.welverex.majiabao.home.activity.MainActivity.class);
            } else {
                data.setComponent(new ComponentName(LoginActivity.this, "com.welverex.sns.activity.MainActivity"));
            }
            startActivity(data);
            finish();
            return null;
        }
    }


    public void openRegisterProtocal(View v) {
        // The domain comes from the webImBackUpDomain pref, with a fixed fallback, and the app
        // name is appended as a query parameter.
        String name = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.appsite.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        final Intent intent = new Intent(LoginActivity.this, com.welverex.majiabao.login.WebViewActivity.class);
        intent.putExtra("url", name);
        intent.putExtra("title", "注册协议");
        intent.putExtra("url", name);
        startActivity(intent);
    }


    public void openPrivacyPolicy(View v) {
        // Unlike the register link, this domain is fixed and not read from prefs.
        String name = "http://web.appsite.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        final Intent intent = new Intent(LoginActivity.this, com.welverex.majiabao.login.WebViewActivity.class);
        intent.putExtra("url", name);
        intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Phone-login version of the dialog. Both buttons rebuild the phone and code params with
     * handle "new" for cancel or "old" for OK, and resend them through setLogin.
     */
    private void showCancellationPhoneDialog(String mobile, String code) {
        if (null == messageDialog) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("phone", mobile);
                paramsMap.put("code", code);
                paramsMap.put("handle", "new");
                setLogin(paramsMap, mobile, code);
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("phone", mobile);
                paramsMap.put("code", code);
                paramsMap.put("handle", "old");
                setLogin(paramsMap, mobile, code);
            }
        });
        messageDialog.show();
    }

    /**
     * Posts to loginByPhone and hides the loading dialog as soon as any response arrives, so on
     * code 0 the configuration fetch runs without it. Code 1028 reopens the phone dialog with the
     * same phone and code; a failure shows a retry toast.
     */
    private void setLogin(HashMap<String, Object> paramsMap, String phone, String code) {
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                if (response != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                        UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else {
                        if (baseBean.getCode().equals("1028")) {
                            showCancellationPhoneDialog(phone, code);
                        } else {
                            Toast.makeText(LoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                } else {
                    hideLoadingDialog();
                }

            }

            @Override
            public void onFail(Object err) {
                hideLoadingDialog();
                Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();

            }
        }, "post", paramsMap, "api/User.Account/loginByPhone");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and clears the animator only if one was assigned.
        if (null != translateAniomator) {
            translateAniomator.cancel();
            translateAniomator.removeAllUpdateListeners();
            translateAniomator = null;
        }
    }
}
