package app.storage;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * A named key-value store on disk (MMKV, or SharedPreferences when MMKV cannot open), handed out by
 * {@link CacheManager}.
 */
public interface CacheStore {

    /** Opens the store through SharedPreferences; true once it can be used. */
    boolean init(String name, Context context);

    /** Opens the store through MMKV in the given MMKV process mode; false when it cannot. */
    boolean open(String name, int mode, Context context);

    boolean contains(String key);

    void remove(String key);

    /** Stores a String, Boolean, Integer, Long or Float under key. */
    void put(String key, Object item);

    default void putString(String key, String value) {
        put(key, value);
    }

    default void putLong(String key, long value) {
        put(key, value);
    }

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, @Nullable String defaultValue);
}
