/*
 * Passes the seek bar's press state to clickFunc: 2 on a down, 0 on any event other than down or
 * move, nothing on moves.
 */
package com.tencent.mirora.home.video.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class VideoSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    //2 按下 0 抬起或取消
    var clickFunc: ((Int) -> Unit)? = null

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            clickFunc?.invoke(2)
        } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {

        } else {
            clickFunc?.invoke(0)
        }
        // Calling super after the callback keeps the seek bar's normal dragging and progress
        // updates.
        return super.onTouchEvent(event)
    }
}
