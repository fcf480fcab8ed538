/*
 * Picks, once per process, a platform-specific way to run a native GL draw functor, either
 * recorded into a hardware Canvas or invoked directly. getInstance returns a singleton that the
 * Instance holder builds from the SDK level. The base constructor calls init, so each subclass
 * resolves its reflective methods before isEnable, callDrawGLFunction or invokeDrawGlFunctor are
 * used.
 */
package com.tencent.android.gldrawable.compact;

import android.graphics.Canvas;
import android.os.Build;

public abstract class InvokeFunctorCompact {

    public static InvokeFunctorCompact getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * init runs inside this constructor, before subclass field initializers, so a subclass field
     * given an initializer would be reset after init had set it.
     */
    InvokeFunctorCompact() {
        init();
    }

    public abstract void init();

    public abstract boolean isEnable();

    public abstract void callDrawGLFunction(Canvas canvas, long glFunction);

    public abstract boolean invokeDrawGlFunctor(long glFunction);

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * the instance get created only once, even across threads.
     */
    private static class Instance {
        private static InvokeFunctorCompact INSTANCE;
        static {
            // Levels are checked from newest down and the first match wins: SDK 28 fails the >30
            // and >28 tests and gets V23, while SDK 29 and 30 get V29.
            if (Build.VERSION.SDK_INT > 30/*Build.VERSION_CODES.R*/) {
                INSTANCE = new InvokeFunctorCompactV31();
            } else if (Build.VERSION.SDK_INT > 28/*Build.VERSION_CODES.P*/) {
                INSTANCE = new InvokeFunctorCompactV29();
            } else if (Build.VERSION.SDK_INT > 22/*Build.VERSION_CODES.LOLLIPOP_MR1*/) {
                INSTANCE = new InvokeFunctorCompactV23();
            } else if (Build.VERSION.SDK_INT == 22/*Build.VERSION_CODES.LOLLIPOP_MR1*/) {
                INSTANCE = new InvokeFunctorCompactV22();
            } else if (Build.VERSION.SDK_INT == 21/*Build.VERSION_CODES.LOLLIPOP*/) {
                INSTANCE = new InvokeFunctorCompactV21();
            } else {
                INSTANCE = new InvokeFunctorCompactV16();
            }
        }
    }
}
