/*
 * Signs a user in with a phone number and an SMS code. A text watcher controls the get-code and
 * login buttons. getVerificationCode sends the Base64 phone number and starts a 60-second resend
 * countdown, and login posts the phone and code to loginByPhone. A successful login stores the
 * token and uid, then fetches the system configuration. When that fetch succeeds, SaveInfoTask
 * saves the configuration and user info and opens the main screen. A 1028 reply opens a dialog
 * whose two buttons resend the saved phoneNumber and code with handle "new" or "old" through
 * setLogin.
 */
package com.welverex.majiabao.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.MsgDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_get_code, tv_login;
    private ImageView img_back;
    /**
     * Seconds left on the resend countdown, shown on the get-code button. startTimer resets it to
     * 60 and each tick takes one off.
     */
    private int senconds;
    private EditText edt_phone_number, edt_phone_code;
    private Gson gson = new Gson();
    /**
     * Set when the configuration request succeeds and read later by SaveInfoTask on its background
     * thread, so it must be assigned before the task runs.
     */
    private SystemConfigurationBean systemConfigurationBean;
    private MsgDialog messageDialog;
    private CountDownTimer timer;
    /**
     * Shared with the 1028 dialog, which resends these exact values. phoneNumber holds the raw
     * number after a get-code click and the encoded number after a login attempt.
     */
    String phoneNumber, code;
    /**
     * Holds the user returned by the last successful login until SaveInfoTask saves it.
     */
    private UserInfoBean userInfoBean;
    /**
     * Created again for each later configuration success once the previous one has started.
     */
    private SaveInfoTask saveInfoTask;

    @Override
    public int initContentView() {
        return R.layout.activity_login_phone_mj;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_login = findViewById(R.id.tv_login);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_phone_code = findViewById(R.id.edt_phone_code);
    }

    @Override
    public void initData() {
        super.initData();
        tv_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        edt_phone_code.addTextChangedListener(textWatcher);
        edt_phone_number.addTextChangedListener(textWatcher);
        // Login stays disabled until the watcher sees text in both fields.
        tv_login.setEnabled(false);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are re-read on every change to either one, because this one watcher is
            // attached to both EditTexts.
            String phone = edt_phone_number.getText().toString().trim();
            String code = edt_phone_code.getText().toString().trim();
            // The get-code button appears only for exactly 11 trimmed characters. For example,
            // "12345678901" shows it, while a 10-character entry hides it.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                tv_get_code.setVisibility(View.VISIBLE);
            } else {
                tv_get_code.setVisibility(View.GONE);
            }
            // Login only needs both fields to be non-empty, so it can be enabled while the
            // get-code button is hidden for a number that is not 11 characters long.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                tv_login.setBackgroundResource(R.drawable.bg_login_btn_n);
                tv_login.setEnabled(true);
            } else {
                tv_login.setBackgroundResource(R.drawable.bg_login_btn_p);
                tv_login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void getSystemConfiguration() {
        HashMap<String, Object> param = new HashMap<>();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // SystemConfigurationBean inside the BaseBean rather than a map.
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) data, type);
                // A code of "0" means success. Any other code shows the server's message and stops
                // before SaveInfoTask runs.
                if ("0".equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    // Profession and hobby lists are only stored when they are non-empty, so an
                    // empty reply leaves earlier stored lists in place.
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        AppPrefs.getInstance().put("professions_data", baseBean.getData().getProfessions());
                    }

                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        AppPrefs.getInstance().put("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit()))
                        AppPrefs.getInstance().putString("reply_time_limit", baseBean.getData().getReply_time_limit());
                    // AsyncTask.execute throws IllegalStateException on a task that is running or
                    // finished, so the existing task is reused only while it is still PENDING.
                    if (saveInfoTask == null || saveInfoTask.getStatus() != AsyncTask.Status.PENDING) {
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
        }, "post", param, "api/User.Info/getConfig");

    }

    private void getVerificationCode(String phone) {
        HashMap<String, Object> param = new HashMap<>();
        // The number is sent Base64-encoded with the DEFAULT flag, which ends the text with a
        // newline. login encodes the same way.
        param.put("phone", Base64.encodeToString(phone.getBytes(), Base64.DEFAULT));
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // The button stays disabled until the countdown's onFinish, or until a later
                    // failure resets it.
                    tv_get_code.setEnabled(false);
                    // The keyboard is shown after a delay, so focus set by requestFocus just after
                    // has time to land on the code field.
                    showKeyboard();
                    startTimer();
                    requestFocus();
                } else {
                    Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    tv_get_code.setEnabled(true);
                    // Server rejections and network failures both put the button back in its
                    // clickable "retry" style, so the user can ask again at once.
                    tv_get_code.setText("重新获取");
                    tv_get_code.setBackgroundResource(R.drawable.bg_login_get_code_vest);
                    tv_get_code.setTextColor(getResources().getColor(R.color.color_FF54A5));
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                tv_get_code.setEnabled(true);
                tv_get_code.setText("重新获取");
                tv_get_code.setTextColor(getResources().getColor(R.color.color_FF54A5));
                tv_get_code.setBackgroundResource(R.drawable.bg_login_get_code_vest);
            }
        }, "post", param, "api/User.Account/getphonecode");
    }

    private void requestFocus() {
        // The field is made focusable in case the layout disabled focus, because requestFocus does
        // nothing on a view that cannot take focus.
        edt_phone_code.setFocusable(true);
        edt_phone_code.setFocusableInTouchMode(true);
        edt_phone_code.requestFocus();
        edt_phone_code.findFocus();
    }

    private void showKeyboard() {
        // java.util.Timer runs its task on its own background thread after 300 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(edt_phone_code, 0);
                }
            }

        }, 300);
    }

    private void startTimer() {
        // The count is reset before every start, so a restart counts down from 60 again even
        // though the CountDownTimer itself is reused.
        senconds = 60;
        if (timer == null) {
            // Built once and reused: it runs 60,000 ms in total with one tick every 1,000 ms.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer fires a tick as soon as it starts, so the first label reads
                    // "59s", then "58s", and so on, once per second.
                    senconds--;
                    tv_get_code.setText(senconds + "s");
                    tv_get_code.setBackgroundResource(R.drawable.bg_login_get_code_un_vest);
                    tv_get_code.setTextColor(getResources().getColor(R.color.mj_color_c999999));
                }

                @Override
                public void onFinish() {
                    // When the 60 seconds are up, the button is enabled again and returns to its
                    // retry style.
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText("重新获取");
                    tv_get_code.setBackgroundResource(R.drawable.bg_login_get_code_vest);
                    tv_get_code.setTextColor(getResources().getColor(R.color.color_FF54A5));
                }
            };
        }
        timer.start();
    }


    private void showCancellationPhoneDialog() {
        // The dialog is built once, but both listeners are set again on each call. Each listener
        // reads phoneNumber and code when it is clicked.
        if (messageDialog == null) {
            messageDialog = new MsgDialog(LoginPhoneActivity.this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> param = new HashMap<>();
                param.put("phone", phoneNumber);
                param.put("code", code);
                // Cancel resends the login with handle "new" and OK with "old". Either way the
                // reply goes through setLogin's handling.
                param.put("handle", "new");
                setLogin(param);
            }
        });

        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> param = new HashMap<>();
                param.put("phone", phoneNumber);
                param.put("code", code);
                param.put("handle", "old");
                setLogin(param);
            }
        });
        messageDialog.show();
    }

    /**
     * Posts the given params to loginByPhone and handles the reply the same way login does. A 1028
     * reply here opens the dialog again.
     */
    private void setLogin(HashMap<String, Object> param) {
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                if (data != null) {
                    Gson gsonParser = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gsonParser.fromJson((String) data, type);
                    // On code "0", the token and uid are saved before getSystemConfiguration runs,
                    // so the configuration request and later screens can read them.
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        //登录保存token和uid
                        UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                        UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
                Toast.makeText(LoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", param, "api/User.Account/loginByPhone");
    }

    /**
     * The code is sent as typed, without trimming, while the watcher trims only to decide which
     * buttons to show.
     */
    private void login() {
        code = edt_phone_code.getText().toString();
        // encode the number as typed, so a retry does not encode it twice
        phoneNumber = Base64.encodeToString(edt_phone_number.getText().toString().getBytes(), Base64.DEFAULT);
        showLoadingDialog();
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phoneNumber);
        param.put("code", code);
        // The reply is parsed into BaseBean<UserInfoBean>. Code "0" saves the session and fetches
        // the configuration, 1028 opens the choice dialog, and anything else shows the server
        // message.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                if (data != null) {
                    Gson gsonParser = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gsonParser.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        //登录保存token和uid
                        UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                        UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(LoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();
                Toast.makeText(LoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", param, "api/User.Account/loginByPhone");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login) {
            //登录事件
            login();
        } else if (v.getId() == R.id.tv_get_code) {//获取验证码事件
            // The raw number is passed to getVerificationCode, which encodes it itself.
            phoneNumber = edt_phone_number.getText().toString();
            getVerificationCode(phoneNumber);
        }
    }

    /**
     * Runs after a successful configuration fetch and does the saving and screen switch off the
     * main thread.
     */
    private class SaveInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Upgrade info is saved only when the configuration includes it. The configuration and
            // the logged-in user are always saved.
            SystemConfigurationBean.UpgradeBean bean = systemConfigurationBean.getUpgrade();
            if (bean != null) {
                AppUtils.getInstance().saveUpgradeInfo(bean);
            }
            AppUtils.getInstance().saveSystemConfiguration(systemConfigurationBean);
            UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            // This flag is set only after the user info is saved.
            UserPrefs.getInstance().put("auto_login", true);
            Intent intent = new Intent();
            // The vest build opens its own MainActivity. Any other build opens a named
            // MainActivity in the com.welverex.sns package through an explicit ComponentName.
            if (AppUtils.isVestApp()) {
                intent.setClass(LoginPhoneActivity.this, MainActivity.class);
            } else {
                intent.setComponent(new ComponentName(LoginPhoneActivity.this,
                        "com.welverex.sns.activity.MainActivity"));
            }
            startActivity(intent);
            LoginPhoneActivity.this.finish();
            return null;
        }
    }
}
