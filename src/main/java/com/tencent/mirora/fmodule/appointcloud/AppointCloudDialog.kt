/*
 * Shows a full-screen dialog for a reserved cloud game that counts down first to the reservation
 * time and then through a device keep-alive window ending at keepEndAt. newInstance packs the ids
 * and second-based timestamps into arguments, and onCreate reads them back. onViewCreated wires
 * the views, calls refreshState once and starts a main-thread ticker. Each tick runs
 * updateCountdown, which recomputes the phase through isDeviceKeeping, calls refreshState when the
 * phase flips, and ends the loop by returning false. Cancelling goes through a confirm card and an
 * API request whose success sets canceled, so the next tick stops.
 */
package com.tencent.mirora.fmodule.appointcloud

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.tencent.mirora.R
import com.tencent.mirora.model.bean.AppointmentLibraryGameBean
import com.tencent.mirora.widget.ShadowBgView

import app.api.GamerApi
import app.zennorio.session.ZennoRioRouter
import app.booking.track.ReserveReporter
import app.booking.track.EventNotifier
import d.g.d.u0.b0.page.RequestHelper
import ui.page.base.BaseDialogFragment2
import app.ui.system.ThemeUtils

import java.util.Calendar
import java.util.Locale

/**
 * 预约云游戏弹窗，合并预约倒计时 + 设备保活倒计时。
 */
class AppointCloudDialog : BaseDialogFragment2() {

    /**
     * Both timestamps below are Unix seconds, compared with System.currentTimeMillis() / 1000; a
     * keepEndAt of 0 means there is no keep-alive phase, so isDeviceKeeping stays false.
     */
    private var gameId: Long = 0
    private var reserveAt: Long = 0
    private var keepEndAt: Long = 0
    private var reserveId: Long = 0

    /**
     * In the keep-alive phase and in the last day before the reservation, these three views show
     * hours, minutes and seconds rather than days, hours and minutes.
     */
    private lateinit var dayTv: TextView
    private lateinit var hourTv: TextView
    private lateinit var minuteTv: TextView

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself only while updateCountdown returns true, so any false return ends the loop
     * for good; onDestroyView also removes it.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (updateCountdown()) {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * Set only by a successful cancel request; updateCountdown checks it first and then stops
     * ticking.
     */
    private var canceled = false
    /** 上一次刷新时是否处于保活状态，用于检测保活状态是否发生变化。 */
    private var wasKeeping = false

    companion object {
        /**
         * The argument keys must match the ones read in onCreate and onViewCreated, or those reads
         * fall back to 0 or null.
         */
        fun newInstance(
            gameId: Long,
            gameName: String,
            reserveAt: Long,
            keepEndAt: Long,
            reserveId: Long
        ): AppointCloudDialog {
            return AppointCloudDialog().apply {
                arguments = Bundle().apply {
                    putLong("key_game_id", gameId)
                    putString("key_game_name", gameName)
                    putLong("key_reserve_at", reserveAt)
                    putLong("key_reserve_keep_end_at", keepEndAt)
                    putLong("key_reserve_id", reserveId)
                }
            }
        }
    }

    override fun provideContentLayoutId(): Int = R.layout.layout_appoint_cloud_dlg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen4)
        gameId = requireArguments().getLong("key_game_id")
        reserveAt = requireArguments().getLong("key_reserve_at")
        keepEndAt = requireArguments().getLong("key_reserve_keep_end_at")
        reserveId = requireArguments().getLong("key_reserve_id")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing pending callbacks keeps a queued tick from writing into views that no longer
        // exist.
        handler.removeCallbacks(ticker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { dismiss() }

        VH().setText(R.id.appoint_game_name, requireArguments().getString("key_game_name"))

        // These lateinit fields must be assigned before handler.post(ticker) at the end of this
        // method, because every tick writes to them.
        dayTv = VH().getView(R.id.appoint_count_down_day)
        hourTv = VH().getView(R.id.appoint_count_down_hour)
        minuteTv = VH().getView(R.id.appoint_count_down_minute)

        // 首次刷新并记录保活状态，统一处理布局/配色/文案
        refreshState()

        // 拦截状态卡片和确认卡片上的点击，避免触发根布局的 dismiss
        VH().getView<View>(R.id.appoint_status_card).setOnClickListener(null)
        VH().getView<View>(R.id.appoint_confirm_card).setOnClickListener(null)

        VH().setOnClickListener(R.id.appoint_arrow_tv) {
            // In the keep-alive phase the arrow does nothing, so the cancel path is reachable only
            // before the reservation time.
            if (!isDeviceKeeping()) toggleCancelTip()
        }

        VH().setOnClickListener(R.id.dismiss_iv) { dismiss() }

        VH().setOnClickListener(R.id.appoint_cancel_tip) {
            VH().setGone(R.id.appoint_cancel_tip, false)
            showConfirmView()
        }

        VH().setOnClickListener(R.id.appoint_confirm_keep) {
            // 保留预约：恢复状态页并关闭弹窗
            showStatusView()
            dismiss()
        }

        VH().setOnClickListener(R.id.appoint_confirm_cancel) { cancelReserve() }

        VH().setOnClickListener(R.id.appoint_action_btn) {
            // Before the reservation time this tap does nothing; the button text tells the user it
            // is too early.
            if (isDeviceKeeping()) {
                EventNotifier.getInstance().notifyRangePair(gameId, keepEndAt)
                ZennoRioRouter.openContextByType(activity, gameId, 0, "47")
                dismiss()
            }
        }

        ReserveReporter.reportReservePageView(4, gameId.toString())
        // The first tick runs on the next main-loop pass and then about once a second.
        handler.post(ticker)
    }

