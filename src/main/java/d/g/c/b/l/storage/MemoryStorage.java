/*
 * Keeps key/value pairs in a static ConcurrentHashMap that every instance shares, so the lazily
 * created singleton and any directly constructed instance read and write the same data. Typed
 * getters return the stored value only when its runtime class matches exactly, and otherwise
 * return the caller's default. Reads and writes are logged through GULog under one tag. Exceptions
 * are logged and swallowed rather than thrown.
 */
package d.g.c.b.l.storage;

import com.tencent.gamematrix.gubase.log.api.GULog;

import d.g.c.b.l.format.StringFormatter;
import app.storage.CacheStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage {
    private static final String TAG = "storage";

    public static MemoryStorage instance;
    /**
     * ConcurrentHashMap rejects null keys and values, so put with a null value throws inside the
     * try, is logged, and stores nothing.
     */
    public static final Map<String, Object> memoryCache = new ConcurrentHashMap<>();
    public static Object lock = new Object();

    public Map<String, CacheStore> cache;

    public MemoryStorage() {
        cache = new HashMap<String, CacheStore>();
        cache.clear();
    }

    public static MemoryStorage getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MemoryStorage();
                }
            }
        }
        return instance;
    }

    public boolean contains(String key) {
        try {
            boolean contains = memoryCache.containsKey(key);
            GULog.i(TAG, StringFormatter.format("containsMemory(%s): %b", key, contains));
            return contains;
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("containsMemory(%s)", key), e);
        }
        return false;
    }

    /**
     * The cast is unchecked, so a wrong T shows up later as a ClassCastException in the caller.
     * There is no try block here, so a null key throws straight to the caller.
     */
    public <T>  T getValue(String key){
        Object memory = memoryCache.get(key);

        return  (T)memory;
    }
    /**
     * Example: if Integer 1 is stored under the key, a warning is logged and defVal is returned
     * rather than true.
     */
    public synchronized boolean getBoolean(String key, boolean defVal) {
        try {
            Object memory = memoryCache.get(key);
            if (memory instanceof Boolean) {
                GULog.i(TAG, StringFormatter.format("getBooleanMemory(%s): %b", key, memory));
                return (Boolean) memory;
            } else if (memory != null) {
                GULog.w(TAG, StringFormatter.format("getBooleanMemory(%s) is not int but is %s", key, memory.getClass().getName()));
            } else {
                GULog.w(TAG, StringFormatter.format("getBooleanMemory(%s) is null", key));
            }
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("getBooleanMemory(%s)", key), e);
        }
        return defVal;
    }

    /**
     * Only an exact Integer matches; a stored Long 5L logs a warning and returns defVal.
     */
    public int getInt(String key, int defVal) {
        try {
            Object memory = memoryCache.get(key);
            if (memory instanceof Integer) {
                GULog.i(TAG, StringFormatter.format("getIntMemory(%s): %d", key, memory));
                return ((Integer) memory).intValue();
            } else if (memory != null) {
                GULog.w(TAG, StringFormatter.format("getIntMemory(%s) is not int but is %s", key, memory.getClass().getName()));
            } else {
                GULog.w(TAG, StringFormatter.format("getIntMemory(%s) is null", key));
            }
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("getIntMemory(%s)", key), e);
        }
        return defVal;
    }

    public long getLong(String key, long defVal) {
        try {
            Object memory = memoryCache.get(key);
            if (memory instanceof Long) {
                GULog.i(TAG, StringFormatter.format("getLongMemory(%s): %d", key, memory));
                return ((Long) memory).longValue();
            } else if (memory != null) {
                GULog.w(TAG, StringFormatter.format("getLongMemory(%s) is not int but is %s", key, memory.getClass().getName()));
            } else {
                GULog.w(TAG, StringFormatter.format("getLongMemory(%s) is null", key));
            }
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("getLongMemory(%s)", key), e);
        }
        return defVal;
    }

    /**
     * Returns null both when the key is absent and when lookup throws (for example on a null key).
     */
    public Object getMemory(String key) {
        try {
            Object memoryValue = memoryCache.get(key);
            GULog.i(TAG, StringFormatter.format("getMemory(%s): %s", key, memoryValue));
            return memoryValue;
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("getMemory(%s)", key), e);
        }

        return null;
    }

    public String getString(String key, String defVal) {
        try {
            Object memory = memoryCache.get(key);
            if (memory instanceof String) {
                GULog.i(TAG, StringFormatter.format("getStringMemory(%s): %s", key, memory));
                return (String) memory;
            } else if (memory != null) {
                GULog.w(TAG, StringFormatter.format("getStringMemory(%s) is not int but is %s", key, memory.getClass().getName()));
            } else {
                GULog.w(TAG, StringFormatter.format("getStringMemory(%s) is null", key));
            }
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("getStringMemory(%s)", key), e);
        }
        return defVal;
    }

    public void put(String key, Object value) {
        try {
            GULog.i(TAG, StringFormatter.format("putMemory(%s, %s)", key, value));
            memoryCache.put(key, value);
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("putMemory(%s, %s)", key, value), e);
        }
    }

    /**
     * Returns the removed value, or null when the key was absent or removal threw.
     */
    public Object remove(String key) {
        try {
            return memoryCache.remove(key);
        } catch (Exception e) {
            GULog.e(TAG, StringFormatter.format("removeMemory(%s)", key), e);
        }
        return null;
    }
}
