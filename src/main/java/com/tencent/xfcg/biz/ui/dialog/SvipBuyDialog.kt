/*
 * Shows the SVIP purchase tip in a dialog fragment with a transparent window. Cancel dismisses and
 * then calls cancelListener, while buy passes the dialog to buyViplistener and leaves closing to
 * it. Both listeners are plain fields, so they are not restored when the fragment is recreated.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment

class SvipBuyDialog : BaseDialogFragment() {

    var cancelListener: (() -> Unit)? = null
    var buyViplistener: ((Dialog?) -> Unit)? = null

    companion object {
        fun newInstance(): SvipBuyDialog {
            val args = Bundle()
            val fragment = SvipBuyDialog()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onStart() {
        super.onStart()
        // Set in onStart, after the window exists, so that only the layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_svip_buy_tip_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VH().setOnClickListener(R.id.id_btn_cancel) {
            // Runs after dismiss() has been requested, so the listener sees a dialog that is
            // already closing.
            dismiss()
            cancelListener?.invoke()
        }
        VH().setOnClickListener(R.id.id_btn_buy) {
            buyViplistener?.invoke(dialog)
        }

        val args = arguments
    }
}
