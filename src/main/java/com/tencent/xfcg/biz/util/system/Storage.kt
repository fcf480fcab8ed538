/*
 * Static helpers over two caches: a persistent store fetched per id from GUStorageManager, and a
 * MemoryCache reached through getInstance(). Nothing is held here and each call looks the store up
 * again, so a put, get and remove for one entry must use the same id and key. The persistent read
 * picks its typed getter from the default value.
 */
package com.tencent.xfcg.biz.util.system

import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.storage.GUStorageUtils
import com.tencent.gamematrix.gubase.storage.cache.MemoryCache

/**
 * 持久缓存与内存缓存
 */
object Storage {

    /**
     * 将对象放入持久缓存
     *
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun <T> persistencePut(id: String?, key: String, value: T) {
        GUStorageManager.getInstance()
            .getStorageUtils(id)
            .put(key, value)
    }

    /**
     * 在持久缓存中获取对象
     *
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    @JvmStatic
    fun <T> persistenceGet(id: String?, key: String, defaultValue: T): T {
        return with(GUStorageManager
            .getInstance()
            .getStorageUtils(id)) {
            // The getter follows the runtime type of defaultValue, so the default also decides how
            // the value is read: persistenceGet(id, "k", 0L) calls getLong, while a null default
            // falls to getString with a null default and returns null.
            when (defaultValue) {
                is Int -> getInt(key, defaultValue) as T
                is Long -> getLong(key, defaultValue) as T
                is Float -> getFloat(key, defaultValue) as T
                is Boolean -> getBoolean(key, defaultValue) as T
                else -> getString(key, defaultValue as? String) as T
            }
        }
    }

    /**
     * 在持久缓存中删除对象
     *
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    @JvmStatic
    fun persistenceRemove(id: String?, key: String) {
        GUStorageManager
            .getInstance()
            .getStorageUtils(id)
            .removeStorage(key)
    }

    /**
     * 将对象放入内存缓存
     *
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> memoryPut(key: String, value: T) {
        MemoryCache.getInstance()
            .putMemory(key, value)
    }

    /**
     * 在内存缓存中获取对象
     *
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> memoryGet(key: String): T? {
        // The cast is unchecked under generic erasure, so a stored value of another type only
        // fails where the caller uses the result.
        return MemoryCache.getInstance()
            .getMemory(key) as T?
    }

    /**
     * 在内存中删除缓存
     *
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun memoryRemove(key: String) {
        MemoryCache.getInstance()
            .removeMemory(key)
    }
}
