/*
 * Oldest fallback: init looks up callDrawGLFunction(int) on HardwareCanvas by reflection, and when
 * it is found each draw call is forwarded to it on the given canvas; direct functor invocation is
 * not offered at this level.
 */
package com.tencent.android.gldrawable.compact;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import com.tencent.android.gldrawable.utils.Logger;

import java.lang.reflect.Method;

class InvokeFunctorCompactV16 extends InvokeFunctorCompact {

    Method callDrawGLFunction;

    @SuppressLint("PrivateApi")
    @Override
    public void init() {
        try {
            callDrawGLFunction = Class.forName("android.view.HardwareCanvas")
                    .getMethod("callDrawGLFunction", int.class);
        } catch (Exception e) {
            Logger.MAIN.e("InvokeFunctorCompactV16 init fail", e);
            // Clearing the field on failure makes isEnable report false and turns
            // callDrawGLFunction into a no-op.
            callDrawGLFunction = null;
        }
    }

    @Override
    public boolean isEnable() {
        return callDrawGLFunction != null;
    }

    @Override
    public void callDrawGLFunction(Canvas canvas, long glFunction) {
        if (callDrawGLFunction == null) return;
        try {
            // The functor value is narrowed to int to match the parameter type the looked-up
            // method takes; invocation errors are logged, not thrown.
            callDrawGLFunction.invoke(canvas, (int) glFunction);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
    }

    @Override
    public boolean invokeDrawGlFunctor(long glFunction) {
        // Always false, because this level has no direct invoke path.
        return false;
    }
}
