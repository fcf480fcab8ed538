/*
 * Shows a dialog with a transparent background and a single image chosen from an integer state
 * passed through the fragment arguments. newInstance stores the state in the arguments Bundle, and
 * onViewCreated reads it back, sizes the image and picks its background.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment

class ElsaViaDialog: BaseDialogFragment() {

    var cancelListener:(() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }
    override fun provideContentLayoutId(): Int {
        return R.layout.dialog_elsavia
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing Bundle or key yields 0, which falls into the else branch below, the same as
        // any value other than 1 or 2.
        val state = arguments?.getInt(Change_WAN_STATE)?:0
        val iv_elsavia = view.findViewById<ImageView>(R.id.changewan_iv)
        iv_elsavia?.apply {
            val context = this@ElsaViaDialog.context
            val screenWidth = DisplayUtil.getScreenWidth(context)
            // The image width is capped at 508dp converted to pixels; on a narrower screen it
            // takes the full screen width.
            layoutParams.width = if (screenWidth >= DisplayUtil.dip2px(context,508f)) DisplayUtil.dip2px(context,508f) else screenWidth
            setBackgroundResource(when(state) {
                1 -> R.mipmap.app_plugin_elsavia_all
                2 -> R.mipmap.app_plugin_elsavia_vip
                else -> R.mipmap.app_plugin_elsavia_svip
            })
        }
        // Replaces any listener assigned before the view was created; invoking it dismisses the
        // dialog if one is showing.
        cancelListener = {
            dialog?.dismiss()?:Unit
        }
    }

    companion object {
        fun newInstance(state: Int): ElsaViaDialog {
            val args = Bundle()
            args.putInt(Change_WAN_STATE, state)
            val fragment = ElsaViaDialog()
            fragment.arguments = args
            return fragment
        }
    }
}

private const val Change_WAN_STATE = "change_wan_state"
