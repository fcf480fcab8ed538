/*
 * Implements the storage provider by handing each call to one of four backends. CacheManager
 * caches are selected by file name, the MemoryStorage singleton holds in-process values,
 * PrefsStorage takes a Context, and DiskCache covers the cache directory. Several methods wrap the
 * backend call in a lock on this instance, which orders them only against other locked calls on
 * the same provider object.
 */
package com.tencent.pioneer.lite.provider;

import android.content.Context;

import app.storage.CacheManager;
import d.g.c.b.l.storage.DiskCache;
import d.g.c.b.l.storage.MemoryStorage;
import d.g.c.b.l.storage.PrefsStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageProviderImpl implements IStorageProvider {
    private static final Map<String, Object> sMemoryMap = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        // do nothing
    }

    @Override
    public boolean containsStorage(String storageFileName, String key) {
        // storageFileName selects which CacheManager cache is used; AuthProviderImpl passes null
        // here.
        return CacheManager.getInstance().getCache(storageFileName).contains(key);
    }

    @Override
    public void putStorage(String storageFileName, String key, Object value) {
        // Only this write and a few memory methods take the lock. Reads of the same cache do not,
        // so the lock orders writes on this instance with each other, not with reads.
        synchronized (this) {
            CacheManager.getInstance().getCache(storageFileName).put(key, value);
        }
    }

    @Override
    public boolean getBooleanStorage(String storageFileName, String key, boolean defaultValue) {
        return CacheManager.getInstance().getCache(storageFileName).getBoolean(key, defaultValue);
    }

    @Override
    public int getIntStorage(String storageFileName, String key, int defaultValue) {
        return CacheManager.getInstance().getCache(storageFileName).getInt(key, defaultValue);
    }

    @Override
    public long getLongStorage(String storageFileName, String key, long defaultValue) {
        return CacheManager.getInstance().getCache(storageFileName).getLong(key, defaultValue);
    }

    @Override
    public String getStringStorage(String storageFileName, String key, String defaultValue) {
        return CacheManager.getInstance().getCache(storageFileName).getString(key , defaultValue);
    }

    @Override
    public void removeStorage(String storageFileName, String key) {
        CacheManager.getInstance().getCache(storageFileName).remove(key);
    }

    @Override
    public <T> T get(String key) {
        // T is fixed by the caller's assignment, and nothing is checked here. This reads the same
        // MemoryStorage entry as getMemory.
        return MemoryStorage.getInstance().getValue(key);
    }

    @Override
    public Object spGet(Context context, String key, Object defaultValue) {
        // These three methods take a Context and go through PrefsStorage, separate from the
        // file-name-keyed CacheManager methods above.
        return PrefsStorage.get(context, key, defaultValue);
    }

    @Override
    public void spPut(Context context, String key, Object value) {
        PrefsStorage.put(context, key, value);
    }

    @Override
    public void removeSp(Context context, String key) {
        PrefsStorage.remove(context, key);
    }

    @Override
    public boolean containsMemory(String key) {
        // Locking is mixed: contains, put, getBoolean and getString take the lock, while
        // getMemory, getInt, getLong and remove do not.
        synchronized (this) {
            return MemoryStorage.getInstance().contains(key);
        }
    }

    @Override
    public void putMemory(String key, Object value) {
        synchronized (this) {
            MemoryStorage.getInstance().put(key, value);
        }
    }

    @Override
    public Object getMemory(String key) {
        return MemoryStorage.getInstance().getValue(key);
    }

    @Override
    public boolean getBooleanMemory(String key, boolean defaultValue) {
        synchronized (this) {
            return MemoryStorage.getInstance().getBoolean(key, defaultValue);
        }
    }

    @Override
    public int getIntMemory(String key, int defaultValue) {
        return MemoryStorage.getInstance().getInt(key, defaultValue);
    }

    @Override
    public long getLongMemory(String key, long defaultValue) {
        return MemoryStorage.getInstance().getLong(key, defaultValue);
    }

    @Override
    public String getStringMemory(String key, String defaultValue) {
        synchronized (this) {
            return MemoryStorage.getInstance().getString(key, defaultValue);
        }
    }

    @Override
    public Object removeMemory(String key) {
        return MemoryStorage.getInstance().remove(key);
    }

    @Override
    public String getCacheDirPath(Context context) {
        return DiskCache.getCacheDir(context);
    }

    @Override
    public String getCacheSubDirForName(Context context, String subDirName) {
        return DiskCache.getCacheFilePath(context, subDirName);
    }

    @Override
    public long getCacheDirSize(Context context) {
        return DiskCache.getCacheSize(context);
    }

    @Override
    public int clearCacheDir(Context context) {
        // The int result is passed back from DiskCache.clearCache unchanged.
        return DiskCache.clearCache(context);
    }
}
