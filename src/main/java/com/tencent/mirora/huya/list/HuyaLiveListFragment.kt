/*
 * Shows a two-column grid of live rooms with a horizontal category strip above it, and plays a
 * preview of one room's stream inside its grid cell. connectMVP observes the view model: room
 * pages go to showData, category lists build the strip, and line changes restart the preview.
 * Category taps, the more-categories dialog and scrollToSubPosition all clear the selection flags,
 * mark one category and ask the view model for that category's page. Scroll state, fragment pause
 * and resume, and data updates decide when autoPlayVisibleItem hands an item to the single
 * VideoPlayer. viewModel is lateinit, so initParam must assign it before any other member reads
 * it.
 */
package com.tencent.mirora.huya.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallevex.huyasdk.api.HuyaLoginCode
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.gamermm.ui.page.PageState
import app.core.AppConfig
import app.game.model.HomePageData
import app.home.listener.RefreshListener
import d.g.d.u0.b0.widget.VideoHelper
import app.live.roomlist.LibraryCategoryDialog
import app.live.roomlist.LiveListAdapter
import app.live.roomlist.LiveListConstants
import app.live.roomlist.LiveRoomItem
import video.player.NetVideoInfo
import video.player.VideoPlayer
import video.player.VideoPlayerListener
import ui.page.base.BaseListFragment2
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import ui.recycler.decoration.SpacingItemDecoration
import gamer.common.util.EventTracker

class HuyaLiveListFragment : BaseListFragment2<LiveRoomItem, GamerViewHolder>(), RefreshListener {
    /**
     * Assigned in initParam. It is both the data source observed in connectMVP and the target of
     * every loadPage call.
     */
    lateinit var viewModel: HuyaListViewModel
    /**
     * Recomputed on each onFragmentResume. It stays false until the first resume, so playItemVideo
     * plays nothing before then.
     */
    private var canPlayVideo = false
    /**
     * Top margin, in pixels, given to category_list while the first grid row is on screen. The
     * non-recommendation branch of the loadLiveData observer sets it, and onScrolled reads it.
     */
    var categoryOffset = 0
        private set
    /**
     * The instance created here is replaced by initVideoPlayer with one built from the context.
     */
    var videoPlayer: VideoPlayer = VideoPlayer()
        private set
    /**
     * Together with playingContainer, this records what the player was last attached to, so
     * playItemVideo can resume a paused preview instead of restarting it.
     */
    private var playingItem: LiveRoomItem? = null
    private var playingContainer: FrameLayout? = null

