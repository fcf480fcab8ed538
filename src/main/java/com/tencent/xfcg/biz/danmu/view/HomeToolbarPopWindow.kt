/*
 * Shows a small action popup anchored to a message view. Its copy, quote and cancel entries each
 * dismiss the popup and then report their type constant to the listener. The flags and isMe decide
 * which entries appear.
 */
package com.tencent.xfcg.biz.danmu.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.xfcg.biz.R

object HomeToolbarPopWindow {
    interface GroupPopMsgListener{
        fun onItemClick(msgType:Int)
    }
    const val TYPE_CANCLE  = 1
    const val TYPE_COPY    = 2
    const val TYPE_REPORT  = 3
    const val TYPE_ATTENTION = 5
    const val TYPE_UNATTENTION = 4
    const val TYPE_RULE = 6
    const val TYPE_QUOTE = 7
    /**
     * The popup is not focusable and wraps its content. Quote and copy are hidden unless their
     * flags are set, and cancel shows only when isMe. The shown popup is returned so the caller
     * can dismiss it.
     */
    fun showMsgDialog(context: Context, isMe:Boolean, v: View, showQuote: Boolean = false,showCopy: Boolean=false,listener: GroupPopMsgListener): PopupWindow {
        var view = LayoutInflater.from(context).inflate(R.layout.app_group_msg_dialog,null,false)
        var popupWindow = PopupWindow(view,-2,-2,false)
        // Dismissing first means the popup is already closed when the listener runs.
        view.findViewById<View>(R.id.msg_copy).setOnClickListener{
            popupWindow.dismiss()
            listener.onItemClick(TYPE_COPY)
        }
        view.findViewById<View>(R.id.msg_cancle).setOnClickListener{
            popupWindow.dismiss()
            listener.onItemClick(TYPE_CANCLE)
        }
        view.findViewById<View>(R.id.msg_quote).setOnClickListener{
            popupWindow.dismiss()
            listener.onItemClick(TYPE_QUOTE)
        }
        if(!showQuote){
            view.findViewById<View>(R.id.msg_quote).visibility=View.GONE
        }
        if (!showCopy) {
            view.findViewById<View>(R.id.msg_copy).visibility = View.GONE
        }
        popupWindow.setOnDismissListener {  }
        view.findViewById<View>(R.id.msg_cancle).visibility = if (isMe) View.VISIBLE else View.GONE

        // Shifts the popup 80dp up from the drop-down position below the anchor; for the user's
        // own messages it also moves 110dp left.
        var offsetY:Int = -DisplayUtil.DP2PX(80f)

        var offsetX:Int = if (isMe) -DisplayUtil.DP2PX(110f) else 0

        popupWindow.isTouchable = true
        // A transparent drawable is set so the popup paints no background of its own.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.showAsDropDown(v, offsetX , offsetY , Gravity.START or Gravity.TOP )
        return popupWindow
    }

}
