/*
 * Shows the radar wait prompt in a dialog fragment with a transparent window. The cancel button
 * only dismisses it. The buy button passes the dialog to buyViplistener and records a radar_click
 * event without dismissing. A radar_show event is recorded each time the view is created.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.util.data.TrackBuilder

class LadarWaitDialog : BaseDialogFragment() {

    var cancelListener: (() -> Unit)? = null
    /**
     * Receives the fragment's Dialog, which may be null, so the listener can close it itself; a
     * null listener makes the buy tap only record the event.
     */
    var buyViplistener: ((Dialog?) -> Unit)? = null

    companion object {
        fun newInstance(): LadarWaitDialog {
            val args = Bundle()
            val fragment = LadarWaitDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog's window exists; clearing the window background leaves
        // only the layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun provideContentLayoutId(): Int {
       return R.layout.dialog_ladar_wait_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VH().setOnClickListener(R.id.id_btn_cancel) {
            dismiss()
        }
        VH().setOnClickListener(R.id.id_btn_buy) {
            buyViplistener?.invoke(dialog)
            TrackBuilder("radar_click", "1").eventArg("action", "2").track()
        }

        val args = arguments
        // Recorded on every onViewCreated, so each recreation of the view records another show.
        TrackBuilder("radar_show", "2").eventArg("action", "2").track()

    }
}
