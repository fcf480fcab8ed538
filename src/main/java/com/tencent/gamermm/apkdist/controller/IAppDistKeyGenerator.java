/*
 * Contract for producing a request key of the implementer's chosen type T.
 */
package com.tencent.gamermm.apkdist.controller;

/**
 * 业务提供Key生成接口
 */

public interface IAppDistKeyGenerator<T> {

    T generateRequestKey();

}
