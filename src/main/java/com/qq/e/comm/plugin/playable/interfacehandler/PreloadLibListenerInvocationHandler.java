/*
 * Adapts calls on a dynamic proxy of a library-preload listener to the
 * TGPlayableAdReflectDelegate.PreloadLibCallback given at construction. onSuccess is forwarded
 * with no arguments, and onFailure becomes onFail with an Integer code and a String message taken
 * from args. Other methods do nothing, and every call returns null.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.plugin.playable.TGPlayableAdReflectDelegate;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PreloadLibListenerInvocationHandler implements InvocationHandler {

    private static final String TAG = "TGPlayableAdDelegate PreloadLibListenerInvocationHandler ";

    private TGPlayableAdReflectDelegate.PreloadLibCallback mCallback;

    public PreloadLibListenerInvocationHandler(TGPlayableAdReflectDelegate.PreloadLibCallback callback) {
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

            // A null callback or wrong argument types throw here and end in the catch below, so
            // the callback is not told of the result and the proxy call still returns null.
            if ("onSuccess".equals(methodName)) {
                mCallback.onSuccess();
            } else if ("onFailure".equals(methodName)) {
                mCallback.onFail((Integer) args[0], (String) args[1]);
            }

        } catch (Throwable throwable) {
            GDTLogger.e(TAG + "PreloadLibListenerInvocationHandler Throwable", throwable);
        }
        return null;
    }
}
