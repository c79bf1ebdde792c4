/*
 * The form is filled twice, first from UserPrefs and then from User.Info/getInfo. save() checks
 * the input, builds the update map and, on code "0", stores the returned UserInfoBean through
 * UserInfoUtils before closing. Both requests hand back raw JSON text, which Gson turns into
 * BaseBean<UserInfoBean> using a TypeToken. Avatar changes arrive only through onAvatarUpdated.
 */
package com.welverex.majiabao.setting.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.utils.UserInfoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 编辑资料 of the vest home: shows the own profile (User.Info/getInfo) and saves nickname, sex,
 * age and signature through User.Info/update. The avatar row opens SelectAvatarActivity, which
 * saves the avatar itself and posts 147258369 on EventBus; the new avatar is then shown here.
 */
public class VestUpdateActivity extends BaseActivity implements View.OnClickListener {
    /** Posted by SelectAvatarActivity after the avatar was saved. */
    private static final int EVENT_AVATAR_UPDATED = 147258369;

    /**
     * The views are looked up once in initView; onClick, save and the callbacks rely on them being
     * set before use.
     */
    private ImageView imgBack;
    private TextView tvSave;
    private View llAvatar;
    private ImageView imgAvatar;
    private EditText edtNickname;
    private RadioGroup rgSex;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private EditText edtAge;
    private EditText edtSignature;
    /**
     * One Gson serves both callbacks. The TypeToken is needed because a plain BaseBean.class would
     * lose UserInfoBean as the data type.
     */
    private final Gson gson = new Gson();

    @Override
    public int initContentView() {
        return R.layout.activity_vest_update_mj;
    }

    @Override
    public void initView() {
        super.initView();
        imgBack = findViewById(R.id.img_update_back);
        tvSave = findViewById(R.id.tv_update_save);
        llAvatar = findViewById(R.id.ll_update_avatar);
        imgAvatar = findViewById(R.id.img_update_avatar);
        edtNickname = findViewById(R.id.edt_update_nickname);
        rgSex = findViewById(R.id.rg_update_sex);
        rbMan = findViewById(R.id.rb_update_man);
        rbWoman = findViewById(R.id.rb_update_woman);
        edtAge = findViewById(R.id.edt_update_age);
        edtSignature = findViewById(R.id.edt_update_signature);
        imgBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llAvatar.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only nickname, sex and avatar have saved copies; age and signature stay empty until
        // getInfo answers.
        super.initData();
        // The saved values are shown at once; the server's answer replaces them.
        edtNickname.setText(UserPrefs.getInstance().getString("nickName", ""));
        showSex(UserPrefs.getInstance().getString("gender", ""));
        showAvatar(UserPrefs.getInstance().getString("user_avator", ""));
        getUserInfo();
    }

    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        // to_uid is the user's own uid from UserPrefs, so the answer is this user's profile.
        map.put("to_uid", UserPrefs.getInstance().getString("user_uid", ""));
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // o is cast to String because the callback hands back the raw JSON text.
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) o, type);
                // Only code "0" with data present updates the form; any other answer, and onFail,
                // leave the saved values on screen. A missing server field clears its EditText,
                // since setText(null) shows empty text.
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    UserInfoBean bean = baseBean.getData();
                    edtNickname.setText(bean.getNickname());
                    showSex(bean.getSex());
                    edtAge.setText(bean.getAge());
                    edtSignature.setText(bean.getText_signature());
                    showAvatar(bean.getAvatar());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", map, "api/User.Info/getInfo");
    }

    /**
     * Sex "1" checks 男, "2" checks 女; any other value leaves both unchecked.
     */
    private void showSex(String sex) {
        // Any value other than "1" or "2" changes nothing, so an earlier check stays: a saved
        // gender of "2" with a server sex of "0" keeps 女 checked.
        if ("1".equals(sex)) {
            rbMan.setChecked(true);
        } else if ("2".equals(sex)) {
            rbWoman.setChecked(true);
        }
    }

    private void showAvatar(String avatar) {
        // An empty URL skips Glide and keeps the current image; while loading, or if the URL
        // fails, the default head shows.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).placeholder(R.mipmap.personal_center_head)
                    .error(R.mipmap.personal_center_head).into(imgAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; SelectAvatarActivity is started without a result request, so its
        // outcome returns only by EventBus.
        int id = v.getId();
        if (id == R.id.img_update_back) {
            finish();
        } else if (id == R.id.tv_update_save) {
            save();
        } else if (id == R.id.ll_update_avatar) {
            startActivity(new Intent(this, SelectAvatarActivity.class));
        }
    }

    /**
     * The nickname must not be empty and the age, when given, must be 1 to 120. The sex is sent
     * only when one is checked.
     */
    private void save() {
        // All three values are trimmed, so a nickname of spaces alone counts as empty.
        String nickname = edtNickname.getText().toString().trim();
        String age = edtAge.getText().toString().trim();
        String signature = edtSignature.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(age)) {
            int ageValue;
            try {
                // Text that is not a number, such as "2a", falls back to 0 and fails the range
                // check, as do "0" and "121", while "25" passes. An empty age skips the check and
                // is sent as an empty string.
                ageValue = Integer.parseInt(age);
            } catch (NumberFormatException e) {
                ageValue = 0;
            }
            if (ageValue < 1 || ageValue > 120) {
                Toast.makeText(this, "请输入正确的年龄", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        // Sex is left out of the map when neither button is checked, for example when no known sex
        // was ever shown.
        int checked = rgSex.getCheckedRadioButtonId();
        if (checked == R.id.rb_update_man) {
            map.put("sex", "1");
        } else if (checked == R.id.rb_update_woman) {
            map.put("sex", "2");
        }
        map.put("age", age);
        map.put("text_signature", signature);
        // The dialog is hidden in both callbacks, so every answer ends the loading state.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) o, type);
                // On code "0" the returned data is saved before the activity closes; any other
                // code shows the server's msg and keeps the form open.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoUtils.getInstance().saveUserInfo(baseBean.getData());
                    Toast.makeText(VestUpdateActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestUpdateActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoadingDialog();
                Toast.makeText(VestUpdateActivity.this, "保存失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/User.Info/update");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarUpdated(Integer event) {
        // Every Integer posted on EventBus reaches this method on the main thread. Only 147258369
        // acts, and the avatar is then read from the "user_avator" key in UserPrefs rather than
        // taken from the event.
        if (event != null && event == EVENT_AVATAR_UPDATED) {
            showAvatar(UserPrefs.getInstance().getString("user_avator", ""));
        }
    }
}
