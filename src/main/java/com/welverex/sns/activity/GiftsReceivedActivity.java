/*
 * Lists received gifts by turning each JSON row from api/User.Gift/received into one line of text:
 * the sender's nickname followed by one count per gift.
 */
package com.welverex.sns.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 收到的礼物: the gifts sent to me, one row per sender with the count of each gift.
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

    /** One sender and the count of each gift (GiftReceivedBean: nickname, gift: icon, num). */
    @Override
    protected String formatItem(JsonObject item) {
        // Example: nickname "A" with gift [{num:2},{num:5}] gives "A  x2  x5". If gift is missing
        // or not an array, the line is just the nickname.
        StringBuilder text = new StringBuilder(str(item, "nickname"));
        if (item.has("gift") && item.get("gift").isJsonArray()) {
            for (JsonElement gift : item.getAsJsonArray("gift")) {
                text.append("  x").append(str(gift.getAsJsonObject(), "num"));
            }
        }
        return text.toString();
    }
}
