package com.tencent.gamermm.comm.network;

import androidx.annotation.Nullable;

/**
 * 用于构建UserAgent的组件
 */
public interface IComponentable {

    /**
     * @param key   组件名称
     * @param value 组件值
     */
    IComponentable component(@Nullable String key, @Nullable String value);

    /**
     * @param key 组件名称
     * @return 该组件的值
     */
    String component(String key);
}
