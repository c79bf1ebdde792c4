/*
 * Shows a centered login dialog where the user types a phone number and a verification code.
 * Tapping the code button posts the number to the server. A reply with code "0" disables the
 * button, moves focus to the code field, raises the keyboard and starts a 60-second countdown that
 * re-enables the button when it ends. One shared TextWatcher on both fields enables the submit
 * button only while both fields hold text. Submitting passes both strings to the LoginListener,
 * and the hosting context must be a BaseActivity because it is cast to show and hide the loading
 * overlay.
 */
package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.bean.BaseBean;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for resources, toasts and system services, and cast to BaseActivity around the code
     * request.
     */
    private Context context;
    private EditText edt_phone_number;
    private EditText edt_phone_code;

    private TextView tv_save;
    private TextView tv_get_code;

    private ImageView img_close;


    /**
     * Created on the first startTimer call and reused by every later call.
     */
    private CountDownTimer timer;
    /**
     * Seconds shown on the code button. startTimer resets it to 60 and each tick subtracts one.
     */
    private int senconds;

    private LoginListener loginListener;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog_vest);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login_dialog);
        // Touches outside the dialog do not close it, so the close image or the back key must be
        // used.
        setCanceledOnTouchOutside(false);

        // A transparent window background lets only the layout's own background show around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout ll_content = findViewById(R.id.ll_content);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ll_content.getLayoutParams();
        // The content is the screen width minus 50dp; for example, a 1080px-wide screen at density
        // 3 gives 1080 - 150 = 930px.
        margin.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(50);
        margin.bottomMargin = DensityUtil.dp2px(1);
        ll_content.setLayoutParams(margin);

        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_phone_code = findViewById(R.id.edt_phone_code);
        // The same watcher instance is added to both fields, so an edit in either one rechecks
        // both.
        edt_phone_number.addTextChangedListener(textWatcher);
        edt_phone_code.addTextChangedListener(textWatcher);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_save = findViewById(R.id.tv_save);
        img_close = findViewById(R.id.img_close);

        // Both fields are empty when the dialog is created, so submit starts disabled until the
        // watcher enables it.
        tv_save.setEnabled(false);

        tv_get_code.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        img_close.setOnClickListener(this);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

    }


    @Override
    public void onClick(View v) {
        // A tap with an empty phone field does nothing. The number is sent without any format
        // check.
        if (v.getId() == R.id.tv_get_code) {
            if (!TextUtils.isEmpty(edt_phone_number.getText())) {
                getVerificationCode(edt_phone_number.getText().toString());
            }
        } else if (v.getId() == R.id.tv_save) {
            // Both texts are passed raw and the dialog stays open, so the listener decides whether
            // to dismiss. setLoginListener must have been called before this tap.
            loginListener.btnListener(edt_phone_number.getText().toString(), edt_phone_code.getText().toString());
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String account) {

        // The request body has one entry, the phone number under the key "phone".
        Map<String, Object> data = new HashMap<>();
        data.put("phone", account);
        ((BaseActivity) context).showLoadingDialog();
        // The loading overlay shown just before this call is hidden first in both the failure and
        // the success callback.
        ApiClient.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object obj) {
                ((BaseActivity) context).hideLoadingDialog();
                Toast.makeText(context, "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                // After a failed request the button is made tappable again so the user can retry.
                tv_get_code.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data) {

                ((BaseActivity) context).hideLoadingDialog();
                // The response is taken to be a JSON string and parsed into BaseBean. Only the
                // code "0" counts as success.
                BaseBean result = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(result.getCode())) {
                    // The button stays disabled during the countdown, and only the timer's
                    // onFinish enables it again.
                    tv_get_code.setEnabled(false);
                    requestFocus();
                    showKeyboard();
                    startTimer();
                } else {
                    // Any other code shows the server's message and leaves the button usable.
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
                    tv_get_code.setEnabled(true);
                }
            }

        }, "post", data, "api/User.Account/getphonecode");
    }

    private void requestFocus() {
        // The focusable flags are set before requestFocus so that the call can take effect on the
        // code field.
        edt_phone_code.setFocusable(true);
        edt_phone_code.setFocusableInTouchMode(true);
        edt_phone_code.requestFocus();
        edt_phone_code.findFocus();
    }

    private void showKeyboard() {
        // A new java.util.Timer runs the keyboard request once, 300 ms later, after the focus
        // change above.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(edt_phone_code, 0);
            }
        }, 300);
    }


    private void startTimer() {
        // The counter is reset on every call, so a second countdown starts again from 60 and not
        // from where the last one stopped.
        senconds = 60;
        if (timer == null) {
            // 60000 ms in total with a tick every 1000 ms. Later calls restart this same instance.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // With the counter at 60, the first tick makes it 59 and the label reads
                    // "59秒", then 58 on the next tick, and so on.
                    senconds -= 1;
                    tv_get_code.setText(senconds + "秒");
                    tv_get_code.setTextColor(context.getResources().getColor(R.color.color_cCCCCCC));
                }

                @Override
                public void onFinish() {
                    // The end of the countdown re-enables the button, changes its label to "重新获取"
                    // and restores the blue color.
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText("重新获取");
                    tv_get_code.setTextColor(context.getResources().getColor(R.color.color_4A90E2));
                }
            };
        }
        timer.start();
    }


    /**
     * Only onTextChanged does work. It reads both fields directly instead of s, so it does not
     * matter which field fired.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(edt_phone_number.getText()) || TextUtils.isEmpty(edt_phone_code.getText())) {
                // The background drawable is swapped together with the enabled state, so the look
                // of submit follows whether it can be tapped.
                tv_save.setBackgroundResource(R.drawable.bg_login_btn_p);
                tv_save.setEnabled(false);
            } else {
                tv_save.setBackgroundResource(R.drawable.bg_login_btn_n);
                tv_save.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Receives the phone number and code entered when submit is tapped.
     */
    public interface LoginListener {
        void btnListener(String phone, String code);
    }
}
