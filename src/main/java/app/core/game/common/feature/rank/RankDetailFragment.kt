/*
 * Shows the games of one rank as a paged vertical list. connectMVP makes the view model, hands it
 * the rank id and observes its results; loadPageData and onListLoadMore ask it for pages, and
 * handleRankResult turns each result into rows and a page state. The rank's title from each
 * response is kept in rankName and goes with every show and click report of a row.
 */
package app.core.game.common.feature.rank

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppNavigation
import app.game.model.CollectionResponse
import app.home.minigame.item.MiniGameItem
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamermm.ui.page.PageState
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.mirora.home.minigame.rank.MiniGameRankViewModel
import d.g.d.u0.b0.page.PageResult
import ui.page.base.BaseListFragment2

/**
 * One rank of the mini game rank page: the games of the rank collection (id from newInstance),
 * numbered from 1, paged by MiniGameRankViewModel.loadGameList.
 */
class RankDetailFragment : BaseListFragment2<MiniGameItem, GamerViewHolder>() {
    companion object {
        private const val RANK_ID_KEY = "rank_id"

        /**
         * The id goes in the arguments so it is still there when the system re-creates the
         * fragment.
         */
        fun newInstance(rankId: Long) = RankDetailFragment().apply {
            arguments = Bundle().apply { putLong(RANK_ID_KEY, rankId) }
        }
    }

    private lateinit var viewModel: MiniGameRankViewModel
    private var rankName: String = ""

    override fun provideContentLayoutId() = R.layout.fragment_minigame_category

    override fun provideRecyclerViewId() = R.id.list_game_home

    override fun provideSwipeRefreshLayoutId() = R.id.refresh_layout

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(MiniGameRankViewModel::class.java)
        // With no arguments, or no id in them, the rank id is 0, which is Bundle.getLong's
        // default.
        viewModel.rankId = arguments?.getLong(RANK_ID_KEY) ?: 0L
        viewModel.rankLiveData.observe(this) { result -> handleRankResult(result) }
        // The list stays in the loading state until handleRankResult switches it to normal or
        // network error.
        providePageStateManager()?.switchState(PageState.Loading)
    }

    override fun createListAdapter(): BaseQuickAdapter<MiniGameItem, GamerViewHolder> {
        return object : BaseQuickAdapter<MiniGameItem, GamerViewHolder>(R.layout.item_minigame_rank_item) {
            override fun convert(holder: GamerViewHolder, item: MiniGameItem) {
                val game = item.game ?: return
                val context = holder.itemView.context
                // Rows are numbered from their adapter position, so the row at position 2 shows 3
                // and takes the third colour below.
                val position = holder.adapterPosition
                // The top three ranks get their own colours; the rest share grey.
                val rankColor = when (position) {
                    0 -> Color.parseColor("#ffff7b3c")
                    1 -> Color.parseColor("#ffBA51F2")
                    2 -> Color.parseColor("#ff458FFF")
                    else -> Color.parseColor("#ff6F6F6F")
                }
                holder.loadImageWithPlaceholder(context, R.id.game_icon, game.logo, DisplayUtil.dip2px(context, 25f))
                    .setText(R.id.game_name, game.app_name)
                    .setText(R.id.game_tags, game.categoryText)
                    .setTextColor(R.id.position_tv, rankColor)
                    .setText(R.id.position_tv, (position + 1).toString())
                    .setText(R.id.game_brief, game.brief_intro)
                // A tap on the row opens the game's detail page, while the play button starts the
                // game at once; both send the same click report, so the report alone does not tell
                // them apart.
                holder.itemView.setOnClickListener {
                    Router.build(AppNavigation.getUrlApi().openMiniGameDetail(game.app_id)).go(context)
                    MiniGameUtil.reportRecommendClick(game, rankName)
                }
                holder.setOnClickListener(R.id.game_play) {
                    MiniGameUtil.playGame(game, context)
                    MiniGameUtil.reportRecommendClick(game, rankName)
                }
                // convert runs on every bind, so a row that scrolls out and back in is reported as
                // shown again.
                MiniGameUtil.reportRecommendShow(game, rankName)
            }
        }
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    private fun handleRankResult(result: PageResult) {
        // A success whose bean is not a CollectionResponse, or has no coll, shows no rows but
        // still ends the refresh and leaves the loading state.
        if (!result.isError) {
            (result.bean as? CollectionResponse)?.coll?.let { coll ->
                rankName = coll.title ?: ""
                val items = coll.cps_mini_game_list?.map { game ->
                    // The rank id rides in the row's time field, as the category rows carry theirs.
                    MiniGameItem(1011, game).apply { time = viewModel.rankId }
                } ?: emptyList()
                showData(items, result.loadMore, result.loadMoreEnd, result.loadMoreEnd)
            }
            // The refresh indicator is finished in both branches, so a failed load does not leave
            // it spinning.
            mSmartRefreshLayout.finishRefresh()
            providePageStateManager()?.switchState(PageState.Normal)
        } else {
            mSmartRefreshLayout.finishRefresh()
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    override fun enableListLoadMore() = true

    override fun enableManualListRefresh() = true

    override fun loadPageData() {
        super.loadPageData()
        // loadPageData passes true and onListLoadMore passes false; this flag is all that tells
        // the two calls apart for the view model.
        viewModel.loadGameList(true)
    }

    override fun onListLoadMore() {
        viewModel.loadGameList(false)
    }

    override fun onManualListRefresh() {
        // A pull-to-refresh goes through loadPageData, so it makes the same call as the first
        // load.
        loadPageData()
    }
}
