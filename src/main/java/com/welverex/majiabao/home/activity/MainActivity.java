/*
 * Runs the main screen, where a bottom RadioGroup swaps tab fragments inside the content frame.
 * initView binds views, clears fragments restored by the FragmentManager, shows HomeGameFragment
 * as the first tab and asks for storage permission. initData then attaches the tab listener.
 * onCreate registers with the websocket helper and fetches the user's profile, and onDestroy
 * unregisters. currentFragment is shared between initFragment and switchFragment, and
 * switchFragment does nothing until initFragment has set it. Back presses use a two-second double
 * press and then show the home screen instead of finishing the activity.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.OssUploader;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.chat.fragment.XlMessageListFragment;
import com.welverex.majiabao.home.fragment.AnchorHomeFragment;
import com.welverex.majiabao.home.fragment.EggMachineFragment;
import com.welverex.majiabao.home.fragment.HomeFragment;
import com.welverex.majiabao.home.fragment.HomeGameFragment;
import com.welverex.majiabao.home.fragment.MeetFragment;
import com.welverex.majiabao.home.fragment.MsgFragment;
import com.welverex.majiabao.home.fragment.PondFragment;
import com.welverex.majiabao.home.fragment.SkillFragment;
import com.welverex.majiabao.mine.fragment.MineFragment;
import com.welverex.majiabao.socket.RxWebSocketUtils;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    View bottom_bg_view;
    private AnchorHomeFragment anchorHomeFragment;
    FrameLayout content;
    private BaseFragment currentFragment;
    private BaseDialog dialog;
    private EggMachineFragment eggMachineFragment;
    private HomeFragment homeFragment;
    private HomeGameFragment homeGameFragment;
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;
    private FragmentManager manager;
    private MeetFragment meetFragment;
    private MineFragment mineFragment;
    private XlMessageListFragment msgFragment;
    private OssUploader ossUtil;
    private String permissionInfo;
    private PermissionUtils permissionUtils;
    private PondFragment pondFragment;
    RadioGroup radioGroup;
    private MsgFragment releaseFragment;
    private SkillFragment skillFragment;
    private FragmentTransaction transaction;

    @Override
    public int initContentView() {
        return R.layout.activity_main_mj;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        initFragment();
        this.dialog = new BaseDialog(this);
        this.permissionUtils = new PermissionUtils(this);
        this.ossUtil = new OssUploader();
        // Both callbacks are empty, so the screen carries on the same way whether storage
        // permission is granted or refused.
        this.permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            public void success() {
            }

            public void fail() {
            }
        });
    }

    /**
     * Posts the uid from initParams to the profile endpoint and stores the profile only when the
     * response code is "0"; any other code and any failure are silently ignored.
     */
    private void getUserInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            public void onSuccess(Object obj) {
                // The TypeToken keeps the generic argument, so Gson builds data as a UserInfoBean
                // rather than a generic map.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // Assumes the callback delivers the raw JSON body as a String.
                BaseBean<UserInfoBean> baseBean = (BaseBean) new Gson().fromJson((String) obj, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoUtils.getInstance().saveUserInfo((UserInfoBean) baseBean.getData());
                }
            }

            public void onFail(Object obj) {
            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> initParams() {
        // If no uid has been saved, the default "" is sent as to_uid.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }

    @Override
    public void initData() {
        super.initData();
        // The listener is assigned by a field initializer, which runs during construction, so it
        // is already non-null here.
        this.radioGroup.setOnCheckedChangeListener(this.onCheckedChangeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy; the profile fetch below runs again each time the
        // activity is created, including after recreation.
        RxWebSocketUtils.getInstance().register(this);
        getUserInfo();
    }

    public void onBackPressed() {
        backHome();
    }

    public void backHome() {
        // Example: exitTime 0, press at 10000ms gives a difference of 10000 > 2000, so the toast
        // shows and exitTime becomes 10000. A press at 11500ms gives 1500, which falls through and
        // opens the launcher.
        if (System.currentTimeMillis() - this.exitTime > 2000) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this, "再按一次将回到桌面", 1).show();
            this.exitTime = System.currentTimeMillis();
            return;
        }
        // MAIN plus the HOME category opens the launcher and leaves this activity in the
        // background. NEW_TASK is set on the intent.
        Intent i = new Intent("android.intent.action.MAIN");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory("android.intent.category.HOME");
        startActivity(i);
    }

    private void bindViews() {
        this.content = findViewById(R.id.content);
        this.bottom_bg_view = findViewById(R.id.bottom_bg_view);
        this.radioGroup = findViewById(R.id.bottom_rg);
    }

    public void onClick(View v) {
        v.getId();
    }

    /**
     * Ignores null targets and the already visible tab. A fragment is added on its first use and
     * only shown after that. Hiding instead of replacing keeps each tab's views and state alive.
     * commitAllowingStateLoss avoids an exception if state has already been saved, but such a
     * switch may be lost on restore.
     */
    private void switchFragment(BaseFragment mFragment) {
        if (this.currentFragment != null && mFragment != null && this.currentFragment != mFragment) {
            this.transaction = this.manager.beginTransaction();
            if (this.transaction != null) {
                if (!mFragment.isAdded()) {
                    this.transaction.hide(this.currentFragment).add(R.id.content, mFragment).show(mFragment).commitAllowingStateLoss();
                } else {
                    this.transaction.hide(this.currentFragment).show(mFragment).commitAllowingStateLoss();
                }
                // Updated only after a transaction was built, so currentFragment always names the
                // fragment left visible.
                this.currentFragment = mFragment;
            }
        }
    }

    private void initFragment() {
        this.manager = getSupportFragmentManager();
        this.transaction = this.manager.beginTransaction();
        // Tab fragments restored after recreation are removed, so only tracked ones are shown.
        if (this.manager.getFragments() != null) {
            for (Fragment f : this.manager.getFragments()) {
                if (f instanceof BaseFragment) {
                    this.transaction.remove(f);
                }
            }
        }
        // Removing the restored fragments and adding the fresh first tab share one transaction, so
        // they are committed together.
        this.homeGameFragment = new HomeGameFragment();
        this.transaction.add(R.id.content, this.homeGameFragment).show(this.homeGameFragment);
        this.transaction.commitAllowingStateLoss();
        // Must be set here because switchFragment hides currentFragment and does nothing while it
        // is null.
        this.currentFragment = this.homeGameFragment;
    }

    /**
     * Each tab creates its fragment on first selection and reuses the same instance afterwards.
     * 9216 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
     * applied again on every switch.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbt_one) {
                if (MainActivity.this.homeGameFragment == null) {
                    MainActivity.this.homeGameFragment = new HomeGameFragment();
                }
                MainActivity.this.switchFragment(MainActivity.this.homeGameFragment);
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else if (checkedId == R.id.rbt_two) {
                if (MainActivity.this.anchorHomeFragment == null) {
                    MainActivity.this.anchorHomeFragment = new AnchorHomeFragment();
                }
                MainActivity.this.switchFragment(MainActivity.this.anchorHomeFragment);
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else if (checkedId == R.id.rbt_three) {
                if (MainActivity.this.skillFragment == null) {
                    MainActivity.this.skillFragment = new SkillFragment();
                }
                MainActivity.this.switchFragment(MainActivity.this.skillFragment);
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else if (checkedId == R.id.rbt_four) {
                if (MainActivity.this.msgFragment == null) {
                    MainActivity.this.msgFragment = new XlMessageListFragment();
                }
                MainActivity.this.switchFragment(MainActivity.this.msgFragment);
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else if (checkedId == R.id.rbt_five) {
                MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(9216);
                if (MainActivity.this.mineFragment == null) {
                    MainActivity.this.mineFragment = new MineFragment();
                }
                MainActivity.this.switchFragment(MainActivity.this.mineFragment);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the websocket helper does not keep a reference
        // to a destroyed activity.
        RxWebSocketUtils.getInstance().unregister();
    }
}
