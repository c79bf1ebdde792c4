/*
 * Lists followed users from api/User.Attention/lists, one nickname per row. Tapping a row opens
 * PersonalCenterActivity for that row's uid. The list reloads each time the screen comes back
 * after being stopped.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * 我的关注: the users I follow; a row opens that user's personal center.
 */
public class MyAttentionActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

    @Override
    protected String getApiPath() {
        return "api/User.Attention/lists";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname");
    }

    @Override
    protected void onItemClicked(JsonObject item) {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        // The uid is passed under toUid, the same key MyFansActivity uses for
        // PersonalCenterActivity.
        intent.putExtra("toUid", str(item, "uid"));
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A follow undone on the personal center shows when coming back.
        loadList();
    }
}
