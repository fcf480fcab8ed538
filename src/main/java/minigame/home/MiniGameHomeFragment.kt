/*
 * Shows the mini-game home page as a vertical list of `HomeItem` cards fed by `MiniGameViewModel`.
 * `connectMVP` creates the view model and observes its `loadLiveData`. `loadPageData` shows
 * Loading and requests the first page, and load-more requests the next. `handleLoadState` switches
 * the page to Normal or NetworkError and hands a list bean to `showData`. Sub-title clicks report
 * the item and open the route in its `label`.
 */
package minigame.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.card.HomeItem
import d.g.d.u0.b0.page.PageResult
import app.home.listener.RefreshListener
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.mirora.home.minigame.MiniGameViewModel
import com.tencent.gamermm.ui.page.PageState
import ui.page.base.BaseListFragment2

// 迷你游戏首页Fragment
class MiniGameHomeFragment : BaseListFragment2<HomeItem, GamerViewHolder>(), RefreshListener {

    private lateinit var viewModel: MiniGameViewModel

    override fun setupContentView() {
        super.setupContentView()
    }

    override fun provideContentLayoutId() = R.layout.fragment_ufo_minigame

    override fun provideRecyclerViewId() = R.id.list_game_home

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun connectMVP() {
        super.connectMVP()

        viewModel = createViewModel(MiniGameViewModel::class.java)

        viewModel.loadLiveData.observe(this) { result ->
            handleLoadState(result)
        }
    }

    override fun createListAdapter(): BaseQuickAdapter<HomeItem, GamerViewHolder> {
        return MiniGameListAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun enableManualListRefresh(): Boolean {
        // Pull-to-refresh is off; a refresh comes from outside through `doRefrensh`.
        return false
    }

    override fun doRefrensh() {
        loadPageData()
    }

    private fun handleLoadState(result: PageResult) {
        if (!result.isError) {
            // Normal is set before the bean is checked, so a bean that is not an `ArrayList`
            // leaves the old rows with the page in Normal.
            providePageStateManager()?.switchState(PageState.Normal)
            val data = result.bean
            val dto = data as? ArrayList<HomeItem>
            dto?.let { showData(it, result.loadMore, result.loadMoreEnd) }
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.loadData(true)
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        super.onItemChildClick(adapter, view, position)
        view ?: return
        // Both the fragment's own adapter and the adapter passed in must hold an item at
        // `position`, or the click is dropped; `label` comes from the first, `collectionInfo` from
        // the second.
        val item = this.adapter.getItem(position) ?: return

        val id = view.id
        val itemBean = adapter?.getItem(position) as? HomeItem ?: return
        when (id) {
            //点击子标题跳转
            R.id.sub_title, R.id.sub_title_enter -> {
                itemBean.collectionInfo?.let {
                    MiniGameUtil.reportIssueClick(itemBean, it)
                }
                // Runs after the report, so a missing `collectionInfo` skips only the report, not
                // the navigation.
                Router.build(item.label).go(context)
            }
            else -> {
            }
        }
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun onListLoadMore() {
        viewModel.loadData(false)
    }

    override fun onManualListRefresh() {
        viewModel.loadData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
