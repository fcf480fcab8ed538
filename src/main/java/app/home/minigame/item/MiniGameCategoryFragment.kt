/*
 * Shows the games of one mini-game category as a vertical list with pull-to-refresh and load-more.
 * `connectMVP` hands the category id from the arguments to `MiniGameCategoryViewModel` and
 * observes its `loadLiveData`. `handleLoadState` turns each `PageResult` into rows, sets the host
 * activity's title and switches the page state.
 */
package app.home.minigame.item

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.model.CollectionResponse
import d.g.d.u0.b0.page.PageResult
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.category.MiniGameCategoryViewModel
import com.tencent.mirora.home.minigame.category.UfoMiniGameCategoryActivity
import com.tencent.gamermm.ui.page.PageState
import ui.page.base.BaseListFragment2

/**
 * 迷你游戏列表
 */
class MiniGameCategoryFragment:
        BaseListFragment2<MiniGameItem, GamerViewHolder>() {
    companion object {
        /**
         * The category id goes into the arguments Bundle under `CategoryArgs.categoryIdKey` and is
         * read back in `connectMVP`.
         */
        fun newInstance(categoryId: Long) = MiniGameCategoryFragment().apply {
            arguments = Bundle().apply {
                putLong(CategoryArgs.categoryIdKey, categoryId)
            }
        }
    }

    private lateinit var viewModel: MiniGameCategoryViewModel
    private var pageSize: Int = 200

    override fun provideContentLayoutId() =
            R.layout.fragment_minigame_category

    override fun provideRecyclerViewId() = R.id.list_game_home

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun connectMVP() {
        super.connectMVP()

        viewModel = createViewModel(MiniGameCategoryViewModel::class.java)
        // With no arguments, or no entry for the key (`Bundle.getLong` then returns 0), the view
        // model gets category 0.
        viewModel.categoryId = arguments?.getLong(CategoryArgs.categoryIdKey) ?: 0L
        viewModel.loadLiveData.observe(this) { result ->
            handleLoadState(result)
        }
        // Loading is shown only here; later refreshes go through `loadPageData`, which does not
        // switch back to Loading.
        providePageStateManager()?.switchState(PageState.Loading)
    }

    override fun createListAdapter(): BaseQuickAdapter<MiniGameItem, GamerViewHolder> {
        return MiniGameCategoryAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }


    private fun handleLoadState(result: PageResult) {
        if (!result.isError) {
            // If the bean is not a `CollectionResponse` or has no `coll`, no rows are shown, but
            // the refresh still finishes and the page goes to Normal.
            val data = result.bean as? CollectionResponse
            data?.coll?.let { collection ->
                val items = mutableListOf<MiniGameItem>()
                // A refresh starts the list with one type-101 row carrying no game, placed above
                // the game rows; load-more pages add only games.
                if(result.isRefrensh){
                   items.add(MiniGameItem(101,null).apply {
                       time = viewModel.categoryId
                   })
                }
                // Each game becomes a type-100 row whose `time` holds the category id.
                collection.cps_mini_game_list?.forEach {miniItem->
                    items.add(MiniGameItem(100,miniItem).apply {
                        time = viewModel.categoryId
                    })
                }
                showData(items, result.loadMore, result.loadMoreEnd, result.loadMoreEnd)
                (activity as? UfoMiniGameCategoryActivity)?.setMainTitle(collection.title)
            }
            mSmartRefreshLayout.finishRefresh()
            providePageStateManager()?.switchState(PageState.Normal)
        } else {
            mSmartRefreshLayout.finishRefresh()
            // After Normal the page state manager ignores NetworkError, so a failed later page
            // keeps the rows shown.
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    override fun loadPageData() {
        super.loadPageData()
        // Refresh passes true, while `onListLoadMore` passes false.
        viewModel.loadData(true)
    }

    override fun onListLoadMore() {
        viewModel.loadData(false)
    }

    override fun onManualListRefresh() {
        // Going through `loadPageData` makes the base class's `loadPageData` run on
        // pull-to-refresh too.
        loadPageData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
