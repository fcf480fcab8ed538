/*
 * Exposes an implementer's EffectPipeline as one read-only property.
 */
package com.tencent.android.gldrawable.base

interface IEffectPipeline {
    val effectPipeline: EffectPipeline
}
