/*
 * Shows a refreshable vertical list of HomeItem entries loaded through DanmuGroupHomeViewModel.
 * connectMVP creates the view model and observes its loadLiveData. Loading, refreshes and
 * load-more all call loadData. Each PageResult either switches to the Normal state and is passed
 * to showData with its load-more flags, or switches to the network error state.
 */
package danmu.group.home

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamereva.R
import com.tencent.gamereva.danmu.home.DanmuGroupHomeViewModel
import com.tencent.gamermm.ui.page.PageState
import app.home.card.HomeItem
import app.home.listener.RefreshListener
import d.g.d.u0.b0.page.PageResult
import ui.page.base.BaseListFragment2
import app.text.span.GamerViewHolder

class DanmuGroupHomeFragment2 : BaseListFragment2<HomeItem, GamerViewHolder>(), RefreshListener {

    lateinit var viewModel: DanmuGroupHomeViewModel

    private fun handleLoadResult(t: PageResult) {
        if (!t.isError) {
            providePageStateManager()?.switchState(PageState.Normal)
            (t.bean as? ArrayList<HomeItem>)?.let {
                showData(it, t.loadMore, t.loadMoreEnd)
            }
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    override fun connectMVP() {
        super.connectMVP()
        // viewModel is lateinit, so the load methods below throw if they run before connectMVP.
        viewModel = createViewModel(DanmuGroupHomeViewModel::class.java)
        viewModel.loadLiveData.observe(this, Observer {
            handleLoadResult(it)
        })
    }

    override fun createListAdapter(): BaseQuickAdapter<HomeItem, GamerViewHolder> {
        return DanmuGroupListAdapter();
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context);
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_danmu_group_list;
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.list_game_home
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun doRefrensh() {
        // Goes through loadPageData so the Loading state is shown before the request.
        loadPageData()
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun enableManualListRefresh(): Boolean {
        return false;
    }

    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager()?.switchState(PageState.Loading)
        // loadData(true) is used for the first load and refreshes, and loadData(false) only for
        // load-more.
        viewModel.loadData(true)
    }

    override fun onListLoadMore() {
        viewModel.loadData(false)
    }

    override fun onManualListRefresh() {
        viewModel.loadData(true)
    }
}
