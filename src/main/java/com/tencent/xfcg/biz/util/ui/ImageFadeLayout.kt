/*
 * Cycles through a list of image URLs by stacking two full-size image views and fading the top one
 * out to reveal the one beneath. start() loads the first two URLs and schedules the first fade.
 * When each fade ends, the revealed view is moved to the top, the faded view is made opaque again
 * and loaded with the next URL, and the next fade is scheduled with the two roles swapped. The
 * fields isAnim, animPlayTime, playTime and step expose the progress of the cycle, and isStopAnim
 * ends it after the current fade.
 */
package com.tencent.xfcg.biz.util.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.shadow.core.runtime.ShadowActivity

private const val TAG = "ImageGradualLayout"

class ImageFadeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Times are in milliseconds. Between fades the delay is interval, counted from the end of
         * the previous fade, so one full cycle takes 2500 + 300 = 2800 ms.
         */
        const val duration = 300L
        const val interval = 2500L
    }

    /**
     * Must be set before start(). URLs are taken in order and wrap around, so three URLs give 0,
     * 1, 2, 0, and so on.
     */
    var imageUrls = emptyList<String>()
    var isAnim = false
    var isStopAnim = false
    /**
     * This value keeps growing; only index % imageUrls.size is used to pick a URL.
     */
    private var index = 0
    /**
     * Time of the last start() with two or more images, or of the last fade end.
     */
    var playTime = 0L
    /**
     * Elapsed ms of the running fade, from 0 up to duration. It is reset to 0 when a fade starts
     * and when it ends.
     */
    var animPlayTime = 0
    /**
     * 参数刚开始为 0， 代表第一个开始动画，第一个动画结束后就是 1
     */
    var animStartFunc: ((Int) -> Unit)? = null
    /**
     * The current value is passed to animStartFunc and then incremented.
     */
    var step = 0

    /**
     * Captured in start() and used as the decode size on Android P and above.
     */
    var screenWidth = 0
    var screenHeight = 0

    private val frontImage = ImageView(context)
    private val backImage = ImageView(context)

    /**
     * backImage is added first, so frontImage is drawn above it. The back view stays hidden until
     * the first fade.
     */
    init {
        backImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(backImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        frontImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(frontImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        backImage.visibility = INVISIBLE
    }

    /**
     * imageUrls must not be empty, or the modulo divides by zero.
     */
    internal fun getNextImageUrl(): String {
        val item = imageUrls[index % imageUrls.size]
        index++
        return item
    }

    fun start() {
        screenWidth = DisplayUtil.getScreenWidth(context)
        screenHeight = DisplayUtil.getScreenHeight(context)
        if (imageUrls.isEmpty()) {
            return
        }
        // With a single image it is shown statically and no fade is scheduled.
        if (imageUrls.size == 1) {
            displayImage(frontImage, getNextImageUrl())
        } else {
            frontImage.visibility = VISIBLE
            backImage.visibility = INVISIBLE
            displayImage(frontImage, getNextImageUrl())
            displayImage(backImage, getNextImageUrl())
            playTime = System.currentTimeMillis()
            frontImage.postDelayed({ fade(frontImage, backImage) }, interval)
        }
    }

    internal fun displayImage(iv: ImageView, url: String) {
        val context = context
        // Nothing is loaded unless the context is a live FragmentActivity, in which case the view
        // keeps its previous image.
        if (context is FragmentActivity) {
            if (!SystemUtil.isActivityAlive(context)) {
                return
            }
            val builder = GUImageLoader.Builder(url)
                .setFormat("webp")
                .setQuality(0, 60)
                .build()
            val requestBuilder = Glide.with(context)
                .load(builder)
                .format(DecodeFormat.PREFER_RGB_565)
            // Below P the image decodes at half the screen size, so a 1080x2340 screen gives
            // 540x1170.
            val finalBuilder = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                requestBuilder.override(
                    DisplayUtil.getScreenWidth(context) / 2,
                    DisplayUtil.getScreenHeight(context) / 2
                )
            } else {
                requestBuilder.override(screenWidth, screenHeight)
            }
            finalBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv)
        }
    }

    internal fun fade(fadeOut: ImageView, back: ImageView) {
        println("fadeOut: $fadeOut, back: $back")
        // Both views are made visible because the back view starts out INVISIBLE.
        back.visibility = VISIBLE
        fadeOut.visibility = VISIBLE
        fadeOut.animate()
            .alpha(0f)
            .setDuration(duration)
            .setUpdateListener { animation ->
                animPlayTime = animation.currentPlayTime.toInt()
            }
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isAnim = true
                    animPlayTime = 0
                    animStartFunc?.invoke(step++)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The faded view drops beneath the other one and gets its alpha back, so it
                    // becomes the next back image.
                    back.bringToFront()
                    fadeOut.alpha = 1F
                    isAnim = false
                    animPlayTime = 0
                    playTime = System.currentTimeMillis()
                    // isStopAnim is checked only here, so a running fade always finishes.
                    if (!isStopAnim) {
                        // The loop also ends if the context is not a ShadowActivity or if that
                        // activity is finishing.
                        val activity = context as? ShadowActivity
                        if (activity != null && !activity.isFinishing) {
                            displayImage(fadeOut, getNextImageUrl())
                            back.postDelayed({ fade(back, fadeOut) }, interval)
                        }
                    }
                }
            })
            .start()
    }
}
