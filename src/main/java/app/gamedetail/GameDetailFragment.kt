/*
 * Builds and drives a game detail screen as a single RecyclerView of typed CommentItem rows, split
 * into sections (gifts, detail, record, version, comments, articles) with a tab strip that follows
 * the scroll position. When refreshLiveData emits, the list is rebuilt in the order given by
 * detailOrder, and tabItems records each section's starting adapter position. The tab strip,
 * scroll handling and partial row updates all read those positions, so they are only valid for the
 * list from the latest rebuild. Scroll events also keep the tab selection current, tell the parent
 * fragment whether a version row is in view, and auto-play one video row through the shared
 * UfoPlayer.
 */
package app.gamedetail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gamedetail.adapter.TabDelegate
import app.gamer.media.video.player.UfoPlayer
import video.player.VideoPlayerListener
import app.text.span.GamerViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import game.rolebinding.RoleBindingManager
import kotlin.math.abs
import ui.page.base.BaseListFragment2
import ui.page.base.BasePageActivity

class GameDetailFragment : BaseListFragment2<CommentItem, GamerViewHolder>() {

    /**
     * Read from the arguments in initParam; stays 0 when the argument is absent.
     */
    private var gameId = 0L
    lateinit var viewModel: GameDetailViewModel
    private var tabHeight = 0
    /**
     * One GroupCell per built section, where position is the adapter position of the section's
     * first row; cleared and refilled on every refresh, then handed to the tab strip through
     * setupTabs.
     */
    private val tabItems = mutableListOf<GroupCell>()
    lateinit var gameTabProvider: TabDelegate
    lateinit var mUfoPlayer: UfoPlayer
    /**
     * Set just before a programmatic jump to a tab so that the onScrolled callback it triggers
     * skips updateTabVisibility; onScrolled always resets it to false.
     */
    var tabScrolling = false
    private var autoPlayEnabled = true
    /**
     * Pixel band, measured from the top of the screen, that a version row must lie inside for
     * checkVideoVisible to count it as visible.
     */
    private var topBound = 0
    private var bottomBound = 0
    /**
     * Makes only the first loadPageData call pass true as the last argument of viewModel.load.
     */
    private var firstLoad = true

