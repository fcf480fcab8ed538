/*
 * Keeps an in-memory copy of stored values for subclasses, split into one map for an empty or null
 * cache name and a map of maps keyed by any other name. addCache, getCache and removeCache lock on
 * the instance, create maps lazily on first write, and swallow any exception. getCache returns
 * null both for a missing key and for a stored null, and callers treat that as a miss.
 */
package com.tencent.gamematrix.gubase.storage;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

public abstract class StorageBaseUtils {

    /**
     * These are instance fields, so two store objects for the same name do not share memory
     * entries; subclasses pass the name they recorded in createCache.
     */
    private Map<String, Map<String, Object>> sUidPersistenceCacheIndex;
    private Map<String, Object> sDefaultPersistenceMap;

    protected void removeCache(String cacheName, String key) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(cacheName)) {
                    if (sDefaultPersistenceMap != null) {
                        sDefaultPersistenceMap.remove(key);
                    }
                } else {
                    if (sUidPersistenceCacheIndex != null) {
                        Map<String, Object> map = sUidPersistenceCacheIndex.get(cacheName);
                        if (map != null) {
                            map.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Example: addCache("a", "k", 1) on fresh maps creates the index, then a map for "a", and
     * stores 1 under "k"; addCache(null, "k", 2) goes to the separate default map instead.
     */
    protected void addCache(String cacheName, String key, Object value) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(cacheName)) {
                    if (sDefaultPersistenceMap == null) {
                        sDefaultPersistenceMap = new ArrayMap<>();
                    }
                    sDefaultPersistenceMap.put(key, value);
                } else {
                    if (sUidPersistenceCacheIndex == null) {
                        sUidPersistenceCacheIndex = new ArrayMap<>();
                    }
                    Map<String, Object> map = sUidPersistenceCacheIndex.get(cacheName);
                    if (map == null) {
                        map = new ArrayMap<>();
                        sUidPersistenceCacheIndex.put(cacheName, map);
                    }
                    map.put(key, value);
                }
            }
        } catch (Exception e) {

        }
    }

    protected Object getCache(String cacheName, String key) {
        try {
            synchronized (this) {
                if (TextUtils.isEmpty(cacheName)) {
                    if (sDefaultPersistenceMap != null) {
                        return sDefaultPersistenceMap.get(key);
                    }
                } else {
                    if (sUidPersistenceCacheIndex != null) {
                        Map<String, Object> map = sUidPersistenceCacheIndex.get(cacheName);
                        if (map != null) {
                            return map.get(key);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }


}
