package com.tencent.gamermm.apkdist.controller;

/**
 * 业务提供ID接口
 */

public interface IAppDistIdProvider<T> {

    /**
     * 业务指定本次请求的唯一ID
     */
    T provideId();

}