    companion object {
        /**
         * The game id goes in through the arguments Bundle so that initParam can read it back.
         */
        fun newInstance(gameId: Long): GameDetailFragment {
            return GameDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong(GameIdKeys.GAME_ID_FIELD, gameId)
                }
            }
        }
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_game_detail_layout
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun initParam() {
        super.initParam()
        topBound = DisplayUtil.dip2px(context, 50.0f)
        bottomBound = DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 90.0f)
        gameId = arguments?.getLong(GameIdKeys.GAME_ID_FIELD) ?: 0L
        // Scoping the ViewModel to the activity gives every fragment of that activity the same
        // instance, so they see the same LiveData; without an activity, a fragment-scoped one is
        // created instead.
        if (activity != null) {
            activity?.let {
                viewModel = ViewModelProvider(it)[GameDetailViewModel::class.java]
            }
        } else {
            viewModel = createViewModel(GameDetailViewModel::class.java)
        }
        gameTabProvider = TabDelegate(viewModel)
        // Height of the pinned tab bar in pixels; scroll offsets and the tab switch threshold
        // below are multiples of it.
        tabHeight = DisplayUtil.dip2px(context, 44.0f)
        setupUfoPlayer()
    }

    override fun connectMVP() {
        super.connectMVP()
        // Rebuilds the whole list and the tab sections from one game detail. index tracks the
        // adapter position the next row will have, so each GroupCell can record where its section
        // starts.
        viewModel.refreshLiveData.observe(this) { game ->
            tabItems.clear()
            val listData = mutableListOf<CommentItem>()
            listData.add(CommentItem(1).apply {
                gameInfo = game
            })
            // Starts at 2 because the game header sits at 0 and the tab divider is inserted at 1
            // once the loop is done.
            var index = 2
            game.detailOrder.forEach {
                when (it) {
                    "activity" -> {
                        // The gift section exists only when there are gifts. index counts its
                        // header row (type 12) and one row per gift.
                        if ((game.giftListDetail?.size ?: 0) > 0) {
                            tabItems.add(GroupCell("福利", index, "activity"))
                            index++
                            game.giftListDetail?.getOrNull(0)?.serviceType?.let {
                                viewModel.distInfo = RoleBindingManager(gameId, game.game.gameName, it)
                            }
                            listData.add(CommentItem(12).apply {
                                gameInfo = game
                            })
                            game.giftListDetail?.forEach { g ->
                                listData.add(CommentItem(6).apply {
                                    gameInfo = game
                                    giftInfo = g
                                })
                                index++
                            }
                        }
                    }

                    "detail" -> {
                        listData.add(CommentItem(3).apply {
                            gameInfo = game
                        })
                        tabItems.add(GroupCell("详情", index, "detail"))
                        index++

                        if (game.showRecord.not()) {
                            listData.add(CommentItem(16).apply {
                                gameInfo = game
                            })
                            index++
                        }
                    }

                    "record" -> {
                        // A hidden record section adds no tab and no rows. Otherwise it adds two
                        // rows (15 and 16), which is why index rises by two.
                        if (game.showRecord.not()) return@forEach
                        listData.add(CommentItem(15).apply {
                            gameInfo = game
                        })
                        tabItems.add(GroupCell("战绩", index, "record"))
                        listData.add(CommentItem(16).apply {
                            gameInfo = game
                        })
                        index++
                        index++
                    }

                    "version" -> {
                        listData.add(CommentItem(4).apply {
                            gameInfo = game
                        })
                        tabItems.add(GroupCell("版本", index, "version"))
                        index++
                    }

                    "comment" -> {
                        game.commentList?.let {
                            if (it.isEmpty()) {
                                return@forEach
                            }
                            val totalCount = game.game.totalStarCount
                            // Display count is capped: 12000 becomes "9999+", while 42 stays "42".
                            val commentCount = if (totalCount > 9999) "9999+" else "$totalCount"
                            tabItems.add(GroupCell("评论", index, "comment", commentCount))

                            listData.add(CommentItem(7).apply {
                                gameInfo = game
                            })
                            index++

                            it.forEach { c ->
                                listData.add(CommentItem(5).apply {
                                    gameInfo = game
                                    comment = c
                                })
                                index++
                            }

                            // The type 8 row depends on totalStarCount, not on the size of
                            // commentList.
                            if (totalCount > 2) {
                                listData.add(CommentItem(8).apply {
                                    gameInfo = game
                                })
                                index++
                            }
                        }
                    }

                    "article" -> {
                        if (game.gameArticleList?.isNotEmpty() == true) {
                            val articleCount = game.game?.articleCnt ?: 0
                            val articleCountStr = if (articleCount > 9999) "9999+" else "$articleCount"
                            tabItems.add(GroupCell("资讯", index, "article", articleCountStr))

                            // The article section header uses row type 10 with a label, and its
                            // tab points at this header.
                            val eType = 10
                            listData.add(CommentItem(eType).apply { label = "资讯" })
                            index++

                            game.gameArticleList?.forEach { article ->
                                listData.add(CommentItem(10).apply {
                                    gameInfo = game
                                    extraInfo = article
                                    // Each article row starts as type 10, but type is then
                                    // overwritten: 9 when the vid is empty and 11 otherwise.
                                    type = if (article.baseArticle.vid == "") {
                                        9
                                    } else {
                                        11
                                    }
                                })
                                index++
                            }
                            // The type 14 row is added when articleCnt is above 2, whatever the
                            // number of articles in the list.
                            if (articleCount > 2) {
                                listData.add(CommentItem(14).apply {
                                    gameInfo = game
                                })
                                index++
                            }
                        }
                    }
                }
            }

            // TabDivider
            val tabDivider = CommentItem(2).apply {
                gameInfo = game
                replies = tabItems
            }
            // Inserting at index 1 shifts every section row down by one, which is the offset index
            // already assumed by starting at 2.
            listData.add(1, tabDivider)
            // This trailing type 13 row is added after the loop, so index does not count it and no
            // tab range is extended to cover it.
            listData.add(CommentItem(13))

            // Each tab's cellCount becomes the distance to the next tab's start; the last tab's
            // cellCount is not set here. Example: detail at 2 and comment at 3 give detail a
            // cellCount of 1.
            tabItems.forEachIndexed { idx, gItem ->
                if (idx < tabItems.size - 1) {
                    gItem.cellCount = tabItems[idx + 1].position - gItem.position
                }
            }

            // Tab colors and tab setup run only while the fragment has a context.
            context?.let { ctx ->
                viewModel.gameDetail?.let {
                    (adapter as? GameDetailAdapter)?.dividerColor = it.backColor
                    VH().setBackgroundColor(R.id.tab_layout, it.backColor)
                }
                gameTabProvider.setupTabs(VH().getView(R.id.tab_rv), tabItems, ctx)
            }

            (activity as? BasePageActivity)?.let {
                // Observation on distInfo is stopped before it is registered again with the
                // activity as host. Bind events then refresh the gift and record rows.
                viewModel.distInfo?.stopObservingBindEvents(this)
                viewModel.distInfo?.observeBindEventsWithOwner(this, it) {
                    refreshRecordItems()
                }
            }

            // Replaces the adapter data in one step, so positions in tabItems match the adapter
            // from here on.
            adapter.setNewData(listData)
        }

        // Jumps to the tab section the ViewModel posts. The parent header is collapsed first so
        // that the offset applies to the expanded list.
        viewModel.beanLiveData.observe(this) {
            if (parentFragment is GameDetailBaseFragment) {
                (parentFragment as GameDetailBaseFragment)?.collapseHeader()
            }

            val lManager = recyclerView.layoutManager as? LinearLayoutManager
            if (lManager != null) {
                tabScrolling = true
                // An offset of two tab heights leaves the section's first row below the pinned tab
                // bar.
                lManager.scrollToPositionWithOffset(it.position, tabHeight * 2)
                // After 100 ms the tab bar is updated, and the posted group is then forced to be
                // the selected one, overriding the choice setTabLayoutVisible made from the scroll
                // position.
                recyclerView?.postDelayed({
                    updateTabVisibility()

                    tabItems.forEach { group ->
                        group.isSelect = group == it
                        VH().getView<RecyclerView>(R.id.tab_rv)?.adapter?.notifyDataSetChanged()
                    }
                }, 100)
            }
        }

        // Patches the two comment rows after the comment section header (at position+1 and +2) in
        // place instead of rebuilding the list. Either row may be missing, in which case the
        // null-safe calls skip it.
        viewModel.commentLiveData.observe(this) {
            val topics = tabItems.filter { it.key == "comment" }
            topics.firstOrNull()?.let { tabItem ->
                when {
                    // With no comments, both rows lose their comment. With one comment, the first
                    // row gets it and the second is cleared. With more, the first two comments
                    // fill both rows.
                    it.isEmpty() -> {
                        val commentItem: CommentItem? = adapter.getItem(tabItem.position + 1)
                        commentItem?.comment = null
                        val commentDivider = adapter.getItem(tabItem.position + 2)
                        commentDivider?.comment = null
                        adapter.notifyItemRangeChanged(tabItem.position + 1, 2)
                    }

                    it.size == 1 -> {
                        val commentItem: CommentItem? = adapter.getItem(tabItem.position + 1)
                        commentItem?.comment = it.first()
                        val commentDivider = adapter.getItem(tabItem.position + 2)
                        commentDivider?.comment = null
                        adapter.notifyItemRangeChanged(tabItem.position + 1, 2)
                    }

                    else -> {
                        val topic1: CommentItem? = adapter.getItem(tabItem.position + 1)
                        topic1?.comment = it.first()
                        val topic2: CommentItem? = adapter.getItem(tabItem.position + 2)
                        topic2?.comment = it[1]
                        adapter.notifyItemRangeChanged(tabItem.position + 1, 2)
                    }
                }
            }
        }

        // Each loading event asks distInfo to show the current binding, and its callback refreshes
        // the gift and record rows.
        viewModel.loadingLiveData.observe(this) {
            viewModel.distInfo?.showCurrentBinding(context) {
                refreshRecordItems()
            }
        }
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun getRecyclerView(): RecyclerView {
        return VH().getView(R.id.game_rv)
    }

    override fun setupContentView() {
        // Tab state, the parent's version visibility flag and video playback all follow this
        // list's scroll state.
        VH().getView<RecyclerView>(R.id.game_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lManager = recyclerView.layoutManager as? LinearLayoutManager
                if (lManager != null) {
                    when (newState) {
                        // Once scrolling stops, the tab bar is brought in line with the final
                        // position, and then a visible video may start.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            updateTabVisibility()
                            autoPlayVisibleVideos(recyclerView, lManager)
                        }

                        // Any movement recomputes the version row flag and pauses a playing video.
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            checkVideoVisible()
                            if (mUfoPlayer.isPlaying()) mUfoPlayer.pause()
                        }

                        else -> {}
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips only the first scroll callback after a tab jump, because tabScrolling is
                // reset right after.
                if (tabScrolling.not()) {
                    updateTabVisibility()
                }
                tabScrolling = false
            }
        })
    }

    fun bindVideoView(holder: GamerViewHolder, type: Int) {
        // The one shared player is reset and moved into this row's container, so any video playing
        // in another row stops.
        val container = holder.getView<FrameLayout>(R.id.video_ufo_container)
        mUfoPlayer.reset()
        mUfoPlayer.attachContainer(container)
        container.tag = 1

        holder.setGone(R.id.video_volume, true)
        val ivVolume = holder.findView<ImageView>(R.id.video_volume)
        DisplayUtil.setDrawableLevel(ivVolume, R.drawable.icon_volume, 0)
    }

    fun setupUfoPlayer() {
        // Called from initParam, so the player exists before any row is bound or played.
        mUfoPlayer = UfoPlayer(context)
        mUfoPlayer.init()
        mUfoPlayer.setPlayerListener(VideoPlayerCallback())
        mUfoPlayer.reset()
    }

    override fun createListAdapter(): BaseQuickAdapter<CommentItem, GamerViewHolder> {
        return GameDetailAdapter(viewModel)
    }

    /**
     * Asks the ViewModel to load this game; firstLoad is cleared after the first call.
     */
    override fun loadPageData() {
        super.loadPageData()
        viewModel.load(gameId, true, firstLoad)
        firstLoad = false
    }

    /**
     * Load-more and manual refresh are turned off, so the two empty callbacks next to these are
     * not expected to run.
     */
    override fun enableListLoadMore(): Boolean {
        return false
    }

    override fun onManualListRefresh() {
    }

    override fun enableManualListRefresh(): Boolean {
        return false
    }

    override fun onListLoadMore() {
    }

    fun refreshVersionItem() {
        // Passes the version tab to viewModel.postBean; nothing happens when no version section
        // was built.
        tabItems.filter { it.key == "version" }.firstOrNull()?.let {
            viewModel.postBean(it)
        }
    }

    // 更新或隐藏Tab布局
    fun updateTabVisibility() {
        // The tab bar shows once the header row has scrolled past, or nearly past. Example: with
        // tabHeight at 132 px, a header whose bottom is 100 px from the top shows the bar, while
        // 300 px hides it. When no row is visible (position -1), the bar is hidden.
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        if (manager != null) {
            if (manager.findFirstVisibleItemPosition() >= 1) {
                setTabLayoutVisible(true, manager)
            } else if (manager.findFirstVisibleItemPosition() == 0) {
                val firstView = manager.findViewByPosition(manager.findFirstVisibleItemPosition())
                if (firstView != null) {
                    if (abs(firstView.bottom) <= tabHeight) {
                        setTabLayoutVisible(true, manager)
                    } else {
                        setTabLayoutVisible(false, manager)
                    }
                }
            } else {
                setTabLayoutVisible(false, manager)
            }
        }
    }

    fun checkVideoVisible() {
        // The parent header's remaining scroll range is taken off the bottom bound, because the
        // list sits lower on screen while the header can still collapse.
        val tabBase = parentFragment as? GameDetailBaseFragment
        val headerScrollRange = tabBase?.getRemainingScrollRange() ?: 0
        val isShowing = VH()?.getView<RecyclerView>(R.id.game_rv)?.adapter as? GameDetailAdapter
        if (isShowing != null) {
            var isVisible = false
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            if (manager != null) {
                // The range includes the last completely visible item, so that row is checked too.
                for (index in manager.findFirstCompletelyVisibleItemPosition()..manager.findLastCompletelyVisibleItemPosition()) {
                    val item = isShowing.getItem(index)
                    // Type 4 is the version row built in refreshLiveData. The flag becomes true if
                    // any fully visible version row lies strictly inside the band.
                    if (item?.itemType == 4) {
                        val view = manager.findViewByPosition(index)
                        if (view != null && view.top > topBound && view.bottom < (bottomBound - headerScrollRange)) {
                            isVisible = true
                        }
                    }
                }
            }
            (parentFragment as? GameDetailBaseFragment)?.toggleGameSizePrefix(isVisible)
        }
    }

    private fun autoPlayVisibleVideos(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        // Scans the visible rows, plays the first qualifying one, and calls refreshAdapterItem on
        // the others.
        if (autoPlayEnabled.not()) return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Position -1 means no rows are laid out, so there is nothing to play.
        if (first == -1 || last == -1) return

        var hasPlayVideo = false
        for (i in first..last) {
            val item = adapter.getItem(i)
            val holder = recyclerView.findViewHolderForAdapterPosition(i) as? GamerViewHolder
            holder?.let {
                if (item != null && item.isFooter()) {
                    val showPercent = DisplayUtil.getViewVisiblePercent(holder.itemView)
                    // Only the first isFooter row shown above 80% plays. Later rows above 80%, and
                    // rows at or below 80%, go to onReserved.
                    if (showPercent > 0.8f) {
                        if (hasPlayVideo) {
                            refreshAdapterItem(i)
                        } else {
                            hasPlayVideo = true
                            playVideo(item, holder, i)
                        }
                    } else {
                        refreshAdapterItem(i)
                    }
                }
            }
        }
    }

    fun playVideo(item: CommentItem, holder: GamerViewHolder, position: Int) {
        if (item.isFooter().not()) return

        // Playback resumes only when the paused video belongs to this same position; otherwise the
        // player is rebound and started from the start.
        if (position == mUfoPlayer.playingPosition && mUfoPlayer.isPaused()) {
            mUfoPlayer.resume()
        } else {
            Log.e("GameDetailFragment", "playVideo")
            // Returns before the player is rebound when the item has no vid, so the current
            // playback is left untouched.
            val vid = item?.extraInfo?.vid ?: return
            holder.getView<FrameLayout>(R.id.video_ufo_container).tag = 1
            bindVideoView(holder, item.itemType)
            mUfoPlayer.play(vid, null, position)
        }
    }

    fun setTabLayoutVisible(visible: Boolean, layoutManager: LinearLayoutManager) {
        // Shows or hides the tab bar, then picks the selected tab from the first visible row.
        VH().setGone(R.id.tab_layout, visible)
        if (visible) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            var targetTopItem: GroupCell? = null
            var targetNextItem: GroupCell? = null
            for (index in tabItems.indices) {
                val item = tabItems[index]
                // A tab matches when firstVisible lies in [position, position + cellCount).
                // Example: a tab at 5 with cellCount 3 covers positions 5 to 7.
                if (firstVisible < item.position || firstVisible >= (item.position + item.cellCount)) continue
                targetTopItem = item
                targetNextItem = if (index < tabItems.size - 1) {
                    tabItems[index + 1]
                } else {
                    null
                }
                break
            }
            if (targetNextItem != null) {
                targetTopItem?.let {
                    // When the next section starts one row below firstVisible and that row's
                    // bottom is above tabHeight * 2 - 20 px (244 px with tabHeight 132), the next
                    // section is mostly under the bar, so its tab is selected instead.
                    if (firstVisible + 1 == targetNextItem.position) {
                        (recyclerView.layoutManager as? LinearLayoutManager)?.let { manager ->
                            if (manager.childCount > it.position) {
                                val view = manager.findViewByPosition(firstVisible)
                                if ((view?.bottom ?: 0) < (tabHeight * 2 - 20)) {
                                    targetTopItem = targetNextItem
                                }
                            } else {
                                targetTopItem = it
                            }
                        }
                    } else if (firstVisible + 2 == targetNextItem.position) {
                        (recyclerView.layoutManager as? LinearLayoutManager)?.let { manager ->
                            if (manager.childCount > it.position) {
                                val view = manager.findViewByPosition(firstVisible)
                                // Same test when the next section starts two rows down: the bottom
                                // of the first row plus the height of the second must stay under
                                // the threshold.
                                val offset = (view?.bottom ?: 0) + (manager.findViewByPosition(firstVisible + 1)?.height ?: 0)
                                if (offset < (tabHeight * 2 - 20)) {
                                    targetTopItem = targetNextItem
                                }
                            } else {
                                targetTopItem = it
                            }
                        }
                    } else Unit
                }
            } else {
                // With no next tab, the last tab stays selected when it holds the first visible
                // row. If no range matched, the first tab is selected.
                targetTopItem = targetTopItem ?: tabItems.first()
            }
            // Exactly one tab is marked selected before the strip is redrawn, unless no tab could
            // be picked.
            tabItems.forEach { it.isSelect = false }
            targetTopItem?.isSelect = true
            VH().getView<RecyclerView>(R.id.tab_rv)?.adapter?.notifyDataSetChanged()
        } else {
            var changed = false
            // While the bar is hidden, selections are cleared, and the strip is redrawn only if
            // something was selected.
            tabItems.forEach { if (it.isSelect) changed = true.also { _ -> it.isSelect = false } }
            if (changed) {
                VH().getView<RecyclerView>(R.id.tab_rv)?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Passes a position to GameDetailAdapter.onReserved; autoPlayVisibleVideos uses it for video
     * rows that are not to play.
     */
    fun refreshAdapterItem(position: Int) {
        (adapter as GameDetailAdapter).onReserved(position)
    }

    fun refreshRecordItems() {
        // Redraws the gift and record section start rows, then reloads the detail only when
        // is_show_battle is 1.
        tabItems.firstOrNull { it.key == "activity" }?.let {
            adapter.notifyItemChanged(it.position)
        }
        tabItems.firstOrNull { it.key == "record" }?.let {
            adapter.notifyItemChanged(it.position)
        }

        // 查询战绩开关是否打开。打开了才去请求
        val isShow = viewModel.gameDetail?.game?.app_game?.is_show_battle == 1
        if (isShow) {
            viewModel.load(gameId, true, false)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        view?.id
    }

    /**
     * Both overrides only call the superclass, so the player gets the listener's default handling.
     */
    class VideoPlayerCallback : VideoPlayerListener() {
        override fun onVideoPrepareStopping() {
            super.onVideoPrepareStopping()
        }

        override fun onVideoPrepared() {
            super.onVideoPrepared()
        }
    }
}
