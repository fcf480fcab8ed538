/*
 * Shows one category of the discover feed as a two-column staggered list, loading pages through
 * DiscoverNewsViewModel and routing item taps to a live room, a video playlist or a web post page.
 * One muted UfoPlayer, created in initParam, is shared by all rows and is moved into whichever
 * video row becomes the play target. Autoplay runs after a page loads, when scrolling stops and on
 * resume, but only while autoPlayAllowed holds and the parent's current page equals this
 * fragment's tabPosition. Playback is stopped on pause and when the view is destroyed.
 */
package com.tencent.mirora.home.discover.news

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import video.player.UfoPlayer
import video.player.VideoPlayerListener
import app.game.model.VideoPlaylist
import app.core.AppConfig
import app.core.AppNavigation
import app.discover.feed.ArgKeys
import app.discover.feed.DiscoverFeedItem
import app.gamer.core.ui.discover.feed.DiscoverFeedAdapter
import d.g.d.u0.b0.page.PageResult
import ui.page.base.BaseListFragment2
import app.text.span.GamerViewHolder
import app.ui.system.ThemeUtils

class DiscoverNewsDetailFragment : BaseListFragment2<DiscoverFeedItem, GamerViewHolder>() {

    lateinit var viewModel: DiscoverNewsViewModel
    /**
     * Index of this fragment among the parent's pages; checkAndAutoPlay compares it with the
     * parent's current page.
     */
    private var tabPosition = 0
    /**
     * Set after the first non-empty result, so a resume before any data arrives does not try to
     * autoplay.
     */
    private var hasLoadedData = false
    /**
     * Re-read on each resume, because the Wi-Fi state can change while the fragment is hidden.
     */
    private var autoPlayAllowed = false

    lateinit var mUfoPlayer: UfoPlayer

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(DiscoverNewsViewModel::class.java)
        // A missing arguments bundle or key gives list type 0.
        viewModel.listType = arguments?.getInt(ArgKeys.categoryId, 0) ?: 0
        viewModel.loadLiveData.observe(this) { result: PageResult ->
            if (!result.isError) {
                val dataList = result.bean as? MutableList<DiscoverFeedItem>
                if (dataList != null) {
                    // Only an empty first page shows the empty state; an empty later page still
                    // goes through showData.
                    if (result.isFirst && dataList.size == 0) {
                        // 无数据
                        showPageEmpty()
                    } else {
                        // 有数据
                        showData(dataList, result.loadMore, result.loadMoreEnd, result.loadMoreEnd)
                        showPageNormal()
                        // The flag is read inside the delayed block, so a change to
                        // autoPlayAllowed within those 300 ms is honoured.
                        VH().itemView.postDelayed({
                            if (autoPlayAllowed) {
                                checkAndAutoPlay()
                            }
                        }, 300)
                        hasLoadedData = true
                    }
                }
            } else {
                showPageError()
            }
        }
        // The loading state is shown first, and then the first page is requested; onListLoadMore
        // asks for the following pages with false.
        showPageLoading()
        viewModel.loadPage(true)


