/*
 * Opens in-app web pages in WebViewActivity with signed credentials. Most methods build their URL
 * the same way. They read the web domain from AppPrefs and the uid and token from UserPrefs,
 * derive a key from the device id and sign the uid with that key and the current time. They then
 * append the uid, the token, the signature as device_id, and HttpConfig's common query parameters.
 * Pages differ only in path, extra parameters and title. openGiftPage uses a base URL passed in by
 * the caller and adds no credentials.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.Intent;

import com.common.sns.api.HttpConfig;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.ScreenUtils;
import com.common.sns.utils.SignUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.MyApplication;
import com.welverex.majiabao.login.WebViewActivity;

public class WebPageLauncher {
    /**
     * None of the intents set FLAG_ACTIVITY_NEW_TASK, so this context should be an Activity for
     * startActivity to work.
     */
    private Context context;

    public WebPageLauncher(Context context) {
        this.context = context;
    }

    public void openInviteShare() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");

        // ScreenUtils here is the imported common-package class, not the one in this package.
        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        // The millisecond timestamp is used only as input to the signature and is not put into the
        // URL itself.
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        // The device_id parameter carries the signature, not the raw device id. The values are
        // concatenated without URL encoding.
        String url = domainName + "/share/allshare_home.html?uid=" + uid + "&token="
                + token + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "美聊-邀请好友 享现金奖励");
        context.startActivity(intent);
    }

    public void openWelfare() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");

        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        // The path ends with '/?', so the query starts right after it with uid.
        String url = domainName + "/anchor/welfare/?" + "uid=" + uid + "&token="
                + token + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "开播须知");
        context.startActivity(intent);
    }

    public void openLottery() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        // The stored lottery path is appended as-is and followed directly by '&uid=', so it is
        // expected to already include '?' and at least one query parameter.
        String lotteryUrl = UserPrefs.getInstance().getString("lottery_url", "");
        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        String url = domainName + lotteryUrl + "&uid=" + uid + "&token=" + token
                 + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();

        // Only the domain and path are logged; the uid, token and signature are left out.
        Logger.debug("startLotteryWeb url=", domainName + lotteryUrl);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "幸运大转盘");
        context.startActivity(intent);
    }

    public void openLotteryRecord() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");

        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        String url = domainName + "/activity/lotterydraw/record.html?uid=" + uid + "&token="
                + token + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "中奖记录");
        context.startActivity(intent);
    }

    public void openGiftPage(String server_url) {
        // The caller's URL gets '?' appended, so it must not already contain a query. No uid,
        // token or signature is added for this page.
        String url = server_url + "?" + HttpConfig.getQueryParams();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // This page sets the init_gift extra instead of a title.
        intent.putExtra("init_gift", "1");
        context.startActivity(intent);
    }

    public void openLevel() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String level = UserPrefs.getInstance().getString("user_level", "");
        String levelPercent = UserPrefs.getInstance().getString("user_level_percent", "");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");

        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        // Level and level percent come from UserPrefs and are empty strings when they were never
        // stored.
        String url = domainName + "/client/level.html?level=" + level + "&level_percent=" + levelPercent
                + "&uid=" + uid + "&token=" + token
                + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "我的等级");
        context.startActivity(intent);
    }

    public void openRank() {
        String domainName = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");

        String finalDeviceId = ScreenUtils.getDeviceId(MyApplication.getContext());
        String finalQpKey = SignUtils.getInstance().getKey(finalDeviceId);
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = SignUtils.getInstance().sign(uid, finalQpKey, ts);
        // Built like openWelfare: the path ends with '?', and uid is the first query parameter.
        String url = domainName + "/activity/rank/list.html?" + "uid=" + uid + "&token="
                + token + "&device_id=" + sign + "&" + HttpConfig.getQueryParams();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "排行榜");
        context.startActivity(intent);
    }
}
