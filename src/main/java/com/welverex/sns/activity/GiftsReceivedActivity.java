package com.welverex.sns.activity;

import com.google.gson.JsonObject;

/**
 * 收到的礼物: the gifts sent to me, one row per sender and gift.
 */
public class GiftsReceivedActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "收到的礼物";
    }

    @Override
    protected String getApiPath() {
        return "api/User.Gift/received";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname") + "  " + str(item, "gift_name") + " x" + str(item, "num");
    }
}
