/*
 * Keeps a ViewPager from paging by swipe until setScroll(true) is called. While paging is
 * disabled, touches are never intercepted from children, and any touch that reaches the pager is
 * consumed without moving it.
 */
package com.tencent.mirora.home.ufohome.single

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {

    private var scrollEnabled = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            // Exceptions from the base touch handling are printed and the event is still reported
            // as consumed.
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        } else true
    }

    fun setScroll(scroll:Boolean){
        scrollEnabled = scroll
    }
}
