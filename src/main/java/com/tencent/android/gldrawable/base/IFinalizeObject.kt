/*
 * Declares one no-argument callback, onFinalize, with no result.
 */
package com.tencent.android.gldrawable.base

interface IFinalizeObject {
    fun onFinalize()
}
