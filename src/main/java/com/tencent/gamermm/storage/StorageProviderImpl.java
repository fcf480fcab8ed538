/*
 * Implements the storage provider interface by forwarding each call to one of four backends.
 * Context-based SharedPreferences go through SharedPreferencesUtil, and the on-disk cache
 * directory goes through LocalCache. In-memory values go to the MemoryCache singleton, and named
 * preference stores come from GUStorageManager. Results come from these shared helpers and
 * singletons, so separate provider instances see the same data.
 */
package com.tencent.gamermm.storage;

import android.content.Context;

import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.cache.LocalCache;
import com.tencent.gamematrix.gubase.storage.cache.MemoryCache;
import com.tencent.gamematrix.gubase.storage.cache.SharedPreferencesUtil;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageProviderImpl implements IStorageProvider {
    private static final Map<String, Object> sMemoryMap = new ConcurrentHashMap<>();

    /**
     * Nothing to set up here, because every method looks up its backend on each call.
     */
    @Override
    public void onCreate() {

    }

    /**
     * SharedPreferences
     **/
    @Override
    public void spPut(Context context, String name, Object object) {
        // The value type written and read back is decided inside SharedPreferencesUtil from object
        // and defaultObject.
        SharedPreferencesUtil.put(context, name, object);
    }

    @Override
    public Object spGet(Context context, String name, Object defaultObject) {
        return SharedPreferencesUtil.get(context, name, defaultObject);
    }

    @Override
    public void removeSp(Context context, String name) {
        SharedPreferencesUtil.remove(context, name);
    }


    /**
     * DiskCache
     **/
    @Override
    public String getCacheDirPath(Context context) {
        return LocalCache.getCacheDirPath(context);
    }

    @Override
    public String getCacheSubDirForName(Context context, String dirName) {
        return LocalCache.getCacheDirForName(context, dirName);
    }

    @Override
    public long getCacheDirSize(Context context) {
        return LocalCache.getCacheDirSize(context);
    }

    @Override
    public int clearCacheDir(Context context) {
        return LocalCache.clearCacheDir(context);
    }


    /**
     * MemoryCache
     **/
    @Override
    public synchronized void putMemory(String key, Object value) {
        // Locks on this provider instance, as do containsMemory, getStringMemory and
        // getBooleanMemory. getMemory, getIntMemory, getLongMemory, get and removeMemory take no
        // lock, so the lock orders calls only among those four and only within one instance.
        MemoryCache.getInstance().putMemory(key, value);
    }

    @Override
    public synchronized boolean containsMemory(String key) {
        return MemoryCache.getInstance().containsMemory(key);
    }

    @Override
    public Object getMemory(String key) {
        return MemoryCache.getInstance().getMemory(key);
    }

    @Override
    public int getIntMemory(String key, int defaultValue) {
        return MemoryCache.getInstance().getIntMemory(key, defaultValue);
    }

    @Override
    public long getLongMemory(String key, long defaultValue) {
        return MemoryCache.getInstance().getLongMemory(key, defaultValue);
    }

    @Override
    public synchronized String getStringMemory(String key, String defaultValue) {
        return MemoryCache.getInstance().getStringMemory(key, defaultValue);
    }

    @Override
    public synchronized boolean getBooleanMemory(String key, boolean defaultValue) {
        return MemoryCache.getInstance().getBooleanMemory(key, defaultValue);
    }

    @Override
    public <T> T get(String key) {
        // T is inferred at the call site, so the caller chooses the type the cached value is
        // returned as.
        return MemoryCache.getInstance().get(key);
    }

    @Override
    public Object removeMemory(String key) {
        return MemoryCache.getInstance().removeMemory(key);
    }


    /**
     * GUSharedPreferences
     **/
    @Override
    public synchronized void putStorage(String name, String key, Object object) {
        // The name selects a store from GUStorageManager on every call, so a write and a later
        // read must use the same name and key to meet. Only this write method is synchronized.
        GUStorageManager.getInstance().getStorageUtils(name).put(key, object);
    }

    @Override
    public boolean getBooleanStorage(String name, String key, boolean defaultValue) {
        return GUStorageManager.getInstance().getStorageUtils(name).getBoolean(key, defaultValue);
    }

    @Override
    public String getStringStorage(String name, String key, String defaultValue) {
        return GUStorageManager.getInstance().getStorageUtils(name).getString(key, defaultValue);
    }

    @Override
    public int getIntStorage(String name, String key, int defaultValue) {
        return GUStorageManager.getInstance().getStorageUtils(name).getInt(key, defaultValue);
    }

    @Override
    public long getLongStorage(String name, String key, long defaultValue) {
        return GUStorageManager.getInstance().getStorageUtils(name).getLong(key, defaultValue);
    }

    @Override
    public boolean containsStorage(String name, String key) {
        return GUStorageManager.getInstance().getStorageUtils(name).containsStorage(key);
    }

    @Override
    public void removeStorage(String name, String key) {
        GUStorageManager.getInstance().getStorageUtils(name).removeStorage(key);
    }

}
