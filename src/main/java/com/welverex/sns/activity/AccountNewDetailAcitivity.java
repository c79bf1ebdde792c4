package com.welverex.sns.activity;

import com.google.gson.JsonObject;

/**
 * 账户明细: the coin changes of my account (note, amount, time).
 */
public class AccountNewDetailAcitivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "账户明细";
    }

    @Override
    protected String getApiPath() {
        return "api/Wallet.Account/detail";
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "note") + "  " + str(item, "coin") + "\n" + str(item, "createTime");
    }
}
