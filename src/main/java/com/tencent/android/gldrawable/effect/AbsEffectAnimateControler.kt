/*
 * Base for effect controllers bound to one drawable, where active(time) starts an effect.
 */
package com.tencent.android.gldrawable.effect

import com.tencent.android.gldrawable.common.BaseGLDrawable

abstract class AbsEffectAnimateControler(val drawable: BaseGLDrawable) {

    abstract fun active(time: Long)

}
