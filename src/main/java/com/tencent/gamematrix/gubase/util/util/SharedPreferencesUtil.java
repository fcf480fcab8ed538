/*
 * Stores and reads single values in a private SharedPreferences file, gubase_share_data by
 * default. The typed put or get is chosen from the runtime type of the value or of the default.
 * Writes go through apply(): they reach memory at once and disk later. Values that are not
 * Boolean, Integer, Long or Float are stored as their toString() text.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put over one SharedPreferences file; the default value's type picks the getter.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "gubase_share_data";

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    /** As put(context, key, value), into the SharedPreferences file fileName. */
    public static void put(Context context, String fileName, String key, Object value) {
        // Each call opens and applies its own editor, so writing several keys makes several
        // separate writes.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key, so a later get returns the caller's default.
            editor.remove(key);
        } else {
            // Any other type, for example a Double 1.5, is saved as the string "1.5" and must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    /** As get(context, key, defaultValue), from the SharedPreferences file fileName. */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        // The default's type must match how the key was written; reading an int-stored key with a
        // Long default makes getLong throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default makes a missing key return null; any non-primitive default is passed as
        // its string form.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
