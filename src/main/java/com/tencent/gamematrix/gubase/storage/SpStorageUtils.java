/*
 * Offers the same contract as the MMKV store but backed by SharedPreferences: the default
 * preferences when the name is empty, otherwise a private file with that name. createCache needs a
 * non-null Context and must come before use; without it puts are ignored and reads yield defaults.
 * Writes go through an Editor with apply and are mirrored into the in-memory copy kept by
 * StorageBaseUtils, which the typed getters consult before the preferences.
 */
package com.tencent.gamematrix.gubase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

class SpStorageUtils extends StorageBaseUtils implements GUStorageUtils {

    SharedPreferences sp;
    private String name;

    public SpStorageUtils() {
        this.name = null;
    }

    @Override
    public boolean createCache(String name, Context context) {
        this.name = name;
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            //name为null时，创建默认SP对象
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            //使用name的值作为SP文件名创建并得到指定的SharedPreference对象
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return true;
    }

    @Override
    public void put(String key, Object value) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types are stored as their toString() text while the memory copy keeps the
            // original object; e.g. putting a Double 1.5 stores "1.5", and getString then finds a
            // non-String in memory and reads "1.5" from the preferences.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the value is readable immediately but no write result is reported.
        editor.apply();
        addCache(name, key, value);
    }

    @Override
    public void removeStorage(String key) {
        if (sp == null) {
            return;
        }
        removeCache(name, key);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public boolean containsStorage(String key) {
        if (sp == null) {
            return false;
        }
        return sp.contains(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof String) {
            return (String) cacheValue;
        }
        // Only getString checks sp itself; it needs this because a null default makes
        // getCacheValue return null, which would otherwise lead to a call on a null sp.
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Integer) {
            return (int) cacheValue;
        }
        // Reached only with sp non-null: when sp is null, getCacheValue returns the boxed int
        // default, which passes the check above.
        return sp.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Long) {
            return (long) cacheValue;
        }
        return sp.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Float) {
            return (float) cacheValue;
        }
        return sp.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Boolean) {
            return (boolean) cacheValue;
        }
        return sp.getBoolean(key, defaultValue);
    }

    public Object getCacheValue(String key, Object defaultValue){
        if(sp == null){
            return defaultValue;
        }
        return getCache(name, key);
    }

    /**
     * Clears the preference file and drops the in-memory entries for its keys.
     */
    @Override
    public void clearAll() {
        if(sp == null){
            return;
        }
        // getAll lists the stored keys, so memory entries are dropped for those keys before clear
        // removes them from the file.
        for (String key : sp.getAll().keySet()) {
            removeCache(name, key);
        }
        sp.edit().clear().apply();
    }
}
