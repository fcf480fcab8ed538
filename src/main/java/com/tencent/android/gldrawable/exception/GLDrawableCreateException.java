/*
 * Checked exception thrown when a drawable state cannot be built from its input.
 */
package com.tencent.android.gldrawable.exception;

public class GLDrawableCreateException extends Exception {
    public GLDrawableCreateException(String msg) {
        super(msg);
    }
}
