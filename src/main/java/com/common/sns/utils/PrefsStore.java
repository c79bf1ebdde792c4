/*
 * Wraps one named SharedPreferences file, fetched from the application context on each access,
 * with typed getters that tolerate values stored under another type. Every getter goes through
 * raw, which reads the untyped map, then converts: numbers and numeric text both become ints or
 * floats, the text "true" or "1" becomes true, and anything unusable gives the caller's default.
 * Writes use apply, so they land in memory at once and on disk later. get and put dispatch on the
 * runtime type of the default or the value.
 */
package com.common.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.sns.BaseApplication;

import java.util.Map;

/**
 * The shared body of AppPrefs and UserPrefs: typed reads and writes on one SharedPreferences file.
 * A value read under another type than it was written with is converted (a boolean written by
 * put() and read by getString() gives "true"), so a key never throws a ClassCastException.
 */
abstract class PrefsStore {
    private final String fileName;

    PrefsStore(String fileName) {
        this.fileName = fileName;
    }

    protected SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private Object raw(String key) {
        // getAll is used instead of the typed getters, which throw ClassCastException when the
        // stored type differs.
        Map<String, ?> all = prefs().getAll();
        return all.get(key);
    }

    public String getString(String key, String defValue) {
        Object value = raw(key);
        // String.valueOf turns any stored type into text, e.g. an int 5 gives "5".
        return value == null ? defValue : String.valueOf(value);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Same as getString. */
    public String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    /** Same as putString. */
    public void setValue(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = (String) value;
            // Only "true" in any case, or "1", counts as true; other text such as "yes" or "0"
            // gives false, not the default, and a stored int 1 gives the default.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Same as getBoolean. */
    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /** Same as putBoolean. */
    public void setBooleanValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            // Narrowing conversion: a float 2.9 gives 2, and a long outside int range wraps.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text is trimmed before parsing, so " 42 " gives 42, while "4.2" fails and gives
                // the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public float getFloat(String key, float defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Private, so it is reached only through get with a Long default.
     */
    private long getLong(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Stores a value by its type: String, Boolean, Integer, Long and Float as themselves, any
     * other object (lists, beans) as its JSON text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            // A null value deletes the key, so later reads return the caller's default.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // SharedPreferences has no double type, so the value is narrowed to float, e.g. 0.1
            // reads back as about 0.10000000149.
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            // Other objects are stored as JSON text; read them back as text with getString, or
            // with getList or getMap on AppPrefs.
            editor.putString(key, GsonHolder.GSON.toJson(value));
        }
        editor.apply();
    }

    /**
     * Reads a value of the default's type (String, Boolean, Integer, Long, Float); the default
     * when the key is unset.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        // Dispatch is by the default's runtime type, so a null default or an unlisted type falls
        // through to getString; a non-String default there, such as a Double, throws
        // ClassCastException at the cast.
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, (Integer) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(getLong(key, (Long) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(getFloat(key, (Float) defValue));
        }
        return (T) getString(key, (String) defValue);
    }

}
