/*
 * A full-screen dialog that asks the user to buy a membership. The cancel button only dismisses
 * it. The charge button first runs the confirmClick callback and then dismisses. The tip line is
 * styled with two foreground-color spans over fixed character ranges of a literal string.
 */
package com.tencent.xfcg.biz.ui.config.setting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.ui.ViewHolder

class GameVipBriateDialog(context: Context, var confirmClick: (() -> Unit)?) : Dialog(context,
    R.style.GamerFullScreenDialog
) {
    private var mViewHolder: ViewHolder? = null
    var mContext: Context? = null
    private var mBottomLabelListener: OnButtonClickListener? = null
    /**
     * Lazily wraps the dialog's content view and reuses that wrapper afterwards. It is first
     * called in onCreate after setContentView, so the inflated children can be found.
     */
    protected fun VH(): ViewHolder? {
        if (mViewHolder == null) {
            mViewHolder = ViewHolder(findViewById(android.R.id.content))
        }
        return mViewHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_vip_briate)
        val vh = VH()
        if (vh != null) {
            vh.setOnClickListener(
                R.id.cancel
            ) { v: View? -> dismiss() }
            vh.setOnClickListener(
                R.id.charge_button
            ) {
                // The callback runs while the dialog is still showing, and dismiss follows. A null
                // callback just closes the dialog.
                confirmClick?.invoke()
                dismiss()
            }

            val highlightColor = ContextCompat.getColor(context, R.color.gu_skin_color_232)
            val gradientColor = ContextCompat.getColor(context, R.color.gu_color_311)

            // The offsets are UTF-16 indices into the literal below and end exclusively:
            // characters 2 to 5 get the highlight color and character 6 gets the second color.
            // Editing the text means recomputing all three values.
            val startIndex = 2
            val endIndex = 6
            val vipSubStrEndIndex = 7
            val spannableString = SpannableStringBuilder("现在开通会员, 立享影视级视觉盛宴")
            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(gradientColor),
                endIndex,
                vipSubStrEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            vh.setText(
                R.id.tip_tv, spannableString
            )
        }
    }

    fun interface OnButtonClickListener {
        fun onButtonClick(dialog: GameVipBriateDialog?, tag: Any?)
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
