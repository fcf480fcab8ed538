/*
 * Plays a one-shot heart effect on a drawable. active runs a decelerating 0-to-1 animation over
 * the given milliseconds and feeds each value into HeartRender.time. The render is installed as
 * the drawable info's effectRender when the animation starts and is cleared when it ends.
 */
package com.tencent.android.gldrawable.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.tencent.android.gldrawable.common.BaseGLDrawable

class HeartEffect(drawable: BaseGLDrawable) : AbsEffectAnimateControler(drawable) {

    val render: HeartRender = HeartRender()
    var activeTime: Long = 0
    var animator: ValueAnimator? = null

    override fun active(time: Long) {
        val info = drawable.drawableInfo
        // Cancelling a running animator also fires its onAnimationEnd, which clears effectRender
        // before the new animator's start sets it again.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            this.interpolator = DecelerateInterpolator()
            this.duration = time
            addUpdateListener {
                val float = it.animatedValue as Float
                render.time = float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    info.effectRender = render
                }

                override fun onAnimationEnd(animation: Animator?) {
                    activeTime = 0
                    info.effectRender = null
                }

                // This does the same reset as the one-argument overload, so either callback clears
                // the render.
                override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                    activeTime = 0
                    info.effectRender = null
                }
            })
            start()
        }
    }
}
