/*
 * Draws a vertical strip of single-character tabs and reports the tapped character through
 * mChatTabListener. setTabData fills the list and selects its first entry. draw stacks the
 * characters in equal slots of tabSize + 2 × itemPadding, and onTouchEvent turns a touch's y back
 * into a slot index with the same slot height, so draw, onMeasure and the hit test must all use
 * one slot formula. The selected character gets a filled circle behind it; setSelectedTab changes
 * the selection without calling the listener.
 */
package com.tencent.mirora.danmu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.tencent.gamematrix.gubase.util.util.DisplayUtil

import app.danmu2.CharInputListener

class ChatTabLayout(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var tabs: MutableList<Char> = ArrayList()
    private lateinit var textPaint: Paint
    private lateinit var selectedTextPaint: Paint
    private lateinit var selectedPaint: Paint
    /**
     * Side of each tab's cell in pixels, also the diameter of the selection circle and the first
     * tab's y before baselineOffset is taken off.
     */
    private var tabSize: Int = 1
    private var selectedTab: Char = 'A'
    fun setSelectedTab(char: Char) {
        if (char != selectedTab) {
            selectedTab = char
            invalidate()
        }
    }

    var mChatTabListener: CharInputListener? = null

    /**
     * Set only on the path that falls through to super; DOWN and MOVE are handled only when more
     * than 300 ms have passed since then.
     */
    private var lastTouchTime = 0L

    /**
     * Creates the lateinit paints, so it must run before the first draw. Pixel sizes use the
     * context parameter and text sizes use the view's own context.
     */
    fun init(context: Context?) {
        textPaint = Paint()
        textPaint.color = Color.parseColor("#cccccc")
        textPaint.textSize = DisplayUtil.dip2px(this.context, 10f).toFloat()
        textPaint.isAntiAlias = true

        selectedTextPaint = Paint()
        selectedTextPaint.color = Color.parseColor("#dd000000")
        selectedTextPaint.textSize = DisplayUtil.dip2px(this.context, 10f).toFloat()
        selectedTextPaint.isAntiAlias = true

        selectedPaint = Paint()
        selectedPaint.color = Color.parseColor("#ffc0ef4b")
        selectedPaint.isAntiAlias = true

        tabSize = DisplayUtil.dip2px(context, 11f)
        itemPadding = DisplayUtil.dip2px(context, 2f)
        mWidth = DisplayUtil.dip2px(context, 12f)
        textOffsetX = DisplayUtil.dip2px(context, .5f)
        baselineOffset = DisplayUtil.dip2px(context, 2f)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        var y = tabSize.toFloat()

        canvas.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )

        for (tab in tabs) {
            val width = textPaint.measureText(tab.toString())
            // Centres the glyph in the tabSize-wide cell, then shifts it right by textOffsetX.
            val x = textOffsetX + ((tabSize - width) / 2)
            if (tab == selectedTab) {
                // The circle fills the cell that ends at y: its centre is (tabSize/2, y −
                // tabSize/2) and its radius is tabSize/2.
                canvas.drawCircle(
                    (tabSize / 2).toFloat(),
                    y - tabSize / 2,
                    tabSize / 2f,
                    selectedPaint
                )
                canvas.drawText(tab.toString(), x, y - baselineOffset, selectedTextPaint)
            } else {
                canvas.drawText(tab.toString(), x, y - baselineOffset, textPaint)
            }
            // With tabSize 22 and itemPadding 4 each slot is 30, so tabs 0, 1 and 2 have baselines
            // at 22, 52 and 82, each minus baselineOffset.
            y += tabSize + itemPadding * 2
        }
    }

    private var mWidth = 0
    private var itemPadding = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adds one slot beyond the tab count: 5 tabs with a 30-pixel slot give 180. Width is
        // always mWidth, whatever the spec asks.
        var height = (tabs.size + 1) * (tabSize + itemPadding * 2)
        if (height < 100) {
            height = 300
        }

        setMeasuredDimension(mWidth, height)
    }

    private var textOffsetX = 0
    private var baselineOffset = 0
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (System.currentTimeMillis() - lastTouchTime > 300) {
            if (event != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                // Uses the same slot height as draw; y 75 with a 30-pixel slot gives 2.5, which
                // toInt turns into tab 2.
                val touch = event.y / (tabSize + itemPadding * 2)
                // Touches above the first slot or below the last are still consumed, but select
                // nothing.
                if (touch < 0 || touch >= tabs.size) {
                    return true
                }
                val tab = tabs[touch.toInt()]
                // The listener hears the tab before the redraw; postInvalidate may be called off
                // the UI thread.
                mChatTabListener?.onCharInput(tab)
                selectedTab = tab
                postInvalidate()
                return true
            }
        }
        lastTouchTime = System.currentTimeMillis()
        return super.onTouchEvent(event)
    }

    /**
     * Copies the list, so later changes to the caller's list do not show here. When the list is
     * empty the selection falls back to 'A'. requestLayout is needed because the measured height
     * depends on the tab count.
     */
    fun setTabData(tabs: List<Char>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        selectedTab = tabs.getOrNull(0) ?: 'A'
        requestLayout()
        invalidate()
    }

    // Runs after all property initializers so the measured sizes are not reset.
    init {
        init(context)
    }
}
