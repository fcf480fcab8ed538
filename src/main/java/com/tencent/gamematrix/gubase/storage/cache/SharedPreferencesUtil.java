/*
 * Writes, reads and removes single values in Android SharedPreferences, using either the app's
 * default file or a named private file. The typed put or get is chosen by the runtime class of the
 * value or of the default. Types other than Boolean, String, Float, Long and Integer are written
 * in their toString form and read back as strings. Writes use apply, so the in-memory preferences
 * change at once and the disk write happens asynchronously.
 */
package com.tencent.gamematrix.gubase.storage.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {

    public static void put(Context context, String key, Object data) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        @SuppressLint("CommitPrefEdits") final
        Editor editor = settings.edit();

        // A null data matches no branch and throws NullPointerException at data.toString().
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else {
            // A Double 1.5 is stored as "1.5". Reading it with a Double default returns that
            // String, not a Double.
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultData) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Object result = null;
        // The default's class picks the getter, so it must match how the key was written.
        // Android's getters throw ClassCastException on a mismatch, such as reading an Integer
        // entry with a Long default.
        if (defaultData instanceof Boolean) {
            result = settings.getBoolean(key, (Boolean) defaultData);
        } else if (defaultData instanceof String) {
            result = settings.getString(key, (String) defaultData);
        } else if (defaultData instanceof Float) {
            result = settings.getFloat(key, (Float) defaultData);
        } else if (defaultData instanceof Long) {
            result = settings.getLong(key, (Long) defaultData);
        } else if (defaultData instanceof Integer) {
            result = settings.getInt(key, (Integer) defaultData);
        } else {
            // Fallback for the other types, and the way toString-stored values come back. A null
            // default throws here.
            result = settings.getString(key, defaultData.toString());
        }
        return result;
    }

    public static void put(Context context, String prefName, String key, Object data) {
        // Opens the named file in MODE_PRIVATE, creating it on first use. The same prefName always
        // refers to the same file.
        final SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") final
        Editor editor = settings.edit();

        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else {
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    /**
     * Same type rules as the default-file get, applied to the named file.
     */
    public static Object get(Context context, String prefName, String key, Object defaultData) {
        final SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Object result = null;
        if (defaultData instanceof Boolean) {
            result = settings.getBoolean(key, (Boolean) defaultData);
        } else if (defaultData instanceof String) {
            result = settings.getString(key, (String) defaultData);
        } else if (defaultData instanceof Float) {
            result = settings.getFloat(key, (Float) defaultData);
        } else if (defaultData instanceof Long) {
            result = settings.getLong(key, (Long) defaultData);
        } else if (defaultData instanceof Integer) {
            result = settings.getInt(key, (Integer) defaultData);
        } else {
            result = settings.getString(key, defaultData.toString());
        }
        return result;
    }

    public static void remove(Context context, String key) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        @SuppressLint("CommitPrefEdits") final
        Editor editor = settings.edit();
        // Removing a key that is absent changes nothing.
        editor.remove(key);
        editor.apply();
    }

    public static void remove(Context context, String prefName, String key) {
        final SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") final
        Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }

}
