/*
 * Lists mutual followers from api/User.Attention/friends as nicknames. Tapping a row opens
 * ExmineChatActivity with that row's uid and nickname.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;

/**
 * 我的好友: users who follow each other with me; a row opens the 1:1 chat.
 */
public class MyFriendActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "我的好友";
    }

    @Override
    protected String getApiPath() {
        return "api/User.Attention/friends";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname");
    }

    @Override
    protected void onItemClicked(JsonObject item) {
        Intent intent = new Intent(this, ExmineChatActivity.class);
        intent.putExtra("toUid", str(item, "uid"));
        // Both extras come from the same row, so the chat opens with the uid and nickname that
        // were shown together.
        intent.putExtra("to_nickname", str(item, "nickname"));
        startActivity(intent);
    }
}
