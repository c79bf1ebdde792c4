/*
 * Common base for the app's activities. onCreate runs a fixed setup sequence that subclasses plug
 * into through initSettings, getLayoutId, initExtras, initViews and initData. It then adds a
 * shared overlay holding a danmaku-backed broadcast popup and connection tips, and registers with
 * EventBus. Main-thread event handlers show friend-message toasts and video-call and lottery
 * broadcasts, and toggle the tips when the socket status changes. The lifecycle overrides keep the
 * activity registry, analytics page tracking, danmaku cleanup and the loading dialog in step, then
 * call empty hooks.
 */
package com.welverex.sns.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.sns.BaseApplication;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.SocketStatus;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.utils.BroadcastPopup;
import com.welverex.sns.utils.FloatingMessageToast;
import com.welverex.sns.utils.MessageToast;
import com.welverex.sns.utils.StatusBarUtils;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.view.LoadingDialog2;
import com.umeng.analytics.MobclickAgent;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple class name of the concrete subclass, set once in the constructor.
     */
    public String tag;

    private View baseLayoutView;
    private TextView tipsText;
    private ImageView tipsImage;

    private DanmakuView danmakuView;
    private BroadcastPopup broadcastPopup;

    private LoadingDialog2 loadingDialog;

    /**
     * Gates both broadcast popups and is changed only through setPopupEnabled.
     */
    private boolean popupEnabled = true;

    public BaseActivity() {
        tag = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen capture and task thumbnails are blocked until the application reports it is
        // initialized; after that the flag is cleared.
        if (BaseApplication.initialized) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        else {
            //禁止截屏,多任务悬浮窗缩略图
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ActivityProvider.getInstance().addActivity(this);
        // 设置横竖屏
        initSettings();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // getLayoutId is read here, so the content view exists before initExtras, ButterKnife.bind
        // and initViews; binding any earlier would find no views.
        setContentView(getLayoutId());
        // 沉浸式状态栏设置
        StatusBarUtils.applyDefaultStatusBar(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initExtras();
        ButterKnife.bind(this);
        initViews();
        initData();
        // The overlay and popup are created before EventBus registration, so the subscribers below
        // never see null tips views or a null broadcastPopup.
        initTipsView();
        EventBus.getDefault().register(this);
        Log.e("TAG",ActivityProvider.getInstance().currentActivity().getLocalClassName());
    }

    private void initTipsView() {
        if (baseLayoutView == null) {
            // Inflated once and added straight to the decor view as its last child, so it is drawn
            // over the activity's own content.
            baseLayoutView = getLayoutInflater().inflate(R.layout.base_layout, null);
            danmakuView = baseLayoutView.findViewById(R.id.danmakuView);
            broadcastPopup = new BroadcastPopup(getApplicationContext(), danmakuView);
            tipsText = baseLayoutView.findViewById(R.id.tips_tv);
            tipsImage = baseLayoutView.findViewById(R.id.tips_img);
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            parent.addView(baseLayoutView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void friendMessage(SocketBaseBean<MessageSocketBean> messageBean) {
        Logger.debug("friendMessage()", "messageBean" + messageBean.getType());
        String customeStr =AppPrefs.getInstance().getString("customeService","");
        if (messageBean.getType().equals("message.send")) {
            MessageSocketBean messageBean1 = messageBean.getData();
            String fromUid = messageBean1.getFromUser().getUid();
            String toUid = messageBean1.getToUser().getUid();
            // Messages to or from the customer-service uid stored in preferences are dropped
            // entirely.
            if(customeStr.equals(fromUid)||customeStr.equals(toUid)){
                return;
            }
            // A toast appears only if the novice home guide is done, the sender is not the current
            // user, no call is active, and the message has no room id.
            if (!AppPrefs.getInstance().getBoolean("is_guide_home_novice", true)
                    && !fromUid.equals(UserPrefs.getInstance().getString("user_uid", ""))
                    && !AppUtils.isInCall()
                    && TextUtils.isEmpty(messageBean1.getData().getRoom_id())
                    ) {
                // 没有悬浮窗权限时使用应用内提示
                if(!Settings.canDrawOverlays(BaseActivity.this)) {
                    MessageToast.getInstance().setContext(getApplicationContext());
                    MessageToast.getInstance().show(messageBean1);
                }else {
                    FloatingMessageToast.getInstance(getApplicationContext()).show(messageBean1);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The loading dialog is dismissed before finishing so it does not outlive the activity
        // window.
        dismissLoadingDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityProvider.getInstance().removeActivity(this);
        // This unregister pairs with the register at the end of onCreate; the danmaku view is
        // released and set to null so later null checks skip it.
        EventBus.getDefault().unregister(this);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onDestroyHook();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking ends here and starts again in onResume, keyed by the full class name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        onPauseHook();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (danmakuView != null) {
            // Pending danmakus are cleared each time the activity stops.
            danmakuView.removeAllDanmakus(true);
        }
        onStopHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        onResumeHook();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartHook();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        //将字体的大小还原到100%状态,保证sp和dp一致,也就是按super效果来
        configuration.setToDefaults();
        // This runs on every getResources call, so every lookup goes through the reset
        // configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void showLoadingDialog() {
        // The dialog is created lazily and reused, and the isShowing check means repeated calls
        // show it only once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The empty hooks run last in their matching lifecycle callbacks, after the base work, so
     * subclasses can add behavior without overriding those callbacks.
     */
    public void onStartHook() {
    }

    public void onStopHook() {
    }

    public void onResumeHook() {
    }

    public void onDestroyHook() {
    }

    public void onPauseHook() {
    }

    /**
     * 在 super.onCreate 之前调用
     */
    public void initSettings() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideCallBroadcast(VideoCallBroadCast videoCallBroadCast) {
        // Video-call broadcasts are also held back during a call; lottery broadcasts below are
        // not.
        if (ScreenUtils.isForeground(this) && popupEnabled && !AppUtils.isInCall()) {
            broadcastPopup.showVideoCallBroadcast(videoCallBroadCast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLotteryBroadcast(LotteryBroadCast lotteryBroadCast) {
        if (ScreenUtils.isForeground(this) && popupEnabled) {
            broadcastPopup.showLotteryBroadcast(lotteryBroadCast);
        }
    }

    public void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * Empty callback, run when a socket status of 1 arrives while the activity is in the
     * foreground.
     */
    public void onServiceAvailable(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServiceStatus(SocketStatus status) {
        if (ScreenUtils.isForeground(this)) {
            // Status 1 hides the tips and notifies the subclass, and any other value shows them;
            // events that arrive in the background change nothing.
            if ("1".equals(status.getStatus())) {
                tipsImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                onServiceAvailable();
            }else {
                tipsImage.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutId();

    /**
     * initExtras runs before view binding, initViews after it, and initData last; each does
     * nothing unless overridden.
     */
    public void initViews() {
    }

    public void initData() {
    }

    protected void initExtras() {
    }
}
