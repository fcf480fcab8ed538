/*
 * Reports a long press through clickFunc. A touch-down starts a 1500 ms delay whose callback
 * passes true if the finger is still down. Any later event other than a move passes false.
 */
package com.tencent.mirora.home.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class VideoEmptyView: View {
    var isStartClick = false //判断是否响应到点击时间
    var clickFunc:((Boolean) -> Unit)? = null
    private var pressId = 0
    constructor(context: Context) : super(context)

    constructor( context: Context, attrs:  AttributeSet? ): super(context, attrs)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN ) {
            isStartClick = true
            // A newer press changes pressId, so the pending callback of an earlier press does
            // nothing.
            val id = ++pressId
            VideoUtils.delay(1500) {
                if (isStartClick && id == pressId) {//如果触摸长于1500毫秒则认为是长按而不触发点击事件
                    clickFunc?.let { it.invoke(true) }
                }
            }
        } else if (event?.action == MotionEvent.ACTION_MOVE){
        } else {
            //点击结束也就是手指抬起需要还原状态
            isStartClick = false
            clickFunc?.let { it.invoke(false) }
        }
        return super.onTouchEvent(event)
    }

}
