/*
 * Gender choice screen: tapping a row records a pending value, 1 or 2, and swaps the two icons,
 * and the button asks for confirmation in a dialog. Confirming stores the choice under gender and
 * sends it to the profile update endpoint. When that succeeds, the returned user info is cached
 * and the system configuration is fetched. A successful configuration load saves its lists, reply
 * time limit, upgrade info and the whole config, then opens the main screen and closes this one.
 * Server errors are shown as toasts.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.dialog.ConfirmDialog;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SexSelectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.rl_man)
    LinearLayout rlMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.rl_woman)
    LinearLayout rlWoman;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * Defaults to 1, so confirming without tapping a row submits the first option.
     */
    String sex = "1";
    /**
     * Loaded from the first_select_sex preference, false when that is absent, and set to true
     * along with it on any row tap.
     */
    Boolean firstSelectSex;
    /**
     * One Gson instance is shared by both response callbacks.
     */
    Gson gson = new Gson();
    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_selection;
    }

    @Override
    public void initViews() {
        super.initViews();
        UserPrefs.getInstance().getBoolean("auto_login", Boolean.valueOf(false));
        firstSelectSex = UserPrefs.getInstance().getBoolean("first_select_sex", Boolean.valueOf(false));
        rlMan.setOnClickListener(this);
        rlWoman.setOnClickListener(this);
        btn.setOnClickListener(this);
        // The back arrow in this layout is hidden.
        back_img.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                initTipsView();
                break;
            case R.id.rl_man:
                sex = "1";
                // The preference is written as soon as a row is tapped, before anything is
                // confirmed.
                UserPrefs.getInstance().putBoolean("first_select_sex", true);
                firstSelectSex = true;
                ivMan.setImageResource(R.mipmap.icon_man_select);
                ivWoman.setImageResource(R.mipmap.icon_woman_un_select);
                break;
            case R.id.rl_woman:
                firstSelectSex = true;
                UserPrefs.getInstance().putBoolean("first_select_sex", true);
                sex = "2";
                ivWoman.setImageResource(R.mipmap.icon_woman_select);
                ivMan.setImageResource(R.mipmap.icon_man_un_select);
                break;
        }
    }

    private void updateSex() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sex", sex);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
            }

            @Override
            public void onSuccess(Object response) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // BaseBean whose data is a UserInfoBean. The response is cast to String, so the
                // client must deliver raw JSON text.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> result = gson.fromJson((String) response, type);
                // A code of 0 means success. auto_login is set here and set again after the config
                // loads.
                if ("0".equals(result.getCode())) {
                    UserInfoCache.getInstance().setUserInfo(result.getData());
                    UserPrefs.getInstance().putBoolean("auto_login", true);
                    loadConfig();
                } else {
                    ToastUtils.showToast(SexSelectionActivity.this, result.getMsg());
                }
            }
        }, "post", params, "api/User.Info/update");
    }

    /**
     * Fetches the system configuration with no parameters. Failure hides the loading dialog, and a
     * non-zero code also shows the server message in a long toast.
     */
    private void loadConfig(){
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                        Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> result = gson.fromJson((String) response, type);
                if ("0".equals(result.getCode())) {
                    SystemConfigurationBean systemConfigurationBean = result.getData();
                    SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
                    // Each list is saved only when present and non-empty, so an empty list from
                    // the server keeps whatever was stored before.
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        AppPrefs.getInstance().putList("professions_data", result.getData().getProfessions());
                    }

                    if (result.getData().getHobbys() != null && result.getData().getHobbys().size() > 0) {
                        AppPrefs.getInstance().putList("hobby_data", result.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(result.getData().getReply_time_limit())) {
                        AppPrefs.getInstance().putString("reply_time_limit", result.getData().getReply_time_limit());
                    }
                    if (upgrade != null) {
                        AppUtils.getInstance().saveUpgrade(upgrade);
                    }
                    AppUtils.getInstance().saveConfig(systemConfigurationBean);
                    UserPrefs.getInstance().putBoolean("auto_login", true);
                    Intent intent = new Intent(SexSelectionActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the stack, so back from the main screen
                    // does not return to it.
                    finish();
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", params, "api/User.Info/getConfig");
    }

    public void initTipsView() {
        final ConfirmDialog dialog = new ConfirmDialog(this, "请您慎重选择性别,选择后不可更改", true);
        dialog.setConfirmText((CharSequence) "确定");
        dialog.setCancelText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs userPrefs = UserPrefs.getInstance();
				// Either value sends the update. The gender preference is written right after,
				// before the server has answered.
				if ("1" == sex) {
					updateSex();
				} else if ("2" == sex) {
					updateSex();
				}
                userPrefs.putString("gender", sex);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
