/*
 * Shows a non-cancelable dialog with a text and two image buttons, exit and buy. content must be
 * assigned before onCreate runs, because it is a lateinit property read there. If a button has a
 * listener, tapping it calls that listener with a null extra; otherwise the tap just dismisses the
 * dialog.
 */
package com.tencent.mirora.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.mirora.R
import com.tencent.gamermm.ui.widget.dialog.SafeDialog

/**
 * 「王者荣耀」弹窗
 */
class HonorOfKingsDialog protected constructor(context: Context) :
    SafeDialog(context) {
    /**
     * 内容
     */
    lateinit var content: CharSequence

    /**
     * 点退出
     */
    var exitListener: ((dialog: HonorOfKingsDialog, view: View, extra: Any?) -> Unit)? = null

    /**
     * 点购买
     */
    var buyListener: ((dialog: HonorOfKingsDialog, view: View, extra: Any?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.app_cloud_game_dialog_honor_of_kings)

        findViewById<TextView>(R.id.content).text = content

        findViewById<ImageView>(R.id.btn_exit).setOnClickListener {
            val l = exitListener
            if (l != null) {
                l(this, it, null)
            } else {
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.btn_buy).setOnClickListener {
            val l = buyListener
            if (l != null) {
                l(this, it, null)
            } else {
                dismiss()
            }
        }

        // Back presses and outside taps cannot close the dialog, so closing is left to the two
        // buttons or to code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
