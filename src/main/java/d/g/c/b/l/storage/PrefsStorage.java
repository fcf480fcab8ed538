/*
 * Reads, writes and removes entries in the app's default SharedPreferences, choosing the typed
 * accessor from the runtime type of the default or value given. Boolean, String, Float, Long and
 * Integer map to their matching accessors; any other type is stored and read as its toString text.
 * Writes go through apply, which updates the in-memory map at once and writes to disk
 * asynchronously.
 */
package d.g.c.b.l.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 基于默认 SharedPreferences 的读写
 */
public class PrefsStorage {
    /**
     * The default's type must match how the key was written: passing 0 for a key stored with
     * putLong makes getInt throw ClassCastException. A null default throws NullPointerException in
     * the final branch.
     */
    public static Object get(Context ctx, String key, Object defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else {
            // Example: a Double default of 1.5 is read with getString and the default "1.5", so
            // the result is a String.
            return sp.getString(key, defaultValue.toString());
        }
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor e = sp.edit();

        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            e.putString(key, (String) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            e.putString(key, value.toString());
        }
        e.apply();
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor e = sp.edit();
        e.remove(key);
        e.apply();
    }
}
