/*
 * Lets the user pick an hour count between 1 and a configurable maximum and reports it when the
 * open button is tapped. setMaxHour and setDefaultHour must be called before the view is created,
 * because onViewCreated reads them once to configure the picker. Picker changes are written back
 * into defaultHour.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.util.ui.HourPickerView

class GuaJiTimeDialog : BaseDialogFragment() {

    var cancelListener: (() -> Unit)? = null
    var buyViplistener: ((Dialog) -> Unit)? = null

    /** Called with the selected hour count when the open button is tapped */
    var onHourSelected: ((Int) -> Unit)? = null

    private var maxHour: Int = 24
    private var defaultHour: Int = 2

    fun setMaxHour(max: Int): GuaJiTimeDialog {
        // Values below 1 become 1, so the picker range 1..maxHour is never empty.
        maxHour = if (max < 1) 1 else max
        return this
    }

    fun setDefaultHour(hour: Int): GuaJiTimeDialog {
        // Not checked here; onViewCreated clamps it into 1..maxHour, so 30 with a maximum of 24
        // shows 24.
        defaultHour = hour
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.dialog_guji_time_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val hourPicker = VH().getView<HourPickerView>(R.id.guaji_hour_picker)
        hourPicker?.apply {
            setRange(1, maxHour)
            value = defaultHour.coerceIn(1, maxHour)
            onValueChanged = { v -> defaultHour = v }
        }

        VH().setOnClickListener(R.id.guaji_close) {
            dismiss()
        }

        VH().setOnClickListener(R.id.guaji_open) {
            // Falls back to the last stored hour when the picker view is missing.
            val hours = hourPicker?.value ?: defaultHour
            onHourSelected?.invoke(hours)
            dismiss()
        }

    }

    companion object {
        fun newInstance(): GuaJiTimeDialog {
            val args = Bundle()
            val fragment = GuaJiTimeDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
