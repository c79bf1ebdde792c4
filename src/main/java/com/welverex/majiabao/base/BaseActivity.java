/*
 * Abstract activity base that runs a fixed setup order in onCreate: window flags, registration
 * with ActivityProvider, layoutBefore, the layout from initContentView, then getBundleData,
 * initView and initData, and finally a connection-tips overlay and EventBus registration. Each
 * lifecycle callback calls its super method and then an empty init* hook that subclasses override.
 * SocketStatus events shown while this activity is on top switch the tips and call
 * onSocketReConnect. Touch dispatch drops rapid repeat taps, and getResources resets the
 * configuration to defaults on every call.
 */
package com.welverex.majiabao.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sns.BaseApplication;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.SocketStatus;
import com.welverex.majiabao.utils.StatusBarUtil;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    public String TAG = getClass().getSimpleName();


    private LoadingDialog loadingDialog;

    private boolean isShowDanmu = true;
    private Button tvBtn;
    private View view;
    private TextView tvTips;
    private ImageView imgTips;
    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is cleared only
        // once BaseApplication.initialized is true, and set for every activity created before
        // that.
        if (BaseApplication.initialized) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ActivityProvider.getInstance().addActivity(this);
        // layoutBefore runs before super.onCreate and setContentView, so a subclass can change
        // window settings that must be in place before content is attached.
        layoutBefore();
        super.onCreate(savedInstanceState);

        setContentView(initContentView());
        StatusBarUtil.immersive(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏字体颜色为黑色
        getBundleData();
        // initView runs after setContentView so subclass findViewById calls find their views, and
        // initData follows so it can use the fields initView filled.
        initView();
        initData();
        // The connection tips sit over the content, as in the full app's BaseActivity.
        baseView = getLayoutInflater().inflate(R.layout.base_layout, null);
        tvTips = baseView.findViewById(R.id.tips_tv);
        imgTips = baseView.findViewById(R.id.tips_img);
        ((ViewGroup) getWindow().getDecorView()).addView(baseView);

        EventBus.getDefault().register(this);

    }
    /**
     * dispatchTouchEvent 是Android事件分发机制中最先拿到事件的方法，只要事件能够传递到当前View都会被调用。
     * 因此在前一次和后一次点击相隔时间间隔不超过阈值的情况下，我们认为这次点击无效，因此不继续向子View传递该次点击事件。
     *
     * @param event
     * @return
     */
    private long lastClickTime;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a tap arriving within 300 ms of the previous one is
        // consumed here and never reaches child views.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true; // 返回true 直接消费掉该次点击事件，不再向下传导
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * @return true 拦截这次点击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime is updated even for a rejected tap, so taps that each land within 300 ms
        // of the last keep being swallowed. Example: downs at 1000 and 1250 ms give 250,
        // swallowed; one at 1600 gives 350, passed. The field starts at 0, so the first tap always
        // passes.
        lastClickTime = time;
        return timeD <= 300;
    }



    public abstract int initContentView();


    protected void getBundleData() {
    }

    public void initView(){}
    public void initData(){}



    public void layoutBefore() {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> socketBaseBean){
        String customeService = AppPrefs.getInstance().get("customeService", "");
        if (socketBaseBean.getType().equals("message.send")) {
            MessageSocketBean messageSocketBean = socketBaseBean.getData();
            String uid = messageSocketBean.getFromUser().getUid();

            String mUid = messageSocketBean.getToUser().getUid();
            // Messages sent by or to the uid stored under "customeService" stop here, before the
            // novice-guide flag is read.
            if (customeService.equals(uid) || customeService.equals(mUid)) {
                return;
            }

            if (AppPrefs.getInstance().get("is_guide_home_novice", true)) {
            } else {
                String userUid = UserPrefs.getInstance().get("user_uid", "");
                boolean newVisible = uid.equals(userUid);//true 发送
            }
        }
    }


    @Override
    public void finish() {
        // Dismissing the loading dialog before finishing keeps it from outliving this activity.
        hideLoadingDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call at the end of onCreate, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        initDestroy();
    }

    public void initDestroy() {
    }

    @Override
    protected void onPause() {
        super.onPause();

        //友盟统计APP时长 Stop
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

        initPause();
    }

    public void initPause() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        initStop();
    }

    public void initStop() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        //友盟统计APP使用时长 Start
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        initResume();

    }

    public void initResume() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
    }

    /**
     * 展示加载dailog
     */
    public void showLoadingDialog() {
        // The dialog is created lazily once per activity and reused; the isShowing check makes
        // repeated calls harmless.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载dailog
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        // A fresh Configuration after setToDefaults has fontScale 1.0, so text size ignores the
        // system font setting; this update runs on every getResources call.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    public void setShowDanmu(boolean isShowDanmu) {
        this.isShowDanmu = isShowDanmu;
    }

    /**
     * Hook called from updateServiceStatus when a status "1" event arrives while this activity is
     * on top.
     */
    public void onSocketReConnect() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServiceStatus(SocketStatus ss){
        // Only the top activity reacts. Status "1" hides both tips and calls onSocketReConnect;
        // any other value, including null, shows them.
        if (SystemUtils.isTopActivy(this)) {
            String status = ss.getStatus();
            if ("1".equals(status)) {
                imgTips.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                onSocketReConnect();
            } else {
                imgTips.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
            }
        }
    }
}
