package com.tencent.xfcg.biz.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment

/**
 * Asks how to stop bot (guaji) play: stop the bot only ([gujiClose]) or also close the game and
 * give the device back ([gujiGameClose]). Each choice closes the dialog.
 */
class GuaJiFinishDialog: BaseDialogFragment() {

    var gujiClose: (() -> Unit)? = null
    var gujiGameClose: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    override fun provideContentLayoutId(): Int {
        return R.layout.dialog_guji_finish_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        VH().setOnClickListener(R.id.guaji_close) {
            gujiClose?.invoke()
            dismiss()
        }
        VH().setOnClickListener(R.id.guaji_game_close) {
            gujiGameClose?.invoke()
            dismiss()
        }
    }
}
