/*
 * Renders the mini-game home rank card. convert fills a title strip with one tab per ranking
 * category and a horizontal row of cards, each holding a vertical list of that category's games.
 * Tabs and cards share the same index. Tapping a tab goes through RankCategoryClickListener into
 * handleCategoryClick, which scrolls the row to that card. Scrolling the row by hand moves the
 * highlighted tab through selectCategory. Each game row reports a show event when it is bound and
 * routes taps either to the game's detail page or straight into play.
 */
package app.home.minigame.card

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppNavigation
import app.game.model.GameCardInfo
import app.game.model.HomeCardResponse
import app.home.card.HomeItem
import app.login.GlideColorLoader
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import app.ui.system.ThemeUtils
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import ui.recycler.provider.HostedItemProvider

/**
 * 迷你游戏 - 首页 - 排行榜
 */
class MiniGameRankAdapter : HostedItemProvider<HomeItem, GamerViewHolder>() {
    /**
     * Set to the pixel size of 25dp on each convert and passed as the last argument of every game
     * icon load.
     */
    var titleMargin: Int = 0
    private val cardWidth = DisplayUtil.DP2PX(340f)
    private var scrollingByClick = false

    override fun viewType(): Int {
        return 33
    }

    override fun layout(): Int {
        return R.layout.item_minigame_group_rank
    }