        (VH().getView(R.id.common_widget_loading) as ViewGroup?)?.also { ll ->
            context?.also { context ->
                ll.setBackgroundColor(ThemeUtils.getColorCompat(context,
                    R.color.gu_color_603))
            }
        }
    }

    override fun createListAdapter(): BaseQuickAdapter<DiscoverFeedItem, GamerViewHolder> {
        return DiscoverFeedAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        (adapter?.data?.getOrNull(position) as? DiscoverFeedItem)?.also { feedItemBean ->
            if (view?.id == R.id.item_bg) {
                // 条目点击
                when {
                    // The live check comes first, so an item with a liveLine opens the live room
                    // even if it is also marked as video.
                    feedItemBean.liveLine != null -> {
                        Router.build(
                                AppNavigation
                                        .getUrlApi()
                                        .openHuyaLiveHome(feedItemBean.liveLine?.getProfileUid()))
                                .go(context)
                    }

                    // The playlist holds only video items, so the tapped position is mapped into
                    // it. For example, with items [post, video, post, video] and a tap at 3, two
                    // non-video items come before it, giving videoIndex 1, which is the second
                    // video.
                    feedItemBean.video -> {
                        val videoList = arrayListOf<VideoBaseArticleBean>()
                        // 点击项在视频列表中的位置
                        var videoIndex = 0
                        adapter?.getData()?.also { itemList ->
                            var nonVideoCnt = 0
                            itemList.forEachIndexed { index, feedItemBean ->
                                if (index == position) {
                                    // nonVideoCnt counts only the items before position here,
                                    // because the tapped item is counted after this check.
                                    videoIndex = position - nonVideoCnt
                                }
                                feedItemBean as DiscoverFeedItem
                                if (feedItemBean.video) {
                                    if (feedItemBean.article != null) {
                                        videoList.add(feedItemBean.article!!)
                                    } else if (feedItemBean.liveLine != null) {
                                        // A video item that has only a live line is wrapped in an
                                        // empty article bean that carries the live info.
                                        videoList.add(VideoBaseArticleBean().also {
                                            it.liveInfo = feedItemBean.liveLine
                                        })
                                    }
                                } else {
                                    nonVideoCnt++
                                }
                            }
                        }
                        // The JSON playlist also carries the view model's page number, list type
                        // and hasMore flag, along with the videos and the start index.
                        val uri = AppNavigation.getUrlApi().openDiscoverDetail(GsonUtils.getGson().toJson(
                                VideoPlaylist(videoList, videoIndex, viewModel.pageNum, viewModel.listType, viewModel.hasMore)))
                        Router.build(uri).requestCode(Router.getRequestCode(uri)).go(this)
                    }

                    else -> {
                        feedItemBean.article?.baseArticle?.also {
                            // The empty-string prefix turns the article ID into the string the
                            // post-detail URL needs.
                            Router.build(AppNavigation.getUrlApi().openWebPage(AppNavigation.getUrlApi().openPostDetail("" +
                                    it.simpleArticleID, "tx.ufo.gamer.GameLastFragment_Article_Click", "1"),
                                    "", false)).go(context)
                        }
                    }
                }
            }
        }
    }

    override fun onListLoadMore() {
        viewModel.loadPage(false)
    }

    override fun onManualListRefresh() {

    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_discover_news_detail_layout
    }

    override fun onEmptyWidgetInflate(emptyWidget: View) = Unit

    override fun setupContentView() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so autoplay is checked only once
                // scrolling has come to rest.
                if (newState == 0 && autoPlayAllowed) {
                    val manager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    autoPlayVisibleVideo(manager)
                }
            }
        })
    }

    fun autoPlayVisibleVideo(layoutManager: StaggeredGridLayoutManager) {
        val firstVisiblePositionArray = layoutManager.findFirstCompletelyVisibleItemPositions(null)
        // A span with no fully visible item reports -1, which is filtered out here before the
        // smallest position is taken.
        val firstVisibleItemPosition = firstVisiblePositionArray.filter { it >= 0 }.sorted().firstOrNull() ?: -1
        // The first position is the smallest and the last the largest over both spans of the
        // two-column grid. Either is -1 when no item in any span is fully visible, and then no
        // autoplay check runs.
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPositions(null).sorted().lastOrNull() ?: -1
        if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
            var autoPlayed = false
            // Only the first video in the visible range plays. With fully visible items 4 to 9 and
            // videos at 6 and 8, item 6 is played and item 8 is skipped.
            for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
                val item = adapter.getItem(index)
                val itemVH = recyclerView.findViewHolderForAdapterPosition(index) as GamerViewHolder?
                if (item != null && itemVH != null && item.video && !autoPlayed) {
                    playItem(item, itemVH, index)
                    autoPlayed = true
                }
            }
            // With no fully visible video the player stops. When the range check above fails, the
            // current playback is left as it is.
            if (!autoPlayed && mUfoPlayer.isPlaying()) {
                mUfoPlayer.stopPlayback()
            }
        }
    }

    fun playItem(item: DiscoverFeedItem, holder: GamerViewHolder, index: Int) {
        // The adapter index serves as the play ID, so tapping back to a paused item resumes it
        // instead of reloading it.
        if (index == mUfoPlayer.currentPlayId && mUfoPlayer.isPaused()) {
            mUfoPlayer.startPlayback()
        } else {
            // An article takes precedence over a live line. Within an article, a non-empty
            // douyuRealVid is played through playVideoImpl, and otherwise a non-empty vid goes
            // through playVideo. When both are empty, nothing plays and the player is not moved.
            if (item.article != null) {
                item.article?.baseArticle?.vid.also { vid: String? ->
                    item.article?.baseArticle?.douyuRealVid.also { realVid: String? ->
                        if (!StringUtil.isEmpty(realVid)) {
                            attachPlayer(holder, true)
                            mUfoPlayer.playVideoImpl(null, realVid, index, "", true, 1, 1)
                        } else if (StringUtil.notEmpty(vid)) {
                            attachPlayer(holder, false)
                            mUfoPlayer.playVideo(vid, null, index)
                        }
                    }
                }
            } else if (item.liveLine != null) {
                attachPlayer(holder, false)
                // The live URL is resolved in a callback. Playback starts only if that callback
                // gives a line with a non-null realUrl, after the player has already been attached
                // to the row.
                HuyaUtils.playDefaultLine(item.liveLine!!, {
                    it?.also {
                        it.realUrl?.also {
                            mUfoPlayer.playVideo(null, it, index)
                        }
                    }
                })
            }
        }
    }

    fun attachPlayer(itemVH: GamerViewHolder, countCorner: Boolean) {
        // The lookup cast allows null when the row has no video container.
        val container = itemVH.findView(R.id.video_ufo_container) as FrameLayout?
        mUfoPlayer.attachTo(container)
    }

    override fun initParam() {
        super.initParam()
        tabPosition = arguments?.getInt(ArgKeys.playPosition, 0) ?: 0
        // Autoplay is allowed when the app config enables it by default or the device is on Wi-Fi.
        autoPlayAllowed = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(context)
        // mUfoPlayer is lateinit and is created here, so touching it before this call throws
        // UninitializedPropertyAccessException.
        initUfoPlayer()
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun enableManualListRefresh(): Boolean {
        return false
    }

    override fun provideEmptyWidgetLayout(): Int {
        return R.layout.ui_common_widget_empty
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.news_rv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping only when the player is playing leaves a paused player as it is.
        if (mUfoPlayer.isPlaying()) mUfoPlayer.stopPlayback()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        if (mUfoPlayer.isPlaying()) mUfoPlayer.stopPlayback()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // The Wi-Fi state is re-evaluated here, so a switch to mobile data while hidden turns
        // autoplay off.
        autoPlayAllowed =
                AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(context)
        if (hasLoadedData && autoPlayAllowed) {
            checkAndAutoPlay()
        }
    }

    fun checkAndAutoPlay() {
        ((parentFragment as? DiscoverNewsFragment)?.also {
            // Autoplay runs only when the parent is a DiscoverNewsFragment showing this page;
            // under any other parent, nothing happens.
            if (it.getCurrentPageIndex() == tabPosition) {
                autoPlayVisibleVideo(recyclerView.layoutManager as StaggeredGridLayoutManager)
            }
        })
    }

    fun initUfoPlayer() {
        // The player is muted, and the listener is set before createPlayer is called.
        mUfoPlayer = UfoPlayer(context)
        mUfoPlayer.setListener(PlayerCallback())
        mUfoPlayer.setMute(true)
        mUfoPlayer.createPlayer()
    }

    /**
     * Each override only passes through to VideoPlayerListener's own handling of errors,
     * preparation and stopping.
     */
    class PlayerCallback : VideoPlayerListener() {
        override fun onError() {
            super.onError()
        }

        override fun onVideoPrepared() {
            super.onVideoPrepared()
        }

        override fun onVideoPrepareStopping() {
            super.onVideoPrepareStopping()
        }
    }

    companion object {
        fun newInstance(categoryId: String, playPosition: Int): DiscoverNewsDetailFragment {
            return Bundle().apply {
                // A categoryId that is not a number is stored as 0. For example, "12" becomes 12
                // and "abc" becomes 0.
                putInt(ArgKeys.categoryId, categoryId.toIntOrNull() ?: 0)
                putInt(ArgKeys.playPosition, playPosition)
            }.let {
                DiscoverNewsDetailFragment().also { fragment ->
                    fragment.arguments = it
                }
            }
        }
    }
}
