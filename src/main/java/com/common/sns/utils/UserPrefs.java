/*
 * Gives one process-wide store for the signed-in user's values, named by FILE_NAME, and a way to
 * wipe it on logout. The instance is created lazily with double-checked locking over a volatile
 * field, so racing threads still share a single object.
 */
package com.common.sns.utils;

import android.content.Context;

/**
 * Data of the signed-in user: uid, token, profile fields, auto_login. Kept in the
 * SharedPreferences file "user_prefs", which a logout empties.
 */
public class UserPrefs extends PrefsStore {
    static final String FILE_NAME = "user_prefs";
    private static volatile UserPrefs instance;

    private UserPrefs() {
        super(FILE_NAME);
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    /** Forgets the signed-in user: every value of this file is removed, auto_login with them. */
    public void logout(Context context) {
        // apply() empties the values in memory at once and writes the empty file to disk in the
        // background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Same as logout. */
    public void clear(Context context) {
        logout(context);
    }

    /** Same as logout. */
    public void clearUserData(Context context) {
        logout(context);
    }
}
