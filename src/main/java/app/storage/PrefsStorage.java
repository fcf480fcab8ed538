/*
 * Stores values in SharedPreferences and mirrors each write into the inherited memory maps, using
 * cacheId as the group. open chooses the default preferences for a null or empty name and a named
 * file otherwise, and fails only without a Context. Getters read memory first and fall back to
 * preferences on a miss or a type mismatch. Unlike MmkvStorage, put and remove do nothing at all
 * while preferences is null, memory included.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class PrefsStorage extends CachedStorage implements CacheStore {

    public SharedPreferences preferences;
    public String cacheId = null;

    @Override
    public boolean contains(String key) {
        if (this.preferences == null) {
            return false;
        }
        return this.preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        if (this.preferences == null) {
            return;
        }

        removeMemory(this.cacheId, key);

        Editor editor = this.preferences.edit();
        editor.remove(key);
        // apply queues the disk write and returns without waiting for it.
        editor.apply();
    }

    @Override
    public void put(String key, Object item) {
        if (this.preferences == null) {
            return;
        }

        Editor editor = this.preferences.edit();
        if (item instanceof Boolean) {
            editor.putBoolean(key, (boolean) item);
        } else if (item instanceof String) {
            editor.putString(key, (String) item);
        } else if (item instanceof Float) {
            editor.putFloat(key, (float) item);
        } else if (item instanceof Long) {
            editor.putLong(key, (long) item);
        } else if (item instanceof Integer) {
            editor.putInt(key, (int) item);
        } else {
            // Other types are written as their toString text while memory keeps the original
            // object. So put("k", 2.5d) stores "2.5" in the file, but getMemory returns the Double
            // for as long as this object lives.
            editor.putString(key, item.toString());
        }
        editor.apply();

        putMemory(this.cacheId, key, item);
    }

    @Override
    public boolean init(String name, Context context) {
        // On this path the mode is always Context.MODE_PRIVATE.
        return open(name, Context.MODE_PRIVATE, context);
    }

    @Override
    public boolean open(String name, int mode, Context context) {
        // cacheId is set before the context check, so a failed open still records the name.
        this.cacheId = name;
        // Without a Context, preferences stays null, which turns put and remove into no-ops and
        // makes the getters return the caller's default.
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            // The mode argument is not used for the default preferences.
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            this.preferences = context.getSharedPreferences(name, mode);
        }

        return true;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Boolean) {
            return (boolean)item;
        } else {
            return this.preferences.getBoolean(key, defaultValue);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Integer) {
            return (int)item;
        } else {
            return this.preferences.getInt(key, defaultValue);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Long) {
            return (long)item;
        } else {
            return this.preferences.getLong(key, defaultValue);
        }
    }

    @Override
    public String getString(String key, @Nullable String defaultValue) {
        Object item = getCached(key, defaultValue);
        // For null preferences, item is the default from getCached, so getString returns that
        // default even when it is null.
        if (this.preferences == null || (item != null && item instanceof String)) {
            return (String)item;
        } else {
            return this.preferences.getString(key, defaultValue);
        }
    }

    public Object getCached(String key, Object defaultValue) {
        if (this.preferences == null) {
            return defaultValue;
        }

        return getMemory(this.cacheId, key);
    }
}
