/*
 * Transparent FrameLayout that hosts a CGPlayBubble and one follower view kept beside it: a
 * floating tips text by default, swapped for a popup between showPopup and dismissPopup. Touches
 * go to the bubble's dragHelper when it has one, and computeScroll keeps its settling running
 * frame by frame. Tips are queued through TipsHelper, whose listener writes the text and asks the
 * bubble to reposition its follower. onLayout puts the bubble back at its own stored bounds after
 * the normal pass.
 */
package com.tencent.xfcg.biz.util.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "CGSessionContainerLayout"

/**
 *  包裹 [CGPlayBubble] 及其跟随的提示与弹窗
 *
 */
class CGBubbleContainerLayout : FrameLayout {

    /**
     * Added before the bubble, so the bubble draws above it; it starts fully transparent and GONE,
     * and LinkMovementMethod makes links inside the tip text clickable.
     */
    private val floatTips = AppCompatTextView(context).also {
        addView(
            it,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )
        it.setBackgroundResource(R.drawable.bg_cg_float_tips)
        it.gravity = Gravity.CENTER
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        it.setPadding(24, 0, 24, 0)
        it.setTextColor(ContextCompat.getColor(context, R.color.gu_color_202))
        it.alpha = 0f
        @Suppress("DEPRECATION")
        it.movementMethod = LinkMovementMethod.getInstance()
        it.visibility = GONE
    }

    val bubble = CGPlayBubble(context).also {
        it.follower = floatTips
        addView(
            it,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Initializers run top to bottom, so floatTips already exists when it is passed here.
     */
    private val tipsHelper = TipsHelper(floatTips)

    /**
     * Delegates to the two-argument constructor, so keepScreenOn and the tips listener are set on
     * either path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        keepScreenOn = true
        setBackgroundColor(Color.TRANSPARENT)
        // Each tip shown writes its content into floatTips, then the bubble repositions its
        // follower, since new text can change the tip's size.
        tipsHelper.setTipsListener { tips ->
            floatTips.text = tips.content
            bubble.updateFollowerPosition(true)
        }
    }

    var pipMode = false

    private val isInPipMode: Boolean
        get() = if (pipMode) {
            true
        } else if (context is ShadowActivity) {
            PictureInPictureHelper
                .get()
                .isInPictureInPictureMode(context as ShadowActivity)
        } else {
            false
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // With a drag helper, it decides whether this layout takes the gesture away from its
        // children; without one the FrameLayout default applies.
        return if (ev != null && bubble.dragHelper != null) {
            bubble.dragHelper?.shouldInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Exceptions from the drag helper are logged and swallowed, so the event still reaches the
        // default handling below.
        try {
            if (event != null) {
                bubble.dragHelper?.processTouchEvent(event)
            }
        } catch (e: Exception) {
            CGLog.e(TAG, "onTouchEvent", e)
        }
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The FrameLayout pass places the bubble by its LayoutParams; laying it out again at its
        // stored bounds keeps a dragged position across relayouts.
        bubble.layout(
            bubble.layoutLeft,
            bubble.layoutTop,
            bubble.layoutRight,
            bubble.layoutBottom
        )
    }

    override fun computeScroll() {
        super.computeScroll()
        // While settling is still in progress, invalidate schedules another draw, which calls
        // computeScroll again and advances the motion.
        if (bubble.dragHelper?.continueSettling(true) == true) {
            invalidate()
        }

    }

    fun showTips(tips: CharSequence, duration: Long) {
        tipsHelper.show(tips, duration)
    }

    fun invalidateTipsAndNext(key: Int) {
        // The predicate is false only for a tip whose payload is the Int key: with key 3, payload
        // 3 gives false, while payload "3" or null gives true.
        tipsHelper.invalidateTips { !(it.payload is Int && it.payload == key) }
        tipsHelper.showNextTips()
    }

    /**
     * The popup now following the bubble, or null while floatTips follows.
     */
    private var popupView: View? = null

    fun showPopup(popup: View) {
        // Showing the same popup again does nothing; a different one replaces the previous popup.
        if (popupView == popup) return
        if (popupView != null) {
            removeView(popupView)
        }
        popupView = popup
        // Turned off so the popup's drawing is not clipped to its bounds.
        clipChildren = false
        // A reserve popup learns from the bubble's gravity which side the bubble is on before it
        // is added.
        if (popup is CGReservePopupView) {
            popup.updateBubbleSide(bubble.gravity)
        }
        bubble.follower = popup
        addView(popup, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        bubble.updateFollowerPosition(true)
    }

    fun dismissPopup() {
        if (popupView != null) {
            removeView(popupView)
        }
        popupView = null
        // floatTips is restored and repositioned only when something else was following, so a
        // dismiss with no popup does no layout work.
        if (bubble.follower != floatTips) {
            bubble.follower = floatTips
            bubble.updateFollowerPosition(true)
        }
    }
}
