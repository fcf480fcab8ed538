/*
 * Variant of V21 whose init binds callDrawGLFunction2 on DisplayListCanvas and invokeFunctor on
 * ViewRootImpl; the inherited draw and invoke methods then call them unchanged.
 */
package com.tencent.android.gldrawable.compact;

import android.annotation.SuppressLint;

import com.tencent.android.gldrawable.utils.Logger;

class InvokeFunctorCompactV23 extends InvokeFunctorCompactV21 {
    @SuppressLint("PrivateApi")
    @Override
    public void init() {
        try {
            callDrawGLFunction = Class.forName("android.view.DisplayListCanvas")
                    .getMethod("callDrawGLFunction2", long.class);
            // getMethod finds public methods only, unlike the getDeclaredMethod lookups in V21 and
            // V22; the inherited invoke still passes a null receiver.
            invokeDrawFunctor = Class.forName("android.view.ViewRootImpl")
                    .getMethod("invokeFunctor", long.class, boolean.class);
            invokeDrawFunctor.setAccessible(true);
        } catch (Exception e) {
            Logger.MAIN.e("InvokeFunctorCompactV23 init fail", e);
            callDrawGLFunction = null;
            invokeDrawFunctor = null;
        }
    }
}
