package com.welverex.sns.utils;

import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;

/**
 * Keeps the latest user info answer (as JSON under "userInfo" in the user prefs), so screens can
 * show it before the next fetch returns.
 */
public class UserInfoCache {

    private static UserInfoCache instance;
    private Object userInfo;

    public static UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            UserPrefs.getInstance().putString("userInfo", new Gson().toJson(userInfo));
        }
    }

    public void save(Object userInfo) {
        setUserInfo(userInfo);
    }

    public Object getUserInfo() {
        return userInfo;
    }
}
