/*
 * Shows a modal dialog whose content text is drawn in a font loaded from the app's assets, with
 * exit and buy image buttons. Each button forwards its tap to an optional lambda listener. The
 * listeners are read at click time, so they can be assigned before or after the dialog is shown.
 */
package com.tencent.xfcg.biz.util.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.xfcg.biz.R

/**
 * 王者荣耀弹窗
 */
class HonorOfKingsDialog(
    context: Context,
    private val content: CharSequence
) : Dialog(context, R.style.CGBaseDialog) {
    interface OnButtonClickListener {
        /**
         * 按钮点击事件回调接口
         * @param dialog 当前弹窗实例
         * @param view 被点击的视图
         * @param payload 附加数据，可为空
         */
        fun onClick(dialog: HonorOfKingsDialog, view: View, payload: Any?)
    }

    /**
     * 退出按钮点击事件监听器
     */
    var onExitClickListener: ((HonorOfKingsDialog, View, Any?) -> Unit)? = null

    /**
     * 购买按钮点击事件监听器
     */
    var onBuyClickListener: ((HonorOfKingsDialog, View, Any?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_slice_dialog_honor_of_kings)
        val tvContent = findViewById<TextView>(R.id.content)
        // The font file is read from assets every time onCreate runs. Nothing here caches the
        // Typeface.
        tvContent.typeface = android.graphics.Typeface.createFromAsset(
            context.assets, "FZZhengHeiS.ttf"
        )
        tvContent.text = content
        // 未设置监听器时直接关闭弹窗
        findViewById<ImageView>(R.id.btn_exit).setOnClickListener {
            // The invoke call returns Unit, which is never null, so dismiss() runs only when no
            // listener is set. A listener that is set must close the dialog itself, or the dialog
            // stays open.
            onExitClickListener?.invoke(this, it, null) ?: dismiss()
        }
        findViewById<ImageView>(R.id.btn_buy).setOnClickListener {
            onBuyClickListener?.invoke(this, it, null) ?: dismiss()
        }
        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // the two buttons can end it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
