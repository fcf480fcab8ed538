/*
 * Packs short text items with icons into at most three horizontal rows and draws them as rounded
 * pills on a plain View. setTextData builds the rows and checks whether the first row is wider
 * than the view; only then does anything scroll. While the view is attached, it listens to
 * DanmuTimerManager, and each tick moves every row left and wraps it. draw paints a scrolling row
 * twice, back to back, so the wrap is not seen. getTextHeight repeats the packing without a view
 * so a caller can know the height in advance, and onMeasure uses the same height formula.
 */
package com.tencent.xfcg.biz.danmu.view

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
import com.tencent.xfcg.biz.danmu.DanmuTimerManager

import kotlin.math.abs

/**
 * 文章弹幕的父layout
 */
class DanmuBaseLayout:View,DanmuTimerManager.TimerRefrenshListener{
    private val paint = Paint()
    private val bgPaint = Paint()
    private val circlePaint = Paint()
    private var bgRounder = 20f
    private var iconPadding = 1f
    private var space = 0
    private var topPadding = 0
    private var cellPadding = 0
    /**
     * This is a bare default until initData sets it to 24dp; onMeasure uses it as the row height.
     */
    private var itemHeight = 24
    private var iconWidth = 0
    /**
     * When true, onTimerRefrensh returns without moving any row.
     */
    private var touchStopAnim = false
    /**
     * Rows built by setTextData. The list is empty until that call and then holds one to three
     * rows.
     */
    private val textList = ArrayList<DanmuBaseBean>()
    /**
     * True only when the first row is wider than the view; it turns on both scrolling and double
     * drawing.
     */
    private var cloudAnim = false


    constructor(context: Context): super(context){
        initData(context)
    }
    constructor(context: Context,attr: AttributeSet?): super(context, attr){
        initData(context)
    }constructor(context: Context,attr: AttributeSet?,defStyleAttr: Int):super(context, attr, defStyleAttr){
        initData(context)
    }
    /**
     * Every constructor calls this to set the paints and convert dp sizes to pixels. The 27dp
     * corner radius is larger than half the 24dp row height.
     */
    fun initData(context: Context){
        paint.color = Color.parseColor("#000000")
        paint.textSize = DisplayUtil.dip2px(context,12f).toFloat()
        paint.isAntiAlias = true

        bgPaint.color = Color.parseColor("#bbffffff")
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true
        bgRounder = DisplayUtil.dip2px(context,27f).toFloat()

        iconPadding = DisplayUtil.dip2px(context,1f).toFloat()

        itemHeight = DisplayUtil.dip2px(context,24f)

        circlePaint.color = Color.parseColor("#bbffffff")
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = iconPadding
    }

