/*
 * Builds three popups anchored to a view: a tool menu, a message menu and a title label, each
 * inflated from its own layout. Menu clicks go through the on…Click handlers. Each handler
 * dismisses its popup and then passes a numeric code to MenuListener.onItemClick: 1 cancel, 2
 * copy, 3 report, 4 or 5 attention, 6 rule, 7 quote. The message and title popups are returned so
 * the caller can dismiss them later. The dismiss callbacks do nothing.
 */
package app.home.card

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R

object PopupMenus {
    fun showToolMenu(context: Context, isAttention: Boolean, anchor: View, listener: MenuListener) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.app_home_toolicon_layout, null, false)
        // Focusable, so the popup takes input focus while shown.
        val popupWindow = PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT, true)
        contentView.findViewById<View>(R.id.tab_report)
            .setOnClickListener { v -> onReportClick(popupWindow, listener, v) }
        // Both the label set below and the code sent depend on isAttention: 4 when isAttention is
        // true, 5 otherwise.
        contentView.findViewById<View>(R.id.tab_attention).setOnClickListener { v ->
            onAttentionClick(popupWindow,
                listener,
                isAttention,
                v)
        }
        (contentView.findViewById<View>(R.id.attention_tv) as TextView).text =
            if (isAttention) "取消关注" else "关注"
        contentView.findViewById<View>(R.id.tab_rule)
            .setOnClickListener { v -> onRuleClick(popupWindow, listener, v) }
        popupWindow.setOnDismissListener { onToolMenuDismissed() }
        popupWindow.isTouchable = true
        // A fully transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // The negative y offset lifts the popup 10 dp, so it overlaps the bottom of the anchor.
        popupWindow.showAsDropDown(anchor, 0, -DisplayUtil.DP2PX(10f))
    }

    private fun onToolMenuDismissed() {}
    fun showMessageMenu(context: Context, showCancel: Boolean, anchor: View, showQuote: Boolean, showCopy: Boolean, listener: MenuListener): PopupWindow {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.app_group_msg_dialog, null, false)
        // Not focusable, unlike the other two popups, so focus stays with the window underneath.
        val popupWindow = PopupWindow(contentView,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            false)
        contentView.findViewById<View>(R.id.msg_copy)
            .setOnClickListener { v -> onCopyClick(popupWindow, listener, v) }
        contentView.findViewById<View>(R.id.msg_cancle)
            .setOnClickListener { v -> onCancelClick(popupWindow, listener, v) }
        contentView.findViewById<View>(R.id.msg_quote)
            .setOnClickListener { v -> onQuoteClick(popupWindow, listener, v) }
        // Quote and copy are hidden only when their flags are false. Cancel is set explicitly in
        // both cases further down.
        if (!showQuote) {
            contentView.findViewById<View>(R.id.msg_quote).visibility = View.GONE
        }
        if (!showCopy) {
            contentView.findViewById<View>(R.id.msg_copy).visibility = View.GONE
        }
        popupWindow.setOnDismissListener { onMessageMenuDismissed() }
        contentView.findViewById<View>(R.id.msg_cancle).visibility =
            if (showCancel) View.VISIBLE else View.GONE
        // The popup is lifted 80 dp. It is moved 110 dp left only when cancel is shown, and
        // otherwise keeps its x position.
        val pwHeight = -DisplayUtil.DP2PX(80f).toInt()
        val pwWdith = if (showCancel) -DisplayUtil.DP2PX(110f)
            .toInt() else 0
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // START or TOP gravity aligns the popup to the anchor's start edge before the offsets
        // apply.
        popupWindow.showAsDropDown(anchor,
            pwWdith,
            pwHeight,
            Gravity.START or Gravity.TOP)
        return popupWindow
    }

    private fun onMessageMenuDismissed() {}
    /**
     * Shows only the title text and has no click handlers. It is offset 10 px right and lifted 16
     * dp.
     */
    fun showTitleMenu(context: Context, title: String, anchor: View): PopupWindow {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_more_title_layout, null, false)
        val popupWindow = PopupWindow(contentView,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            true)
        (contentView.findViewById<View>(R.id.id_title) as TextView).text = title
        popupWindow.setOnDismissListener { onTitleMenuDismissed() }
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.showAsDropDown(anchor, 10, -DisplayUtil.dip2px(context, 16f),
            Gravity.START or Gravity.TOP)
        return popupWindow
    }

    private fun onTitleMenuDismissed() {}
    /**
     * Copy sends code 2. Dismissing first means the listener runs with the popup already closed.
     */
    fun onCopyClick(popWindow: PopupWindow,
                    listener: MenuListener,
                    view: View?) {
        popWindow.dismiss()
        listener.onItemClick(2)
    }

    /**
     * Cancel sends code 1.
     */
    fun onCancelClick(popWindow: PopupWindow,
                      listener: MenuListener,
                      view: View?) {
        popWindow.dismiss()
        listener.onItemClick(1)
    }

    /**
     * Quote sends code 7.
     */
    fun onQuoteClick(popWindow: PopupWindow,
                     listener: MenuListener,
                     view: View?) {
        popWindow.dismiss()
        listener.onItemClick(7)
    }

    /**
     * Report sends code 3.
     */
    fun onReportClick(popWindow: PopupWindow,
                      listener: MenuListener,
                      view: View?) {
        popWindow.dismiss()
        listener.onItemClick(3)
    }

    /**
     * Sends 4 when the item was followed when the menu opened, and 5 otherwise.
     */
    fun onAttentionClick(popWindow: PopupWindow,
                         listener: MenuListener,
                         isAttention: Boolean,
                         view: View?) {
        popWindow.dismiss()
        listener.onItemClick(if (isAttention) 4 else 5)
    }

    /**
     * Rule sends code 6.
     */
    fun onRuleClick(popWindow: PopupWindow,
                    listener: MenuListener,
                    view: View?) {
        popWindow.dismiss()
        listener.onItemClick(6)
    }

    /**
     * Receives the item code chosen in any of the menus.
     */
    interface MenuListener {
        fun onItemClick(msgType: Int)
    }
}