    /**
     * 每秒刷新倒计时，自动检测保活状态切换，返回 true 继续下一轮。
     */
    private fun updateCountdown(): Boolean {
        // The isAdded check stops the loop once the fragment is detached, even if onDestroyView
        // has not removed the callback yet.
        if (canceled || !isAdded) return false

        val now = System.currentTimeMillis() / 1000
        val keeping = isDeviceKeeping()

        // 保活状态变化时重刷布局（预约 ↔ 保活）
        if (keeping != wasKeeping) {
            refreshState()
        }

        if (keeping) {
            // Clamped at 0 so the display never goes negative. Example: keepEndAt − now = 3725
            // gives "01", "02", "05", read as 01:02:05.
            val remaining = (keepEndAt - now).coerceAtLeast(0)
            dayTv.text = String.format(Locale.getDefault(), "%02d", remaining / 3600)
            hourTv.text = String.format(Locale.getDefault(), "%02d", (remaining % 3600) / 60)
            minuteTv.text = String.format(Locale.getDefault(), "%02d", remaining % 60)
            if (remaining <= 0) {
                // Uses dismissAllowingStateLoss because the tick can run after the host has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss()
                return false
            }
            return true
        }

        // 预约倒计时
        val remaining = reserveAt - now
        if (remaining <= 0) {
            // With a keep-alive window pending, the loop keeps running so that a later tick sees
            // keeping become true and switches the layout.
            if (keepEndAt > 0) return true // 已到预约时间，等保活状态变化
            dayTv.text = "00"; hourTv.text = "00"; minuteTv.text = "00"
            return false
        }
        // Under a day the display switches to the colon form. Example: 3725 seconds gives
        // 01:02:05. The unit labels and sizes are rewritten on every tick, not just once.
        if (remaining < 86400) {
            VH().setText(R.id.appoint_count_down_unit_day, ":")
            VH().setText(R.id.appoint_count_down_unit_hour, ":")
            VH().setText(R.id.appoint_count_down_unit_minute, "")
            VH().getView<TextView>(R.id.appoint_count_down_unit_hour).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
            VH().getView<TextView>(R.id.appoint_count_down_unit_day).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
            dayTv.text = String.format(Locale.getDefault(), "%02d", remaining / 3600)
            hourTv.text = String.format(Locale.getDefault(), "%02d", (remaining % 3600) / 60)
            minuteTv.text = String.format(Locale.getDefault(), "%02d", remaining % 60)
        } else {
            VH().setText(R.id.appoint_count_down_unit_day, "天")
            VH().setText(R.id.appoint_count_down_unit_hour, "时")
            VH().setText(R.id.appoint_count_down_unit_minute, "分")
            // Over a day, seconds are dropped. Example: 90061 seconds gives 01天01时01分.
            dayTv.text = String.format(Locale.getDefault(), "%02d", remaining / 86400)
            hourTv.text = String.format(Locale.getDefault(), "%02d", (remaining % 86400) / 3600)
            minuteTv.text = String.format(Locale.getDefault(), "%02d", (remaining % 3600) / 60)
        }
        return true
    }

