package com.tencent.gamerevacommon.framework.cache;

import androidx.annotation.NonNull;

import com.tencent.gamerevacommon.framework.IModule;

import java.util.Set;

/**
 * 数据存储模块
 */
public interface ICacheModule extends IModule {
    /**
     * Key-value store contract. CacheModule delegates each call to the backend it selects at init.
     */
    void save(@NonNull String key, int value); // 存储int value

    void save(@NonNull String key, long value); // 存储long value

    void save(@NonNull String key, double value); // 存储double value

    void save(@NonNull String key, float value); // 存储float value

    void save(@NonNull String key, boolean value); // 存储boolean value

    void save(@NonNull String key, @NonNull String value); // 存储String value

    void save(@NonNull String key, @NonNull Set<String> value); // 存储String-Set value

    void save(@NonNull String key, @NonNull byte[] value); // 存储byte-array value

    /**
     * The single-argument getters leave the fallback for a missing key to the backend.
     */
    int getInt(@NonNull String key); // 获取int value

    int getInt(@NonNull String key, int defaultValue); // 获取int value

    long getLong(@NonNull String key); // 获取long value

    long getLong(@NonNull String key, long defaultValue); // 获取long value

    double getDouble(@NonNull String key); // 获取double value

    double getDouble(@NonNull String key, double defaultValue); // 获取double value

    float getFloat(@NonNull String key); // 获取float value

    float getFloat(@NonNull String key, float defaultValue); // 获取float value

    boolean getBool(@NonNull String key); // 获取boolean value

    boolean getBool(@NonNull String key, boolean defaultValue); // 获取boolean value

    String getString(@NonNull String key); // 获取String value

    String getString(@NonNull String key, @NonNull String defaultValue); // 获取String value

    Set<String> getStringSet(@NonNull String key); // 获取Set<String> value

    Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValues); // 获取Set<String> value

    byte[] getBytes(@NonNull String key); // 获取byte-array value

    void sync(); // 同步数据

    /**
     * Takes several keys at once, so many entries can be removed in one call.
     */
    void removeValuesForKeys(@NonNull String[] keys); // 移除指定key-value,可批量处理

    boolean containsKey(@NonNull String key); // key是否存在

    Set<String> allKeys(); // 枚举所有key

    void clearMemoryCache(); // 清除缓存
}
