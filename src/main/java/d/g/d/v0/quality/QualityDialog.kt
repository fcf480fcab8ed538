/*
 * Bottom-sheet dialog for choosing a playback line from lineBean, which holds an flv group and an
 * hls group. Each group's details come from the first entry of its multi list. Two buttons switch
 * groups, and a three-column grid lists the current group's details. Tapping a grid item marks it
 * as the only selection across both groups, then notifies listener and dismisses. Set lineBean and
 * listener before the view is created, because onViewCreated reads them once.
 */
package d.g.d.v0.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean.HuyaLiveLineBean
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean.HuyaLiveLineDetail

import app.text.span.GamerViewHolder
import app.ui.system.ThemeUtils
import ui.page.base.SheetDialogFragment

class QualityDialog : SheetDialogFragment() {
    /**
     * Assigned only in onViewCreated, so calling selectLine or setLineDetails earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: GamerViewHolder
    fun VH(): GamerViewHolder = viewHolder
    /**
     * If this is null when the view is created, no click handlers or adapter are set and the sheet
     * stays empty.
     */
    var lineBean: HuyaLiveLineBean? = null

    interface QualityListener {
        fun onQualitySelected(record: HuyaLiveLineDetail)
    }

    var listener: QualityListener? = null

    fun setLineDetails(list: List<HuyaLiveLineDetail>) {
        val rv = VH().getView<RecyclerView>(R.id.line_rv)
        // The safe cast yields null when no adapter was installed, for example when lineBean was
        // null, and then the update is skipped.
        val adapter = rv.adapter as? BaseQuickAdapter<HuyaLiveLineDetail, *>?
        adapter?.apply {
            setNewData(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Index 0 picks the flv group and any other index picks hls. With isInit false, the item at
     * size minus 3 becomes selected: 5 details select index 2. With fewer than 3 details, no item
     * is selected and listener is not called.
     */
    fun selectLine(baseBean: HuyaLiveLineBean, index: Int, isInit: Boolean = false) {
        if (index == 0) {
            VH().setBackgroundRes(
                R.id.quality_line1,
                R.drawable.app_huya_live_room_quality_bg_sel
            )
            VH().setBackgroundRes(R.id.quality_line2, R.drawable.app_huya_live_room_quality_bg)

            baseBean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.let { it ->
                if (!isInit) {
                    // 切换线路时默认选中倒数第三项
                    it.forEachIndexed { index, s ->
                        s.isSel = index == it.size - 3
                        if (s.isSel) {
                            listener?.onQualitySelected(s)
                            LibraryHelper.showToast("线路切换中...")
                        }
                    }
                }
                setLineDetails(it)
            }

            // Clears the other group's flags so at most one detail stays selected across both
            // groups.
            baseBean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.let {
                it.forEach { line ->
                    line.isSel = false
                }
            }
        } else {
            VH().setBackgroundRes(
                R.id.quality_line2,
                R.drawable.app_huya_live_room_quality_bg_sel
            )
            VH().setBackgroundRes(R.id.quality_line1, R.drawable.app_huya_live_room_quality_bg)

            baseBean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.let {
                if (!isInit) {
                    it.forEachIndexed { index, s ->
                        s.isSel = index == it.size - 3
                        if (s.isSel) {
                            listener?.onQualitySelected(s)
                            LibraryHelper.showToast("线路切换中...")
                        }
                    }
                }
                setLineDetails(it)
            }

            baseBean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.let { it ->
                it.forEach { line ->
                    line.isSel = false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the full-screen bottom dialog style before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomFullDialogStyle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_huya_quality_setting_pro, container, false)
        // Clicks that reach the root view, because no child consumed them, close the sheet.
        view.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewHolder = GamerViewHolder.create(view)
        lineBean?.let { bean ->
            VH().setOnClickListener(R.id.quality_line1) { selectLine(bean, 0) }
            VH().setOnClickListener(R.id.quality_line2) { selectLine(bean, 1) }

            val rv = VH().getView<RecyclerView>(R.id.line_rv)
            rv.layoutManager = GridLayoutManager(context, 3)
            rv.adapter = LineAdapter(bean, this)

            // flv 线路已有选中项时展示 flv，否则展示 hls
            val selCount = bean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.filter { it.isSel }?.size ?: 0

            // Passing isInit as true keeps the existing selection flags and skips the listener and
            // the toast.
            selectLine(bean, if (selCount <= 0) 1 else 0, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Makes the sheet fill the parent's height.
     */
    override fun getSheetHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    class LineAdapter(val bean: HuyaLiveLineBean, val dialog: QualityDialog) :
        BaseQuickAdapter<HuyaLiveLineDetail, GamerViewHolder>(R.layout.fragment_huya_quality_setting_item_pro) {
        /**
         * The background reflects isSel, which selectLine or a previous tap has already set.
         */
        override fun convert(helper: GamerViewHolder, item: HuyaLiveLineDetail) {
            helper
                .setText(R.id.quality_line, item.getDisplayName())
                .setTextColor(
                    R.id.quality_line,
                    ThemeUtils.getColorCompat(mContext, R.color.gu_color_601)
                )
                .setBackgroundRes(
                    R.id.quality_line,
                    if (item.isSel) R.drawable.app_huya_live_room_quality_bg_sel else R.drawable.app_huya_live_room_quality_bg
                )


            helper.rootView().setOnClickListener {
                // Selection is decided by equality with the tapped item, so every other detail in
                // both groups is cleared.
                bean.getHlsMulti()?.getOrNull(0)?.getLineDetail()?.let {
                    it.forEach { line ->
                        line.isSel = (item == line)
                    }
                }
                bean.getFlvMulti()?.getOrNull(0)?.getLineDetail()?.let {
                    it.forEach { line ->
                        line.isSel = (item == line)
                    }
                }

                // Notifies the listener before dismissing, and a null listener just skips the
                // callback.
                dialog.listener?.onQualitySelected(item)
                LibraryHelper.showToast("画质切换中...")
                dialog.dismiss()
            }
        }
    }
}
