/*
 * Gets a device id by reflection on a system class, preparing the class, an instance and its
 * getOAID(Context) method once in the constructor. requestOaid reports VENDOR_NOT_SUPPORT when any
 * of the three could not be prepared. Otherwise it invokes the method and reports the returned
 * string through the inherited getter.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;
import android.text.TextUtils;

import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;
import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;
import com.belmeno.mgpa.token.devicetoken.util.DeviceLog;

import java.lang.reflect.Method;

/**
 * 小米设备Id获取器实现，通过反射获取OAID<p/>
 */
public class XiaomiIdGetter extends BaseIdGetter {
    private Class  reflectClass;
    private Object reflectInstance;
    private Method oaidMethod;

    /**
     * 实例化Id获取器实现
     * @param context 应用的上下文环境
     * @param getter 客户端获取Id状态回调
     */
    public XiaomiIdGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
        initReflection();
    }

    /**
     * 初始化反射环境
     */
    private void initReflection() {
        try {
            reflectClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor. A failure at any of these
            // three steps leaves the later fields null, which isAvailable treats as unsupported.
            reflectInstance = reflectClass.newInstance();
            oaidMethod = reflectClass.getMethod("getOAID", Context.class);
        } catch (Exception exception) {
            DeviceLog.logException("This device is not support for getting xiaomi device id.", exception);
        }
    }

    /**
     * 判断Id获取环境是否可用
     * @return 可用则返回true，否则返回false
     */
    private boolean isAvailable() {
        return reflectClass != null && reflectInstance != null && oaidMethod != null;
    }
    
    public void requestOaid() {
        if (!isAvailable()) {
            getter.onComplete(DeviceTokenResult.VENDOR_NOT_SUPPORT, null);
            return;
        }
        try {
            // The cast throws if the method returns a non-string. That error and any invocation
            // error are caught below and reported as OAID_GET_EXCEPTION.
            String oaid = (String) oaidMethod.invoke(reflectInstance, context);
            if (TextUtils.isEmpty(oaid)) {
                getter.onComplete(DeviceTokenResult.OAID_GET_NULL, null);
                return;
            }
            getter.onComplete(DeviceTokenResult.SUCCESS, oaid);
        } catch (Throwable throwable) {
            DeviceLog.logDebug("get device id exception!", throwable);
            getter.onComplete(DeviceTokenResult.OAID_GET_EXCEPTION, null);
        }
    }
}
