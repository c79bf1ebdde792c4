/*
 * Settings screen: it shows the version code, the cache size and the bound phone number, and sends
 * taps on its rows to phone binding, account cancellation, about, block list, cache clearing,
 * logout and back. Logout and cancellation both post to the server. On success each one wipes
 * stored user data, signs off the analytics profile and starts a new task that clears the back
 * stack. Cache clearing goes through a bottom popup that dims the window while it is shown, and
 * the fields popupWindow, cacheSize and cacheCleared carry state between initViews, that popup and
 * clearCacheData.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppInfo;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LiveCallFloatWindow;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.view.RecallDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rl_bind_telephone_number)
    RelativeLayout rlBindTelephoneNumber;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_cancellation_account)
    RelativeLayout rlCancellationAccount;

    /**
     * Text shown in the cache row and appended to the popup prompt. It stays empty if reading the
     * size throws.
     */
    String cacheSize = "";
    /**
     * Built lazily by initTipsView. Either popup button dismisses it and sets it back to null, so
     * the next tap builds a new one. Touching outside leaves it set, and it is reused.
     */
    PopupWindow popupWindow;
    /**
     * Set by clearCacheData. It is read only while a popup is being built, to pick the finished
     * message over the size prompt.
     */
    private boolean cacheCleared;
    /**
     * Built on the first cancellation tap and reused after that. Its listeners are replaced on
     * every tap.
     */
    private RecallDialog recallDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void initViews() {
        tvTitleName.setText(R.string.setting_title_text);

        // The version code is an int, so appending an empty string turns it into text for setText.
        int versionCode = AppInfo.getInstance().getVersionCode(this);
        tvVersionCode.setText(versionCode + "");
        //缓存
        try {
            // Any failure while measuring the cache is logged and leaves cacheSize unchanged,
            // which is empty on the first run.
            cacheSize = AppInfo.getInstance().getCacheSize(this);
        } catch (Exception e) {
            Logger.debug("kovu", "e " + e);
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);
        super.initViews();
        // An empty stored number means no phone is bound, so the row becomes tappable and opens
        // binding. Otherwise the row shows the number, gets no listener and ignores taps.
        String phoneNumber = UserPrefs.getInstance().getString("user_telephone", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            tvTelephone.setText(getString(R.string.un_bind_text));
            rlBindTelephoneNumber.setClickable(true);
            rlBindTelephoneNumber.setOnClickListener(this);
        } else {
            tvTelephone.setText(phoneNumber);
            rlBindTelephoneNumber.setClickable(false);
        }
        rlAboutUs.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlCancellationAccount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The is_in_live_room preference is true while this screen is resumed and is set to false
        // once it pauses.
        AppPrefs.getInstance().putBoolean("is_in_live_room", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPrefs.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_telephone_number:
                Intent intent = new Intent(SettingActivity.this, BindTelephoneNumberActivity.class);
                // Request code 102 must match the check in onActivityResult, which reads the bound
                // number back.
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_cancellation_account:
                // The floating call window is dismissed before the confirmation dialog appears.
                LiveCallFloatWindow.getInstance(this).dismiss();
                if (recallDialog == null) {
                    recallDialog = new RecallDialog(this, getString(R.string.delete_account_title), getString(R.string.delete_account_message), true);
                }
                // Listeners are set on every tap, not only when the dialog is built, and each
                // setter replaces the previous listener.
                recallDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recallDialog.dismiss();
                    }
                });
                recallDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog();
                        LiveCallFloatWindow.clearInstance();
                        // Posts an empty parameter map to the cancellation endpoint. On failure
                        // only the two dialogs close and the user stays on this screen.
                        ApiClient.getInstance().request(new HttpCallback() {
                            @Override
                            public void onFail(Object response) {
                                recallDialog.dismiss();
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onSuccess(Object response) {
                                recallDialog.dismiss();
                                dismissLoadingDialog();
                                // Stored user data is cleared and the analytics profile signed off
                                // before the next screen starts.
                                UserPrefs.getInstance().clearUserData(SettingActivity.this);
                                MobclickAgent.onProfileSignOff();
                                Intent intent = new Intent(SettingActivity.this, CancellationActivity.class);
                                // NEW_TASK together with CLEAR_TASK makes the started activity the
                                // only one in a fresh task, so back cannot return to this screen
                                // or any earlier one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }, "post", new HashMap<String, String>(), "api/user.account/cancellation");
                    }
                });
                recallDialog.show();

                break;
            case R.id.rl_about_us:
                Intent intentAbout = new Intent(SettingActivity.this, AboutUSActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rl_black_list:
                Intent intentBlack = new Intent(SettingActivity.this, BlackListActivity.class);
                startActivity(intentBlack);
                break;
            case R.id.rl_clear_cache:
                initTipsView();
                break;
            case R.id.tv_log_out:
                logout();
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Dismisses the floating call window, shows the loading dialog and posts to the logout
     * endpoint. On failure it only hides the loading dialog. On success it also clears the
     * floating-window instance, stored user data and the analytics profile, then restarts at the
     * login screen in a cleared task.
     */
    private void logout() {
        LiveCallFloatWindow.getInstance(this).dismiss();
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                LiveCallFloatWindow.clearInstance();
                //清除用户缓存
                UserPrefs.getInstance().clearUserData(SettingActivity.this);
                MobclickAgent.onProfileSignOff();
                //退出到登录页面
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SettingActivity.this.startActivity(intent);
            }
        }, "post", params , "api/User.Account/logout");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 102 is handled. An empty or missing number leaves the row
        // text and its tappable state as they were.
        if (Activity.RESULT_OK == resultCode && requestCode == 102) {
            String phoneNumber = data.getStringExtra("telephone_number");
            if (!TextUtils.isEmpty(phoneNumber)) {
                tvTelephone.setText(phoneNumber);
                rlBindTelephoneNumber.setClickable(false);
            }
        }
    }

    /**
     * Builds the popup on first use, dims the activity window to half opacity and shows the popup
     * at the bottom, 10 dp above the edge. tvDetail stays null when an existing popup is reused,
     * so the prompt text and the clear-cache click listener are set only while a popup is being
     * built.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void initTipsView() {
        TextView tvDetail = null;
        if (popupWindow == null) {
            View inflate = View.inflate(MyApplication.getContext(), R.layout.popup_view, null);
            tvDetail = inflate.findViewById(R.id.tv_detail);
            TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
            if (cacheCleared) {
                tvDetail.setText(getString(R.string.clear_cache_end_text));
            } else {
                // The size appended here is the string read in initViews, and a later clear does
                // not change it.
                tvDetail.setText(getString(R.string.clear_cache_text) + cacheSize);
            }

            // The popup is a fixed 355 by 129 dp, converted to pixels, and the last argument makes
            // it focusable.
            popupWindow = new PopupWindow(inflate, DensityUtils.getInstance().dp2px(MyApplication.getContext(), 355f), DensityUtils.getInstance().dp2px(MyApplication.getContext(), 129f), true);
            //获取焦点
            popupWindow.setFocusable(true);
            //点击窗口外部让其消失
            // 设置允许在外点击消失
            popupWindow.setTouchable(true);
            // A background drawable is set together with outside-touchable so that touches outside
            // the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            // 设置背景，
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //取消按钮
            if (tvCancel != null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //popupWindow消失
                        popupWindow.dismiss();
                        // Setting the field to null after dismissing forces a fresh popup, with
                        // current text, on the next tap.
                        popupWindow = null;
                    }
                });
            }
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置透明度为0.5
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        //显示布局&设置PopupWindow在根视图底部显示
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, DensityUtils.getInstance().dp2px(MyApplication.getContext(), 10f));

        //点击事件
        if (tvDetail != null) {
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cache is cleared before the popup closes, and the dismiss listener then
                    // restores the window opacity.
                    clearCacheData();
                    //popupWindow消失
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        //设置背景透明等
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way the popup can close, including outside touches, and sets full
                // opacity again. Because it is set on each show, it replaces the earlier listener.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Sets the label to 0k and the flag before asking AppInfo to delete the cache. The flag
     * affects only popups built afterwards.
     */
    private void clearCacheData() {
        tvCacheSize.setText("0k");
        cacheCleared = true;
        AppInfo.getInstance().clearCache(this);
    }
}
