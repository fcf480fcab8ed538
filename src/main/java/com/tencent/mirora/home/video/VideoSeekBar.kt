/*
 * Seek bar that reports touch phases through clickFunc before the normal handling runs. It reports
 * 2 on a press and nothing on a move. Any other action, including a null event, reports 0. Seeking
 * itself still works as usual.
 */
package com.tencent.mirora.home.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class VideoSeekBar : AppCompatSeekBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When this is null, touches go straight through with no callback.
     */
    var clickFunc: ((Int) -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            clickFunc?.invoke(2)
        } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {

        } else {
            clickFunc?.invoke(0)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }
}
