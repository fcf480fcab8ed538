/*
 * Draws a vertical wheel picker for integers in a range (default 1..24) on a canvas, with a fixed
 * unit label beside it. The state is the pixel offset scrollYPx: each row is itemHeightPx tall,
 * and offset 0 centres minValue. Dragging moves the offset directly. On release, a fast gesture
 * starts an OverScroller fling that computeScroll steps through, and a slow one snaps right away.
 * snapToNearest commits currentValue and fires onValueChanged only when the value differs. Setting
 * value or setRange in code moves the offset without firing the callback.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

class HourPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * This is invoked only from snapToNearest, after a drag or fling settles on a different value.
     */
    var onValueChanged: ((Int) -> Unit)? = null

    private var minValue = 1
    private var maxValue = 24
    /**
     * This is the committed value. scrollYPx can sit between rows while a drag or animation is
     * running.
     */
    private var currentValue = 1

    /**
     * This is the height of one row. It also sets the height of the highlight band and converts
     * offsets to values.
     */
    private val itemHeightPx = dp(26f)

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33FF5A5A")
        style = Paint.Style.FILL
    }

    private val valueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFa283")
        textAlign = Paint.Align.CENTER
        textSize = sp(20f)
        isFakeBoldText = true
    }

    private val sideTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#BBBBBB")
        textAlign = Paint.Align.CENTER
        textSize = sp(12f)
    }

    private val unitTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = sp(12f)
        isFakeBoldText = true
    }

    private val indicatorRect = RectF()

    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    private var lastTouchY = 0f
    private var isDragging = false

    /**
     * This is the distance in pixels from minValue's row to the centre. For example, with min 1
     * and a 78px row, value 5 is at 4 * 78 = 312.
     */
    private var scrollYPx = 0f

    /**
     * If max is below min, the range collapses to a single value. For example, setRange(5, 3)
     * gives 5..5. The current value is clamped into the new range without notifying the listener.
     */
    fun setRange(min: Int, max: Int) {
        minValue = min
        maxValue = if (max < min) min else max

        if (currentValue < minValue) currentValue = minValue
        if (currentValue > maxValue) currentValue = maxValue

        scrollYPx = valueToScroll(currentValue)
        invalidate()
    }

    var value: Int
        get() = currentValue
        set(value) {
            // The value is clamped silently. For example, setting 30 with range 1..24 stores 24.
            currentValue = value.coerceIn(minValue, maxValue)
            scrollYPx = valueToScroll(currentValue)
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = dp(240f).toInt()
        val desiredHeight = dp(90f).toInt()

        // resolveSize keeps the 240x90dp preference unless the parent's measure spec forces or
        // caps the size.
        val measuredWidth = resolveSize(desiredWidth, widthMeasureSpec)
        val measuredHeight = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val centerY = h / 2f
        val rectHalfHeight = itemHeightPx / 2f
        val rectPadding = dp(8f)

        // The highlight band is one row tall, centred vertically and inset 8dp on each side.
        indicatorRect.set(
            rectPadding,
            centerY - rectHalfHeight,
            w - rectPadding,
            centerY + rectHalfHeight
        )

        // This realigns the offset exactly to currentValue and drops any partial drag offset.
        scrollYPx = valueToScroll(currentValue)
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f

        val radius = indicatorRect.height() / 2f
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint)

        // This gives the fractional row index at the centre. For example, with a 78px row,
        // scrollYPx 117 gives 1.5, min 1 gives 2.5, and that rounds to 3.
        val centerPosition = scrollYPx / itemHeightPx
        val visualCenter = (minValue + centerPosition).roundToInt().coerceIn(minValue, maxValue)

        // Only five rows around the centre are drawn. Rows outside the range are skipped near the
        // ends.
        for (offset in -2..2) {
            val value = visualCenter + offset

            if (value !in minValue..maxValue) continue

            // relativePosition is the row's signed distance from the centre in rows. In the
            // example above, itemPosition is 2.5, so value 3 sits half a row (39px) below the
            // centre.
            val itemPosition = minValue + scrollYPx / itemHeightPx
            val relativePosition = value - itemPosition
            val y = centerY + relativePosition * itemHeightPx
            val distance = abs(relativePosition)

            // The row within half a row of the centre uses the large highlighted paint. Other rows
            // fade: distance 1 gives alpha 159, and distance 1.5 or more gives 63.
            if (distance < 0.5f) {
                // Subtracting the mean of descent and ascent centres the glyphs vertically on y.
                val baseline = y - ((valueTextPaint.descent() + valueTextPaint.ascent()) / 2f)
                valueTextPaint.alpha = 255
                canvas.drawText(value.toString(), centerX, baseline, valueTextPaint)
            } else {
                val baseline = y - ((sideTextPaint.descent() + sideTextPaint.ascent()) / 2f)
                val alphaRatio = (distance - 0.5f).coerceIn(0f, 1f)
                sideTextPaint.alpha = (255 * (1f - alphaRatio * 0.75f)).toInt().coerceIn(40, 255)
                canvas.drawText(value.toString(), centerX, baseline, sideTextPaint)
            }
        }

        val unitText = "小时"
        val unitBaseline = centerY - ((unitTextPaint.descent() + unitTextPaint.ascent()) / 2f)
        // The unit label is fixed 60dp from the right edge and does not scroll.
        canvas.drawText(unitText, width - dp(60f), unitBaseline, unitTextPaint)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tracker is obtained on the first event of a gesture and recycled at up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }

        velocityTracker?.addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // This stops a scrolling parent from taking over vertical moves during the
                // gesture.
                parent?.requestDisallowInterceptTouchEvent(true)

                // Aborting freezes a running fling or snap at its current offset.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }

                lastTouchY = event.y
                isDragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.y - lastTouchY

                // Moves within touch slop are ignored, so taps don't scroll. lastTouchY stays at
                // the down point until then, so the first drag step includes the slop distance.
                if (!isDragging && abs(deltaY) > touchSlop) {
                    isDragging = true
                }

                if (isDragging) {
                    lastTouchY = event.y
                    // A finger moving down (positive deltaY) lowers the offset, which brings
                    // smaller values into view.
                    scrollYPx = clampScroll(scrollYPx - deltaY)
                    invalidate()
                }

                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)

                if (isDragging) {
                    // Velocity is measured in px per second and capped at the system maximum fling
                    // speed.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yVelocity = velocityTracker?.yVelocity ?: 0f

                    if (abs(yVelocity) > minFlingVelocity) {
                        // The velocity is negated because the offset moves opposite to the finger.
                        // The fling is bounded vertically to 0..maxScroll, with x fixed at 0.
                        scroller.fling(
                            0,
                            scrollYPx.toInt(),
                            0,
                            (-yVelocity).toInt(),
                            0,
                            0,
                            0,
                            maxScroll().toInt()
                        )
                        postInvalidateOnAnimation()
                    } else {
                        snapToNearest()
                    }
                }

                recycleVelocityTracker()
                return true
            }
        }

        // Actions not handled above, such as a second pointer going down, fall through to the
        // default View handling.
        return super.onTouchEvent(event)
    }

    override fun computeScroll() {
        // On the frame the animation finishes, isFinished becomes true and a snap follows. When
        // that snap animation ends, snapToNearest runs again, finds the offset within 0.5px, and
        // sets it exactly.
        if (scroller.computeScrollOffset()) {
            scrollYPx = clampScroll(scroller.currY.toFloat())
            invalidate()

            if (scroller.isFinished) {
                snapToNearest()
            } else {
                postInvalidateOnAnimation()
            }
        }
    }

    private fun snapToNearest() {
        // For example, with scrollYPx 100, a 78px row and min 1: 1 + 1.28 = 2.28, which rounds to
        // 2.
        val nearestValue =
            (minValue + scrollYPx / itemHeightPx).roundToInt().coerceIn(minValue, maxValue)

        val targetScroll = valueToScroll(nearestValue)

        if (abs(targetScroll - scrollYPx) > 0.5f) {
            // startScroll works in whole pixels, so a fractional remainder can be left behind. The
            // final snapToNearest call removes it.
            scroller.startScroll(
                0,
                scrollYPx.toInt(),
                0,
                (targetScroll - scrollYPx).toInt(),
                200
            )
            postInvalidateOnAnimation()
        } else {
            scrollYPx = targetScroll
            invalidate()
        }

        // The value is committed and reported right away, while the 200ms snap animation may still
        // be running.
        if (nearestValue != currentValue) {
            currentValue = nearestValue
            onValueChanged?.invoke(currentValue)
        }
    }

    private fun valueToScroll(value: Int): Float {
        return (value - minValue) * itemHeightPx
    }

    private fun maxScroll(): Float {
        // This is 0 when min equals max, so every offset clamps to 0 and the wheel cannot move.
        return (maxValue - minValue) * itemHeightPx
    }

    private fun clampScroll(value: Float): Float {
        return value.coerceIn(0f, maxScroll())
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }

    private fun sp(value: Float): Float {
        return value * resources.displayMetrics.scaledDensity
    }
}
