/*
 * Shows a vertically paged video feed where each page is a UfoVideoDetailFragment. The creation
 * arguments choose between game-list mode and discover mode. setupContentView reads the arguments
 * and builds the pager, adapter and listeners. loadPageData asks VideoPageViewModel for data, and
 * the loadLiveData observer fills the adapter. Page changes and load-more requests fetch further
 * pages, while pause, resume and page switches are passed to the detail fragments found through
 * adapter.findFragment. adapter and viewPager2 are lateinit and assigned in setupContentView, so
 * any observer or lifecycle hook that touches them throws if it runs earlier.
 */
package com.tencent.mirora.home.video

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ArticleEventBuilder
import app.base.mvvm.MovePositionFragment
import app.core.ViewIds
import app.videomanager.listener.VideoArticleLiveData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.home.video.detail.UfoVideoDetailFragment
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.mirora.model.bean.VideoPlayInfoBean
import com.tencent.gamermm.ui.page.PageState
import d.g.d.u0.b0.widget.VideoPagerAdapter
import kotlin.math.abs

class UfoVideoBaseFragment: MovePositionFragment() {

    /**
     * Taken from playInfo.iGameID, and 0 when there is no play info, as in discover mode. It
     * selects event type "7" or "8" in reportWatchDuration and is passed to every getVideoList
     * call.
     */
    var gameId: Long = 0
    /**
     * Resume offset read from the arguments. The page factory reads it once and resets it to 0.
     */
    var playPosition: Long = 0
    private var showBack: Boolean = false
    private var playInfo: VideoPlayInfoBean?=null
    /**
     * Set on resume and subtracted on pause. A pause before any resume would report the current
     * epoch time as the duration.
     */
    private var resumeTime:Long =0L;
    /**
     * When non-empty, loading uses loadDiscoverInfo, paging uses getNextDiscoverVideoList, and
     * pull-to-refresh is disabled.
     */
    private var discoverPlayInfo: String? = null
    lateinit var viewModel:VideoPageViewModel
    /**
     * Reads viewPager2, so it throws before setupContentView has assigned it.
     */
    val currentPosition
        get() = viewPager2.currentItem
    lateinit var adapter: VideoPagerAdapter<VideoBaseArticleBean>
    lateinit var viewPager2: ViewPager2

    override fun subPageMoveTo(position: Int) {
    }

    override fun connectMVP() {
        // The ViewModel is scoped to this fragment and must be assigned before observeViewModel
        // subscribes to it.
        viewModel = ViewModelProvider(this).get(VideoPageViewModel::class.java)
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.loadLiveData.observe(this) {
            // The network-error page appears only when the first load fails. Later failures leave
            // the current content in place.
            if (it.isFirst && it.isError) {
                providePageStateManager()?.switchState(PageState.NetworkError)
            } else {
                providePageStateManager()?.switchState(PageState.Normal)
                // If bean is not a list, data is null and the adapter is untouched, but the page
                // state has already switched to Normal.
                val data = it.bean as? MutableList<VideoBaseArticleBean>
                if (data != null) {
                    VH().getView<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // An empty result from a non-refresh load marks the footer as having no more
                    // data. For example, a load-more that returns [] stops further footer loading.
                    if (!it.isRefrensh && data.isEmpty()) {
                        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    }
                    // A refresh replaces the items, and other loads append to them.
                    // notifyDataSetChanged then rebinds every page.
                    if (it.isRefrensh) {
                        adapter.clearItems()
                    }
                    adapter.addItems(data)
                    adapter.notifyDataSetChanged()
                }
                // On the first load the pager jumps to index totalNum without animation. For
                // example, totalNum 5 shows page index 5.
                if (it.isFirst && viewModel.totalNum > 0) {
                    viewPager2.setCurrentItem(viewModel.totalNum, false)
                }
            }
        }

        viewModel.currentArticleLiveData.observe(this) {
            // Republishes the current article on the shared VideoArticleLiveData singleton.
            // postValue delivers it asynchronously on the main thread.
            VideoArticleLiveData.getInstance().postValue(it)
        }
    }

    fun reportWatchDuration(watchDuration:Long){
        // Event type "7" is used when gameId is 0 and "8" otherwise. The duration is sent in
        // milliseconds as text.
        ArticleEventBuilder.create("", "", if (gameId == 0L) "7" else "8", "")
            .setTotalTime("${watchDuration}")
            .setConsume("1")
            .report()
    }

