/*
 * Lists users from user.Visitor/meet through the shared list screen, one nickname per row. Tapping
 * a row opens PersonalCenterActivity with that row's uid as the toUid extra.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * 邂逅: the users I met (visitors); a row opens that user's personal center.
 */
public class EncounterListActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "邂逅";
    }

    @Override
    protected String getApiPath() {
        return "api/user.Visitor/meet";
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
