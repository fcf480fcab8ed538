/*
 * Adds onTrimResources, taking a trim level and the hasEglConext flag, to finalization.
 */
package com.tencent.android.gldrawable.base

interface IResource : IFinalizeObject {
    fun onTrimResources(level: Int, hasEglConext: Boolean)
}
