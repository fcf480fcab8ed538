/*
 * Shows a full-screen dialog with the vip-expire layout, whose charge and cancel buttons both only
 * dismiss it. show() calls the navigation-bar helpers around the base show in a fixed order, and
 * the view holder is built lazily on the content view.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.NavigationBarUtil
import com.tencent.xfcg.biz.util.ui.ViewHolder

class GameVipExpireDialog(context: Context, var from: Int = 1) : Dialog(context, R.style.GamerFullScreenDialog) {
    var mContext: Context? = null
    private var mViewHolder: ViewHolder? = null
    private var mBottomLabelListener: OnButtonClickListener? = null

    /**
     * Builds the holder on first use and caches it afterwards; onCreate calls it only after
     * setContentView, so it wraps the inflated layout rather than an empty content view.
     */
    protected fun VH(): ViewHolder {
        if (mViewHolder == null) {
            mViewHolder = ViewHolder(findViewById(android.R.id.content))
        }
        return mViewHolder!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_charge_vip_expire)
        VH()
            .setOnClickListener(R.id.charge_button) {
                dismiss()
            }
            .setOnClickListener(R.id.cancel) {
                dismiss()
            }
    }

    override fun show() {
        val window = window
        // The focusNotAle flag is set before the window is shown; the bar is hidden and the flag
        // cleared only after super.show() has attached the window.
        NavigationBarUtil.focusNotAle(window)
        super.show()
        NavigationBarUtil.hideNavigationBar(window)
        NavigationBarUtil.clearFocusNotAle(window)
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface OnButtonClickListener {
        fun onButtonClick(dialog: GameVipExpireDialog, tag: Any?)
    }

}
