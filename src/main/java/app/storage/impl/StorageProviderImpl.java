/*
 * Implements IStorageProvider by passing each call to a storage backend. The Memory methods and
 * get use the MemoryStorage singleton. The Storage methods take a path and look up a cache through
 * CacheManager, always with mode 2. The sp methods pass a Context to static PrefsStorage calls.
 * The cache directory methods go to static DiskCache calls.
 */
package app.storage.impl;

import android.content.Context;

import app.storage.CacheManager;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;

import d.g.c.b.l.storage.DiskCache;
import d.g.c.b.l.storage.MemoryStorage;
import d.g.c.b.l.storage.PrefsStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageProviderImpl implements IStorageProvider {

    @Override
    public void onCreate() {

    }

    public static final Map<String, Object> memoryCache = new ConcurrentHashMap<>();

    @Override
    public int clearCacheDir(Context context) {
        return DiskCache.clearCache(context);
    }

    @Override
    public synchronized boolean containsMemory(String key) {
        // The synchronized methods lock on this provider instance, so they exclude only each other
        // and not the unsynchronized methods here.
        return MemoryStorage.getInstance().contains(key);
    }

    @Override
    public boolean containsStorage(String path, String key) {
        // Each call looks up the cache for path again, using the same mode 2 as every other
        // path-based method.
        return CacheManager.getInstance().getCacheInMode(path, 2).contains(key);
    }

    @Override
    public <T> T get(String key) {
        // The result is cast to the caller's T without a check, so a stored value of another type
        // fails with ClassCastException where the caller uses it.
        return MemoryStorage.getInstance().getValue(key);
    }

    @Override
    public synchronized boolean getBooleanMemory(String key, boolean defaultValue) {
        // defaultValue is handed unchanged to MemoryStorage, which decides when to return it.
        return MemoryStorage.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public boolean getBooleanStorage(String path, String key, boolean defaultValue) {
        return CacheManager.getInstance().getCacheInMode(path, 2).getBoolean(key, defaultValue);
    }

    @Override
    public String getCacheDirPath(Context context) {
        return DiskCache.getCacheDir(context);
    }

    @Override
    public long getCacheDirSize(Context context) {
        return DiskCache.getCacheSize(context);
    }

    @Override
    public String getCacheSubDirForName(Context context, final String name) {
        // name is passed directly to DiskCache to form a path under the cache directory.
        return DiskCache.getCacheFilePath(context, name);
    }

    @Override
    public int getIntMemory(String key, int defaultValue) {
        return MemoryStorage.getInstance().getInt(key, defaultValue);
    }

    @Override
    public int getIntStorage(String path, String key, int defaultValue) {
        return CacheManager.getInstance().getCacheInMode(path, 2).getInt(key, defaultValue);
    }

    @Override
    public long getLongMemory(String key, long defaultValue) {
        return MemoryStorage.getInstance().getLong(key, defaultValue);
    }

    @Override
    public long getLongStorage(String path, String key, long defaultValue) {
        return CacheManager.getInstance().getCacheInMode(path, 2).getLong(key, defaultValue);
    }

    @Override
    public Object getMemory(String key) {
        return MemoryStorage.getInstance().getMemory(key);
    }

    @Override
    public synchronized String getStringMemory(String key, String defaultValue) {
        return MemoryStorage.getInstance().getString(key, defaultValue);
    }

    @Override
    public String getStringStorage(String path, String key, String defaultValue) {
        return CacheManager.getInstance().getCacheInMode(path, 2).getString(key, defaultValue);
    }

    @Override
    public synchronized void putMemory(String key, Object value) {
        MemoryStorage.getInstance().put(key, value);
    }

    @Override
    public synchronized void putStorage(String path, String key, Object value) {
        CacheManager.getInstance().getCacheInMode(path, 2).put(key, value);
    }

    @Override
    public Object removeMemory(String key) {
        return MemoryStorage.getInstance().remove(key);
    }

    @Override
    public void removeSp(Context context, String key) {
        // Unlike the path-based methods, the sp methods need a Context for each call because
        // PrefsStorage is used through static methods.
        PrefsStorage.remove(context, key);
    }

    @Override
    public void removeStorage(String path, String key) {
        CacheManager.getInstance().getCacheInMode(path, 2).remove(key);
    }

    @Override
    public Object spGet(Context context, String key, Object defaultValue) {
        return PrefsStorage.get(context, key, defaultValue);
    }

    @Override
    public void spPut(Context context, String key, Object value) {
        PrefsStorage.put(context, key, value);
    }
}
