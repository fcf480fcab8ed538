/*
 * A dialog fragment built on BaseDialogFragment: it inflates dialog_guji_vip_layout and wires its
 * two buttons in onViewCreated. It exposes no callbacks, so its caller never learns which button
 * was pressed.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment

/**
 * Tells the player that bot (guaji) play is for VIP members only; both buttons close it.
 */
class GuaJiVipDialog: BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        // Done after super.onStart so that the dialog's window exists; the transparent background
        // leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    override fun provideContentLayoutId(): Int {
        return R.layout.dialog_guji_vip_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        VH().setOnClickListener(R.id.guaji_close) {
            dismiss()
        }
        VH().setOnClickListener(R.id.guaji_open) {
            dismiss()
        }
    }
}
