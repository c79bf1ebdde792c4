package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Context;

import com.common.sns.utils.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Statistics events for games and payments (Umeng analytics), and the amount of the payment in
 * progress (kept under "payMoney" so the pay result events carry it).
 */
public class GameUtils {

    public static void openGame(Activity activity, String gameId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gameId == null ? "" : gameId);
        MobclickAgent.onEvent(activity, "open_game", map);
    }

    public static void recordMoney(Context context, String money) {
        AppPrefs.getInstance().putString("payMoney", money == null ? "" : money);
    }

    private static void payEvent(Context context, String event, String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("money", AppPrefs.getInstance().getString("payMoney", ""));
        MobclickAgent.onEvent(context, event, map);
    }

    public static void reportPaySuccess(Context context, String channel) {
        payEvent(context, "pay_success", channel);
    }

    public static void reportPayCancel(Context context, String channel) {
        payEvent(context, "pay_cancel", channel);
    }

    public static void reportPayFail(Context context, String channel) {
        payEvent(context, "pay_fail", channel);
    }

    public static void notifyPaySuccess(Context context) {
        AppPrefs.getInstance().putString("payMoney", "");
    }

    public static void uploadChannelCode(Context context, String channelCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channelCode == null ? "" : channelCode);
        MobclickAgent.onEvent(context, "channel_code", map);
    }
}
