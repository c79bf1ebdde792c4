/*
 * Singleton over the "app_prefs" file that adds JSON storage of typed lists and string maps to the
 * typed reads of PrefsStore. Lists and maps are written as Gson text under one key and parsed back
 * on read; any parse failure gives an empty collection instead of an exception. The static remove
 * works on the same file through the caller's context, without the singleton.
 */
package com.common.sns.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the app that outlive a login: server domains, the server's configuration, flags of
 * guides and rooms, beauty levels, the last location. Kept in the SharedPreferences file
 * "app_prefs".
 */
public class AppPrefs extends PrefsStore {
    static final String FILE_NAME = "app_prefs";
    /**
     * volatile, together with the double check in getInstance, makes the lazily built instance
     * visible to other threads only once fully constructed.
     */
    private static volatile AppPrefs instance;

    private AppPrefs() {
        super(FILE_NAME);
    }

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /** Stores the list as JSON text. */
    public <T> void putList(String key, List<T> list) {
        // A null list removes the key, because put deletes on null.
        put(key, list == null ? null : GsonHolder.GSON.toJson(list));
    }

    /** Same as putList. */
    public <T> void setList(String key, List<T> list) {
        putList(key, list);
    }

    /**
     * The list stored under key with elements of the given class; an empty list when the key is
     * unset or does not hold a list.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // The element class is passed in because generic types are erased at runtime; without
            // it Gson would parse elements as generic maps rather than T.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            List<T> list = GsonHolder.GSON.fromJson(json, type);
            // Stored "null" text parses to null, which becomes an empty list.
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Stores the map as JSON text. */
    public void putMap(String key, Map<String, String> map) {
        put(key, map == null ? null : GsonHolder.GSON.toJson(map));
    }

    /** The map stored under key; an empty map when the key is unset. */
    public Map<String, String> getMap(String key) {
        String json = getString(key, "");
        if (json.isEmpty()) {
            return new HashMap<>();
        }
        try {
            Map<String, String> map = GsonHolder.GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return map == null ? new HashMap<String, String>() : map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /** Removes one key. */
    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
