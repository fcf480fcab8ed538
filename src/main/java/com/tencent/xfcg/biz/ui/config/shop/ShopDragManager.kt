/*
 * Makes a view draggable inside its parent while still letting a short tap act as a click.
 * ACTION_DOWN stores the press point and the offset between view and finger in instance fields.
 * ACTION_MOVE adds that offset to the current finger position and clamps the result to the
 * parent's bounds. ACTION_UP measures how far the finger travelled to choose between a click and a
 * drag. Any other action is left unconsumed.
 */
package com.tencent.xfcg.biz.ui.config.shop

import android.view.MotionEvent
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

class ShopDragManager {

    private var dX = 0f
    private var dY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private val clickThreshold = 10 // 移动阈值（像素），小于该值则认为是点击

    fun addDragListener(dragButton: View) {
        dragButton.setOnTouchListener { view, event ->
            val parentView = view.parent as View
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    // The offset keeps the grab point fixed under the finger: with view.x 100 and
                    // rawX 150, dX is -50, so a move to rawX 200 places the view at 150.
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    var newX = event.rawX + dX
                    var newY = event.rawY + dY

                    // 边界检测：确保按钮不超出父View
                    newX = newX.coerceIn(0f, (parentView.width - view.width).toFloat())
                    newY = newY.coerceIn(0f, (parentView.height - view.height).toFloat())

                    // 更新位置
                    view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    val upRawX = event.rawX
                    val upRawY = event.rawY
                    // 计算移动距离
                    val distance = sqrt((upRawX - downRawX).pow(2) + (upRawY - downRawY).pow(2))
                    if (distance < clickThreshold) {
                        // 小于阈值，执行点击事件
                        view.performClick()
                    } // 大于阈值，视为拖动，不执行点击
                    true
                }

                else -> false
            }
        }

        // 空的点击监听
        dragButton.setOnClickListener {
        }
    }

}
