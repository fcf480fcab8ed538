/*
 * Shows a dialog listing up to two BotRecord entries, each as an icon and a game name, with two
 * buttons that both dismiss it. Records can be supplied before or after the view exists:
 * setBotRecords stores them and rebinds immediately only when a view is present, while
 * onViewCreated binds whatever was stored. Binding looks up the two fixed slots and hides any slot
 * whose record is absent.
 */
package com.tencent.xfcg.biz.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.util.bot.XfCgBotManager.BotRecord

class GuaJiCurrentDialog: BaseDialogFragment() {

    var cancelListener:(() -> Unit)? = null
    var buyViplistener:((Dialog)->Unit)? = null

    private var botRecords: List<BotRecord> = emptyList()

    /**
     * A null list is stored as empty, which hides both slots, and records beyond the second are
     * never shown. Returns this so calls can be chained after newInstance.
     */
    fun setBotRecords(records: List<BotRecord>?): GuaJiCurrentDialog {
        botRecords = records ?: emptyList()
        if (view != null) {
            bindBotRecords()
        }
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
        return R.layout.dialog_guji_current_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        VH().setOnClickListener(R.id.guaji_close) {
            dismiss()
        }
        VH().setOnClickListener(R.id.guaji_open) {
            dismiss()
        }

        bindBotRecords()
    }

    private fun bindBotRecords() {
        val rootView = view ?: return
        val icon1 = rootView.findViewById<ImageView>(R.id.guaji_game_icon_1)
        val name1 = rootView.findViewById<TextView>(R.id.guaji_game_name_1)
        val icon2 = rootView.findViewById<ImageView>(R.id.guaji_game_icon_2)
        val name2 = rootView.findViewById<TextView>(R.id.guaji_game_name_2)

        // The row to hide or show is the name view's parent; if that parent is not a View, the
        // cast gives null and the row's visibility is left unchanged.
        val itemView1 = name1?.parent as? View
        val itemView2 = name2?.parent as? View


        bindGameItem(itemView1,icon1, name1, botRecords.getOrNull(0))
        bindGameItem(itemView2,icon2, name2, botRecords.getOrNull(1))
    }

    private fun bindGameItem(itemView: View? , icon: ImageView?, name: TextView?, record: BotRecord?) {

        if (record == null) {
            itemView?.visibility = View.GONE
            return
        }
        itemView?.visibility = View.VISIBLE
        name?.text = record.gameName ?: ""
        if (icon != null) {
            val iconUrl = record.gameIcon
            // A null or empty URL skips Glide and shows the default icon directly, and a failed
            // load falls back to the same icon.
            if (!iconUrl.isNullOrEmpty()) {
                Glide.with(icon)
                    .load(iconUrl)
                    .placeholder(R.mipmap.app_game_config_icon_guji)
                    .error(R.mipmap.app_game_config_icon_guji)
                    .into(icon)
            } else {
                icon.setImageResource(R.mipmap.app_game_config_icon_guji)
            }
        }
    }
    companion object {
        fun newInstance(): GuaJiCurrentDialog {
            val args = Bundle()
            val fragment = GuaJiCurrentDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
