/*
 * Unchecked exception that carries only a message.
 */
package com.tencent.android.gldrawable.exception;

public class GLDrawableInitException extends RuntimeException {
    public GLDrawableInitException(String msg) {
        super(msg);
    }
}
