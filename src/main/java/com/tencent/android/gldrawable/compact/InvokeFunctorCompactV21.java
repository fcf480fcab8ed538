/*
 * Adds a direct functor path to the V16 approach. init resolves callDrawGLFunction(long) on
 * HardwareCanvas and the declared invokeFunctor(long, boolean) on ThreadedRenderer, made
 * accessible, and the two draw methods invoke them. V22 and V23 reuse this invoke and draw logic
 * and only override init with other class and method names.
 */
package com.tencent.android.gldrawable.compact;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.tencent.android.gldrawable.utils.Logger;

import java.lang.reflect.Method;

class InvokeFunctorCompactV21 extends InvokeFunctorCompactV16 {

    Method invokeDrawFunctor;

    @SuppressLint("PrivateApi")
    @Override
    public void init() {
        try {
            callDrawGLFunction = Class.forName("android.view.HardwareCanvas")
                    .getMethod("callDrawGLFunction", long.class);
            invokeDrawFunctor = Class.forName("android.view.ThreadedRenderer")
                    .getDeclaredMethod("invokeFunctor", long.class, boolean.class);
            invokeDrawFunctor.setAccessible(true);
        } catch (Exception e) {
            // Both fields are cleared if either lookup throws, so a half-resolved pair is not left
            // behind and isEnable reports false.
            Logger.MAIN.e("InvokeFunctorCompactV21 init fail", e);
            callDrawGLFunction = null;
            invokeDrawFunctor = null;
        }
    }

    @Override
    public boolean isEnable() {
        return callDrawGLFunction != null && invokeDrawFunctor != null;
    }

    @Override
    public void callDrawGLFunction(Canvas canvas, long glFunction) {
        if (callDrawGLFunction == null) return;
        try {
            callDrawGLFunction.invoke(canvas, glFunction);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
    }

    @Override
    public boolean invokeDrawGlFunctor(long glFunction) {
        try {
            // A null receiver calls invokeFunctor as a static method with true as its boolean
            // argument; true is returned even when the call threw, for example after a failed
            // lookup left the field null.
            invokeDrawFunctor.invoke(null, glFunction, true);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
        return true;
    }
}
