package com.tencent.qimei.codez;

import com.tencent.qimei.codez.impl.FalconSdkImpl;

/**
 * QIMEI 对外提供的统一SDK，用于"方法级"的SDK使用
 */
public class FalconSdk {

    private static volatile FalconSdkImpl sInstance;

    /**
     * 获取IFalconSdk的实现类
     *
     * @return IFalconSdk sInstance
     */
    public static IFalconSdk getInstance() {

        // Double-checked locking on a volatile field; the lock makes sure only one instance
        // gets created.
        if (null == sInstance) {
            synchronized (FalconSdk.class) {
                if (null == sInstance) {
                    sInstance = new FalconSdkImpl();
                }
            }
        }

        return sInstance;
    }
}
