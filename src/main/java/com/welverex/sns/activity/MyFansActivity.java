/*
 * Lists my followers from api/User.Attention/fans, one nickname per row. Tapping a row opens
 * PersonalCenterActivity with that row's uid as toUid. Unlike MyAttentionActivity, it does not
 * reload on return.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * 我的粉丝: the users who follow me; a row opens that user's personal center.
 */
public class MyFansActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "我的粉丝";
    }

    @Override
    protected String getApiPath() {
        return "api/User.Attention/fans";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname");
    }

    @Override
    protected void onItemClicked(JsonObject item) {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", str(item, "uid"));
        startActivity(intent);
    }
}
