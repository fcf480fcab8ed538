/*
 * Stores primitive and String values in MMKV while keeping an in-memory copy of each value written
 * through put, held in the maps inherited from StorageBaseUtils. createCache must run first to
 * open the named or default MMKV instance; until it succeeds, reads of numbers and booleans return
 * the caller's default. Each typed getter tries the memory copy first and reads MMKV only when no
 * entry of the requested type is held.
 */
package com.tencent.gamematrix.gubase.storage;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mmkv.MMKV;

class MkStorageUtils extends StorageBaseUtils implements GUStorageUtils {

    public static final String TAG = "MMKVStorageUtils";
    MMKV mmkv;

    private String name;

    @Override
    public boolean createCache(String name, Context context) {
        this.name = name;
        if (TextUtils.isEmpty(name)) {
            try {
                mmkv = MMKV.defaultMMKV();
            } catch (Exception e) {
                GULog.e(TAG, "mmkv error");
            }

        } else {
            try {
                mmkv = MMKV.mmkvWithID(name);
            } catch (Exception e) {
                GULog.e(TAG, "mmkv error");
            }
        }
        // Exceptions from MMKV are logged and swallowed, so a null handle here is the only failure
        // signal; GUStorageManager then switches to SharedPreferences.
        if (mmkv == null) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void put(String key, Object value) {
        if (value != null && mmkv != null) {
            if (value instanceof Integer) {
                mmkv.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                mmkv.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                mmkv.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                mmkv.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                mmkv.putString(key, value.toString());
            } else {
                // Unsupported types, e.g. a Double, throw before addCache runs, so neither MMKV
                // nor the memory copy sees them.
                throw new IllegalArgumentException("storage provider does not support this type: " + value.getClass());
            }
        }
        // Runs even when value or mmkv is null, so the memory map can hold a null entry, which
        // getCache returns as null and the getters then treat as a miss.
        addCache(name, key, value);
    }

    @Override
    public void removeStorage(String key) {
        if (mmkv != null) {
            mmkv.remove(key);
        }
        removeCache(name, key);
    }

    @Override
    public boolean containsStorage(String key) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Example: after put("n", true) the memory map holds Boolean true, which is returned
        // without an MMKV read; if the memory entry is missing or of another type, MMKV answers.
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Boolean) {
            return (boolean) cacheValue;
        }
        return mmkv.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof String) {
            return (String) cacheValue;
        }
        return mmkv.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Integer) {
            return (int) cacheValue;
        }
        return mmkv.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Long) {
            return (long) cacheValue;
        }
        return mmkv.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Object cacheValue = getCacheValue(key, defaultValue);
        if (cacheValue != null && cacheValue instanceof Float) {
            return (float) cacheValue;
        }
        return mmkv.getFloat(key, defaultValue);
    }

    /**
     * With mmkv null the boxed default comes back; for the numeric and boolean getters, which box
     * a non-null default, this passes their type check, so they return the default without
     * touching the null handle.
     */
    public Object getCacheValue(String key, Object defaultValue){
        if(mmkv == null){
            return defaultValue;
        }
        return getCache(name, key);
    }

    /**
     * MMKV is cleared, and the in-memory copies of its keys are dropped with it.
     */
    @Override
    public void clearAll() {
        if(mmkv == null){
            return;
        }
        // Keys are listed before clearAll so their memory entries can be dropped; once MMKV is
        // cleared it can no longer list them.
        String[] keys = mmkv.allKeys();
        if (keys != null) {
            for (String key : keys) {
                removeCache(name, key);
            }
        }
        mmkv.clearAll();
    }
}
