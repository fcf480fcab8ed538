/*
 * Functors add invoke, bounded draw and alpha access to trim handling; GlobalManager forwards trim
 * levels to registered ones.
 */
package com.tencent.android.gldrawable.base

import android.graphics.Canvas

interface IFunctor : IResource, IEffectPipeline {
    fun onInvoke(what: Int)
    fun draw(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int)
    fun setAlpha(alpha: Int)
    fun getAlpha(): Int
}
