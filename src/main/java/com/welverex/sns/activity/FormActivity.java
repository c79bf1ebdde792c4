/*
 * Provides the act_form screen with a back button, a title, a note, three inputs, an extra button
 * and a submit button. Subclasses call super.initViews first, since it finds infoText and the
 * buttons, and then show inputs with input. Submitting calls onSubmit, which usually reads fields
 * with text, checks them with isEmpty and sends them with post. post shows a loading dialog and,
 * on code "0", calls onPosted before the optional finish.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

/**
 * Base of the small form screens: a title, a note, up to three inputs and a submit button that
 * posts the inputs to one API path.
 */
public abstract class FormActivity extends BaseActivity {

    /**
     * Found in initViews, so it is null until super.initViews has run.
     */
    protected TextView infoText;
    protected Button submitButton;
    /**
     * Found here but given no listener; any behaviour is up to subclasses.
     */
    protected Button extraButton;

    @Override
    public int getLayoutId() {
        return R.layout.act_form;
    }

    protected abstract String getTitleText();

    /** Runs when the submit button is tapped. */
    protected abstract void onSubmit();

    /** Runs with the answer's data when a post of this screen returns code "0". */
    protected void onPosted(JsonObject data) {
    }

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.act_title)).setText(getTitleText());
        infoText = findViewById(R.id.act_info);
        extraButton = findViewById(R.id.act_extra_button);
        submitButton = findViewById(R.id.act_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /** Shows input number index (1 to 3) with its hint and text and returns it. */
    protected EditText input(int index, String hint, String text) {
        // Any index other than 1 or 2 maps to the third input; for example, both 0 and 5 give
        // act_input_3.
        int id = index == 1 ? R.id.act_input_1 : index == 2 ? R.id.act_input_2 : R.id.act_input_3;
        EditText editText = findViewById(id);
        // Each call shows the input and replaces its hint and text, so calling twice with one
        // index reuses the same field.
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        editText.setText(text);
        return editText;
    }

    protected static String text(EditText editText) {
        // Trimmed, so an input of only spaces reads as "" and then fails isEmpty.
        return editText.getText().toString().trim();
    }

    /** Shows message and answers true when value is empty. */
    protected boolean isEmpty(String value, String message) {
        // TextUtils.isEmpty treats null and "" as empty but not spaces, which is why values should
        // come through text first.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show(this, message);
            return true;
        }
        return false;
    }

    /**
     * Posts params to path. On code "0" it shows successText (when given), runs onPosted and
     * closes the screen when finishAfter; otherwise it shows the server's message.
     */
    protected void post(HashMap<String, String> params, String path, final String successText, final boolean finishAfter) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                // data may be null (e.g. getphonecode), which a JsonObject cannot hold.
                BaseBean<JsonElement> bean = new Gson().fromJson((String) response,
                        new TypeToken<BaseBean<JsonElement>>() {
                        }.getType());
                if ("0".equals(bean.getCode())) {
                    // A null successText makes success silent.
                    if (successText != null) {
                        ToastUtils.show(FormActivity.this, successText);
                    }
                    JsonElement data = bean.getData();
                    // Data that is null, a string or an array reaches onPosted as null, so
                    // overrides must allow null.
                    onPosted(data != null && data.isJsonObject() ? data.getAsJsonObject() : null);
                    // onPosted runs before finish, so it can still read the inputs.
                    if (finishAfter) {
                        finish();
                    }
                } else {
                    ToastUtils.show(FormActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                // A failed request only closes the loading dialog; the inputs stay as typed for
                // another try.
                dismissLoadingDialog();
            }
        }, "post", params, path);
    }
}