    companion object {
        /**
         * The arguments Bundle is empty; all state comes from the view model.
         */
        fun newInstance(): HuyaLiveListFragment {
            val args = Bundle()

            val fragment = HuyaLiveListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun connectMVP() {
        super.connectMVP()
        // An error only switches the page to the network-error state on the first page. A failed
        // load-more leaves the shown items in place and offers a retry at the end of the list.
        viewModel.loadLiveData.observe(this) result@{ result ->
            if (result.isError) {
                // A refresh, or any load that is not load-more, counts as the first page.
                if ((result.isRefrensh || !result.loadMore)) {
                    providePageStateManager()?.switchState(PageState.NetworkError)
                } else {
                    adapter.loadMoreFail()
                }
            } else {
                providePageStateManager()?.switchState(PageState.Normal)
                val list = result.bean as? MutableList<LiveRoomItem>
                list?.let {
                    // This expression's value is not used.
                    viewModel.category?.liveUserList?.size
                    GULog.i("linlog", " listsize=" + list.size + " isFist=" + (result.isRefrensh || !result.loadMore) + " loadMoreEnd=" + result.loadMoreEnd)
                    // The type of the first new item picks the merge path. An item type of 104 or
                    // more takes the replacing path below, and any smaller type falls through to
                    // the plain showData call.
                    if ((list.firstOrNull()?.itemType ?: 0) >= 104) {
                        if ((result.isRefrensh || !result.loadMore)) {
                            //去掉重复的推荐数据
                            val sRedList = mutableListOf<LiveRoomItem>()
                            val tmpList = mutableListOf<LiveRoomItem>()
                            // Example: adapter data [A(type 100), B(105), C(105)] and new list
                            // [D(105), E(109)] give tmpList [A, D, E]. Items below 104 stay in
                            // front and the older typed items are replaced. removeAll matches by
                            // equality, so any item equal to one in sRedList is dropped as well.
                            adapter.data?.forEach{a->
                                if((a.itemType ?: 0) >= 104) {
                                    sRedList.add(a)
                                }
                            }
                            tmpList.addAll(adapter.data)
                            tmpList.removeAll(sRedList)
                            tmpList.addAll(list)
                            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                            // Scrolls back to position 1 only when the grid is already past the
                            // first row, so a user at the top keeps their place.
                            if ((layoutManager?.findFirstVisibleItemPosition() ?: 0) >= 1) {
                                recyclerView.scrollToPosition(1)
                            }
                            // The adapter's backing list is replaced before showData. showData is
                            // called with loadMore set to false, so the merged list is handled as
                            // a fresh page and not appended.
                            adapter.data.clear()
                            adapter.data.addAll(tmpList)
                            showData(
                                tmpList,
                                false,
                                result.loadMoreEnd,
                                result.loadMoreEnd
                            )
                        } else {
                            showData(
                                list,
                                result.loadMore,
                                result.loadMoreEnd,
                                result.loadMoreEnd
                            )
                        }
                    } else {
                        // hasLiveList selects the resting offset of category_list: the 168 dp
                        // value when true, or the 1 dp value when false. Both are passed through
                        // dip2px.
                        if (viewModel.hasLiveList) {
                            categoryOffset =
                                DisplayUtil.dip2px(context, 168f)
                        } else {
                            categoryOffset =
                                DisplayUtil.dip2px(context, 1f)
                        }
                        VH().setGone(R.id.category_list, true)
                        showData(
                            list,
                            result.loadMore,
                            result.loadMoreEnd,
                            result.loadMoreEnd
                        )
                    }
                }
            }
        }
        viewModel.categoryListData.observe(this) {
            // An empty category list switches the page to its empty state, and the strip is left
            // untouched.
            if (it.isEmpty()) {
                showPageEmpty()
                return@observe
            }
            // The list is copied, but the items are not. Setting isSelect on the first entry also
            // marks that item in the view model's own data.
            val newList = mutableListOf<HomePageData.CategoryItem>()
            newList.addAll(it)
            newList.getOrNull(0)?.isSelect = true
            showCategories(newList)
        }
        viewModel.lineLiveData.observe(this) {
            // After 300 ms the current preview is reported as ended and stopped. Then the visible
            // items are scanned again, so the preview restarts with viewModel.selectedLine.
            recyclerView.postDelayed({
                viewModel.reportLivePreview(false)
                videoPlayer.stopPlayback()
                autoPlayVisibleItem(recyclerView, recyclerView.layoutManager as LinearLayoutManager)
            }, 300)
        }
    }

    override fun createListAdapter(): BaseQuickAdapter<LiveRoomItem, GamerViewHolder> {
        return LiveListAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun doRefrensh() {
        viewModel.loadPage(true, null, false)
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun enableManualListRefresh(): Boolean {
        return false
    }

    override fun needSetSpanSize(): Boolean {
        return true
    }

    /**
     * The grid has 2 spans. Items of type 105 or 109 take 1 span and sit two per row, while every
     * other type, and any position with no item, takes the full row.
     */
    override fun getSpanSize(position: Int): Int {
        val itemType =  adapter?.data?.getOrNull(position)?.itemType
        return if (itemType == 105 || itemType == 109) {
            1
        } else {
            2
        }
    }

    override fun onDestroyView() {
        // The next view's setupContentView creates a new player, so this one is released.
        videoPlayer.release()
        // Clearing these references means a later playItemVideo cannot match an item or container
        // from the destroyed view.
        playingItem = null
        playingContainer = null
        super.onDestroyView()
    }

    override fun onManualListRefresh() {
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_live_list_library
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.list_game_home
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    /**
     * The category adapter is rebuilt on every call. Each row's click handler captures data, so a
     * tap updates the isSelect flags of the list passed to this call.
     */
    fun showCategories(data: List<HomePageData.CategoryItem>) {
        val categoryRv = VH().getView<RecyclerView>(R.id.category_rv)
        categoryRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val categoryAdapter = object : ListAdapter<HomePageData.CategoryItem, GamerViewHolder>(R.layout.huya_item_library_category_item) {
            override fun convert(helper: GamerViewHolder, item: HomePageData.CategoryItem) {
                helper.setText(R.id.category_name, item.categoryName)
                item.apply {
                    // Only the selected row gets the selected background, icon and text colour.
                    // Every row that is not selected is reset, because the view holders are
                    // recycled.
                    if (isSelect) {
                        helper.rootView().setBackgroundResource(R.drawable.app_library_type_sel)
                        helper.setImageResource(R.id.category_iv, R.mipmap.app_huya_icon_category_attention)
                        helper.setTextColorRes(R.id.category_name, R.color.gu_color_202)
                    } else {
                        helper.rootView().setBackgroundResource(R.drawable.app_library_type_normal)
                        helper.setImageResource(R.id.category_iv, R.mipmap.app_huya_icon_category_attention_normal)
                        helper.setTextColorRes(R.id.category_name, R.color.gu_color_632)
                    }
                    // category_iv is passed to setGone for the category whose typeId is "-100",
                    // which is also the only category whose tap goes through the login check.
                    helper.setGone(R.id.category_iv, typeId == "-100")
                    helper.rootView().setOnClickListener {
                        //登录
                        if(item.typeId == "-100") {
                            // If checkLoginOrGo returns false, the tap ends here, and neither the
                            // selection nor the loaded page changes.
                            if(!VideoHelper.checkLoginOrGo(this@HuyaLiveListFragment.context)) return@setOnClickListener
                        }
                        // The running preview is reported as ended and stopped before the category
                        // changes, because the grid is about to be filled with another category's
                        // rooms.
                        viewModel.reportLivePreview(false)
                        videoPlayer.stopPlayback()
                        data.forEach {
                            it.isSelect = false
                        }
                        isSelect = true
                        categoryRv.adapter?.notifyDataSetChanged()
                        viewModel.loadPage(false, typeId, true)
                    }
                }
            }
        }
        categoryAdapter.setNewData(data)
        categoryRv.adapter = categoryAdapter
        // showCategories can run many times on the same RecyclerView, so the spacing decoration is
        // added only when none is present, to avoid stacking gaps.
        if (categoryRv.itemDecorationCount == 0) {
            VH().addItemDecoration(R.id.category_rv, SpacingItemDecoration(1, DisplayUtil.DP2PX(4f)))
        }
    }

    override fun initParam() {
        super.initParam()
        viewModel = createViewModel(HuyaListViewModel::class.java)
    }

    override fun loadPageData() {
        super.loadPageData()
        // The Loading state is shown first, and the loadLiveData observer later replaces it with
        // Normal or NetworkError.
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.loadPage(true, viewModel.categoryId)
    }

    /**
     * Plays the first special-type item whose view is more than 80% visible, scanning from the top
     * of the visible range. If no visible item qualifies, it reports the preview as ended and
     * stops the player.
     */
    private fun autoPlayVisibleItem(view: RecyclerView, llManager: LinearLayoutManager) {
        var firstVisibleItem = llManager.findFirstVisibleItemPosition()
        var lastVisibleItem = llManager.findLastVisibleItemPosition()
        // NO_POSITION means nothing is laid out yet, so there is nothing to play.
        if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
            return
        }
        // When the page is hidden, the method returns early and the player state is left
        // unchanged.
        if (!isPageVisible()) {
            return
        }
        var findSpecialItem = false
        for (index in firstVisibleItem..lastVisibleItem) {
            val gd = adapter.getItem(index)
            // Positions in the visible range without a bound view holder are skipped.
            val holder = view.findViewHolderForAdapterPosition(index) as GamerViewHolder?
            if (gd != null && holder != null && gd.isSpecialType()) {
                if (DisplayUtil.getViewVisiblePercent(holder.itemView) > 0.8f) {
                    playItemVideo(gd, holder)
                    findSpecialItem = true
                    break
                }
            }
        }
        if (!findSpecialItem) {
            viewModel.reportLivePreview(false)
            videoPlayer.stopPlayback()
        }
    }

    private fun playItemVideo(item: LiveRoomItem, holder: GamerViewHolder) {
        // canPlayVideo gates every start, so the autoplay setting or wifi check made on resume
        // applies to every path into here.
        if (item.isSpecialType() && canPlayVideo) {
            // A paused player resumes on its current container instead of being re-attached and
            // restarted, when the same item in the same container is chosen again.
            val container = holder.getView<FrameLayout>(R.id.video_container)
            if(videoPlayer.isPaused() && item == playingItem && container == playingContainer) {
                videoPlayer.startPlayback()
                return
            }
            playingItem = item
            playingContainer = container
            // A different item or container re-attaches the player to the new cell and starts the
            // selected line from the beginning.
            videoPlayer.attachTo(container)
            val line = viewModel.selectedLine
            viewModel.reportLivePreview(true)
            videoPlayer.playUrl(line)
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Pausing only a playing player leaves isPaused true afterwards, which lets
        // onFragmentResume continue the same preview.
        if(videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback()
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        //配置允许或者wifi状态下才自动播放视频
        canPlayVideo = AppConfig.isEnabledByDefault() || NetworkUtil.isWifiConnected(context)
        if (canPlayVideo) {
            // A paused preview resumes directly. Otherwise the visible items are scanned after 300
            // ms, but only once the view model holds a category.
            if(videoPlayer.isPaused() == true) {
                videoPlayer.startPlayback()
            } else if(viewModel.category != null) {
                recyclerView.postDelayed({
                    autoPlayVisibleItem(recyclerView, recyclerView.layoutManager as LinearLayoutManager)
                }, 300)
            }
        }
    }

    override fun onListLoadMore() {
        // Load-more passes false with the current categoryId, unlike doRefrensh, which passes true
        // with a null category.
        viewModel.loadPage(false, viewModel.categoryId)
    }

    override fun onLoginRefresh() {
        super.onLoginRefresh()
        // Without a login, the first page loads only from the block given to doHuyaLogin. With a
        // login, it loads immediately.
        if(!HuyaLoginCode.hasLogin()) {
            HuyaUtils.instance.doHuyaLogin {
                viewModel.loadPage(true, null)
            }
        } else {
            viewModel.loadPage(true, null)
        }
    }

    /**
     * Replaces the player built in the field initializer. setupContentView calls this, so each new
     * content view gets its own player after onDestroyView has released the old one.
     */
    private fun initVideoPlayer() {
        videoPlayer = VideoPlayer(context)
        videoPlayer.createPlayer()
        videoPlayer.setListener(object : VideoPlayerListener() {
            // Playback starts only once the stream reports it is prepared. playUrl in
            // playItemVideo sets up the stream but does not start it.
            override fun onVideoPrepared() {
                super.onVideoPrepared()
                videoPlayer.startPlayback()
                GULog.i(LiveListConstants.TAG, "onVideoPrepared")
            }

            override fun onError() {
                super.onError()
                videoPlayer.startPlayback()
                GULog.i(LiveListConstants.TAG, "onError")
            }

            override fun onNetVideoInfo(videoInfo: NetVideoInfo) {
                super.onNetVideoInfo(videoInfo)
                GULog.i(LiveListConstants.TAG, "onNetVideoInfo =width=" + videoInfo.getNetVideoInfo()?.width + " height=" + videoInfo.getNetVideoInfo()?.height )
            }

            override fun onCompletion() {
                super.onCompletion()
                GULog.i(LiveListConstants.TAG, "onCompletion")
            }
        })
    }

    override fun setupContentView() {
        super.setupContentView()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // GridLayoutManager is a LinearLayoutManager, so this cast works for the grid
                // created in createListLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                when (newState) {
                    // Autoplay is checked only when scrolling stops. Any drag or fling pauses a
                    // running preview, so a cell that scrolls away does not keep playing.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        autoPlayVisibleItem(recyclerView, layoutManager)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        if(videoPlayer.isPlaying()) {
                            videoPlayer.pausePlayback()
                        }
                    }
                }
                Log.i("lin", "item state=" + newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.adapter?.let { adapter ->
                    (recyclerView.layoutManager as? GridLayoutManager)?.apply {
                        // Once the first row has scrolled out, category_list is pinned at top
                        // margin 0, and the margin is written only when it is not already 0.
                        if (findFirstVisibleItemPosition() >= 1) {
                            VH().setBackgroundRes2(R.id.category_list, R.color.gu_color_603)
                            VH().setBackgroundRes2(R.id.category_more_view1, R.color.gu_color_603)
                            VH().setBackgroundRes2(R.id.category_more_view2, R.drawable.app_library_type_bg3)
                            if ((VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams).topMargin != 0) {
                                (VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                                VH().getView<LinearLayout>(R.id.category_list).layoutParams =
                                    (VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams)
                            }
                        } else {
                            VH().setBackgroundRes2(R.id.category_list, R.color.gu_color_603)
                            VH().setBackgroundRes2(R.id.category_more_view1, R.color.gu_color_603)
                            VH().setBackgroundRes2(R.id.category_more_view2, R.drawable.app_library_type_bg1)
                            // While row 0 is visible, the strip follows it. Example: with
                            // categoryOffset 500 and row 0's top at -120, the top margin becomes
                            // 500 - 120 = 380.
                            val top = findViewByPosition(0)?.top ?: 0
                            (VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams).topMargin = categoryOffset - Math.abs(top)
                            // Assigning layoutParams back to the view is what makes the changed
                            // margin take effect.
                            VH().getView<LinearLayout>(R.id.category_list).layoutParams =
                                (VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams)
                        }
                    }
                }
            }
        })
        VH().setOnClickListener(R.id.more_layout, View.OnClickListener {
            // The dialog opens only when at least one category is loaded.
            if(viewModel.categoryList.size > 0) {
                EventTracker("gamesubpage_more_click", "1").track()
                val dialog = LibraryCategoryDialog()
                dialog.categories = viewModel.categoryList
                dialog.categoryListener = { category ->
                    viewModel.reportLivePreview(false)
                    videoPlayer.stopPlayback()
                    viewModel.categoryList?.forEach{
                        it.isSelect = false
                    }
                    category.isSelect = true
                    var pos = 0
                    (VH().getView<RecyclerView>(R.id.category_rv).adapter as? ListAdapter<*, *>)?.data?.let { dd->
                        for((i, a) in dd.withIndex()) {
                            if(category == a) {
                                pos = i
                            }
                        }
                    }
                    VH().getView<RecyclerView>(R.id.category_rv).adapter?.notifyDataSetChanged()
                    VH().getView<RecyclerView>(R.id.category_rv).scrollToPosition(pos)
                    viewModel.loadPage(false, category.typeId, true)
                }
                dialog.show(childFragmentManager, "categoryList")
            }
        })
        initVideoPlayer()
    }

    /**
     * The id is compared as a string with each typeId. If nothing matches, nothing happens. Unlike
     * a strip tap, this path does not stop the current preview before loading.
     */
    fun scrollToSubPosition(id: Int) {
        viewModel.categoryList?.filter{
            it.typeId == id.toString()
        }?.firstOrNull()?.let { category ->
            viewModel.categoryList?.forEach{
                it.isSelect = false
            }
            category.isSelect = true
            var pos = 0
            (VH().getView<RecyclerView>(R.id.category_rv).adapter as? ListAdapter<*, *>)?.data?.let { dd->
                for((i, a) in dd.withIndex()) {
                    if(category == a) {
                        pos = i
                    }
                }
            }
            VH().getView<RecyclerView>(R.id.category_rv).adapter?.notifyDataSetChanged()
            VH().getView<RecyclerView>(R.id.category_rv).scrollToPosition(pos)
            viewModel.loadPage(false, category.typeId, true)
        }
    }
}