    /**
     * Each item's width is its measured text plus 30dp of text padding plus 6dp, and the row adds
     * 8dp of spacing before each item. A new row opens only after the current one exceeds 1.2
     * times viewWidth, and once three rows exist, any items left are dropped. Example with
     * viewWidth 1000 and five items of 500 each, spacing included: row one reaches 1500 after
     * three items and row two gets 1000. That is below 1200, so row two is merged back, leaving
     * one row of 2500, which is wider than the view and scrolls.
     */
    fun setTextData(list: List<DanmuDetailBean>,viewWidth: Int){
        // 每个弹幕条目之间的间隔
        space = DisplayUtil.dip2px(context!!,8f)
        // 头部的 padding
        topPadding = DisplayUtil.dip2px(context!!,6f)
        // 行间隔
        cellPadding = DisplayUtil.dip2px(context!!, 8f)
        // Rows are rebuilt from scratch, but the passed item objects are changed in place below.
        textList.clear()

        iconWidth = DisplayUtil.dip2px(context,24f)
        val textPadding = DisplayUtil.dip2px(context,30f)
        val iconPadding = DisplayUtil.dip2px(context,6f)
        var danmuBean = DanmuBaseBean()
        // The first row exists even for an empty list, so the measured height is at least one row:
        // 12dp of padding plus 24dp.
        textList.add(danmuBean)
        val size = list.size
        for (i in 0 until size){
            // The check runs before an item is added, so the item that pushes a row past the limit
            // stays in that row.
            if (danmuBean!!.totalWidth > viewWidth * 1.2f){
                if (textList.size >= 3){
                    break
                }else{
                    danmuBean = DanmuBaseBean()
                    textList.add(danmuBean)
                }
            }
            val danmuDetailBean = list[i]
            val textStr = list[i].text
            val stringWidth = paint.measureText(textStr)
            danmuBean!!.text.add(danmuDetailBean)
            danmuDetailBean.iconWidth = iconWidth
            danmuDetailBean.textPadding = textPadding
            danmuDetailBean.totalWidth = (stringWidth.toInt() + textPadding + iconPadding)
            // Each item keeps a reference to this view and starts its own icon load; draw shows
            // the icon once imageIcon is set.
            danmuDetailBean.cacheView = this
            danmuDetailBean.loadIcon(context)
            danmuBean!!.totalWidth += space
            danmuBean!!.totalWidth += danmuDetailBean.totalWidth
            danmuBean!!.cellHeight = (DisplayUtil.dip2px(context!!,24f))
        }
        // A short last row is folded into the one before it, which can leave that row well over
        // the limit.
        if (textList.size > 1){
            val bean = textList.get(textList.size - 1)
            if (bean.totalWidth < viewWidth * 1.2f){
                val previousBean = textList.get(textList.size - 2)
                previousBean.totalWidth += bean.totalWidth
                previousBean.text.addAll(bean.text)
                textList.removeAt(textList.size - 1)
            }
        }
        // Only the first row decides whether anything scrolls, but when it does, the timer moves
        // every row. A static first row starts 16dp in, and the other rows keep startPos 0.
        if (textList.size > 0 && textList.get(0).totalWidth > viewWidth){
            cloudAnim = true
        }else{
            cloudAnim = false
            if(textList.size >0 ){
                textList.get(0).startPos = DisplayUtil.dip2px(context,16f).toFloat()
            }
        }
        requestLayout()
    }

