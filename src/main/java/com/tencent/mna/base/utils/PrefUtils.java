/*
 * Stores and reads int, long and string settings, and removes keys, in one private
 * SharedPreferences file named "MNA_CONFIG_SP". Each method first returns early on a null Context,
 * then wraps the preferences access in a try block. Any failure is logged through Logger2; readers
 * then return the caller's default, while writers and removal leave the stored data unchanged.
 * Writes use apply(), which updates the in-memory copy at once and saves to disk in the
 * background, so a read in the same process right after a write sees the new value.
 */
package com.tencent.mna.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * Every accessor resolves the same file name and mode here, so a value written by one method
     * is visible to all the others.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("MNA_CONFIG_SP", Context.MODE_PRIVATE);
    }

    public static int readIntConfig(Context context, String key, int defValue) {
        if (null == context) {
            Logger2.d("readIntConfig error for context null");
            return defValue;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            // A missing key yields defValue; a key stored with another type makes getInt throw
            // ClassCastException, which the catch turns into the default as well.
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            Logger2.d("readIntConfig exception:" + e);
        }
        return defValue;
    }

    public static void writeIntConfig(Context context, String key, int value) {
        if (null == context) {
            Logger2.d("writeIntConfig error for context null");
            return;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            // apply() reports no disk-write failure to the caller, so the catch only covers errors
            // raised before the write is queued.
            prefs.edit().putInt(key, value).apply();
        } catch (Exception e) {
            Logger2.d("writeIntConfig exception:" + e);
        }
    }

    public static long readLongConfig(Context context, String key, long defValue) {
        if (null == context) {
            Logger2.d("readLongConfig error for context null");
            return defValue;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            Logger2.d("readLongConfig exception:" + e);
        }
        return defValue;
    }

    public static void writeLongConfig(Context context, String key, long value) {
        if (null == context) {
            Logger2.d("writeLongConfig error for context null");
            return;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().putLong(key, value).apply();
        } catch (Exception e) {
            Logger2.d("writeIntConfig exception:" + e);
        }
    }

    public static String readStringConfig(Context context, String key, String defValue) {
        if (null == context) {
            Logger2.d("readStringConfig error for context null");
            return defValue;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            // A null defValue is passed through, so callers may get null for a missing key.
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            Logger2.d("readStringConfig exception:" + e);
        }
        return defValue;
    }

    public static void writeStringConfig(Context context, String key, String value) {
        if (null == context) {
            Logger2.d("writeStringConfig error for context null");
            return;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            prefs.edit().putString(key, value).apply();
        } catch (Exception e) {
            Logger2.d("writeStringConfig exception:" + e);
        }
    }

    public static void removeConfig(Context context, String key) {
        if (null == context) {
            Logger2.d("removeConfig error for context null");
            return;
        }

        try {
            SharedPreferences prefs = getPrefs(context);
            // Removing a key that is not present leaves the file as it was.
            prefs.edit().remove(key).apply();
        } catch (Exception e) {
            Logger2.d("removeConfig exception:" + e);
        }
    }
}
