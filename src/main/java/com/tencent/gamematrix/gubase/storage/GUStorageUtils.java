package com.tencent.gamematrix.gubase.storage;

import android.content.Context;

/**
 * A key-value store (SharedPreferences or MMKV): created once under a name, then typed reads with
 * defaults, writes and removals.
 */
public interface GUStorageUtils {

    boolean createCache(String name, Context context);

    void put(String key, Object value);

    void removeStorage(String key);

    boolean containsStorage(String key);

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void clearAll();
}
