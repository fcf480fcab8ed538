/*
 * Draws a scan line that sweeps down the view while fading in and out, driven by two endlessly
 * repeating animators in one AnimatorSet. The animation starts after the view is attached and laid
 * out, and the set is cancelled on detach.
 */
package com.tencent.gamereva.home.qrcode

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil

class ScanLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * The set's 4000 ms duration applies to both child animators, so each sweep and fade cycle
     * lasts 4 seconds.
     */
    private val animatorSet = AnimatorSet().apply { this.duration = 4000 }
    private val scanLine = ImageView(context).apply {
        this.setImageResource(2131624112)
    }
    private val scanDot = ImageView(context)
    init {
        addView(scanLine, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.CENTER_HORIZONTAL
        })
        addView(scanDot, LayoutParams(DisplayUtil.DP2PX(20F), DisplayUtil.DP2PX(20F)))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting delays the start until after layout, because the sweep range comes from the
        // height, which would be 0 before measurement.
        post {
            startAnimation(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops both repeating animators, so they no longer update a detached view.
        animatorSet.cancel()
    }

    companion object {
        private fun startAnimation(view: ScanLineView) {
            // Once the set holds animators, later calls return here, so reattaching neither adds a
            // second pair nor starts the set again.
            if (view.animatorSet.childAnimations.isNotEmpty()) return

            // The sweep runs from 10% to 70% of the height, for example 100 to 700 px in a 1000 px
            // view, and restarts at the top each cycle.
            val translation = ValueAnimator.ofFloat(
                view.height * 0.1F, view.height * 0.7F
            ).apply {
                this.interpolator = AccelerateDecelerateInterpolator()
                this.repeatCount = ValueAnimator.INFINITE
                this.repeatMode = ValueAnimator.RESTART
                this.addUpdateListener {
                    updateTranslation(view, this)
                }
            }

            val alpha = ValueAnimator.ofFloat(0F, 1F).apply {
                // Alpha values come from evaluateCurve instead of a linear mix of 0 and 1.
                this.setEvaluator(::evaluateCurve)
                this.repeatCount = ValueAnimator.INFINITE
                this.repeatMode = ValueAnimator.RESTART
                this.addUpdateListener {
                    updateAlpha(view, this)
                }
            }

            view.animatorSet.playTogether(translation, alpha)
            view.animatorSet.start()
        }

        // 更新位移
        private fun updateTranslation(view: ScanLineView, animator: ValueAnimator) {
            // Only translationY changes; the line's layout position itself stays fixed.
            view.scanLine.translationY = animator.animatedValue as Float
            view.requestLayout()
        }
        // 自定义曲线函数
        private fun evaluateCurve(fraction: Float, startValue: Any?, endValue: Any?): Float {
            val start = startValue as Float
            val end = endValue as Float

            // With start 0 and end 1, the first 15% gives min(10f, 1), so a fraction of 0.05 gives
            // 0.5 and 0.1 onward gives 1. The last 15% gives min(10(1-f), 1), so 0.95 gives 0.5
            // and 1.0 gives 0, and the line is fully opaque in between.
            return when {
                fraction in 0.0F..0.15F -> Math.min((1 - fraction) * start * 10 + fraction * end * 10, 1.0F) // 开头淡入
                fraction in 0.85F..1.0F -> Math.min(fraction * start * 10 + (1 - fraction) * end * 10, 1.0F) // 结尾淡出
                else -> 1.0F
            }
        }
        // 更新透明度
        private fun updateAlpha(view: ScanLineView, animator: ValueAnimator) {
            view.scanLine.alpha = animator.animatedValue as Float
            view.invalidate()
        }
    }
}
