/*
 * Reports a held touch: a down schedules a delayed check that sends true to clickFunc if the press
 * is still on, and any event other than down or move clears it and sends false.
 */
package com.tencent.mirora.home.video.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import d.g.d.u0.b0.widget.VideoHelper

class VideoEmptyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var startClick = false

    private var pressId = 0

    var clickFunc: ((Boolean) -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event != null && event.action == MotionEvent.ACTION_DOWN){
            startClick = true
            // The id stops a check left from an earlier press from firing during a newer one.
            val id = ++pressId
            VideoHelper.scheduleDelayed(1500) {
                if(isStartClick() && id == pressId){
                    clickFunc?.invoke(true)
                }
            }
        }else if(event != null && event.action == MotionEvent.ACTION_MOVE){

        }else{
            startClick = false
            clickFunc?.invoke(false)
        }
        return super.onTouchEvent(event)
    }

    fun isStartClick() = startClick
}
