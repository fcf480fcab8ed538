/*
 * Shows a paged list of endgame highlight items for the user whose id arrives in the fragment
 * arguments. newInstance stores the id, initParam reads it back, and loadPageData hands it to
 * MyEndGameViewModel before requesting the first page. Results come back through the view model's
 * loadLiveData, whose observer ends the pull-to-refresh animation, switches the page state and
 * passes the items to showData. Pull-to-refresh is wired straight to the swipe layout, and
 * load-more requests further pages from the same view model.
 */
package d.g.d.h1.b.homelist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.text.span.GamerViewHolder
import ui.page.base.BaseListFragment2
import ui.recycler.loadmore.CommonLoadMoreView
import app.endgame.EndGameTracker
import app.endgame.RoleItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.mirora.R
import com.tencent.mirora.userinfo.userhome.endgame.MyEndGameViewModel
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout

class MyEndGameFragment : BaseListFragment2<RoleItem, GamerViewHolder>() {
    private lateinit var viewModel: MyEndGameViewModel
    private var otherUid: String? = null
    private var needRefresh = false

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (needRefresh) {
            needRefresh = false
            loadPageData()
        }
    }

    companion object {
        // 创建新的MyEndGameFragment实例，并传递参数
        fun newInstance(otherUid: String): MyEndGameFragment {
            val fragment = MyEndGameFragment()
            val args = Bundle()
            args.putString("other_uid", otherUid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_myrecord_layout
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.video_recycleview
    }

    override fun provideEmptyWidgetLayout(): Int {
        return super.provideEmptyWidgetLayout()
    }

    override fun createListAdapter(): BaseQuickAdapter<RoleItem, GamerViewHolder> {
        return UserHomeAdapter()
    }

    override fun setupContentView() {
        super.setupContentView()
        val footView = CommonLoadMoreView()
        adapter.setLoadMoreView(footView)
        // Pulling the swipe layout calls onRefreshRequested, and a room-show event is tracked each
        // time the content view is set up.
        VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe)
                .setOnRefreshListener { refreshLayout: RefreshLayout -> onRefreshRequested(refreshLayout) }
        EndGameTracker.trackRoomShow()
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        loadPageData()
        // The header is closed after 2000 ms even if no data has arrived yet; the observer also
        // closes it when a result comes in.
        refreshLayout.finishRefresh(2000)
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * The base class's manual refresh is switched off; pulls are handled by the swipe layout
     * listener set in setupContentView.
     */
    override fun enableManualListRefresh(): Boolean {
        return false
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun initParam() {
        super.initParam()
        val arguments = arguments
        // Missing arguments or a missing key default the uid to "0".
        otherUid = arguments?.getString("other_uid") ?: "0"
    }

    override fun connectMVP() {
        // viewModel is lateinit, so loadPageData, onListLoadMore or onManualListRefresh throw if
        // called before this assignment.
        viewModel = ViewModelProvider(this).get(MyEndGameViewModel::class.java)
        viewModel.loadLiveData.observe(this, Observer {
            VH().getView<UfoSmartRefreshLayout>(R.id.id_swipe).finishRefresh()
            // Only a failed first page shows the network-error state; an error on a later page
            // falls through to the Normal branch.
            if (it.isFirst && it.isError) {
                providePageStateManager()?.switchState(PageState.NetworkError)
            } else {
                // showData runs only when bean casts to a MutableList; null or any other type
                // leaves the list unchanged.
                providePageStateManager()?.switchState(PageState.Normal)
                (it.bean as? MutableList<RoleItem>)?.let { it1 -> showData(it1, it.isFirst, it.loadMoreEnd, it.loadMoreEnd) }
            }
        })
    }

    override fun loadPageData() {
        super.loadPageData()
        GULog.i("devlog", "loadPageData")
        // A uid that is not a number, or is null, becomes 0 through toLongOrNull.
        viewModel.setUid(otherUid?.toLongOrNull() ?: 0)
        // This first-page call passes true, while load-more and manual refresh both pass false.
        viewModel.loadData(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onListLoadMore() {
        viewModel.loadData(false, false)
    }

    override fun onManualListRefresh() {
        viewModel.loadData(false, false)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter?.getItem(position)
        when (item) {
            is RoleItem -> item
            else -> {
                null
            }
        }

        when (view?.id) {
            else -> {
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
    }

}
