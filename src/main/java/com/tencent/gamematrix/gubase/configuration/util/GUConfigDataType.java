package com.tencent.gamematrix.gubase.configuration.util;

/**
 * Where config data came from.
 */
public enum GUConfigDataType
{
    // 为空数据
    EMPTY,
    // 来自缓存
    CACHE,
    // 来自网络
    NETWORK
}
