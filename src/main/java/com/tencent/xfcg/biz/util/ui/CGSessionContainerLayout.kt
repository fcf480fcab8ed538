/*
 * A black FrameLayout that keeps the screen on while it is shown and hosts the game picture.
 * addView redirects any child whose toString contains "OverlayControlView" to the bottom of the
 * parent's controller_layout. When no such layout exists, it keeps the child itself. isInPipMode
 * combines the pipMode flag with a helper query.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R

private const val TAG = "CGSessionContainerLayout"

/**
 * 云游戏画面容器，把引擎添加的 OverlayControlView 转放到父布局的 controller_layout 中
 */
class CGSessionContainerLayout@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * true表示处于画中画模式
     */
    var pipMode = false

    init {
        keepScreenOn = true
        setBackgroundColor(Color.BLACK)
    }

    private fun isInPipMode(): Boolean {
        // The flag wins; otherwise only a ShadowActivity context is asked, and any other context
        // gives false.
        if(pipMode){
            return true
        } else if (context is ShadowActivity) {
            return PictureInPictureHelper.get()
                    .isInPictureInPictureMode(context as ShadowActivity)
        } else {
            return false
        }
    }

    /**
     * Only the two-argument overload is intercepted; the other ViewGroup.addView overloads do not
     * route through it.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        val viewString = child.toString()
        if(viewString.contains("OverlayControlView")){
            val controlLayout = (parent as? ViewGroup)?.findViewById<ViewGroup>(R.id.controller_layout)
            if(controlLayout != null){
                // Index 0 draws the moved view beneath the controller layout's existing children.
                controlLayout.addView(child, 0, params)
                return
            }
        }
        super.addView(child, params)
    }

}