    /** 根据保活状态同时更新按钮、标签、倒计时框配色和文案。 */
    private fun refreshState() {
        val keeping = isDeviceKeeping()

        VH().setText(R.id.appoint_status_tag, if (keeping) "即将开始" else "已预约")
        VH().setText(R.id.appoint_count_down_label, if (keeping) "设备保活倒计时：" else "距离预约时间：")
        VH().setText(R.id.appoint_count_down_unit_day, if (keeping) ":" else "天")
        VH().setText(R.id.appoint_count_down_unit_hour, if (keeping) ":" else "时")
        VH().setText(R.id.appoint_count_down_unit_minute, if (keeping) "" else "分")
        // The hint combines the formatted reservation moment with a fixed three-minute keep-alive
        // notice.
        VH().setText(R.id.appoint_time_info, if (keeping) "请尽快进入，超时将释放设备" else formatReserveTime(reserveAt) + "，设备保活 3 分钟")
        VH().setText(R.id.appoint_action_btn, if (keeping) "立即进入" else "未到预约时间")

        // Only the keep-alive branch changes colors and icons; the reserved-state look comes from
        // the layout. The context check skips restyling when the fragment is detached.
        if (keeping) {
            // 保活状态：切换为保活配色
            context?.let { context ->
                VH().setTextColor(R.id.appoint_action_btn, ThemeUtils.getColorCompat(context, R.color.gu_color_601))
                VH().setBackgroundRes(R.id.appoint_status_top, R.drawable.bg_appoint_dialog_choose_header)
                VH().setBackgroundRes(R.id.appoint_count_down_layout, R.drawable.bg_appoint_dialog_choose_header)
                VH().setBackgroundRes(R.id.appoint_time_info, R.drawable.bg_appoint_dialog_choose_header)
                VH().setBackgroundRes(R.id.appoint_action_btn, R.drawable.bg_appoint_dialog_choose_header)
                VH().setImageResource(R.id.dismiss_iv, R.mipmap.app_appoint_cloud_dialog_close_yellow)
                VH().setImageResource(R.id.appoint_arrow_tv, R.mipmap.app_appoint_cloud_dialog_arrow_down_yellow)

                // 头部渐变背景
                val rootTag = VH().getView<ShadowBgView>(R.id.appoint_dialog_heder)
                rootTag.applyGradient(
                    ThemeUtils.getColorCompat(context, R.color.gu_color_675),
                    ThemeUtils.getColorCompat(context, R.color.gu_color_202),
                    0, GradientDrawable.Orientation.TOP_BOTTOM
                )
            }
        }

        // Storing the phase shown here means updateCountdown calls refreshState only on a real
        // transition. Because onViewCreated calls this before the first tick, the first tick does
        // not redraw.
        wasKeeping = keeping
    }

    private fun toggleCancelTip() {
        val tip = VH().getView<View>(R.id.appoint_cancel_tip)
        // The current visibility picks both the next state and the arrow icon, so each tap flips
        // the two together.
        val visible = tip.visibility == View.VISIBLE
        tip.visibility = if (visible) View.GONE else View.VISIBLE
        VH().setImageResource(R.id.appoint_arrow_tv,
            if (visible) R.mipmap.app_appoint_cloud_dialog_arrow_down
            else R.mipmap.app_appoint_cloud_dialog_arrow_up)
    }

    private fun showConfirmView() {
        VH().getView<View>(R.id.appoint_status_card).visibility = View.GONE
        VH().getView<View>(R.id.appoint_confirm_card).visibility = View.VISIBLE
    }

    private fun showStatusView() {
        // Also hides the cancel tip and resets the arrow, so the status card returns to its
        // collapsed look.
        VH().getView<View>(R.id.appoint_status_card).visibility = View.VISIBLE
        VH().getView<View>(R.id.appoint_confirm_card).visibility = View.GONE
        VH().getView<View>(R.id.appoint_cancel_tip).visibility = View.GONE
        VH().setImageResource(R.id.appoint_arrow_tv, R.mipmap.app_appoint_cloud_dialog_arrow_down)
    }

    private fun cancelReserve() {
        // The request is built from the dialog's own gameId, reserveAt and reserveId, the same
        // values passed to newInstance.
        ReserveReporter.reportReservePageClick(4, gameId.toString())
        val reserve = AppointmentLibraryGameBean.ReserveInfo().apply {
            this.gameId = this@AppointCloudDialog.gameId
            this.reserve_at = reserveAt
            this.reserve_id = reserveId
        }
        val observable = GamerApi.getInstance().newReq().libraryGameCancelReserve(reserve)

        // The success callback sets canceled before dismissing, which stops a pending tick. Both
        // callbacks check context because the reply may arrive after the dialog is gone. A failure
        // only shows a toast and leaves the dialog open.
        RequestHelper.subscribe(observable,
            { _ ->
                canceled = true
                EventNotifier.getInstance().notifyRange(reserveId, gameId)
                context?.let { Toast.makeText(it, "已取消预约", Toast.LENGTH_SHORT).show() }
                if (isAdded) dismissAllowingStateLoss()
            },
            { error ->
                context?.let { Toast.makeText(it, "取消预约失败", Toast.LENGTH_SHORT).show() }
            }
        )
    }

    private fun formatReserveTime(timestamp: Long): String {
        // The stored timestamp is in seconds, so it is multiplied by 1000 for Calendar.
        val cal = Calendar.getInstance().apply { timeInMillis = timestamp * 1000 }
        val now = Calendar.getInstance()
        // The difference in day-of-year picks the label: 0, 1 and 2 give relative words, and any
        // other value gives month and day.
        val dayDiff = cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)
        val datePart = when {
            dayDiff == 0 -> "今天"
            dayDiff == 1 -> "明天"
            dayDiff == 2 -> "后天"
            else -> String.format(Locale.getDefault(), "%d月%d日",
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
        }
        // Example: a reservation tomorrow at 9:05 gives "明天09:05".
        return String.format(Locale.getDefault(), "%s%02d:%02d",
            datePart, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
    }

    private fun isDeviceKeeping(): Boolean {
        // Keeping starts at reserveAt. It does not check keepEndAt against now; updateCountdown
        // handles the end by clamping the remaining time and dismissing.
        return keepEndAt > 0 && System.currentTimeMillis() / 1000 >= reserveAt
    }
}