    override fun convert(holder: GamerViewHolder?, item: HomeItem?, position: Int) {
        super.convert(holder, item, position)
        if (holder == null || item == null) {
            return
        }
        // With no banner list, convert returns early and the holder keeps whatever views it
        // already had.
        val dataList = item.bannerList ?: return

        titleMargin = DisplayUtil.dip2px(mContext, 25f)
        val titleLayout = holder.getView(R.id.title_layout) as LinearLayout
        val cardContainer = holder.getView(R.id.card_layout) as LinearLayout
        // Clearing both containers first keeps a recycled holder from collecting duplicate tabs
        // and cards on each bind.
        titleLayout.removeAllViews()
        cardContainer.removeAllViews()

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no
        // scroll-driven tab sync.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            val svc = holder.getView(R.id.detail_scrollview) as HorizontalScrollView
            svc.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int ->
                if (!scrollingByClick) {
                    // Scroll offset maps to a tab: above 426dp selects tab 2, above 170dp tab 1,
                    // otherwise tab 0; for example, scrollX at 300dp highlights the second tab.
                    // Only tabs 0 to 2 are reached this way, whatever the category count.
                    if (scrollX > DisplayUtil.dip2px(mContext, 426f)) {
                        selectCategory(titleLayout, 2)
                    } else if (scrollX > DisplayUtil.dip2px(mContext, 170f)) {
                        selectCategory(titleLayout, 1)
                    } else {
                        selectCategory(titleLayout, 0)
                    }
                }
            }
        }

        var index = 0
        for (obj in dataList) {
            // Each banner entry is cast to CollCard, and an entry of any other type throws
            // ClassCastException.
            val category: HomeCardResponse.CollCard = obj as HomeCardResponse.CollCard
            // 添加分类菜单
            val titleContainer = LayoutInflater.from(mContext)
                .inflate(R.layout.minigame_item_library_category_item, titleLayout, false)
            val tvCategory = titleContainer.findViewById<TextView>(R.id.category_name)
            tvCategory.text = category.title
            titleLayout.addView(titleContainer)

            val finalIndex = index
            titleContainer.setOnClickListener(
                RankCategoryClickListener(
                    this, titleLayout, finalIndex, holder, category
                )
            )

            // 添加分类内容
            val rankContainer = LayoutInflater.from(mContext)
                .inflate(R.layout.item_minigame_group_rank_card, titleLayout, false)
            val rankList = rankContainer.findViewById<View>(R.id.game_list_rv) as RecyclerView
            val games = category.`object`?.mini_game_list
            // When a category has no game list, bindRankList returns early and this card's list
            // gets no adapter.
            bindRankList(rankList, games, item, category.title)
            cardContainer.addView(rankContainer)
            val firstGame: GameCardInfo? = category.`object`?.mini_game_list?.firstOrNull()
            // The list background takes the dark palette color of the first game's banner; with no
            // games it keeps its default.
            firstGame?.let { g: GameCardInfo ->
                GlideColorLoader.loadPaletteLight(mContext, g.banner, rankList, null) { bitmap, mainColor, darkColor, lightColor ->
                    rankList.setBackgroundColor(
                        darkColor
                    )
                }
            }
            index++
        }

        holder.setOnClickListener(R.id.sub_title_enter, View.OnClickListener { view: View? ->
            MiniGameUtil.reportRecommendShow(null, "\u5168\u90e8")
            Router.build(AppNavigation.getUrlApi().openMiniGameRank())
                .go(mContext)
        })

        // The first tab is highlighted on every bind, whatever scroll position a recycled holder
        // had.
        selectCategory(titleLayout, 0)
    }

    fun handleCategoryClick(
        titleLayout: LinearLayout, categoryIndex: Int, holder: GamerViewHolder,
        category: HomeCardResponse.CollCard, view: View
    ) {
        // The flag is set only around the scrollTo, whose scroll callback runs inside that call,
        // so the listener skips re-selecting and the clicked tab stays highlighted. Each card step
        // is 266dp; for example, tab 2 scrolls to 532dp, which the listener's thresholds would
        // also map to tab 2.
        scrollingByClick = true
        selectCategory(titleLayout, categoryIndex)
        (holder.getView(R.id.detail_scrollview) as HorizontalScrollView)
            .scrollTo(categoryIndex * DisplayUtil.dip2px(mContext, 266f), 0)
        scrollingByClick = false
        MiniGameUtil.reportRecommendClick(null, category.title)
    }

    fun bindRankList(
        rankList: RecyclerView,
        miniGameList: List<GameCardInfo>?,
        item: HomeItem, promptTitle: String?
    ) {
        if (miniGameList == null) {
            return
        }
        // A new layout manager and adapter are made on each call, because convert inflates a new
        // card every time.
        rankList.setLayoutManager(LinearLayoutManager(mContext))
        val gameAdapter: ListAdapter<GameCardInfo, GamerViewHolder> = object : ListAdapter<GameCardInfo, GamerViewHolder>(R.layout.item_minigame_ver_item) {
            public override fun convert(helper: GamerViewHolder, gameItem: GameCardInfo) {
                helper
                    .loadImageWithPlaceholder(helper.itemView.context, R.id.game_icon, gameItem.logo, titleMargin)
                    .setText(R.id.game_name, gameItem.app_name)
                    .setText(R.id.game_brief, gameItem.brief_intro)
                    .setText(R.id.game_tags, gameItem.categoryText)
                    .setGone(
                        R.id.divide_view,
                        helper.getAdapterPosition() != miniGameList.size - 1
                    )
                helper.getItemView().setOnClickListener(
                    View.OnClickListener { v ->
                        Router.build(
                            AppNavigation.getUrlApi().openMiniGameDetail(gameItem.app_id)
                        ).go(mContext)
                        MiniGameUtil.reportRecommendClick(gameItem, promptTitle)
                    })
                helper.setOnClickListener(
                    R.id.game_play,
                    View.OnClickListener { v ->
                        MiniGameUtil.playGame(gameItem, mContext)
                        MiniGameUtil.reportRecommendClick(gameItem, promptTitle)
                        // The play report carries the page state and timestamp of the outer home
                        // item, not of the game.
                        MiniGameUtil.reportMiniGamePlay(
                            "4",
                            item.pageState,
                            item.timestamp,
                            gameItem.app_id
                        )
                    })
                // Show is reported each time a row is bound, so scrolling back to a row reports it
                // again.
                MiniGameUtil.reportRecommendShow(gameItem, promptTitle)
            }
        }
        gameAdapter.setNewData(miniGameList)
        rankList.setAdapter(gameAdapter)
    }

    /**
     * Gives the child at index the selected background and text color and resets every other
     * child; an index at or past the child count leaves all tabs unselected.
     */
    fun selectCategory(titleLayout: LinearLayout, index: Int) {
        val count: Int = titleLayout.getChildCount()
        for (i in 0 until count) {
            val child: View? = titleLayout.getChildAt(i)
            if (child == null) {
                continue
            }
            if (i == index) {
                child.setBackgroundResource(R.drawable.app_library_type_sel)
                val tvCategory = child.findViewById<TextView>(R.id.category_name)
                tvCategory.setTextColor(ThemeUtils.getColorCompat(mContext, R.color.gu_color_202))
            } else {
                // Color 0 is fully transparent, which clears the selected drawable.
                child.setBackgroundColor(0)
                val tvCategory = child.findViewById<TextView>(R.id.category_name)
                tvCategory.setTextColor(ThemeUtils.getColorCompat(mContext, R.color.gu_color_632))
            }
        }
    }
}
