/*
 * Wraps a disabled AppCompatSeekBar and a separate ImageView thumb, so code rather than touch
 * drives the progress. The bar's change listener moves the thumb on every progress change.
 * setProgress either jumps to the target or animates from the current value with a ValueAnimator,
 * reporting start, update and end to both the view-level listener and a per-call listener. A new
 * animated call detaches and cancels the previous animator. showIndicator adds an extra view that
 * is placed above the thumb once layout has run.
 */
package com.tencent.xfcg.biz.util.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.tencent.xfcg.biz.R
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "CGSeekBar"
/**
 * 云游戏版本的SeekBar，不使用默认的SeekBar draw的功能，支持显示drawable
 */
class CGSeekBar@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val seekBar: AppCompatSeekBar
    private val seekThumb: ImageView
    private var seekIndicator: View? = null

    private var animator: ValueAnimator? = null

    var listener: OnProgressListener? = null

    /**
     * Divisor for incoming progress values; 1 or less leaves the progress untouched.
     */
    private var scaleProgress: Int = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_cg_seek_bar, this, true)
        seekBar = findViewById(R.id.seek_bar)
        seekThumb = findViewById(R.id.seek_bar_thumb)

        // Disabled so the user cannot drag it; progress changes only through setProgress.
        seekBar.isEnabled = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Thumb centre = left padding + track width × progress / max. For example, width
                // 300 with paddings of 20 gives a 260 track; progress 50 of 100 gives 150; a 40 px
                // thumb then gets x = 130.
                val width: Int = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
                val thumbMargin: Int = seekBar.paddingLeft + width * seekBar.progress / seekBar.max
                seekThumb.x = (thumbMargin - (seekThumb.width shr 1)).toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // INVISIBLE rather than GONE keeps the thumb measured, so the posted alignment can read
        // its height.
        seekThumb.visibility = View.INVISIBLE
        seekThumb.post {
            // 对齐SeekBar与seekThumb
            seekBar.y = (height - ((seekThumb.height + seekBar.height) shr 1)).toFloat()
        }
    }

    fun getPorgress(): Int{
        return seekBar.progress
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The running animator keeps its listeners here, so cancelling it reaches its cancel and
        // end callbacks.
        animator?.cancel()
    }

    fun setScaleProgress(value: Int){
        scaleProgress = value
    }

    fun setProgress(progress: Int, animation: Boolean) {
        setProgress(progress, animation, null)
    }

    fun setProgress(progress: Int, animation: Boolean, listener: OnProgressListener?, duration: Long = 500) {
        // 缩放系数大于1时，按系数缩小进度
        val progress = if(scaleProgress > 1){
            // Integer division, applied before both paths: scale 3 turns 100 into 33.
            progress / scaleProgress
        } else progress
        if (!animation) {
            // The direct path fires onEnd only, with no onStart or onUpdate; the change listener
            // still moves the thumb.
            seekBar.progress = progress
            this.listener?.onEnd(progress)
            listener?.onEnd(progress)
            return
        }

        val originAnimation = animator
        // Listeners are removed before cancelling, so the superseded animation reports nothing for
        // its old target.
        originAnimation?.removeAllListeners()
        originAnimation?.removeAllUpdateListeners()
        originAnimation?.cancel()

        // Starts from the bar's current value, which may be partway through a cancelled animation.
        val animation = ValueAnimator.ofInt(seekBar.progress, progress)
        animation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // At start both the view-level listener and the per-call listener receive
                // onStart with the target.
                this@CGSeekBar.listener?.onStart(progress)
                listener?.onStart(progress)
            }

            override fun onAnimationEnd(animator: Animator) {
                this@CGSeekBar.listener?.onEnd(progress)
                listener?.onEnd(progress)
            }

            override fun onAnimationCancel(animator: Animator) {
                // On cancel, the value reported is the progress reached, not the target.
                this@CGSeekBar.listener?.onEnd(seekBar.progress)
                listener?.onEnd(seekBar.progress)
            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        animation?.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            seekBar.progress = value
            this@CGSeekBar.listener?.onUpdate(value)
            listener?.onUpdate(value)
        }
        animation?.duration = duration
        animation?.start()
        // Kept so the next call or a detach can cancel it.
        animator = animation

    }

    fun setProgressDuration(progress: Int, duration: Long){
        // Always animated, with no per-call listener.
        setProgress(progress, animation = true, null, duration)
    }

    fun setProgressBackground(bg: Drawable?) {
        seekBar.progressDrawable = bg
    }

    fun setThumb(thumb: Drawable?) {
        seekThumb.setImageDrawable(thumb)
    }

    fun showThumb(show: Boolean) {
        seekThumb.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Each call adds the given view as a new child; it stays invisible until the posted
     * positioning has run.
     */
    fun showIndicator(indicator: View) {
        CGLog.i(TAG, "showIndicator")
        indicator.visibility = View.INVISIBLE
        clipToPadding = false
        seekIndicator = indicator
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(indicator, layoutParams)
        indicator.post {
            (seekThumb.layoutParams as? LayoutParams)?.apply {
                this.gravity = Gravity.BOTTOM
            }
            seekBar.y = (height - ((seekThumb.height + seekBar.height) shr 1)).toFloat()
            // shr binds looser than minus, so this is (indicator − thumb width) / 2: thumb x 130,
            // width 40, indicator width 100 gives x = 100, centred over the thumb.
            indicator.x = seekThumb.x - (indicator.width - seekThumb.width shr 1)
            indicator.y = (this.height - seekThumb.height - indicator.height).toFloat()
            indicator.visibility = View.VISIBLE
        }
    }

    fun hideIndicator() {
        CGLog.i(TAG, "hideIndicator")
        // The view stays a child; a later showIndicator adds another one.
        seekIndicator?.visibility = View.GONE
    }

    /**
     * Empty default bodies let implementers override only the callbacks they need.
     */
    interface OnProgressListener {
        fun onStart(progress: Int) {

        }

        fun onUpdate(progress: Int) {

        }

        fun onEnd(progress: Int) {
        }
    }

}
