/*
 * Hosts the attention-management list. It creates AttentionEditViewModel, puts each loaded page
 * into the list, and answers the view model's action codes with a redraw or a dialog. User input
 * goes the other way: adapter callbacks and switch clicks become view-model calls. The grid is
 * five columns wide; the first three positions span the full width.
 */
package attention.edit

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.card.CardRefreshLiveData
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mirora.R
import com.tencent.mirora.home.ufohome.attention.AttentionEditViewModel
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.ui.widget.button.switchbutton.GamerCommonSwitch
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import ui.page.base.BaseListFragment2

/**
 * @description：关注管理
 */
class AttentionEditFragment : BaseListFragment2<AttentionEditItem, GamerViewHolder>(), AttentionEditAdapter.AttentionEditListener {

    companion object {
        fun newInstance() = AttentionEditFragment()
    }

    private lateinit var viewModel: AttentionEditViewModel

    override fun connectMVP() {
        super.connectMVP()
        // Every later use of viewModel needs this assignment first, because reading the lateinit
        // field before it throws.
        viewModel = createViewModel(AttentionEditViewModel::class.java) as AttentionEditViewModel
        viewModel.loadLiveData.observe(this) {
            // A value that is not a list is dropped without effect, and an empty list passes true
            // for both trailing flags of showData.
            val list = it.bean as? List<AttentionEditItem> ?: return@observe
            showData(list, it.loadMore, list.isNullOrEmpty(), list.isNullOrEmpty())
        }
        viewModel.actionLiveData.observe(this) { action ->
            when (action) {
                AttentionEditViewModel.ACTION_REFRESH -> adapter.notifyDataSetChanged()
                AttentionEditViewModel.ACTION_FOCUS_ADDED -> GamerCommonDialog.GamerCommonDialogBuilder(context)
                        .setContentText("游戏已成功添加至关注列表")
                        .setMainButtonText("我知道了")
                        .build().show()
                AttentionEditViewModel.ACTION_SPECIAL_ADDED -> GamerCommonDialog.GamerCommonDialogBuilder(context)
                        .setContentText("游戏已成功添加至特别关注列表")
                        .setMainButtonText("我知道了")
                        .build().show()
                AttentionEditViewModel.ACTION_LIMIT_REACHED -> {
                    GameButtonCommonDialog.Builder(activity)
                            .setHideCloseButton(true)
                            .setTitle("特别关注已满")
                            .setDescText("你已设置4款特别关注的游戏哦，如需替换请进入特别关注管理页面调整")
                            .setSureText("前往替换") { dialog, _ -> dialog.dismiss() }
                            .setCancelText("取消") { dialog, _ -> dialog.dismiss() }
                            .build().show()
                }
            }
        }
    }

    override fun createListAdapter() = AttentionEditAdapter(this)

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        // Five spans per row, and getSpanSize decides how many of them each position takes.
        return GridLayoutManager(context, 5)
    }

    override fun enableListLoadMore(): Boolean = true

    override fun enableManualListRefresh(): Boolean = false

    override fun loadPageData() {
        super.loadPageData()
        // The first load passes true as the first argument, and onListLoadMore passes false.
        viewModel.loadData(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posts to CardRefreshLiveData when this view is torn down, so its observers receive a
        // value.
        CardRefreshLiveData.getInstance().postValue(10)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter?.getItem(position)
        if (item is AttentionEditItem) {
            when (view?.id) {
                R.id.special_attention_switch -> {
                    // A null view, or one that is not a GamerCommonSwitch, is reported as
                    // unchecked (false).
                    viewModel.changeUserConfig((view as? GamerCommonSwitch)?.isChecked ?: false)
                }
            }
        }
    }

    override fun onAddAttention(bean: GameDetailBean?) {
        // Adding from the listener goes through addSpecialAttention with true as its second
        // argument.
        viewModel.addSpecialAttention(bean, true)
    }

    override fun onSpecialForcusChange(bean: GameDetailBean?, type: Int, list: ArrayList<GameDetailBean>?) {
        // Type 1 adds a plain attention. Any other type, including the default 0, adds a special
        // attention and passes the given list along.
        if (type == 1){
            viewModel.addAttention(bean)
        } else {
            viewModel.addSpecialAttention(bean, addedList = list)
        }
    }

    override fun onListLoadMore() {
        viewModel.loadData(false, false)
    }

    override fun setupContentView() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so the cast succeeds here. The
                // value is -1 only if no layout manager is set.
                val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
                            findFirstVisibleItemPosition()
                        } ?: -1
                // The condition is true once the list has scrolled past position 0. It is false at
                // the top, or when the position is -1.
                VH().setGone(R.id.attention_top_layout, firstVisibleItemPosition > 0)
            }
        })
    }

    override fun needSetSpanSize(): Boolean {
        return true
    }

    override fun getSpanSize(position: Int): Int {
        // Positions 0 to 2 take all five spans as full-width rows. From position 3 on, each item
        // takes one span, so five games fit in a row.
        return if (position < 3) {
            5
        } else {
            1
        }
    }

    override fun onManualListRefresh() {
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_attention_edit

}
