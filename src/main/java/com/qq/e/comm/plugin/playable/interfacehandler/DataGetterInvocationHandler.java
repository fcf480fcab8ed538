/*
 * Answers calls on a dynamic proxy of a data-getter interface. toString yields a name built from
 * this handler's hash, and getQimei36 is forwarded to the device-info module API. Every other
 * method returns null, as does any call that throws, after the error is logged.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DataGetterInvocationHandler implements InvocationHandler {

    private static final String TAG = "TGPlayableAdDelegate DataGetterInvocationHandler ";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals("toString")) {
                // Uses the hex of this handler's identity hash, not the proxy's, giving text such
                // as Proxy@1b6d3586.
                return "Proxy@" + Integer.toHexString(hashCode());
            }
            final String methodName = method.getName();
            GDTLogger.i(TAG + "DataGetter invoke method :" + methodName);

            if ("getQimei36".equals(methodName)) {
                return PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36();
            }

        } catch (Throwable throwable) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", throwable);
        }
        return null;
    }
}
