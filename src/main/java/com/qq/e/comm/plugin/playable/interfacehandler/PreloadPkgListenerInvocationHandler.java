/*
 * Adapts calls on a dynamic proxy of a package-preload listener to the
 * TGPlayableAdReflectDelegate.PreloadPkgCallback given at construction, matching on method name.
 * onSuccess passes one String from args, and onFailure becomes onFail with a String, an Integer
 * and a String in that order. Any other method is ignored, and every call returns null.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.playable.TGPlayableAdReflectDelegate;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PreloadPkgListenerInvocationHandler implements InvocationHandler {

    private static final String TAG = "TGPlayableAdDelegate PreloadPkgListenerInvocationHandler ";

    private TGPlayableAdReflectDelegate.PreloadPkgCallback mCallback;

    public PreloadPkgListenerInvocationHandler(TGPlayableAdReflectDelegate.PreloadPkgCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(hashCode());
            }
            final String methodName = method.getName();
            GDTLogger.i(TAG + "PreloadLib invoke method :" + methodName);

            if ("onSuccess".equals(methodName)) {
                // A cast or index failure here is logged by the catch, and the callback hears
                // nothing for that call.
                mCallback.onSuccess((String) args[0]);
            } else if ("onFailure".equals(methodName)) {
                mCallback.onFail((String) args[0], (Integer) args[1], (String) args[2]);
            }

        } catch (Throwable throwable) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", throwable);
        }
        return null;
    }
}
