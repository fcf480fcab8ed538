/*
 * Stores and reads single values in one private preferences file, picking the typed
 * SharedPreferences call by the runtime type of the value or default. put writes with apply, so a
 * read right after sees the value in memory while the disk write may still lag.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's shared preferences; the type of the default picks the getter.
 */
public class SharedPrefUtil {
    private static final String FILE_NAME = "gmmc_share_data";

    private static SharedPreferences sp() {
        return ApplicationUtils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, e.g. a Double 1.5, is stored as its text "1.5"; a null value goes in
            // as a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads a string, so a value put as an Integer is read
        // back only with an Integer default; a typed getter meeting a value of another type throws
        // ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
