/*
 * Holds the single OkHttp client and Retrofit service that every request shares. An interceptor
 * rebuilds a Cookie header for each request from the current preferences, device data and a signed
 * device_id, so values such as the token are read fresh every time. getQueryParams builds the
 * matching plain parameters for web pages. buildUserAgent produces an ASCII-only user agent once,
 * at class load.
 */
package com.common.sns.api;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.common.sns.BaseApplication;
import com.common.sns.utils.AppInfo;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.SignUtils;
import com.common.sns.utils.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * HTTP请求基础配置
 */

public class HttpConfig {
    /**
     * Read once at class load, so later changes to the preference do not reach it; ApiClient
     * rebuilds full URLs on each call anyway.
     */
    private static final String baseUrl = AppPrefs.getInstance().getString("apiBackUpDomain", "http://api.app.example");
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    // Added per request, so every call carries a freshly built timestamp and
                    // signature.
                    requestBuilder.addHeader("Cookie", buildCookie());
                    Response response = chain.proceed(requestBuilder.build());
                    return response;
                }
            })
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            }).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * No converter is added, so the service can only return ResponseBody, matching ApiService.
     */
    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()
            .create(ApiService.class);
    /**
     * Static initializers run in order, so this is computed after the client and service and
     * caches the user agent for the process.
     */
    public static String userAgent = buildUserAgent();

    @NonNull
    private static String buildCookie() {
        HashMap<String, Object> headerMaps = new HashMap<>();
        headerMaps.put("os", "android");
        String device = Build.MODEL;
        headerMaps.put("device", device);
        String app_version = AppInfo.getInstance().getVersionName(BaseApplication.getAppContext());
        headerMaps.put("version", app_version);
        String channelId = UserPrefs.getInstance().getString("app_channel", "");
        headerMaps.put("channel", channelId);

        String token = UserPrefs.getInstance().getString("user_token", "");
        // The token entry is omitted while the stored token is empty.
        if (!TextUtils.isEmpty(token)) {
            headerMaps.put("token", token);
        }
        String timestampStr = String.valueOf(System.currentTimeMillis());
        headerMaps.put("timestamp", timestampStr);
        // Defaults to 0, so uid is only left out when an empty string was stored; the same value
        // feeds the signature below.
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        if (!TextUtils.isEmpty(uid)) {
            headerMaps.put("uid", uid);
        }
        String deviceIdRaw = ScreenUtils.getRawDeviceId(BaseApplication.getAppContext());
        // Sent as Base64 without line breaks, whose alphabet holds no semicolon that could split
        // the cookie.
        headerMaps.put("device_id_raw", Base64.encodeToString(deviceIdRaw.getBytes()
                , Base64.NO_WRAP));
        String secret = SignUtils.getInstance().getSecret(deviceIdRaw);
        // The device_id sent is a signature over uid, a secret derived from the raw id, and the
        // same timestamp placed in the timestamp entry.
        String deviceId = SignUtils.getInstance().sign(uid, secret, timestampStr);
        headerMaps.put("device_id", deviceId);
        String systemVersion = Build.VERSION.RELEASE;
        headerMaps.put("system_version", systemVersion);
        // Floats default to 0.0 and are written with Float.toString, e.g. lat=0.0.
        headerMaps.put("lat", AppPrefs.getInstance().getFloat("latitude", 0.0f));
        headerMaps.put("lng", AppPrefs.getInstance().getFloat("longitude", 0.0f));
        headerMaps.put("message_optimization", "1");

        String channelPackage = AnalyticsConfig.getChannel(BaseApplication.getAppContext());
        if (!TextUtils.isEmpty(channelPackage)) {
            // Only the part before the first underscore is kept, e.g. a channel abc_2 gives
            // package_name abc.
            if (channelPackage.contains("_")) {
                headerMaps.put("package_name", channelPackage.split("_")[0]);
            } else {
                headerMaps.put("package_name", channelPackage);
            }
        }
        headerMaps.put("bundle_id", BaseApplication.getAppContext().getPackageName());
        if (AppUtils.isReviewMode()) {
            headerMaps.put("normal", "0");
        } else {
            headerMaps.put("normal", "1");
        }
        return mapToCookieString(headerMaps);
    }

    public static ApiService getApiService() {
        return apiService;
    }


    /**
     * 构造网页链接使用的公共参数
     *
     * @return 拼接好的参数字符串
     */
    public static String getQueryParams() {
        StringBuilder bb = new StringBuilder();
        bb.append("os").append("=").append("android");
        bb.append("&").append("uid").append("=")
                .append(UserPrefs.getInstance().getString("user_uid", ""));
        bb.append("&").append("token").append("=")
                .append(UserPrefs.getInstance().getString("user_token", ""));
        String deviceIdRaw = ScreenUtils.getDeviceId(BaseApplication.getAppContext());
        bb.append("&").append("device_id").append("=").append(deviceIdRaw);
        bb.append("&").append("version").append("=")
                .append(AppInfo.getInstance().getVersionName(BaseApplication.getAppContext()));
        bb.append("&").append("channel").append("=")
                .append(UserPrefs.getInstance().getString("app_channel", ""));
        bb.append("&").append("device").append("=").append(Build.MODEL);
        return bb.toString();
    }

    /**
     * 构造UA串
     *
     * @return ua串
     */
    public static String buildUserAgent() {
        // Returns the cached value after the first build; during static initialization the field
        // is still null, so the value is computed.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and newer the WebView default agent is used, falling back to the
            // http.agent system property if that throws; a fixed template filled with release and
            // model is the last resort.
            try {
                result = WebSettings.getDefaultUserAgent(BaseApplication.getAppContext());
            } catch (Exception e) {
                result = System.getProperty("http.agent");
            }
        } else {
            result = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(result)) {
            result = String.format("Mozilla/5.0 (Linux; Android %s; %s Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.127 Mobile Safari/537.36"
                    , Build.VERSION.RELEASE, Build.MODEL);
        }
        // Header values in OkHttp must be printable ASCII, hence the escaping.
        return escapeNonAscii(result);
    }

    private static String escapeNonAscii(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Produces key=value; pairs with a trailing semicolon, in HashMap iteration order, which is
     * unspecified. Keys are not escaped, and a null value would throw on toString.
     */
    public static String mapToCookieString(HashMap hashMap) {
        StringBuilder sb = new StringBuilder();
        for (Object o : hashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = entry.getKey().toString();
            String value = escapeNonAscii(entry.getValue().toString());
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append(";");
        }
        return sb.toString();
    }
}
