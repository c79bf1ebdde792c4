/*
 * Turns each broadcast into one DanmuManager call through a shared show step that picks the
 * fallback text and decides whether an avatar must be loaded first.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Shows the app-wide broadcasts (someone is in a video call, someone won the lottery) as danmaku
 * over the current screen: the avatar, nickname and text that the broadcast carries (avatar,
 * nickname, content), or a general text when it carries none.
 */
public class BroadcastPopup {

    private static final String VIDEO_CALL_TEXT = "有用户正在视频通话";
    private static final String LOTTERY_TEXT = "有用户在抽奖中中奖啦";

    private final DanmuManager danmuManager;

    public BroadcastPopup(Context context, DanmakuView danmakuView) {
        danmuManager = new DanmuManager(context, danmakuView);
    }

    public void showVideoCallBroadcast(VideoCallBroadCast broadcast) {
        show(broadcast.getAvatar(), broadcast.getNickname(), broadcast.getContent(), VIDEO_CALL_TEXT);
    }

    public void showLotteryBroadcast(LotteryBroadCast broadcast) {
        show(broadcast.getAvatar(), broadcast.getNickname(), broadcast.getContent(), LOTTERY_TEXT);
    }

    private void show(String avatar, String nickname, String content, String defaultText) {
        // Empty or null content is replaced by the fixed text for that kind of broadcast.
        if (TextUtils.isEmpty(content)) {
            content = defaultText;
        }
        // Without an avatar URL the danmaku is added at once and shows the default head; with one
        // it waits for the Glide load, so a later broadcast without an avatar can appear first.
        if (TextUtils.isEmpty(avatar)) {
            danmuManager.add(null, nickname, content);
        } else {
            danmuManager.addDanmu(avatar, nickname, content);
        }
    }
}
