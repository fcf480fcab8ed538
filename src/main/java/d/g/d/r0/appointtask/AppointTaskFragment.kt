/*
 * Shows a two-task ad-watching page with a progress bar, and closes its activity once the finished
 * count reaches the required count. Each AppointmentStateBean from stateLiveData goes through
 * refreshTaskItems, which binds both rows and the progress. State is queried in connectMVP and
 * again on every onResume, so returning from the ad page refreshes the rows.
 */
package d.g.d.r0.appointtask

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.booking.track.ReserveReporter
import app.base.mvvm.BaseMvpFragment
import app.core.AppNavigation
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.fmodule.appointtask.AppointCloudTaskViewModel
import com.tencent.xfcg.biz.util.model.AppointmentStateBean
import ui.page.base.BaseTopBarActivity

class AppointTaskFragment : BaseMvpFragment<AppointCloudTaskViewModel>() {

    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var item1View: View
    private lateinit var item2View: View
    /**
     * Read from the "key_game_id" argument in setupContentView, and used only for reporting; stays
     * null without arguments.
     */
    private var gameId: String? = null

    companion object {
        fun newInstance(gameId: String?): AppointTaskFragment {
            val fragment = AppointTaskFragment()
            val args = Bundle()
            args.putString("key_game_id", gameId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.queryTaskState()
    }

    override fun connectMVP() {
        super.connectMVP()
        progressBar = VH().getView(R.id.appointcloud_task_progress_bar)
        progressText = VH().getView(R.id.appointcloud_task_progress_text)
        item1View = VH().getView(R.id.appointcloud_task_item1)
        item2View = VH().getView(R.id.appointcloud_task_item2)

        VH().setOnClickListener(R.id.appointcloud_task_vip_open) {
            onVipOpenClick(it)
        }

        viewModel.stateLiveData.observe(this) { onCloudTaskStateChanged(it) }
        viewModel.queryTaskState()
    }

    override fun setupContentView() {
        gameId = arguments?.getString("key_game_id")
        val activity = activity
        // Only a BaseTopBarActivity host gets its top bar background replaced, its parent turned
        // white and its bottom_line divider hidden; other hosts are left unchanged.
        if (activity is BaseTopBarActivity) {
            activity.appBarLayout.setBackgroundResource(R.mipmap.app_main_icon_topbg)
            val appBarParent = activity.appBarLayout.parent
            if (appBarParent != null) {
                val parentGroup = appBarParent as ViewGroup
                parentGroup.setBackgroundColor(Color.WHITE)
                val bottomLine = parentGroup.findViewById<View?>(R.id.bottom_line)
                if (bottomLine != null) {
                    bottomLine.visibility = View.GONE
                }
            }
        }

        // Reports the page view with action 3, the same action code onTaskGoClick uses for clicks.
        ReserveReporter.reportReservePageView(3, gameId)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_appointcloud_task
    }

    private fun onCloudTaskStateChanged(data: AppointmentStateBean?) {
        refreshTaskItems(data)
    }

    private fun refreshTaskItems(data: AppointmentStateBean?) {
        // With no data the page assumes zero done of two required, so both rows render and nothing
        // finishes.
        val taskCount: Int = if (data != null) data.task_count else 0
        val taskQualifyCnt: Int = if (data != null) data.task_qualify_cnt else 2
        // Closing needs a positive requirement: a count of 2 of 2 finishes the activity, while a
        // requirement of 0 never does and leaves the bar at 0%.
        if (taskQualifyCnt > 0 && taskCount >= taskQualifyCnt) {
            activity?.let { it.finish() }
            return
        }

        // Task 2 unlocks only after task 1: a count of 0 gives row 1 active and row 2 locked, and
        // a count of 1 gives row 1 done and row 2 active.
        if (taskCount >= 1) {
            bindTaskItem(item1View, "任务1：观看广告", "已完成", true, false)
        } else {
            bindTaskItem(item1View, "任务1：观看广告", "观看15秒广告即可完成", false, true)
        }

        if (taskCount >= 2) {
            bindTaskItem(item2View, "任务2：观看广告", "已完成", true, false)
        } else if (taskCount >= 1) {
            bindTaskItem(item2View, "任务2：观看广告", "观看15秒广告即可完成", false, true)
        } else {
            bindTaskItem(item2View, "任务2：观看广告", "完成任务1后解锁", false, false)
        }

        updateProgress(taskCount, taskQualifyCnt)
    }

    private fun updateProgress(taskCount: Int, taskQualifyCnt: Int) {
        // Integer division truncates, so 1 of 3 gives 33 and 1 of 2 gives 50; a zero requirement
        // gives 0 instead of dividing by zero.
        val percent = if (taskQualifyCnt > 0) taskCount * 100 / taskQualifyCnt else 0
        progressBar.progress = percent
        progressText.text = "(${taskCount}/${taskQualifyCnt})"
    }

    @SuppressLint("SetTextI18n")
    private fun bindTaskItem(itemView: View, title: String, desc: String, completed: Boolean, active: Boolean) {
        val titleTv: TextView = itemView.findViewById(R.id.appointcloud_task_item_title)
        titleTv.text = title
        val descTv: TextView = itemView.findViewById(R.id.appointcloud_task_item_desc)
        descTv.text = desc
        val btn: TextView = itemView.findViewById(R.id.appointcloud_task_item_btn)
        if (completed) {
            btn.text = "已完成"
            btn.setBackgroundResource(R.drawable.bg_appointcloud_task_btn_locked)
            btn.setTextColor(-0x666667)
            btn.setOnClickListener(null)
        } else if (active) {
            btn.text = "去完成"
            btn.setBackgroundResource(R.drawable.bg_appointcloud_task_btn_active)
            btn.setTextColor(-0xddddde)
            btn.setOnClickListener { onTaskGoClick(it) }
        } else {
            btn.text = "去完成"
            btn.setBackgroundResource(R.drawable.bg_appointcloud_task_btn_locked)
            btn.setTextColor(-0x666667)
            btn.setOnClickListener(null)
        }
    }

    private fun onTaskGoClick(view: View) {
        ReserveReporter.reportReservePageClick(3, gameId)
        // Opens the ad page for "reserve" through the router; requireContext throws if the
        // fragment is no longer attached.
        val url: String = AppNavigation.getUrlApi().openAdPage("reserve")
        Router.build(url).go(requireContext())
    }

    private fun onVipOpenClick(view: View) {
        // Wraps the VIP home URL in a browser-page route and opens it with the nullable context.
        val url: String = AppNavigation.getUrlApi().openWebPageWithBrowser(
            AppNavigation.getUrlApi().openVipHome(1), "", true, false, true
        )
        Router.build(url).go(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
