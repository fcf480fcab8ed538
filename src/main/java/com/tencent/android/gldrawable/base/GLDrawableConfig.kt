/*
 * Holds drawable settings; fpsLimit defaults to Integer.MAX_VALUE.
 */
package com.tencent.android.gldrawable.base

data class GLDrawableConfig(
    var fpsLimit: Int = Integer.MAX_VALUE
)
