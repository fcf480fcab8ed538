/*
 * Per-drawable alpha, draw bounds and optional effect renderer that BaseState.draw hands to the
 * functor.
 */
package com.tencent.android.gldrawable.common;

import android.graphics.Rect;

import com.tencent.android.gldrawable.base.IRender;

public class DrawableInfo {
    public int alpha = 255;
    public Rect sourceBounds = new Rect();
    public IRender effectRender = null;
}
