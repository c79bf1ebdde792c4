package com.welverex.sns.utils;

import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.welverex.sns.bean.UserInfoBean;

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
        if (userInfo instanceof UserInfoBean) {
            // The keys the my page (MyFragment.refreshUserInfoViews) reads after a fetch.
            UserInfoBean bean = (UserInfoBean) userInfo;
            put("nickName", bean.getNickname());
            put("user_avator", bean.getAvatar());
            put("isVip", bean.getIs_vip());
            put("isSuperVip", bean.getIs_svip());
            put("anchorAuthStatus", bean.getAuth_status());
            put("fansCount", bean.getFans_count());
            put("attentionCount", bean.getAttention_count());
            put("userType", bean.getUser_type());
        }
    }

    private static void put(String key, String value) {
        if (value != null) {
            UserPrefs.getInstance().putString(key, value);
        }
    }

    public void save(Object userInfo) {
        setUserInfo(userInfo);
    }

    public Object getUserInfo() {
        return userInfo;
    }
}
