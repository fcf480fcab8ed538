/*
 * Shows a prompt dialog with cancel and charge buttons and a two-colored tip line. Tapping charge
 * runs confirmListener and then dismisses the dialog; tapping cancel records a tracking event and
 * dismisses. The view holder is built lazily over the window's content view once onCreate has set
 * the layout.
 */
package com.tencent.gamermm.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import gamer.common.util.EventTracker
import app.text.span.GamerViewHolder
import com.tencent.mirora.R

class GameVipBriateDialog protected constructor(context: Context) :
    Dialog(context) {

    /**
     * Must be set before the charge button is tapped; if it is null, the button only closes the
     * dialog.
     */
    var confirmListener: (() -> Unit)? = null

    var viewHolder: GamerViewHolder? = null
        get() {
            if (field == null) {
                field = GamerViewHolder.create(
                    findViewById(android.R.id.content)
                )
            }
            return field
        }
        private set

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_vip_briate)
        viewHolder?.let { viewHolder ->
            viewHolder.setOnClickListener(R.id.cancel) {
                EventTracker("game_VIPhuazhi_click", "1").addParam("action", "2")
                dismiss()
            }
            viewHolder.setOnClickListener(R.id.charge_button) {
                confirmListener?.invoke()
                dismiss()
            }
            // Span ends are exclusive: the characters at indices 2 to 5 take the first color, the
            // single character at index 6 takes the second, and the rest keeps the default text
            // color.
            val spannable = SpannableStringBuilder("现在开通会员, 立享影视级视觉盛宴")
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_skin_color_232)),
                2,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_311)),
                6,
                7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewHolder.setText(R.id.tip_tv, spannable)
        }
    }

    override fun show() {
        super.show()
    }
}
