package com.welverex.majiabao.utils;

import android.text.TextUtils;

import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.chat.bean.UserInfoBean;

/**
 * Keeps the signed-in user's profile in UserPrefs, under the keys the screens read back:
 * user_uid, user_token, nickName, user_avator, gender and userType ("1" a user, "2" an anchor).
 */
public class UserInfoUtils {
    private static UserInfoUtils instance;

    private UserInfoUtils() {
    }

    public static UserInfoUtils getInstance() {
        if (instance == null) {
            instance = new UserInfoUtils();
        }
        return instance;
    }

    /**
     * A null bean changes nothing. The uid and token are written only when present, since a
     * profile answer (User.Info/getInfo) carries no token and must not clear the login.
     */
    public void saveUserInfo(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        UserPrefs prefs = UserPrefs.getInstance();
        if (!TextUtils.isEmpty(bean.getUid())) {
            prefs.putString("user_uid", bean.getUid());
        }
        if (!TextUtils.isEmpty(bean.getToken())) {
            prefs.putString("user_token", bean.getToken());
        }
        prefs.putString("nickName", bean.getNickname() == null ? "" : bean.getNickname());
        prefs.putString("user_avator", bean.getAvatar() == null ? "" : bean.getAvatar());
        prefs.putString("gender", bean.getSex() == null ? "" : bean.getSex());
        if (!TextUtils.isEmpty(bean.getUser_type())) {
            prefs.putString("userType", bean.getUser_type());
        }
    }
}
