/*
 * Common hook that GamerProvider calls on each new provider before caching it.
 */
package com.tencent.pioneer.lite.provider;

public interface IProvider {
    /**
     * 提供器创建后调用
     */
    void onCreate();
}