    companion object{
        /**
         * Runs setTextData's packing without a view and returns the height onMeasure would give,
         * for example 6dp * 2 + 24dp * 2 + 8dp = 68dp for two rows. It still writes iconWidth,
         * textPadding and totalWidth into the passed items.
         */
        fun getTextHeight(context: Context,list: List<DanmuDetailBean>,viewWidth: Int): Int{
            val paint = Paint()
            paint.color = Color.parseColor("#000000")
            paint.textSize = DisplayUtil.dip2px(context,12f).toFloat()
            paint.isAntiAlias = true
            // 每个弹幕条目之间的间隔
            val space = DisplayUtil.dip2px(context,8f)
            // 头部的 padding
            val topPadding = DisplayUtil.dip2px(context,6f)
            // 行间隔
            val cellPadding = DisplayUtil.dip2px(context, 8f)
            val textList = ArrayList<DanmuBaseBean>()

            // 弹幕Icon宽度
            val iconWidth = DisplayUtil.dip2px(context,24f)
            // 弹幕Icon高度
            val iconHeight = DisplayUtil.dip2px(context,24f)
            val textPadding = DisplayUtil.dip2px(context,30f)
            val iconPadding = DisplayUtil.dip2px(context,6f)
            var danmuBean = DanmuBaseBean()
            textList.add(danmuBean)
            val size = list.size
            for (i in 0 until size){
                if (danmuBean!!.totalWidth > viewWidth * 1.2f){
                    if (textList.size >= 3){
                        break
                    }else{
                        danmuBean = DanmuBaseBean()
                        textList.add(danmuBean)
                    }
                }
                val danmuDetailBean = list[i]
                val textStr = list[i].text
                val stringWidth = paint.measureText(textStr)
                danmuBean!!.text.add(danmuDetailBean)
                danmuDetailBean.iconWidth = iconWidth
                danmuDetailBean.textPadding = textPadding
                danmuDetailBean.totalWidth = (stringWidth.toInt() + textPadding + iconPadding)
                danmuBean!!.totalWidth += space
                danmuBean!!.totalWidth += danmuDetailBean.totalWidth
            }
            if (textList.size > 1){
                val bean = textList.get(textList.size - 1)
                if (bean.totalWidth < viewWidth * 1.2f){
                    val previousBean = textList.get(textList.size - 2)
                    previousBean.totalWidth += bean.totalWidth
                    previousBean.text.addAll(bean.text)
                    textList.removeAt(textList.size - 1)
                }
            }
            return topPadding*2 + iconHeight*textList.size + cellPadding*(textList.size - 1)
        }
    }
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The filter is set after super.draw, so it applies only to the drawing below.
        canvas.drawFilter = PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val fontMetrics = paint.fontMetrics
        // Ascent is negative and descent positive, so this is the ascent depth minus the descent.
        // The baseline is then centred in the row: fontHeight 20 and cellHeight 48 give top + 20 +
        // 14.
        val fontHeight = abs(fontMetrics.ascent + fontMetrics.descent).toInt()
        var top = topPadding
        val size = textList.size
        for (i in 0 until size){
            val item = textList[i]
            val item_text_pos = top + fontHeight + (item.cellHeight - fontHeight)/2
            var startpos = item.startPos
            // A scrolling row is painted twice in a row, so the second copy fills in as the first
            // moves out on the left; a static row stops after one pass.
            for (i in 0..1){
                item.text.forEach {
                    // Items wholly outside the view are skipped, but startpos still moves past
                    // them.
                    if (startpos + it.totalWidth > 0 && startpos < width){
                        val rect = RectF(startpos,top.toFloat(),startpos + it.totalWidth,(top + item.cellHeight).toFloat())
                        canvas.drawRoundRect(rect,bgRounder,bgRounder,bgPaint)
                        it.imageIcon?.let {bitmap->
                            canvas.drawBitmap(bitmap,Rect(0,0, bitmap.width, bitmap.height),
                                RectF(startpos,top.toFloat(),startpos + it.iconWidth,(top + it.iconWidth).toFloat()),paint)
                        }
                        // The outline circle uses the view's iconWidth, while the bitmap uses the
                        // item's; setTextData sets both to 24dp.
                        canvas.drawCircle((startpos + iconWidth/2),(top + iconWidth/2).toFloat(),(iconWidth/2).toFloat(),circlePaint)
                        canvas.drawText(it.text,startpos + it.textPadding,item_text_pos.toFloat(),paint)
                    }
                    // Each step is the item width plus 8dp of spacing, and these steps add up to
                    // the row's totalWidth. The second copy therefore starts exactly one
                    // totalWidth after the first.
                    startpos += (it.totalWidth + space)
                }
                if (!cloudAnim){
                    break
                }
            }
            top += item.cellHeight + cellPadding
        }
    }
    /**
     * This registers for ticks only when rows scroll. onAttachedToWindow registers in every case,
     * and ticks then return early for static rows.
     */
    fun startAnim(){
        if (!cloudAnim){
            return
        }
        DanmuTimerManager.getInstance().addListener(this)
    }
    fun stopAnim(){
        DanmuTimerManager.getInstance().removeListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Same formula as getTextHeight, with itemHeight as the row height. Before setTextData,
        // the paddings and the row count are all zero, which gives 0, so the size measured by
        // super stays.
        val height = topPadding * 2 + itemHeight*textList.size + cellPadding*(textList.size - 1)
        if (height > 0){
            // The width measured by super is kept; only the height is set by this view when
            // there are rows.
            setMeasuredDimension(measuredWidth,height)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DanmuTimerManager.getInstance().removeListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DanmuTimerManager.getInstance().addListener(this)
    }

    /**
     * Moves each row left by 1.5px per tick. Once a row has passed a full totalWidth, that width
     * is added back, and since draw repeats the row at that distance, the jump cannot be seen.
     * Wrapping waits until the view has a width. postInvalidate lets the redraw be requested from
     * any thread.
     */
    override fun onTimerRefrensh() {
        if (touchStopAnim){
            return
        }
        if (!cloudAnim) return
        textList.forEach {
            it.startPos -= 1.5f
            if (width > 0 && it.startPos < -it.totalWidth){
                it.startPos += it.totalWidth
            }
        }
        postInvalidate()
    }
}
