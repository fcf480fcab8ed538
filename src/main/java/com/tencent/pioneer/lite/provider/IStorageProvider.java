package com.tencent.pioneer.lite.provider;

import android.content.Context;

/**
 * 跨组件持久化内存提供器
 */
public interface IStorageProvider extends IProvider {

    /**
     * 判断 sp文件中是否包含某个数据
     *
     * @param storageFileName 文件名
     * @param key             数据key
     */
    boolean containsStorage(String storageFileName, String key);

    /**
     * 往sp文件中存储一个数据
     *
     * @param storageFileName sp文件名
     * @param key             数据key
     * @param value           数据值
     */
    void putStorage(String storageFileName, String key, Object value);

    /**
     * 从sp文件中取出一个boolean类型数据
     *
     * @param storageFileName 文件名
     * @param key             数据key
     * @param defaultValue    数据默认值
     */
    boolean getBooleanStorage(String storageFileName, String key, boolean defaultValue);


    /**
     * 从sp文件中取出一个int类型数据
     *
     * @param storageFileName sp文件名
     * @param key             数据key
     * @param defaultValue    数据默认值
     */
    int getIntStorage(String storageFileName, String key, int defaultValue);

    /**
     * 从sp文件中取出一个long类型数据
     *
     * @param storageFileName sp文件名
     * @param key             数据key
     * @param defaultValue    数据默认值
     */
    long getLongStorage(String storageFileName, String key, long defaultValue);


    /**
     * 从sp文件中取出一个String类型数据
     *
     * @param storageFileName sp文件名
     * @param key             数据key
     * @param defaultValue    数据默认值
     */
    String getStringStorage(String storageFileName, String key, String defaultValue);


    /**
     * 删除指定数据
     *
     * @param storageFileName
     * @param key
     */
    void removeStorage(String storageFileName, String key);

    /*---------------SP-------------*/

    /**
     * 从内存中取出一个数据
     *
     * @param key 数据key
     */
    <T> T get(String key);

    /**
     * Get a stored value
     *
     * @param context      Context
     * @param key          The key for the data stored
     * @param defaultValue default value
     */
    public Object spGet(final Context context, final String key, final Object defaultValue);

    /**
     * Store a value
     *
     * @param context Context
     * @param key     The key for the data stored
     * @param value   Put the value
     */
    public void spPut(final Context context, final String key, final Object value);

    /**
     * Remove the value
     *
     * @param context Context
     * @param key     The key for the data stored
     */
    public void removeSp(final Context context, final String key);


    /*-------------Memory-----------*/

    /**
     * 判断内存中是否包含某个数据
     *
     * @param key 数据key
     */
    boolean containsMemory(String key);

    /**
     * 往内存中存储一个数据
     *
     * @param key   数据key
     * @param value 数据值
     */
    void putMemory(String key, Object value);

    /**
     * 获取内存缓存中的数据
     *
     * @param key
     */
    Object getMemory(String key);

    /**
     * 从内存中取出一个boolean类型数据
     *
     * @param key          数据key
     * @param defaultValue 数据默认值
     */
    boolean getBooleanMemory(String key, boolean defaultValue);


    /**
     * 从内存中取出一个int类型数据
     *
     * @param key          数据key
     * @param defaultValue 数据默认值
     */
    int getIntMemory(String key, int defaultValue);

    /**
     * 从内存中取出一个long类型数据
     *
     * @param key          数据key
     * @param defaultValue 数据默认值
     */
    long getLongMemory(String key, long defaultValue);


    /**
     * 从内存中取出一个String类型数据
     *
     * @param key          数据key
     * @param defaultValue 数据默认值
     */
    String getStringMemory(String key, String defaultValue);


    /**
     * 从内存移除
     *
     * @param key
     */
    Object removeMemory(String key);


    /*-------------文件存储-----------*/

    /**
     * 获取本地缓存路径
     *
     * @param context
     */
    String getCacheDirPath(Context context);

    /**
     * 获取指定缓存 子目录
     *
     * @param context
     * @param subDirName 子目录名称
     */
    String getCacheSubDirForName(Context context, String subDirName);

    /**
     * 获取本地缓存大小
     *
     * @param context
     */
    long getCacheDirSize(Context context);

    /**
     * 清理 本地缓存
     *
     * @param context
     */
    int clearCacheDir(Context context);

}
