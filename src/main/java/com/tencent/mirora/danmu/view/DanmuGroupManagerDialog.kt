/*
 * Shows a full-screen dialog of moderation actions for one user: recall messages, ban, or copy the
 * uid. The host sets uid and the three callbacks. The recall and ban buttons open a
 * GroupManagerDialog of choices, then turn the picked index into a duration in seconds plus a
 * label for the callback. A tap outside the centre card closes the dialog, and so does every
 * action.
 */
package com.tencent.mirora.danmu.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.mirora.R

import app.danmu2.GroupManagerDialog

class DanmuGroupManagerDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, or the theme does not apply.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen6)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_danmu_group_manager, container, false)
    }

    /**
     * 撤回：所有信息
     * 禁言：1小时 ，禁言：1天 ，禁言：1周 ，取消禁言
     * 复制：UID
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks on the root close the dialog. The centre card's own listener makes it clickable,
        // so taps on the card stop there and do not close it.
        view.setOnClickListener(::dismissOnClick)
        view.findViewById<View>(R.id.danmu_back_msg).setOnClickListener(::onRecallClick)
        view.findViewById<View>(R.id.danmu_diable_msg).setOnClickListener(::onBanClick)
        view.findViewById<View>(R.id.danmu_uid_copy).setOnClickListener(::onCopyUidClick)
        view.findViewById<View>(R.id.center_card).setOnClickListener(::onCenterCardClick)
    }

    fun onCenterCardClick(view: View) {}

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    private fun onRecallClick(view: View) {
        // The choice dialog goes into the parent fragment's child manager, so it outlives this
        // dialog's dismiss below. With no parent fragment, nothing is shown but this dialog still
        // closes.
        val childFragmentManager = parentFragment?.childFragmentManager
        if (childFragmentManager != null) {
            val dialog = GroupManagerDialog.Companion.newInstance(
                listOf(
                    "撤回所有信息"
                )
            )
            dialog.setItemClickListener { index, text ->
                var time = 0
                // The list holds one choice, so index is 0 and the callback gets 3600 seconds.
                when (index) {
                    0 -> time = 1 * 3600
                    1 -> time = 24 * 3600
                    2 -> time = 7 * 24 * 3600
                    else -> time = 7 * 24 * 3600
                }
                recallCallback?.invoke(time.toLong(), "所有")
            }
            dialog.show(childFragmentManager, "DanmuManager")
        }
        dismiss()
    }

    private fun onBanClick(view: View) {
        val childFragmentManager = parentFragment?.childFragmentManager
        if (childFragmentManager != null) {
            val dialog = GroupManagerDialog.Companion.newInstance(
                listOf(
                    "禁言1小时",
                    "禁言1天" ,
                    "禁言一周",
                    "取消禁言",
                )
            )
            dialog.setItemClickListener { index, text ->
                var time = 0
                var timeStr = "一周"
                // Index 3 sets time to 0 but leaves timeStr at its one-week default, so only the
                // zero duration tells lifting a ban apart from a one-week ban.
                when (index) {
                    0 -> {
                        time = 1 * 3600
                        timeStr = "一小时"
                    }

                    1 -> {
                        time = 24 * 3600
                        timeStr = "一天"
                    }

                    2 -> {
                        time = 7 * 24 * 3600
                        timeStr = "一周"
                    }
                    3 -> time = 0
                    else -> time = 7 * 24 * 3600
                }
                banCallback?.invoke(time.toLong(), timeStr)
            }
            dialog.show(childFragmentManager, "DanmuManager")
        }
        dismiss()
    }

    var uid: String = ""
    private fun onCopyUidClick(view: View) {
        // Closes first, then hands uid to the callback and then to the clipboard.
        dismiss()
        copyCallback?.invoke(uid)
        SystemUtil.copyTextToClipboard("ufo_uid", uid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Takes a duration in seconds and its label; while this is null, a picked ban choice does
     * nothing.
     */
    private var banCallback: ((Long, String/*文本描述*/) -> Unit)? = null
    fun setBanCallback(banCallback: ((Long, String) -> Unit)?) {
        this.banCallback = banCallback
    }

    private var recallCallback: ((Long, String/*文本描述*/) -> Unit)? = null
    fun setRecallCallback(recallCallback: ((Long, String/*文本描述*/) -> Unit)?) {
        this.recallCallback = recallCallback
    }

    private var copyCallback: ((String) -> Unit)? = null
    fun setCopyCallback(copyCallback: ((String) -> Unit)?) {
        this.copyCallback = copyCallback
    }
}
