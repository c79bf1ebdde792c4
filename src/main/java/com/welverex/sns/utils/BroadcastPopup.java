package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Shows the app-wide broadcasts (someone is in a video call, someone won the lottery) as danmaku
 * over the current screen: the avatar, nickname and text that the broadcast carries ("avatar",
 * "nickname", "content" or "msg" in its JSON), or a general text when it carries none.
 */
public class BroadcastPopup {

    private static final String VIDEO_CALL_TEXT = "有用户正在视频通话";
    private static final String LOTTERY_TEXT = "有用户在抽奖中中奖啦";

    private final DanmuManager danmuManager;
    private final Gson gson = new Gson();

    public BroadcastPopup(Context context, DanmakuView danmakuView) {
        danmuManager = new DanmuManager(context, danmakuView);
    }

    public void showVideoCallBroadcast(VideoCallBroadCast broadcast) {
        show(broadcast, VIDEO_CALL_TEXT);
    }

    public void showLotteryBroadcast(LotteryBroadCast broadcast) {
        show(broadcast, LOTTERY_TEXT);
    }

    private void show(Object broadcast, String defaultText) {
        JsonObject json = new JsonObject();
        if (broadcast != null) {
            JsonElement element = gson.toJsonTree(broadcast);
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
            }
        }
        String avatar = text(json, "avatar");
        String nickname = text(json, "nickname");
        String content = text(json, "content");
        if (TextUtils.isEmpty(content)) {
            content = text(json, "msg");
        }
        if (TextUtils.isEmpty(content)) {
            content = defaultText;
        }
        if (TextUtils.isEmpty(avatar)) {
            danmuManager.add(null, nickname, content);
        } else {
            danmuManager.addDanmu(avatar, nickname, content);
        }
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }
}
