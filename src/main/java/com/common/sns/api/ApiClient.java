/*
 * Sends form POST or query GET calls through the shared Retrofit service, reads the whole body as
 * text and hands it to parseResponse. That method reads only the result code and lets
 * handleResultCode react with app-wide side effects such as logging out, dialogs or screen
 * changes. Only then does it pass the raw JSON to the caller's HttpCallback. Transport errors,
 * non-2xx replies and unparsable bodies reach onFail instead. A single shared instance comes from
 * SingletonHolder.
 */
package com.common.sns.api;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.common.sns.BaseApplication;
import com.common.sns.R;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.dialog.ConfirmDialog;
import com.common.sns.dialog.TipDialog;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.SignUtils;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    private Gson gson;
    private static ApiClient instance;

    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    public ApiClient() {
        gson = new Gson();
    }

    /**
     * Params must be a HashMap or null, or the cast throws. The method must be exactly lowercase
     * post or get; any other value sends nothing and the callback is never called.
     */
    public void request(final HttpCallback callback, String method, Object params, String url) {
        HashMap<String, Object> paramsHashMap = (HashMap<String, Object>) params;
        if ("post".equals(method)) {
            sendPost(callback, paramsHashMap, url);
        } else if ("get".equals(method)) {
            sendGet(callback, paramsHashMap, url);
        }
    }

    private void sendGet(final HttpCallback callback, HashMap<String, Object> paramsHashMap, String path) {
        // The domain is read from preferences on every call, so changing it affects the next
        // request without rebuilding the Retrofit service.
        String apiDomain = AppPrefs.getInstance().getString("apiBackUpDomain", "http://api.app.example");
        String url;
        // Absolute URLs pass through unchanged; otherwise a slash joins domain and path, e.g. path
        // user/info becomes the stored domain plus /user/info. Because the URL is given with @Url,
        // it replaces the base URL set in HttpConfig.
        if (path.startsWith("http") || path.startsWith("https")) {
            url = path;
        } else {
            url = apiDomain + "/" + path;
        }
        ApiService apiService = HttpConfig.getApiService();
        Call<ResponseBody> call = apiService.getWithQuery(url, paramsHashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                // Retrofit reports every HTTP status here; a non-2xx reply has a null body, so it
                // ends in onFail(null) like a missing response.
                if (response != null) {
                    if (response.body() != null) {
                        try {
                            // An error while reading the bytes ends in onFail(null); parsing
                            // errors are handled inside parseResponse.
                            String rawJsonStr = new String(response.body().bytes());
                            parseResponse(rawJsonStr, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts pass the original Throwable, unlike the other
                // failure paths, which pass null.
                callback.onFail(t);
            }
        });
    }

    private void sendPost(final HttpCallback callback, HashMap<String, Object> paramsHashMap, String path) {
        String apiDomain = AppPrefs.getInstance().getString("apiBackUpDomain", "http://api.app.example");
        String url;
        if (path.startsWith("http") || path.startsWith("https")) {
            url = path;
        } else {
            url = apiDomain + "/" + path;
        }
        ApiService apiService = HttpConfig.getApiService();
        // Same URL rule and outcome handling as sendGet, but params are sent as a form-encoded
        // body.
        Call<ResponseBody> call = apiService.postForm(url, paramsHashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.body() != null) {
                        try {
                            String rawJsonStr = new String(response.body().bytes());
                            parseResponse(rawJsonStr, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(t);
            }
        });
    }

    public void parseResponse(String result, HttpCallback callback) {
        // With a null callback nothing happens, not even the result-code handling.
        if (callback != null) {
            boolean answered = false;
            try {
                // Only the code is needed here; the data part stays a generic Object and the
                // caller receives the unparsed string.
                BaseBean<Object> baseBean = new Gson().fromJson(result, new com.google.gson.reflect.TypeToken<BaseBean<Object>>() {
                }.getType());
                // Side effects run before the caller hears back. A missing or non-numeric code
                // makes parseInt throw, which is caught below and reported as onFail because
                // answered is still false.
                handleResultCode(baseBean.getCode());
                answered = true;
                // For 401 the caller gets neither onSuccess nor onFail; the session was already
                // cleared and the login screen opened, and this event is posted on the default
                // bus.
                if ("401".equals(baseBean.getCode())) {
                    Log.e("TAG", "=401");
                    org.greenrobot.eventbus.EventBus.getDefault().post("close_wbsocket");
                } else if ("1004".equals(baseBean.getCode())) {//当当前余额不足时
                    // For 1004 the caller still succeeds, but with the insufficient-balance text
                    // stripped from the raw JSON; the dialog was already shown by
                    // handleResultCode.
                    callback.onSuccess(result.replace("余额不足", ""));
                } else {
                    // Any other code, e.g. 0 or 1007, reaches the caller unchanged, even after
                    // handleResultCode has switched screens.
                    callback.onSuccess(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "解析异常" + e.toString());
                // A failure inside the caller's own onSuccess is not reported again as onFail.
                if (!answered) {
                    callback.onFail(e);
                }
            }

        }
    }

    /**
     * Codes with no case are ignored. Screens are started from the application context, which is
     * why every intent carries FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also drops the existing back
     * stack.
     */
    public void handleResultCode(String code) {
        switch (Integer.parseInt(code)) {
            case 401://需要登录，返回到登录界面
                //退出登录
                UserPrefs.getInstance().logout(BaseApplication.getAppContext());
                //跳到登陆界面
                ComponentName cn = new ComponentName(BaseApplication.getAppContext(), "com.welverex.majiabao.login.LoginActivity");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                BaseApplication.getAppContext().startActivity(intent);
                break;
            case 1003:
                // The stored official_accounts value, or demo_account when unset, is copied to the
                // clipboard while the tip dialog is shown.
                String wxOfficialAccount = AppPrefs.getInstance().getString("official_accounts"
                        , "demo_account");
                // Dialogs need the foreground activity from ActivityProvider rather than the
                // application context.
                TipDialog tipDialog = new TipDialog(ActivityProvider.getInstance().getCurrentActivity());
                tipDialog.setContent(BaseApplication.getAppContext().getString(R.string.apply_for_tencent_number_text)
                        , 2);
                tipDialog.show();
                ClipboardManager cmb = (ClipboardManager) BaseApplication.getAppContext().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(wxOfficialAccount);
                break;
            case 1004://余额不足，需要充值
                // Shows the choice dialog, then posts close_call_windowmanger so listeners on the
                // default bus can close their window.
                showInsufficientBalanceDialog();
                //发送关闭悬浮窗信息
                org.greenrobot.eventbus.EventBus.getDefault().post("close_call_windowmanger");
                break;
            case 1007://需要完善资料
                ComponentName cs = new ComponentName(BaseApplication.getAppContext(), "com.welverex.sns.activity.NewPftInformationActivity");
                Intent intent7 = new Intent();
                intent7.setComponent(cs);
                intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getAppContext().startActivity(intent7);
                break;
            case 1008://需要选择性别
                ComponentName cs1 = new ComponentName(BaseApplication.getAppContext(), "com.welverex.sns.activity.SexSelectionActivity");
                Intent intent8 = new Intent();
                intent8.setComponent(cs1);
                intent8.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getAppContext().startActivity(intent8);
                break;
        }
    }

    /**
     * Two-button choice: the first button opens the charge screen and the second opens the share
     * page; both dismiss the dialog after starting their screen.
     */
    private void showInsufficientBalanceDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(ActivityProvider.getInstance().getCurrentActivity(), "亲~你的余额不足哎？！", true);
        dialog.setFirstButtonText("去充值");
        dialog.setSecondButtonText("去赚钱");
        dialog.setFirstButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName cn =
                        new ComponentName(BaseApplication.getAppContext(), "com.welverex.sns.activity.ChargeActivity");
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getAppContext().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setSecondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareWebView();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openShareWebView() {
        String webImDomain = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String deviceId = ScreenUtils.getDeviceId(BaseApplication.getAppContext());
        String secret = SignUtils.getInstance().getSecret(deviceId);
        String timestampStr = String.valueOf(System.currentTimeMillis());
        // deviceId is overwritten with the signature of uid and the current timestamp, so the
        // device_id query value is that signature, not the device identifier.
        deviceId = SignUtils.getInstance().sign(uid, secret, timestampStr);
        // getQueryParams appends the shared web parameters after the ones built here.
        String url = webImDomain + "/share/allshare_home.html?uid=" + uid + "&token=" + token + "&device_id=" + deviceId + "&" + HttpConfig.getQueryParams();
        ComponentName cn = new ComponentName(BaseApplication.getAppContext()
                , "com.welverex.majiabao.login.WebViewActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "美聊-邀请好友 享现金奖励");
        BaseApplication.getAppContext().startActivity(intent);
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * loading makes that creation happen once.
     */
    static class SingletonHolder {
        private static final ApiClient instance = new ApiClient();
    }
}
