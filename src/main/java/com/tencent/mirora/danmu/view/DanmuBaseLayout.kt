/*
 * Draws a set of loaders as rounded bubbles, each with an avatar bitmap, a circular outline and
 * its key text. The bubbles are packed into at most three horizontal rows, which scroll left when
 * the first row is wider than the view. layoutLines must run first: it packs the rows, sizes each
 * loader, decides isAnimating and asks for a new measure. While the view is registered with
 * PollScheduler, onTick shifts each row's speed and wraps it, and draw paints each row from that
 * offset. measureHeight repeats the same packing without a view, so a caller can know the height
 * before layout.
 */
package com.tencent.mirora.danmu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.tencent.gamematrix.gubase.util.util.DisplayUtil

import app.danmu.PollScheduler
import app.danmu2.CircleIconLoader
import app.danmu2.DanmuBatch

import kotlin.math.absoluteValue

class DanmuBaseLayout(context: Context?, attrs: AttributeSet?) : View(context, attrs),
    PollScheduler.TickListener {
    private var itemSpacing: Int = 0
    private var avatarSize: Int = 0
    private var verticalPadding: Int = 0
    private var rowSpacing: Int = 0
    /**
     * Set only by layoutLines; while it is false onTick does nothing and draw paints each row
     * once.
     */
    private var isAnimating: Boolean = false
    private var isPaused: Boolean = false
    /**
     * Each tick moves every row 1.5 pixels left. A row's top is its total length, so wrapping by
     * top keeps speed in (−top, 0]: with top 500, a speed of −500.5 becomes −0.5.
     */
    override fun onTick() {
        if (isPaused) return
        if (!isAnimating) return
        for (line in lines) {
            line.apply {
                speed -= 1.5f
                // wrap around once a whole row has scrolled out to the left
                if (this@DanmuBaseLayout.width > 0 && speed < -top) {
                    speed += top
                }
            }
        }
        postInvalidate()
    }

    private var textPaint: Paint = Paint()
    private var bubblePaint: Paint = Paint()
    private var borderPaint: Paint = Paint()
    private var cornerRadius: Float = 20f
    private var borderWidth: Float = 1f

    /**
     * Lane height used by onMeasure; layoutLines gives every row a lane of the same 24 dp.
     */
    private var mTextHeight: Int = 24

    init {
        init(context)
    }

    fun init(context: Context?) {
        textPaint.color = Color.BLACK
        textPaint.textSize = DisplayUtil.dip2px(this.context, 12f).toFloat()
        textPaint.isAntiAlias = true

        bubblePaint.color = Color.parseColor("#bbffffff")
        bubblePaint.style = Paint.Style.FILL
        bubblePaint.isAntiAlias = true
        cornerRadius = DisplayUtil.dip2px(this.context, 27f).toFloat()
        borderWidth = DisplayUtil.dip2px(this.context, 1f).toFloat()
        mTextHeight = DisplayUtil.dip2px(this.context, 24f)

        borderPaint.color = Color.parseColor("#bbffffff")
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
    }

    private val lines = mutableListOf<DanmuBatch>()

    /**
     * Packs list into rows for the given width. A row is closed only once its length passes 1.2 ×
     * width, so every row but the last overshoots: with width 1000 a row keeps taking items until
     * it exceeds 1200. If a third row also passes that limit, the remaining items are dropped.
     */
    fun layoutLines(list: List<CircleIconLoader>, width: Int) {
        itemSpacing = DisplayUtil.dip2px(context, 8f)
        verticalPadding = DisplayUtil.dip2px(context, 6f)
        rowSpacing = DisplayUtil.dip2px(context, 8f)
        lines.clear()
        var line = DanmuBatch()
        avatarSize = DisplayUtil.dip2px(context, 24f)
        val targetRadius = DisplayUtil.dip2px(context, 30f)
        val horizontalPadding = DisplayUtil.dip2px(context, 6f)

        lines.add(line)
        for (index in list.indices) {
            if (line.top > width * 1.2f) {
                if (lines.size >= 3) {
                    break
                }
                line = DanmuBatch()
                lines.add(line)
            }
            val loader = list[index]
            val text = list[index].key
            val measureText = textPaint.measureText(text).toInt()
            line.items.add(loader)
            loader.targetView = this
            // Inside run the loader is the innermost receiver, so targetHeight, cornerRadius and
            // targetWidth below are the loader's fields, not this view's cornerRadius.
            loader.run {
                targetHeight = avatarSize
                cornerRadius = targetRadius
                // The bubble width is the text width, plus targetRadius (which draw uses as the
                // text's left inset to clear the avatar), plus horizontal padding.
                targetWidth = measureText + targetRadius + horizontalPadding
                loadBitmap(context)
                // top grows by spacing plus width for each item, which makes it exactly the
                // distance from one copy of the row to the next in draw.
                line.top += itemSpacing
                line.top += targetWidth
                line.lane = DisplayUtil.dip2px(context, 24f)
            }
        }
        // a short last row is merged into the one before it
        if (lines.size > 1) {
            if (lines[lines.size - 1].top < width * 1.2f) {
                val last = lines[lines.size - 1]
                val penultimate = lines[lines.size - 2]
                // The merged lengths add up, so the earlier row can end well past 1.2 × width.
                penultimate.top += last.top
                penultimate.items.addAll(last.items)
                lines.removeAt(lines.size - 1)
            }
        }
        // Only row 0 is checked, and against width, not 1.2 × width. A still layout gives row 0 a
        // fixed 16 dp left offset; the other rows keep the speed DanmuBatch starts with.
        if (lines.size > 0 && lines[0].top > width) {
            isAnimating = true
        } else {
            isAnimating = false
            if (lines.size > 0)
                lines[0].speed = DisplayUtil.dip2px(context, 16f).toFloat()
        }
        requestLayout()
    }

    /**
     * Does nothing until layoutLines has turned isAnimating on.
     */
    fun startScroll() {
        if (!isAnimating) return
        PollScheduler.getInstance().addListener(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )

        val f = textPaint.fontMetrics
        // ascent is negative and descent positive, so this is the ascent height minus the descent:
        // ascent −22 and descent 6 give 16.
        val textHeight = (f.ascent + f.descent).absoluteValue.toInt()

        var top = verticalPadding
        for (line in lines) {
            // Centres the text in the lane: with lane 48 and textHeight 16, the baseline lies 32
            // below the row's top.
            val baseline = top + textHeight + (line.lane - textHeight) / 2
            var currentX = line.speed
            // a scrolling row is drawn twice so it continues seamlessly
            outer@ for (rep in 0..1) {
                for (item in line.items) {
                    // Bubbles lying wholly left of 0 or right of width are skipped, but currentX
                    // still advances past them.
                    if (currentX + item.targetWidth > 0 && currentX < width) {
                        val rect = RectF(
                            currentX,
                            top.toFloat(),
                            currentX + item.targetWidth,
                            top.toFloat() + line.lane
                        )
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bubblePaint)
                        val avatar = item.bitmap
                        if (avatar != null) {
                            // The whole bitmap is scaled into a targetHeight square at the
                            // bubble's left end.
                            canvas.drawBitmap(
                                avatar, Rect(
                                    0,
                                    0,
                                    avatar.width,
                                    avatar.height
                                ), RectF(
                                    currentX,
                                    top.toFloat(),
                                    currentX + item.targetHeight,
                                    top + item.targetHeight.toFloat()
                                ), textPaint
                            )
                        }
                        val cicleX = currentX + avatarSize / 2
                        val cicleY = top + avatarSize / 2
                        // The outline radius uses avatarSize, which layoutLines also stored as
                        // targetHeight, so the circle rings the avatar square.
                        canvas.drawCircle(cicleX, cicleY.toFloat(), (avatarSize / 2).toFloat(), borderPaint)
                        canvas.drawText(
                            item.key,
                            (currentX + item.cornerRadius),
                            baseline.toFloat(),
                            textPaint
                        )
                    }
                    // After the first pass currentX equals speed + top, so the second copy starts
                    // right where the first one ends.
                    currentX += item.targetWidth + itemSpacing
                }
                if (!isAnimating) {
                    break@outer
                }
            }
            top += line.lane + rowSpacing
        }
    }

    fun stopScroll() {
        PollScheduler.getInstance().removeListener(this)
    }

    /**
     * This registration does not depend on isAnimating; onTick's early return keeps a still layout
     * from redrawing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PollScheduler.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PollScheduler.getInstance().removeListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Same formula as measureHeight, but lane heights use mTextHeight; the width measured by
        // super is kept.
        val height = verticalPadding * 2 + mTextHeight * lines.size + rowSpacing * (lines.size - 1)
        // Before layoutLines runs, padding, spacing and lines are all zero, so height is 0 and
        // super's size stays. With padding 12, lane 48, spacing 16 and two rows, the height is 24
        // + 96 + 16 = 136.
        if (height <= 0) return
        setMeasuredDimension(
            measuredWidth, height
        )
    }

    companion object {
        /**
         * Runs the same packing as layoutLines with its own paint and sizes. It writes
         * targetHeight, cornerRadius and targetWidth onto the loaders, but sets no targetView and
         * loads no bitmap. Any change to the packing rule or the sizes in layoutLines must be
         * copied here, or the predicted height will differ from the measured one.
         */
        fun measureHeight(context: Context, list: List<CircleIconLoader>, width: Int): Int {
            var itemSpacing: Int = 0
            var verticalPadding: Int = 0
            var rowSpacing: Int = 0
            val textPaint: Paint = Paint()
            val lines = mutableListOf<DanmuBatch>()
            val avatarSize = DisplayUtil.dip2px(context, 24f)
            val mTextHeight: Int = DisplayUtil.dip2px(context, 24f)
            textPaint.color = Color.BLACK
            textPaint.textSize = DisplayUtil.dip2px(context, 12f).toFloat()
            textPaint.isAntiAlias = true
            itemSpacing = DisplayUtil.dip2px(context, 8f)
            verticalPadding = DisplayUtil.dip2px(context, 6f)
            rowSpacing = DisplayUtil.dip2px(context, 8f)
            val targetRadius = DisplayUtil.dip2px(context, 30f)
            val horizontalPadding = DisplayUtil.dip2px(context, 6f)
            var line = DanmuBatch()
            lines.add(line)
            for (index in list.indices) {
                if (line.top > width * 1.2f) {
                    if (lines.size >= 3) {
                        break
                    }
                    line = DanmuBatch()
                    lines.add(line)
                }
                val loader = list[index]
                val text = list[index].key
                val measureText = textPaint.measureText(text).toInt()
                line.items.add(loader)
                loader.run {
                    targetHeight = avatarSize
                    cornerRadius = targetRadius
                    targetWidth = measureText + targetRadius + horizontalPadding
                    line.top += itemSpacing
                    line.top += targetWidth
                }
            }
            if (lines.size > 1) {
                if (lines[lines.size - 1].top < width * 1.2f) {
                    val last = lines[lines.size - 1]
                    val penultimate = lines[lines.size - 2]
                    penultimate.top += last.top
                    penultimate.items.addAll(last.items)
                    lines.removeAt(lines.size - 1)
                }
            }
            val height = verticalPadding * 2 + mTextHeight * lines.size + rowSpacing * (lines.size - 1)
            return height
        }
    }
}
