/*
 * Lets the user pick a stream line and a quality for a live room. Two line buttons switch between
 * the flv and hls detail lists of a HuyaLiveLineBean, and a three-column grid shows the chosen
 * list. setupContentView wires the buttons and the QualityAdapter, then calls selectLine in init
 * mode to show the list that already holds a selection. The fragment and the adapter both change
 * the isSel flags on the shared detail objects, and each pick is reported through
 * QualityChangeListener.
 */
package app.barrage.setting

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.mvvm.BaseMvpFragment
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.huya.room.HuyaLiveViewModel
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean.HuyaLiveLineBean
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean.HuyaLiveLineDetail

class QualitySettingFragment : BaseMvpFragment<HuyaLiveViewModel>() {


    /**
     * Receives every quality pick, both the default chosen by selectLine and a tap in the grid.
     * When it is null, a pick only updates the flags and the UI.
     */
    var listener: QualityChangeListener? = null


    override fun openMergeLayout(): Boolean {
        return true
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_huya_quality_setting
    }

    /**
     * Read only by setupContentView, so it must be assigned before the content view is set up.
     */
    var lineBean: HuyaLiveLineBean? = null


    fun updateLineList(
        lineDetailList: List<HuyaLiveLineDetail>
    ) {
        val vh = VH()
        (vh.getView<RecyclerView>(R.id.line_rv)).adapter?.let {
            if (it is BaseQuickAdapter<*, *>) {
                @Suppress("UNCHECKED_CAST")
                (it as BaseQuickAdapter<HuyaLiveLineDetail, *>).setNewData(lineDetailList)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun onLine1Click(baseBean: HuyaLiveLineBean, view: View) {
        selectLine(baseBean, 0)
    }


    private fun onLine2Click(baseBean: HuyaLiveLineBean, view: View) {
        selectLine(baseBean, 1)
    }

    /**
     * 0 flv
     * 1 hls
     */
    fun selectLine(baseBean: HuyaLiveLineBean, type: Int, init: Boolean = false) {
        // When init is false, one default detail is marked and reported. Its index is size minus
        // 3, floored at 0, so five details select index 2 and two details select index 0. When
        // init is true, the list's flags are kept and the listener is not called. In both cases
        // every flag in the other list is cleared, so only the shown list can hold a selection.
        if (type == 0) {
            VH().setBackgroundRes(
                R.id.quality_line1,
                R.drawable.app_huya_live_quality_bg_sel
            )
            VH().setBackgroundRes(
                R.id.quality_line2, R.drawable.app_huya_live_quality_bg
            )
            baseBean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.let { lineDetailList ->
                if (!init) {
                    lineDetailList.forEachIndexed { i, detail ->
                        detail.isSel = i == (lineDetailList.size - 3).coerceAtLeast(0)
                        if (detail.isSel) {
                            listener?.onDetailSelected(detail)
                            LibraryHelper.showToast("线路切换中...")
                        }
                    }
                }
                updateLineList(lineDetailList)
            }
            baseBean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = false
            }

        } else {
            // Works like the flv branch, with the roles of the two lists swapped.
            VH().setBackgroundRes(
                R.id.quality_line2,
                R.drawable.app_huya_live_quality_bg_sel
            )
            VH().setBackgroundRes(
                R.id.quality_line1,
                R.drawable.app_huya_live_quality_bg
            )

            baseBean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.let { lineDetailList ->
                if (!init) {
                    lineDetailList.forEachIndexed { i, detail ->
                        detail.isSel = i == (lineDetailList.size - 3).coerceAtLeast(0)
                        if (detail.isSel) {
                            listener?.onDetailSelected(detail)
                            LibraryHelper.showToast("线路切换中...")
                        }
                    }
                }
                updateLineList(lineDetailList)
            }
            baseBean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = false
            }
        }
    }


    companion object {
    }

    interface QualityChangeListener {
        fun onDetailSelected(
            detail: HuyaLiveLineDetail
        )
    }

    override fun setupContentView() {
        // If lineBean is null, the whole setup is skipped. The buttons then get no handlers and
        // the grid gets no adapter.
        lineBean?.let { bean ->
            VH().apply {
                setOnClickListener(
                    R.id.quality_line1
                ) { view ->
                    onLine1Click(bean, view)
                }
                setOnClickListener(R.id.quality_line2) { view ->
                    onLine2Click(bean, view)
                }
            }

            (VH().getView<RecyclerView>(R.id.line_rv)).apply {
                layoutManager = GridLayoutManager(this@QualitySettingFragment.context, 3)
                adapter = QualityAdapter(bean, this@QualitySettingFragment)
            }
            // Start on the flv line when it already has a selected quality, otherwise on hls
            val index = bean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.count {
                it.isSel
            } ?: 0
            // Passing init as true keeps the stored selection and avoids reporting a switch when
            // the view is first shown.
            selectLine(bean, if (index > 0) 0 else 1, true)
        }
    }


    /**
     * Binds each detail as a grid cell whose background follows isSel. It holds the bean and the
     * fragment so a tap can update both lists and reach the listener.
     */
    class QualityAdapter(
        private val bean: HuyaLiveLineBean,
        private val fragment: QualitySettingFragment
    ) : BaseQuickAdapter<HuyaLiveLineDetail,
            GamerViewHolder>(R.layout.fragment_huya_quality_setting_item) {
        override fun convert(helper: GamerViewHolder, item: HuyaLiveLineDetail) {
            helper.setText(R.id.quality_line, item.getDisplayName()).setBackgroundRes(
                R.id.quality_line,
                if (item.isSel) R.drawable.app_huya_live_quality_bg_sel else R.drawable.app_huya_live_quality_bg
            )
            // The handler is set again on every bind so that it captures the item currently bound
            // to the cell.
            helper.rootView().setOnClickListener { view -> applyDetail(bean, fragment, item, view) }
        }


        private fun applyDetail(
            bean: HuyaLiveLineBean,
            fragment: QualitySettingFragment,
            detail: HuyaLiveLineDetail,
            view: View
        ) {
            // Flags are set by equality against the tapped detail across both lists, so a pick in
            // one list clears any selection in the other.
            bean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = detail == it
            }
            bean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.forEach {
                it.isSel = detail == it
            }
            fragment.listener?.onDetailSelected(
                detail
            )
            // The adapter is refreshed here so the highlighted item follows the tap.
            notifyDataSetChanged()
            LibraryHelper.showToast("画质切换中...")
        }

    }
}
