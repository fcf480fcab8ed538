/*
 * Routes both draw paths through an android.webkit.WebViewDelegate instance created by reflection.
 * init constructs it and binds its callDrawGlFunction(Canvas, long) and invokeDrawGlFunctor(View,
 * long, boolean) methods. The overrides then call those methods on that instance instead of using
 * a static or canvas receiver.
 */
package com.tencent.android.gldrawable.compact;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.android.gldrawable.utils.Logger;

class InvokeFunctorCompactV29 extends InvokeFunctorCompactV21 {

    Object webviewDelegate;

    @SuppressLint("PrivateApi")
    @Override
    public void init() {
        try {
            Class<?> webviewDelegateClass = Class.forName("android.webkit.WebViewDelegate");
            // This instance is the receiver for every later call, and it is nulled together with
            // both methods if any step throws.
            webviewDelegate = webviewDelegateClass.getDeclaredConstructor().newInstance();
            callDrawGLFunction = webviewDelegateClass.getMethod("callDrawGlFunction", Canvas.class, long.class);
            invokeDrawFunctor = webviewDelegateClass.getMethod("invokeDrawGlFunctor", View.class, long.class, boolean.class);
        } catch (Exception e) {
            Logger.MAIN.e("InvokeFunctorCompactV29 init fail", e);
            webviewDelegate = null;
            callDrawGLFunction = null;
            invokeDrawFunctor = null;
        }
    }

    @Override
    public void callDrawGLFunction(Canvas canvas, long glFunction) {
        // Guarding on the delegate also covers a failed init, because init clears it together with
        // both methods.
        if (webviewDelegate == null) return;
        try {
            callDrawGLFunction.invoke(webviewDelegate, canvas, glFunction);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
    }

    @Override
    public boolean invokeDrawGlFunctor(long glFunction) {
        try {
            // The View argument is null and the boolean is true; true is returned whether or not
            // the call succeeded, and any exception is only logged.
            invokeDrawFunctor.invoke(webviewDelegate, null, glFunction, true);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
        return true;
    }
}
