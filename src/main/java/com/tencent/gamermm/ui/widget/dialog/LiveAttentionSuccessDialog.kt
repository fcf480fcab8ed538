package com.tencent.gamermm.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil

/**
 * Shown by the Huya live rooms once following the streamer succeeds ("关注成功"); a tap outside
 * closes it.
 */
class LiveAttentionSuccessDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = DisplayUtil.dip2px(context, 20f)
        val textView = TextView(context)
        textView.text = "关注成功"
        textView.gravity = Gravity.CENTER
        textView.setPadding(padding, padding, padding, padding)
        setContentView(textView)
        setCanceledOnTouchOutside(true)
    }
}
