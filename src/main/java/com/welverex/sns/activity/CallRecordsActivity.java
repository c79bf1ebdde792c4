/*
 * Lists my past calls through the shared list screen, one row per call showing the other user's
 * nickname and the call's createTime four spaces apart. Tapping a row opens PersonalCenterActivity
 * with that row's uid as the toUid extra.
 */
package com.welverex.sns.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * 通话记录: my past calls, newest first; a row opens the other user's personal center.
 */
public class CallRecordsActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "通话记录";
    }

    @Override
    protected String getApiPath() {
        return "api/Room.Live/callRecord";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname") + "    " + str(item, "createTime");
    }

    @Override
    protected void onItemClicked(JsonObject item) {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", str(item, "uid"));
        startActivity(intent);
    }
}
