/*
 * Same reflective approach as V21, except init binds the HardwareCanvas method named
 * callDrawGLFunction2; invokeFunctor is still the declared method on ThreadedRenderer.
 */
package com.tencent.android.gldrawable.compact;

import android.annotation.SuppressLint;

import com.tencent.android.gldrawable.utils.Logger;

class InvokeFunctorCompactV22 extends InvokeFunctorCompactV21 {
    @SuppressLint("PrivateApi")
    @Override
    public void init() {
        try {
            callDrawGLFunction = Class.forName("android.view.HardwareCanvas")
                    .getMethod("callDrawGLFunction2", long.class);
            invokeDrawFunctor = Class.forName("android.view.ThreadedRenderer")
                    .getDeclaredMethod("invokeFunctor", long.class, boolean.class);
            invokeDrawFunctor.setAccessible(true);
        } catch (Exception e) {
            // As in V21, a failed lookup clears both fields, which leaves isEnable false.
            Logger.MAIN.e("InvokeFunctorCompactV22 init fail", e);
            callDrawGLFunction = null;
            invokeDrawFunctor = null;
        }
    }
}
