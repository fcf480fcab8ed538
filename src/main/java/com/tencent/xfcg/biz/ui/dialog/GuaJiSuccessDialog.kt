/*
 * Shows a dialog with a tip text, a single check box and two buttons that each dismiss it. Callers
 * set gujiTipSpan and checkListener. onViewCreated copies the span into the tip view once and
 * forwards every check change to checkListener.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.util.ui.CGSingleCheckBox

class GuaJiSuccessDialog: BaseDialogFragment() {

    var checkListener:((Boolean)->Unit)? = null
    /**
     * Read only in onViewCreated, so changing it after the view exists does not update the text on
     * screen.
     */
    var gujiTipSpan: SpannableStringBuilder = SpannableStringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    override fun provideContentLayoutId(): Int {
        return R.layout.dialog_guji_success_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        VH().setOnClickListener(R.id.guaji_close) {
            dismiss()
        }
        VH().setOnClickListener(R.id.guaji_open) {
            dismiss()
        }

        val checkButton = VH().getView<CGSingleCheckBox>(R.id.check_button)
        // The listener is looked up on each change, so assigning checkListener later still takes
        // effect; a null listener drops the event.
        checkButton.setOnCheckedChangeListener { _, isChecked ->
            checkListener?.invoke(isChecked)
        }

        val tvGuJiTip = VH().getView<TextView>(R.id.guji_tip_tv)
        tvGuJiTip.apply {
            text = gujiTipSpan
        }
    }

    companion object {
        fun newInstance(): GuaJiSuccessDialog {
            val args = Bundle()
            val fragment = GuaJiSuccessDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
