/*
 * Cross-fading image slideshow built from two stacked full-size ImageViews. The front view fades
 * out over 300 ms to reveal the back one. startAnim loads the first two URLs and schedules the
 * first fade after a clamped delay. When each fade ends, FadeAnimatorListener brings the revealed
 * view to the top, loads the next URL into the faded view, and schedules the next fade 2500 ms
 * later, so the two views keep swapping roles. index walks imageUrls cyclically, step counts fades
 * for animStartFunc, and isStopAnim halts the cycle once the running fade ends.
 */
package com.tencent.mirora.zennorio.v2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.core.base.lib.image.ImageLoader
import app.core.base.lib.image.ImageManager
import app.core.base.lib.log.core.Logger
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil

class ImageGradualLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Shown in order and wrapped around; startAnim does nothing if this list is empty.
     */
    var imageUrls = listOf<String>()

    /**
     * Called at the start of each fade with the step count, which is 0 for the first fade.
     */
    var animStartFunc: ((Int) -> Unit)? = null

    /** 后置显示View */
    private val backView = ImageView(context)

    /** 前置显示View */
    private val frontView = ImageView(context)

    /**
     * Elapsed milliseconds of the current 300 ms fade; reset to 0 when a fade starts and when it
     * ends.
     */
    var animPlayTime = 0
    /**
     * Wall-clock time at which the current image began to show; set when the first fade is
     * scheduled and again after each fade ends.
     */
    var playTime = 0L
    /**
     * Only ever grows; getNextImageUrl takes it modulo the list size.
     */
    var index = 0
    var isAnim = false
    /**
     * Checked only when a fade ends, so the running fade still finishes but no further fade is
     * scheduled.
     */
    var isStopAnim = false
    var step = 0


    init {
        addView(backView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        backView.scaleType = ImageView.ScaleType.CENTER_CROP
        frontView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(frontView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // frontView was added last and draws on top, so backView stays hidden until the first
        // fade.
        backView.visibility = View.INVISIBLE
    }
    fun startAnim(delay: Long) {
        Logger.log("ImageGradualLayout", "start delay=$delay  imageSize=${imageUrls.size}")
        // Clamps the delay to 0..2500 ms, e.g. -100 becomes 0 and 4000 becomes 2500.
        val realDelay = when {
            delay < 0L -> 0L
            delay > 2500L -> 2500L
            else -> delay
        }
        if (imageUrls.isEmpty())
            return

        when (val size: Int = imageUrls.size) {
            // A single image is shown without fading, and playTime is left unchanged.
            1                    -> {
                loadImage(frontView, getNextImageUrl())
            }

            else                 -> {
                frontView.visibility = View.VISIBLE
                backView.visibility = View.INVISIBLE
                // On a fresh start the front gets imageUrls[0] and the back gets imageUrls[1],
                // which leaves index at 2.
                loadImage(frontView, getNextImageUrl())
                loadImage(backView, getNextImageUrl())

                playTime = System.currentTimeMillis()
                frontView.postDelayed({
                    fadeOut(frontView, backView)
                }, realDelay)
            }
        }
    }

    fun loadImage(iv: ImageView, url: String) {
        // Loading needs a live Activity context; without one, nothing is loaded.
        val activity = context as? Activity ?: return
        if (!SystemUtil.isActivityAlive(activity)) {
            return
        }
        // Below Android P the image is loaded at half the screen size
        val loadOver26 = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
        val uri = ImageLoader.Builder(url).apply {
            format("webp")
            quality(0, 60)
        }.build()
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
        // memory.
        val orig = ImageManager.with(activity).load(uri).format(DecodeFormat.PREFER_RGB_565)
        if (loadOver26) {
            orig.override(DisplayUtil.getScreenWidth(activity) / 2, DisplayUtil.getScreenHeight(activity) / 2)
        }
        orig.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
    }

    private fun getNextImageUrl(): String {
        // Reads and then increments, e.g. with 3 URLs, indexes 0, 1, 2, 3 return URLs 0, 1, 2, 0.
        return imageUrls[index++ % imageUrls.size]
    }

    private fun fadeOut(frontView: ImageView, backView: ImageView) {
        println("fadeOut: $frontView, back: $backView")
        // Both views must be visible so the back image shows through as the front view's alpha
        // drops to 0.
        backView.visibility = View.VISIBLE
        frontView.visibility = View.VISIBLE
        frontView.animate().alpha(0f).setDuration(300)
            .setUpdateListener { animPlayTime = it.currentPlayTime.toInt() }
            .setListener(FadeAnimatorListener(backView, frontView, this)).start()
    }

    /**
     * fadeIn is the view being revealed and fadeOut the view whose alpha is animating.
     */
    class FadeAnimatorListener(
        private val fadeIn: ImageView, private val fadeOut: ImageView,
        private val layout: ImageGradualLayout
    ) :
        AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            super.onAnimationStart(animation)
            layout.isAnim = true
            layout.animPlayTime = 0
            // Passes the current step and then increments it.
            layout.animStartFunc?.invoke(layout.step++)
        }

        override fun onAnimationEnd(animation: Animator?) {
            // Puts the revealed view on top and restores the faded view to full alpha behind it,
            // ready to become the next back image.
            fadeIn.bringToFront()
            fadeOut.alpha = 1f
            layout.isAnim = false
            layout.animPlayTime = 0
            layout.playTime = System.currentTimeMillis()
            if (layout.isStopAnim)
                return

            val activity = layout.context as? Activity
            if (activity != null && !activity.isFinishing) {
                layout.loadImage(fadeOut, layout.getNextImageUrl())
                // Swapping the argument order makes the view just revealed fade out next.
                fadeIn.postDelayed({ layout.fadeOut(fadeIn, fadeOut) }, 2500)
            }
        }
    }
}
