package com.tencent.gamermm.interfaze.storage;

import android.content.Context;

public interface IStorageProvider {

    void onCreate();

    /**
     * 获取 key-value
     *
     * @param key
     * @param <T>
     * @return
     */
    <T> T get(String key);

    /**
     * 清理缓存
     *
     * @param context
     * @return
     */
    public int clearCacheDir(Context context);

    /**
     * 获取缓存目录地址
     *
     * @param context
     * @return
     */
    String getCacheDirPath(Context context);

    /**
     * 获取缓存目录大小
     *
     * @param context
     * @return
     */
    long getCacheDirSize(Context context);

    /**
     * 获取缓存子目录地址
     *
     * @param context
     * @param tag
     * @return
     */
    String getCacheSubDirForName(Context context, String tag);

    /**
     * 在本地记录数据
     *
     * @param storageName
     * @param key
     * @param value
     */
    void putStorage(String storageName, String key, Object value);

    /**
     * 是否包含本地存储
     *
     * @param storageName
     * @param key
     * @return
     */
    boolean containsStorage(String storageName, String key);

    /**
     * 从本地获取 boolean
     *
     * @param storageName
     * @param key
     * @param defValue
     * @return
     */
    boolean getBooleanStorage(String storageName, String key, boolean defValue);

    /**
     * 从本地获取 String
     *
     * @param storageName
     * @param key
     * @param defValue
     * @return
     */
    String getStringStorage(String storageName, String key, String defValue);

    /**
     * 从本地获取 int
     *
     * @param storageName
     * @param key
     * @param defValue
     * @return
     */
    int getIntStorage(String storageName, String key, int defValue);

    /**
     * 从本地获取 long
     *
     * @param storageName
     * @param key
     * @param defValue
     * @return
     */
    long getLongStorage(String storageName, String key, long defValue);

    /**
     * 移除本地数据
     *
     * @param storageName
     * @param key
     */
    void removeStorage(String storageName, String key);

    /**
     * 保存到SharedPreferences
     *  @param context
     * @param key
     * @param object
     */
    void spPut(Context context, String key, Object object);

    /**
     * 从SharedPreferences获取数据
     *  @param context
     * @param key
     * @param defaultObject
     */
    Object spGet(Context context, String key, Object defaultObject);

    /**
     * 移除SharedPreferences数据
     *  @param context
     * @param key
     */
    void removeSp(Context context, String key);
    /**
     * 内存中是否包含 key
     * @param key
     * @return
     */
    boolean containsMemory(String key);

    /**
     * The Memory methods keep values only while the process runs; use putStorage or spPut for data
     * that must survive a restart.
     */
    Object getMemory(String key);

    void putMemory(String key, Object value);

    /**
     * Returns the value that was removed.
     */
    Object removeMemory(String key);


    /**
     * 获取 boolean
     *
     * @param key
     * @return
     */
    boolean getBooleanMemory(String key, boolean defaultValue);

    /**
     * 获取 String
     *
     * @param key
     * @return
     */
    String getStringMemory(String key, String defaultValue);


    /**
     * 获取 int
     *
     * @param key
     * @return
     */
    int getIntMemory(String key, int defaultValue);

    /**
     * 获取 long
     *
     * @param key
     * @return
     */
    long getLongMemory(String key, long defaultValue);
}
