/*
 * Stores values in one MMKV instance and mirrors each write into the inherited memory maps, using
 * cacheId as the group. open picks the default instance for a null or empty name and a named one
 * otherwise, and reports success only when an instance was obtained. Getters take a memory value
 * when its type matches the request and otherwise read MMKV. While mmkv is null, writes reach
 * memory only and getters return the caller's default.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mmkv.MMKV;

public class MmkvStorage extends CachedStorage implements CacheStore {

    public MMKV mmkv;
    /**
     * This is set from the name given to open, including null, so an unnamed store uses the
     * ungrouped memory map.
     */
    public String cacheId;

    @Override
    public boolean contains(String key) {
        if (this.mmkv == null) {
            return false;
        }
        return this.mmkv.contains(key);
    }

    @Override
    public void remove(String key) {
        if (this.mmkv != null) {
            this.mmkv.remove(key);
        }

        // Memory is cleared even when mmkv is null.
        removeMemory(this.cacheId, key);
    }

    @Override
    public void put(String key, Object item) {
        // A null item skips MMKV but is still stored in memory as null. A type other than the five
        // handled, such as Double, throws before the memory write, so nothing changes.
        if (item != null && this.mmkv != null) {
            if (item instanceof Integer) {
                this.mmkv.putInt(key, (int) item);
            } else if (item instanceof Long) {
                this.mmkv.putLong(key, (long) item);
            } else if (item instanceof Float) {
                this.mmkv.putFloat(key, (float) item);
            } else if (item instanceof Boolean) {
                this.mmkv.putBoolean(key, (boolean) item);
            } else if (item instanceof String) {
                this.mmkv.putString(key, item.toString());
            } else {
                throw new IllegalArgumentException("storage provider does not support this type: " + item.getClass());
            }
        }

        putMemory(this.cacheId, key, item);
    }

    @Override
    public boolean init(String name, Context context) {
        return open(name, MMKV.SINGLE_PROCESS_MODE, context);
    }

    @Override
    public boolean open(String name, int mode, Context context) {
        this.cacheId = name;
        if (TextUtils.isEmpty(name)) {
            try {
                this.mmkv = MMKV.defaultMMKV(mode, null);
            } catch (Exception e) {
                GULog.e("MMKVStorageUtils", "mmkv error");
            }
        } else {
            try {
                this.mmkv = MMKV.mmkvWithID(name, mode);
            } catch (Exception e) {
                GULog.e("MMKVStorageUtils", "mmkv error");
            }
        }
        // An exception from MMKV is logged and not rethrown; the caller learns of it only through
        // false.
        return this.mmkv != null;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // getCached hands back the boxed default when mmkv is null, so getBoolean("k", true)
        // returns true without touching MMKV. With mmkv set, a cached Integer under "k" fails the
        // type check and MMKV is read instead.
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Boolean) {
            return (boolean)item;
        } else {
            return this.mmkv.getBoolean(key, defaultValue);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Integer) {
            return (int)item;
        } else {
            return this.mmkv.getInt(key, defaultValue);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Object item = getCached(key, defaultValue);
        if (item != null && item instanceof Long) {
            return (long)item;
        } else {
            return this.mmkv.getLong(key, defaultValue);
        }
    }

    @Override
    public String getString(String key, @Nullable String defaultValue) {
        Object item = getCached(key, defaultValue);
        // With mmkv null, item is the default, so the default is returned even when it is null.
        if (this.mmkv == null || (item != null && item instanceof String)) {
            return (String)item;
        } else {
            return this.mmkv.getString(key, defaultValue);
        }
    }

    public Object getCached(String key, Object defaultValue) {
        if (this.mmkv == null) {
            return defaultValue;
        }

        return getMemory(this.cacheId, key);
    }
}
