/*
 * Keeps a memory layer that the storage subclasses write on each put and read before their backing
 * store, indexed first by group and then by key. Both maps are made on first write, and each
 * method locks on the instance because ArrayMap is not thread-safe. Exceptions inside are caught
 * and dropped, so a failed read looks like a miss.
 */
package app.storage;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

// In-memory copy of written values; an empty group uses the ungrouped map
public abstract class CachedStorage {

    public Map<String, Object> memoryCache;
    public Map<String, Map<String, Object>> groupedCache;

    /**
     * A null item is stored as a value. getMemory then returns null for it, the same answer as for
     * a key that was never written.
     */
    public void putMemory(String group, String key, Object item) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(group)) {
                    if (memoryCache == null) {
                        memoryCache = new ArrayMap<>();
                    }
                    memoryCache.put(key, item);
                } else {
                    if (groupedCache == null) {
                        groupedCache = new ArrayMap<>();
                    }

                    // The inner map for a group is made on its first write, so putMemory("a", "k",
                    // 1) leaves groupedCache as {"a": {"k": 1}}.
                    Map<String, Object> cache = groupedCache.get(group);
                    if (cache == null) {
                        cache = new ArrayMap<>();
                        groupedCache.put(group, cache);
                    }
                    cache.put(key, item);
                }
            }
        } catch (Exception e) {

        }
    }

    public Object getMemory(String group, String key) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(group)) {
                    if (memoryCache != null) {
                        return memoryCache.get(key);
                    }
                } else {
                    if (groupedCache != null) {
                        Map<String, Object> cache = groupedCache.get(group);
                        if (cache != null) {
                            return cache.get(key);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Removing the last key of a group leaves an empty inner map in place.
     */
    public void removeMemory(String group, String key) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(group)) {
                    if (memoryCache != null) {
                        memoryCache.remove(key);
                    }
                } else {
                    if (groupedCache != null) {
                        Map<String, Object> cache = groupedCache.get(group);
                        if (cache != null) {
                            cache.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
