/*
 * Lets the user pick a day (today, tomorrow or the day after) and an hour slot from 0 to 24, then
 * asks the view model to reserve the game at that time. selectDay, isPastHour and the inner
 * SlotAdapter share selectedDay and selectedHour. When today is chosen, slots at or before the
 * current hour are greyed out and cannot be picked. Confirming builds a Calendar from the day
 * offset and hour and passes epoch seconds to doReserve. The LiveData observers registered in
 * connectMVP then drive toasts, routing to the task page, a tip dialog or finishing the activity.
 */
package com.tencent.mirora.fmodule.appointtime

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog

import app.core.AppNavigation
import app.booking.track.ReserveReporter
import app.booking.track.EventNotifier
import app.base.mvvm.BaseMvpFragment
import app.game.model.NonageConfigBean
import ui.page.base.BaseTopBarActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppointCloudTimeFragment : BaseMvpFragment<AppointCloudTimeViewModel>() {

    override fun provideContentLayoutId(): Int = R.layout.fragment_appointcloud_time

    companion object FragmentFactory {

        /**
         * The id is stored under "key_game_id" even when null; setupContentView reads it back from
         * there.
         */
        fun newInstance(gameId: String?): AppointCloudTimeFragment {
            return AppointCloudTimeFragment().apply {
                arguments = Bundle().apply {
                    putString("key_game_id", gameId)
                }
            }
        }
    }

    /**
     * There are 25 entries, 0 through 24, so a list position equals its hour, which
     * scrollToCurrentHour relies on.
     */
    private val hours = (0..24).toList()

    private var selectedDay = 0      // 0=今天 1=明天 2=后天
    /**
     * -1 means no slot is chosen, and confirm refuses to reserve while it is negative.
     */
    private var selectedHour = -1
    private var gameId: String? = null
    /**
     * Set when the view model reports the user is not qualified; while true, confirm routes to the
     * task page instead of reserving.
     */
    private var jumpedToTask: Boolean = false

    private lateinit var slotAdapter: SlotAdapter
    private lateinit var slotRv: RecyclerView
    private lateinit var dayViews: List<TextView>

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, so after returning from the task page a confirm reserves
        // normally again.
        jumpedToTask = false
    }

    override fun setupContentView() {
        gameId = arguments?.getString("key_game_id")
        (activity as? BaseTopBarActivity)?.run {
            appBarLayout.setBackgroundResource(R.mipmap.app_main_icon_topbg)
            val parent = appBarLayout.parent as ViewGroup?
            if (parent != null){
                parent.setBackgroundColor(Color.WHITE)
                parent.findViewById<View>(R.id.bottom_line)?.visibility = View.GONE
            }
        }
        // dayViews is built and selectDay(0) runs before slotRv and slotAdapter exist, which is
        // why selectDay checks isInitialized on both.
        dayViews = listOf(
            VH().getView(R.id.appointcloud_time_day_today),
            VH().getView(R.id.appointcloud_time_day_tomorrow),
            VH().getView(R.id.appointcloud_time_day_after)
        )

        dayViews.forEachIndexed { i, tv ->
            tv.setOnClickListener { selectDay(i) }
        }

        selectDay(0)

        slotRv = VH().getView(R.id.appointcloud_time_slot_rv)
        slotRv.layoutManager = GridLayoutManager(requireContext(), 3)

        // The click rechecks past hours because the current hour may have advanced since the cell
        // was bound.
        slotAdapter = SlotAdapter(hours) { hour ->

            if (selectedDay == 0 && isPastHour(hour)) {

                Toast.makeText(
                    requireContext(),
                    "该时段已过期，请选择其他时间",
                    Toast.LENGTH_SHORT
                ).show()

                return@SlotAdapter
            }
            selectedHour = hour
            // A full rebind is needed so the previously selected cell is redrawn as normal.
            slotAdapter.notifyDataSetChanged()
        }

        slotRv.adapter = slotAdapter

        scrollToCurrentHour()

        VH().setOnClickListener(R.id.appointcloud_time_confirm) {

            if (selectedHour < 0) {
                Toast.makeText(requireContext(), "请选择时段", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            confirmReserve()
        }

        // Reports the page view with a fixed 2 and the raw string id, which may be null.
        ReserveReporter.reportReservePageView(
            2,
            gameId
        )
    }

    /**
     * selectedDay is updated first because isPastHour reads it. For example, at 15:xx with 10
     * chosen on tomorrow, switching to today clears the hour to -1.
     */
    private fun selectDay(day: Int) {

        selectedDay = day

        if (isPastHour(selectedHour)) {
            selectedHour = -1
        }

        dayViews.forEachIndexed { i, tv ->

            if (i == day) {

                tv.setBackgroundResource(R.drawable.bg_appointcloud_time_day_selected)
                tv.setTextColor(0xFF415A03.toInt())

            } else {

                tv.setBackgroundResource(R.drawable.bg_appointcloud_time_day_normal)
                tv.setTextColor(0xFF858585.toInt())

            }
        }

        // Skipped during the first call from setupContentView, before the list is set up.
        if (::slotAdapter.isInitialized) {
            slotAdapter.notifyDataSetChanged()
        }

        if (::slotRv.isInitialized) {

            // Today scrolls to the next hour; other days have no past slots, so the list scrolls
            // to the top.
            if (day == 0) {
                scrollToCurrentHour()
            } else {
                slotRv.scrollToPosition(0)
            }

        }
    }
    /**
     * Examples: at 09:30 the position is 10 (the 10:00 slot), and at 23:xx it is 24, the last
     * index.
     */
    private fun scrollToCurrentHour() {

        val currentHour = Calendar.getInstance()
            .get(Calendar.HOUR_OF_DAY)

        val position = (currentHour + 1)
            .coerceIn(0, hours.lastIndex)

        slotRv.scrollToPosition(position)
    }

    /**
     * Only today has past slots, and the current hour counts as past. At 14:05 the 14:00 slot is
     * disabled and 15:00 is the first that can be picked.
     */
    private fun isPastHour(hour: Int): Boolean {

        if (selectedDay != 0) return false

        val currentHour = Calendar.getInstance()
            .get(Calendar.HOUR_OF_DAY)

        return hour <= currentHour
    }

    /**
     * Declared inner so binding can read the fragment's selection state and isPastHour directly.
     */
    private inner class SlotAdapter(
        private val hours: List<Int>,
        private val onClick: (Int) -> Unit,
    ) : RecyclerView.Adapter<SlotAdapter.SlotViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_appointcloud_time_slot, parent, false)

            return SlotViewHolder(view)
        }

        override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {

            val hour = hours[position]

            // For example, 9 becomes "09:00" and 24 becomes "24:00".
            holder.textView.text = String.format(Locale.getDefault(), "%02d:00", hour)

            val isPast = isPastHour(hour)

            // A selection kept from another day that is past today is drawn unselected;
            // selectDay clears selectedHour when the day changes.
            val isSelected = hour == selectedHour && !isPast

            if (isPast) {

                holder.textView.setBackgroundResource(R.drawable.bg_appointcloud_time_slot_disabled)
                holder.textView.setTextColor(0xFFD1D1D1.toInt())

                // Recycled holders may still carry a listener from an earlier bind, so it is
                // removed explicitly.
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false

            } else if (isSelected) {

                holder.textView.setBackgroundResource(R.drawable.bg_appointcloud_time_slot_selected)
                holder.textView.setTextColor(0xFF415A03.toInt())

                holder.itemView.setOnClickListener { onClick(hour) }

            } else {

                holder.textView.setBackgroundResource(R.drawable.bg_appointcloud_time_slot_normal)
                holder.textView.setTextColor(0xFF858585.toInt())

                holder.itemView.setOnClickListener { onClick(hour) }
            }
        }

        override fun getItemCount() = hours.size

        inner class SlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.appointcloud_time_slot_text)
        }
    }

    override fun connectMVP() {
        super.connectMVP()
        // Without a context, no observers are registered and no detail load starts.
        if (context == null) return
        viewModel.gameDetail.observe(this) { resp ->
            val gameStore = resp?.gameStore ?: return@observe
            VH().loadRoundImage(
                requireContext(), R.id.appointcloud_time_game_icon,
                gameStore.szGameIcon,
                DisplayUtil.dip2px(requireContext(), 14f)
            )
            VH().getView<TextView>(R.id.appointcloud_time_game_name).text =
                gameStore.szGameName
            // Tags are split on "|" and joined with "/", so "a|b" shows "a/b"; empty or null tags
            // show an empty string.
            VH().getView<TextView>(R.id.appointcloud_time_game_tags).text =
                if (TextUtils.isEmpty(gameStore.szGameTags)) ""
                else gameStore.szGameTags!!.split("|").joinToString("/")
        }
        // A missing or non-numeric id skips the load, so the game header stays unfilled.
        gameId?.toLongOrNull()?.let { viewModel.loadGameDetail(it) }
        viewModel.reserveResult.observe(this) { success ->
            if (success) {
                // Reports 1 when viewModel.vip is true, otherwise 2, with the id as a string
                // ("null" when absent).
                ReserveReporter.reportReserveSuccess(
                    if (viewModel.vip) 1
                    else 2,
                    gameId.toString()
                )
                Toast.makeText(requireContext(), "预约成功", Toast.LENGTH_SHORT).show()
                // Other listeners are notified before the activity closes.
                EventNotifier.getInstance().notifyChanged()
                activity?.finish()
            } else {
                Toast.makeText(requireContext(), "预约失败", Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.notQualified.observe(this) {
            jumpedToTask = true
            Router.build(AppNavigation.getUrlApi().openAppointCloudTask(gameId ?: "")).go(requireContext())
        }

        viewModel.alreadyReserved.observe(this) {
            LibraryHelper.showToast("已有预约任务,请先取消后在预约")
        }

        viewModel.dialogInfo.observe(this) {
            showTipDialog(it)
        }

    }

    private fun showTipDialog(config: NonageConfigBean) {
        // Falls back to the current activity tracked by AppLifeCycleObserver; if neither is
        // available, no dialog is shown.
        val activity = activity ?: AppLifeCycleObserver.getInstance().currentActivity
        ?: return
        // desc is preferred, and displayDesc is used when desc is null or empty.
        val content = if (!TextUtils.isEmpty(config.desc)) config.desc else config.displayDesc
        GamerCommonDialog.GamerCommonDialogBuilder(activity)
            .setTitle("温馨提示")
            .setContentText(content)
            .setMainButton("我知道了") { dialog, _ -> dialog.dismiss() }
            .build()
            .show()
    }

    private fun confirmReserve() {
        if (jumpedToTask) {
            Router.build(AppNavigation.getUrlApi().openAppointCloudTask(gameId ?: "")).go(requireContext())
            return
        }
        // This local Long shadows the String field; this.gameId below still refers to the field.
        val gameId = gameId?.toLongOrNull() ?: run {
            Toast.makeText(requireContext(), "游戏ID异常", Toast.LENGTH_SHORT).show()
            return
        }

        // The day offset is added before the hour is set. Calendar is lenient by default, so hour
        // 24 rolls over to 00:00 of the following day. For example, day 1 with hour 24 gives
        // midnight two days from now.
        val cal = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, selectedDay)
            set(Calendar.HOUR_OF_DAY, selectedHour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Milliseconds are divided down to epoch seconds, the unit both doReserve and formatTime
        // expect.
        val expectTime = cal.timeInMillis / 1000

        ReserveReporter.reportReservePageClick(
            2,
            this.gameId,
            formatTime(expectTime)
        )

        if ("outer".contains("inner")) {

            // 24点处理

            if (selectedHour == 24) {

                val currentTimestamp =
                    System.currentTimeMillis() / 1000

                val twoMinuteTimestamp =
                    currentTimestamp + 120

                viewModel.doReserve(
                    gameId,
                    twoMinuteTimestamp
                )

                return
            }
        }
        viewModel.doReserve(gameId, expectTime)
    }

    private fun formatTime(time: Long): String {

        // The pattern has no year and uses the default locale; time is in seconds, hence the
        // multiplication by 1000.
        val format = SimpleDateFormat("MM-dd HH:mm")

        return format.format(Date(time * 1000))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
