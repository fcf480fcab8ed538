/*
 * Hands out CacheStore objects from one shared instance, opening each name once and returning the
 * same object on later calls. init must run first: it saves the Context the shortcut getters pass
 * on and initializes MMKV, which MmkvStorage needs. openCache checks the map, builds a store of
 * the requested kind, and files it under its name.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    public static final Object lock = new Object();
    /**
     * volatile makes the double-checked test safe: a thread that sees a non-null value also sees
     * the finished constructor.
     */
    public static volatile CacheManager instance;

    public Context context;
    public Map<String, CacheStore> caches;

    public CacheManager() {
        caches = new HashMap<>();
        caches.clear();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    public CacheStore getDefaultCache() {
        return openCache(null, MMKV.SINGLE_PROCESS_MODE, context, false);
    }

    public CacheStore getCache(String name) {
        return openCache(name, MMKV.SINGLE_PROCESS_MODE, context, false);
    }

    public CacheStore getCacheInMode(String name, int mode) {
        return openCache(name, mode, context, false);
    }

    /**
     * A map hit returns the stored object whatever mode, context or usePrefs is passed. So
     * getCacheInMode("a", MMKV.MULTI_PROCESS_MODE) after getCache("a") gets the single-process
     * store.
     */
    public CacheStore openCache(String name, int mode, Context context, boolean usePrefs) {
        if (TextUtils.isEmpty(name)) {
            if (caches.containsKey("defaultCache")) {
                CacheStore cache = caches.get("defaultCache");
                if (cache != null) {
                    return cache;
                }
            }
        } else {
            if (caches.containsKey(name)) {
                CacheStore cache = caches.get(name);
                if (cache != null) {
                    return cache;
                }
            }
        }

        // Falls back to SharedPreferences when MMKV cannot be opened
        CacheStore cache = null;
        if (usePrefs) {
            cache = new PrefsStorage();
            cache.init(name, context);
        } else {
            cache = new MmkvStorage();
            if (!cache.open(name, mode, context)) {
                cache = new PrefsStorage();
                cache.init(name, context);
            }
        }

        // Null and "" both land under "defaultCache", so getDefaultCache() and getCache("") share
        // one store.
        if (TextUtils.isEmpty(name)) {
            caches.put("defaultCache", cache);
        } else {
            caches.put(name, cache);
        }
        return cache;
    }

    public void init(@NonNull Context context) {
        this.context = context;
        MMKV.initialize(context);
    }
}
