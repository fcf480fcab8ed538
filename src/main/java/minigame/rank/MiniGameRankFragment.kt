/*
 * Shows a paged ranking of mini-games for one category. newInstance stores the category id in the
 * arguments, initParam reads it back, and connectMVP hands it to MiniGameRankViewModel, observes
 * results and requests the first page. Each further page comes from onListLoadMore.
 * handleRankResult turns a CollectionResponse into list items tagged with the rank id and title.
 * convertItem binds each row, colors the top three positions, wires the detail and play clicks,
 * and reports an impression.
 */
package minigame.rank

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.AppNavigation
import app.game.model.CollectionResponse
import app.game.model.GameCardInfo
import d.g.d.u0.b0.page.PageResult
import app.home.minigame.item.MiniGameItem
import app.text.span.GamerViewHolder
import app.ui.list.BaseListFragment
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.mirora.home.minigame.rank.MiniGameRankViewModel
import com.tencent.gamermm.ui.page.PageState

class MiniGameRankFragment : BaseListFragment<MiniGameItem>() {

    private var categoryId: Long = 0L
    lateinit var viewModel: MiniGameRankViewModel

    override fun convertItem(holder: GamerViewHolder?, item: MiniGameItem?, position: Int) {
        // Rows without a holder, item or game are left unbound.
        if (holder == null || item == null || item.game == null) {
            return
        }
        val game = item.game!!
        val context = holder.getContentView().context
        var radius = DisplayUtil.dip2px(context, 25f)
        // Positions 0, 1 and 2 each get their own color. Every later position shares the grey.
        val rankColor: Int = when (position) {
            0 -> Color.parseColor("#ffff7b3c")
            1 -> Color.parseColor("#ffBA51F2")
            2 -> Color.parseColor("#ff458FFF")
            else -> Color.parseColor("#ff6F6F6F")
        }
        // The rank number font is loaded from assets on every bind.
        holder.getView<TextView>(R.id.position_tv)
                .typeface = Typeface.createFromAsset(context?.assets, "Work-Sans-Black.ttf")
        // The shown rank is 1-based, so position 0 displays "1".
        holder.loadImageWithPlaceholder(holder.itemView.context, R.id.game_icon, game.logo, radius)
                .setText(R.id.game_name, game.app_name)
                .setText(R.id.game_tags, game.categoryText)
                .setTextColor(R.id.position_tv, rankColor)
                .setText(R.id.position_tv, (position + 1).toString())
                .setText(R.id.game_brief, game.brief_intro)

        holder.getContentView().setOnClickListener { v: View ->
            onGameIconClick(game, context, item, v)
        }
        holder.setOnClickListener(R.id.game_play) { v: View ->
            onPlayButtonClick(game, context, item, v)
        }
        // An impression is reported every time a row is bound, using an empty rank name when none
        // is set.
        MiniGameUtil.reportRecommendShow(game, item.rankName ?: "")
    }

    override fun initParam() {
        super.initParam()
        // Without the argument, the category defaults to 0.
        categoryId = arguments?.getLong(CATEGORY_ID_KEY) ?: 0L
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(MiniGameRankViewModel::class.java)
        // The rank id must be set before the first load, because the items later read it back
        // through getRankId.
        viewModel.setRankId(categoryId)
        viewModel.getRankLiveData().observe(this) { pageResult -> handleRankResult(pageResult) }
        // true requests the first page, and onListLoadMore passes false for the following pages.
        viewModel.loadRankPage(true)
    }

    override fun onListLoadMore() {
        super.onListLoadMore()
        viewModel.loadRankPage(false)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_minigame_rank_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleRankResult(pageResult: PageResult<*>) {
        // On success, the refresh is finished and the page shows Normal even when the data is not
        // a CollectionResponse or has no coll. On failure, only the network-error state is shown.
        if (!pageResult.isFailed()) {
            (pageResult.getData() as? CollectionResponse)?.coll?.let { coll ->
                val itemList = ArrayList<MiniGameItem>()
                coll.cps_mini_game_list?.forEach { gameCardInfo ->
                    // 1011: item type code of a rank entry
                    val miniGameItem = MiniGameItem(1011, gameCardInfo)
                    // The time field holds the rank id, not a timestamp.
                    miniGameItem.time = viewModel.getRankId()
                    miniGameItem.rankName = coll.title
                    itemList.add(miniGameItem)
                }
                // Paging flags from the result tell the list whether this is the first page and
                // whether more can load.
                showData(itemList, pageResult.isFirstPage(), pageResult.hasMore())
            }
            mSmartRefreshLayout.finishRefresh()
            providePageStateManager()?.switchState(PageState.Normal)
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    /**
     * Opens the game's detail page through the router, then reports the click.
     */
    private fun onGameIconClick(game: GameCardInfo, context: Context?, item: MiniGameItem, v: View) {
        Router.build(AppNavigation.urlApi().gameDetailUrl(game.app_id)).go(context)
        MiniGameUtil.reportRecommendClick(game, item.rankName ?: "")
    }

    /**
     * Starts the game directly, with the same click report as the detail path.
     */
    private fun onPlayButtonClick(game: GameCardInfo, context: Context, item: MiniGameItem, v: View) {
        MiniGameUtil.playGame(game, context)
        MiniGameUtil.reportRecommendClick(game, item.rankName ?: "")
    }

    companion object {
        /**
         * The only shown way to pass the category id, stored under CATEGORY_ID_KEY.
         */
        fun newInstance(categoryId: Long): MiniGameRankFragment {
            val args = Bundle()
            val fragment = MiniGameRankFragment()
            args.putLong(CATEGORY_ID_KEY, categoryId)
            fragment.arguments = args
            return fragment
        }
    }
}
