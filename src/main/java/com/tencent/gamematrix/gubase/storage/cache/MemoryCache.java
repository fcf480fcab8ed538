/*
 * Holds a process-wide map from keys to objects behind a lazily created singleton, with typed
 * getters that fall back to a caller default. The map is static, so every caller of getInstance
 * shares the same entries. The put, contains and typed get methods log each access through GULog
 * and catch exceptions, returning false, null or the default instead of throwing. removeMemory
 * logs only on failure, and the untyped get has no logging and no try.
 */
package com.tencent.gamematrix.gubase.storage.cache;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.gamematrix.gubase.storage.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
    /* Constants ------------------------------------------------------------------------------- */
    public static final String TAG = "storage";

    /* Variables ------------------------------------------------------------------------------- */
    private static final Map<String, Object> sMemoryMap = new ConcurrentHashMap<>();
    /**
     * Lock used only for the first creation in getInstance.
     */
    private static Object obj = new Object();
    private static MemoryCache mMemoryCache = null;
    private Map<String, GUStorageUtils> cacheStorage = new HashMap<>();

    /* Constructors ---------------------------------------------------------------------------- */
    private MemoryCache() {
        cacheStorage.clear();
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two racing first callers from each building one.
     */
    public static MemoryCache getInstance() {
        if (mMemoryCache == null) {
            synchronized (obj) {
                if (mMemoryCache == null) {
                    mMemoryCache = new MemoryCache();
                }
            }
        }

        return mMemoryCache;
    }

    /* Methods --------------------------------------------------------------------------------- */
    // put

    public void putMemory(String key, Object value) {
        try {
            GULog.i(TAG, StringUtil.format("putMemory(%s, %s)", key, value));
            // A null key or value throws here, so nothing is stored and only an error is logged.
            sMemoryMap.put(key, value);
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("putMemory(%s, %s)", key, value), e);
        }
    }

    // contains

    public boolean containsMemory(String key) {
        try {
            // A null key throws, and the catch turns it into false.
            boolean value = sMemoryMap.containsKey(key);
            GULog.i(TAG, StringUtil.format("containsMemory(%s): %b", key, value));
            return value;
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("containsMemory(%s)", key), e);
            return false;
        }
    }

    // get

    public Object getMemory(String key) {
        try {
            // Null values cannot be stored in this map, so a null result means the key is absent
            // or was null.
            Object value = sMemoryMap.get(key);
            GULog.i(TAG, StringUtil.format("getMemory(%s): %s", key, value));
            return value;
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("getMemory(%s)", key), e);
            return null;
        }
    }

    public int getIntMemory(String key, int defValue) {
        try {
            Object object = sMemoryMap.get(key);
            // Only an exact Integer matches. A key put as 5L or "5" returns defValue, with a
            // warning naming the stored class.
            if (object instanceof Integer) {
                int value = (int) object;
                GULog.i(TAG, StringUtil.format("getIntMemory(%s): %d", key, value));
                return value;
            }

            if (object != null) {
                String typeName = object.getClass().getName();
                GULog.w(TAG, StringUtil.format("getIntMemory(%s) is not int but is %s", key, typeName));
            }  else {
                GULog.w(TAG, StringUtil.format("getIntMemory(%s) is null", key));
            }
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("getIntMemory(%s)", key), e);
        }

        return defValue;
    }

    public long getLongMemory(String key, long defValue) {
        try {
            Object object = sMemoryMap.get(key);
            // Only a boxed Long matches, so a value put as the int 5 returns defValue rather than
            // 5L.
            if (object instanceof Long) {
                long value = (long) object;
                GULog.i(TAG, StringUtil.format("getLongMemory(%s): %d", key, value));
                return value;

            } else {
                if (object != null) {
                    String typeName = object.getClass().getName();
                    GULog.w(TAG, StringUtil.format("getLongMemory(%s) is not int but is %s", key, typeName));
                } else {
                    GULog.w(TAG, StringUtil.format("getLongMemory(%s) is null", key));
                }
            }
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("getLongMemory(%s)", key), e);
        }

        return defValue;
    }

    public String getStringMemory(String key, String defValue) {
        try {
            Object object = sMemoryMap.get(key);
            // A non-String value is not converted with toString; the default is returned instead.
            if (object instanceof String) {
                String value = (String) object;
                GULog.i(TAG, StringUtil.format("getStringMemory(%s): %s", key, value));
                return value;
            } else {
                if (object != null) {
                    String typeName = object.getClass().getName();
                    GULog.w(TAG, StringUtil.format("getStringMemory(%s) is not int but is %s", key, typeName));
                } else {
                    GULog.w(TAG, StringUtil.format("getStringMemory(%s) is null", key));
                }
            }
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("getStringMemory(%s)", key), e);
        }

        return defValue;
    }

    /**
     * The only synchronized accessor, locking on the singleton. The map lookup itself needs no
     * lock.
     */
    public synchronized boolean getBooleanMemory(String key, boolean defValue) {
        try {
            Object object = sMemoryMap.get(key);
            if (object instanceof Boolean) {
                boolean value = (boolean) object;
                GULog.i(TAG, StringUtil.format("getBooleanMemory(%s): %b", key, value));
                return value;
            } else {
                if (object != null) {
                    String typeName = object.getClass().getName();
                    GULog.w(TAG, StringUtil.format("getBooleanMemory(%s) is not int but is %s", key, typeName));
                } else {
                    GULog.w(TAG, StringUtil.format("getBooleanMemory(%s) is null", key));
                }
            }
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("getBooleanMemory(%s)", key), e);
        }

        return defValue;
    }

    // none type

    public <T> T get(String key) {
        // Unchecked cast with no try. A missing key gives null, a null key throws, and a wrong
        // type fails with ClassCastException where the caller assigns the result.
        return (T) sMemoryMap.get(key);
    }

    // remove

    public Object removeMemory(String key) {
        try {
            // Returns the removed value, or null if the key was absent.
            return sMemoryMap.remove(key);
        } catch (Exception e) {
            GULog.e(TAG, StringUtil.format("removeMemory(%s)", key), e);
            return null;
        }
    }

}
