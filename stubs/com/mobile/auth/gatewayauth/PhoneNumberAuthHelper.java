// Plain stand-in for Alibaba phone-number auth's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper: there is no
// carrier network here, so the environment check and every token request fail (code 600008, mobile network not
// available) through the listener's onTokenFailed on the main thread, and the app falls back to phone + SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_NO_MOBILE_NETWORK = "600008";

    private static PhoneNumberAuthHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();

    private PhoneNumberAuthHelper() {
    }

    /** One helper; each call sets the listener it reports to. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
        this.authSDKInfo = secretInfo;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * The type is ignored here, while in the SDK it picks the service, one-tap login or number
     * check, that the environment is checked for.
     */
    public void checkEnvAvailable(int type) {
        fail();
    }

    /**
     * The timeout is ignored and no auth page ever opens, while the SDK opens its login page here.
     */
    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViews.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    private void fail() {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_ERROR_NO_MOBILE_NETWORK);
        ret.setMsg("移动网络未开启");
        final String json = ret.toJsonString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener target = listener;
                if (target != null) {
                    target.onTokenFailed(json);
                }
            }
        });
    }
}