    fun setBackIconVisible(visible: Boolean) {
        // The icon is visible only when the caller asks for it and the showBack argument was true.
        VH().setVisible(R.id.toolbar_navigation_icon, visible && showBack)
    }

    companion object {

        /**
         * The bundle keys must match those read in setupContentView. The bean is left out when
         * null, and lastPlayPosition falls back to 0.
         */
        fun createWithPlayInfo(bean: VideoPlayInfoBean?, showBack: Boolean): UfoVideoBaseFragment {
            val fragment = UfoVideoBaseFragment()
            val bundle = Bundle()
            if (bean != null) {
                bundle.putSerializable("videoPlayInfo", bean)
            }
            bundle.putLong("lastPlayPosition", bean?.playPosition ?: 0)
            bundle.putBoolean("showBack", showBack)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Discover mode always shows the back icon. There is no play info, so gameId stays 0.
         */
        fun createWithDiscoverInfo(discoverPlayInfo: String): UfoVideoBaseFragment{
            val fragment = UfoVideoBaseFragment()
            val bundle = Bundle()
            bundle.putString("discoverPlayInfo",discoverPlayInfo)
            bundle.putBoolean("showBack",true)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun hasDiscoverPlayInfo(): Boolean {
        return !StringUtil.isEmpty(discoverPlayInfo)
    }

    /**
     * Copies focus and subscription state to every item with the same game id, and follow state to
     * every item with the same author uid. Only direct neighbours are refreshed on screen, and the
     * current page is skipped. For example, position 4 refreshes indices 3 and 5, while other
     * items only get their bean fields changed.
     */
    fun updateArticleStatus(bean: VideoGameBean?, position: Int, baseBean: VideoBaseArticleBean) {
        if (bean == null) return
        adapter.items.forEachIndexed { index, itemBean ->
            itemBean?.game?.let { game ->
                if (game.iGameID == bean.iGameID) {
                    game.iFocused = bean.iFocused
                    game.iSubscribed = bean.iSubscribed
                    //刷新当前页相邻的页面
                    if (index != position && abs(index - position) < 2) {
                        (adapter.findFragment(index, childFragmentManager) as? UfoVideoDetailFragment)?.updateGameInfo(baseBean)
                    }
                }
            }

            //更新碎片的关注作者状态
            itemBean?.baseArticle?.let { baseArticle ->
                if (baseArticle.uid == baseBean.baseArticle?.uid) {
                    itemBean?.isFollowed = baseBean.isFollowed
                    //刷新当前页相邻的页面
                    if (index != position && abs(index - position) < 2) {
                        // A neighbour is refreshed for an author change only when baseBean carries
                        // a game.
                        if (baseBean.game != null) {
                            (adapter.findFragment(index, childFragmentManager) as? UfoVideoDetailFragment)?.updateGameInfo(baseBean)
                        }
                    }
                }
            }

        }
    }

    override fun enableLazyLoad(): Boolean {
        return true
    }

    override fun loadPageData() {
        // Discover mode loads from the discover string. Otherwise the list call passes true as its
        // second argument and the play info article id, whereas load-more passes false and null.
        providePageStateManager()?.switchState(PageState.Loading)
        if(!StringUtil.isEmpty(discoverPlayInfo)){
            viewModel.loadDiscoverInfo(discoverPlayInfo!!)
        }else {
            viewModel.getVideoList(gameId, true,playInfo?.articleId,false)
        }
        viewModel.getCommentAccess()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Duration equals now minus resumeTime, in milliseconds.
        reportWatchDuration(System.currentTimeMillis() - resumeTime)
        // navigationBarColor needs API 21. The bar turns white while the feed is away and black
        // while it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.WHITE;
        }
        (adapter.findFragment(viewPager2.getCurrentItem(), childFragmentManager) as? UfoVideoDetailFragment)?.onFragmentPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        resumeTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = Color.BLACK;
        }
        // Resume is forwarded to the current detail page only when this page is visible.
        if(isPageVisible() ) {
            (adapter.findFragment(viewPager2.getCurrentItem(), childFragmentManager) as? UfoVideoDetailFragment)?.onFragmentResume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_game_video_base

    override fun provideLoadingWidgetLayout(): Int = R.layout.ui_videotab_widget_loading
    override fun provideNetworkErrorLayout(): Int =R.layout.ui_common_widget_retry_dark
    override fun onNetworkErrorWidgetInflate(networkErrorWidget: View) {
        // Retry reruns the whole loadPageData sequence, including the Loading state.
        networkErrorWidget.findViewById<View>(R.id.retry_btn)?.setOnClickListener{
            loadPageData()
        }
    }

    override fun registerLoginLiveData() {
        LoginLiveData.get().observe(viewLifecycleOwner) {
            // On "FRESH_DATA" the current article and the comment access are fetched again.
            // getOrNull skips this when the list is empty.
            if ("FRESH_DATA" == it) {
                adapter.items.getOrNull(viewPager2.currentItem)?.let {
                    viewModel.getCurrentArticle(it.baseArticle?.simpleArticleID)
                    viewModel.getCommentAccess()
                }
            }
        }
    }

    override fun setupContentView() {
        super.setupContentView()
        // The arguments are read first because gameId, showBack and discoverPlayInfo are used by
        // the listeners and the factory set up below.
        arguments?.apply {
            playPosition = getLong("lastPlayPosition", 0L)
            showBack = getBoolean("showBack")
            discoverPlayInfo = getString("discoverPlayInfo")
            playInfo = getSerializable("videoPlayInfo") as? VideoPlayInfoBean
            gameId = playInfo?.iGameID ?: 0
        }

        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
                finishRefresh()
            }
        }

        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // Pull-to-refresh is disabled in discover mode.
            setEnableRefresh(!hasDiscoverPlayInfo())
        }

        viewPager2 = VH().getView(R.id.viewpage2)
        // Only the first page created resumes at playPosition. For example, with 30000 the first
        // page gets 30000 and later pages get 0. bean!! throws if the adapter passes null.
        adapter = VideoPagerAdapter(this) { index, bean ->
            // only the first created page resumes from the saved play position
            val pp = playPosition
            playPosition = 0
            UfoVideoDetailFragment.createInstance(bean!!, index, pp.toInt())
        }

        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // The next page is requested and the footer is closed at once. New items arrive later
            // through loadLiveData.
            setOnLoadMoreListener { reFreshview ->
                if(hasDiscoverPlayInfo()){
                    viewModel.getNextDiscoverVideoList()
                }else{
                    viewModel.getVideoList(gameId, false,null,false)
                }
                finishLoadMore()
                reFreshview.closeHeaderOrFooter()
            }

            setOnRefreshListener {
                loadPageData()
                // A refresh reloads everything, and the header closes after a 2000 ms delay. The
                // observer also calls finishRefresh when data arrives.
                finishRefresh(2000)
            }
        }

