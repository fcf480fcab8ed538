/*
 * Base type for device-id getters, holding the application context used for system lookups and the
 * callback that receives each result.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/**
 * 设备Id获取器基类
 */
public abstract class BaseIdGetter {
    public Context                context;
    public IDeviceTokenGetter getter;

    /**
     * 实例化Id获取器实现
     * @param context 应用的上下文环境
     * @param getter 客户端获取Id状态回调
     */
    public BaseIdGetter(Context context, IDeviceTokenGetter getter) {
        this.context = context;
        this.getter = getter;
    }

}
