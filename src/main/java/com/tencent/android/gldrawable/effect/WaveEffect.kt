/*
 * Runs a wave effect from a touch point across a drawable. setPosition stores the point in the
 * render. active derives the bounds' aspect ratio and animates render.time from 0 to a span set by
 * that ratio plus render.bound. It also installs the render as effectRender for the length of the
 * animation.
 */
package com.tencent.android.gldrawable.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.tencent.android.gldrawable.common.BaseGLDrawable

class WaveEffect(drawable: BaseGLDrawable) : AbsEffectAnimateControler(drawable) {

    val render: WaveRender = WaveRender()
    var activeTime: Long = 0
    var animator: ValueAnimator? = null

    override fun active(time: Long) {
        // Height over width, e.g. 1920x1080 bounds give 1.78; falls back to 1 if this throws
        // or the bounds are empty.
        render.ratio = try {
            (drawable.bounds.height().toFloat() / drawable.bounds.width())
                .takeIf { it.isFinite() && it > 0f } ?: 1f
        } catch (e: Exception) {
            1f
        }

        val info = drawable.drawableInfo
        // Cancel first, because the old animator's end callback clears effectRender and the new
        // start then sets it again.
        animator?.cancel()
        // This divides the longer side by the shorter, so 1080x1920 and 1920x1080 both give about
        // 1.78 + bound. Ratio is never 0 here, so 1/ratio stays finite.
        val timeMax = if (render.ratio > 1) {
            render.ratio + render.bound
        } else {
            1 / render.ratio + render.bound
        }
        animator = ObjectAnimator.ofFloat(0f, timeMax).apply {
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
            })
            start()
        }
    }

    fun setPosition(x: Float, y: Float) {
        render.touchX = x
        render.touchY = y
    }
}