        VH().getView<View>(R.id.toolbar_navigation_icon).apply {
                setOnClickListener {
                    activity?.finish()
                }
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // The top margin equals the status bar height, which keeps the back icon below the
            // status bar.
            layoutParams.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(context)
            this.layoutParams = layoutParams
        }

        VH().getView<View>(R.id.videotab_more_layout).setOnClickListener {
            onMoreClick()
        }

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Records the page at the start of a drag, so onPageSelected knows which page to stop.
            var scrollStartItem = 0
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    scrollStartItem = viewPager2.currentItem
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Landing on the last page prefetches more, but only when there are more than 2
                // items. For example, with itemCount 10, selecting index 9 triggers a load, while
                // lists of 1 or 2 items never prefetch here.
                if (position == adapter.itemCount - 1 && adapter.itemCount > 2) {
                    if(hasDiscoverPlayInfo()){
                        viewModel.getNextDiscoverVideoList()
                    }else{
                        viewModel.getVideoList(gameId, false,null,false)
                    }
                }
                // The previous page is stopped only when the selection actually changed. The
                // selected page always resumes.
                if (scrollStartItem != position) {
                    (adapter.findFragment(scrollStartItem, childFragmentManager) as? UfoVideoDetailFragment)
                        ?.stopPlaybackWithReport(false)
                }
                (adapter.findFragment(position, childFragmentManager) as? UfoVideoDetailFragment)
                    ?.resumePlayback(true)
            }
        })

        // One page is kept on each side, which is why updateArticleStatus refreshes only direct
        // neighbours.
        viewPager2.offscreenPageLimit = 1
        // The inner RecyclerView is child 0 of ViewPager2. Prefetch and its view cache are turned
        // off only when that child exists.
        if (requireView().findViewById<ViewPager2>(ViewIds.viewpage2).childCount > 0) {
            (viewPager2.getChildAt(0) as? RecyclerView)?.apply {
                (layoutManager)?.isItemPrefetchEnabled = false
                (this).setItemViewCacheSize(0)
            }
        }

        // Orientation and adapter are set after the callback is registered.
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setAdapter(adapter)

        // Because true is passed, the result depends only on showBack.
        setBackIconVisible(true)
    }

    fun onMoreClick() {

    }

}
