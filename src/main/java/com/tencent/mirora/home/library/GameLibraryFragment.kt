/*
 * Shows a game library screen: a two-column grid of home items with a horizontal category strip
 * that floats above the grid. GameLibraryViewModel drives the screen through two LiveData streams.
 * categoryLiveData rebuilds the strip, and loadLiveData feeds onLoadState, which either swaps only
 * the game rows or replaces the whole list. Category changes come from the strip, the adapter's
 * item listener, the "more" dialog and selectCategory. Each of these calls getCategory(false, …),
 * and all but the adapter listener first clear every isSelect flag and set one. viewModel is
 * assigned in setupContentView, so that must run before connectMVP, doRefrensh or any load.
 */
package com.tencent.mirora.home.library

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.danmu.view.DanmuBaseLayout
import com.tencent.gamermm.ui.page.PageState
import app.core.AppNavigation
import app.game.model.HomeBean
import app.danmu2.CircleIconLoader
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.home.HomeItem
import d.g.d.u0.home.ArgKeys
import d.g.d.u0.home.GameLibraryDialog
import app.home.listener.RefreshListener
import gamer.common.util.EventTracker
import ui.page.base.BaseListFragment2
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import ui.recycler.decoration.SpacingItemDecoration

class GameLibraryFragment : BaseListFragment2<HomeItem, GamerViewHolder>(), RefreshListener {

    /**
     * Read from the positionKey argument in initParam; it falls back to 0 when no arguments were
     * set.
     */
    private var libraryArgument = 0
    /**
     * Pixel height of the header area. initParam starts it at 100dp, and onLoadState recomputes it
     * on every successful load that has a non-null bean.
     */
    private var headerOffset: Int = 0

    /**
     * A lateinit property, so reading it before setupContentView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GameLibraryViewModel

    /**
     * Keeps the same category list it displays, so a click can clear the selection flags on every
     * bean, not only the visible ones.
     */
    class CategoryAdapter(
        private val categories: List<HomeBean.CategoryBean>,
        private val recyclerView: RecyclerView,
        private val fragment: GameLibraryFragment
    ) : ListAdapter<HomeBean.CategoryBean, GamerViewHolder>(R.layout.item_library_category_item) {

        private fun GamerViewHolder.onCategoryClick(
            categories: List<HomeBean.CategoryBean>,
            item: HomeBean.CategoryBean,
            recyclerView: RecyclerView,
            fragment: GameLibraryFragment,
            helper: GamerViewHolder,
        ) {
            // Keeps a single selected category: all flags are cleared before the clicked one is
            // set.
            categories.forEach { it.isSelect = false }
            item.isSelect = true
            // Redraws the whole strip, because both the old and the new selected rows must change
            // background, text colour and icon.
            recyclerView.adapter?.notifyDataSetChanged()
            fragment.viewModel.getCategory(false, item.iCategoryID, item.labelTypePosition, item.szCategoryName)
            // adapterPosition is zero-based, so 1 is added; a holder that is no longer bound
            // reports NO_POSITION (-1), which yields 0.
            fragment.reportCategoryClick(helper.adapterPosition + 1, item.szCategoryName)
        }

        override fun convert(helper: GamerViewHolder, item: HomeBean.CategoryBean) {
            helper.setText(R.id.category_name, item.szCategoryName)
            if (item.isSelect) {
                helper.rootView().setBackgroundResource(R.drawable.app_library_type_sel)
                helper.setTextColorRes(R.id.category_name, R.color.gu_color_614)
                // Category id -1 uses local drawable ids (iconSelId / iconId); other ids load the
                // remote active_icon or icon, and nothing is loaded when that field is null.
                if (item.iCategoryID == -1) {
                    helper.setImageResource(R.id.category_icon_iv, item.iconSelId)
                } else {
                    item.app_category?.active_icon?.run {
                        helper.loadImageDefault(mContext, R.id.category_icon_iv, this)
                    }
                }
            } else {
                helper.rootView().setBackgroundResource(R.drawable.app_library_type_normal)
                helper.setTextColorRes(R.id.category_name, R.color.gu_color_613)
                if (item.iCategoryID == -1) {
                    helper.setImageResource(R.id.category_icon_iv, item.iconId)
                } else {
                    item.app_category?.icon?.run {
                        helper.loadImageDefault(mContext, R.id.category_icon_iv, this)
                    }
                }
            }

            // Re-set on every bind so the listener captures the item currently bound to this
            // recycled holder.
            helper.rootView().setOnClickListener {
                helper.onCategoryClick(categories, item, recyclerView, fragment, helper)
            }
        }

    }

    /**
     * Refresh callback; it requests categories with true as the first argument, while every other
     * call in this fragment passes false.
     */
    override fun doRefrensh() {
        viewModel.getCategory(true)
    }

    override fun connectMVP() {
        super.connectMVP()
        // Both observers are tied to the fragment's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.loadLiveData.observe(this) { onLoadState(it) }
        viewModel.categoryLiveData.observe(this) { setupCategoryList(it) }
    }

    override fun initParam() {
        super.initParam()
        libraryArgument = arguments?.getInt(ArgKeys.positionKey) ?: 0
        // Initial header offset of 100dp, converted to pixels for the current density.
        headerOffset = DisplayUtil.dip2px(context, 100f)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_ufo_game_library
    }

    override fun setupContentView() {
        super.setupContentView()
        swipeRefreshLayout.setEnableNestedScroll(false)
        // Must precede the observers in connectMVP and the click handlers below, which all
        // dereference viewModel.
        viewModel = createViewModel(GameLibraryViewModel::class.java) as GameLibraryViewModel
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private fun updateHeader() {
                recyclerView.adapter ?: return
                val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
                val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                // Position 2 is the row the category strip tracks. Once the first visible position
                // is 2 or more, that row has scrolled off, so the strip is pinned at top margin 0.
                // The layout params are reassigned only when the margin actually changes, which
                // avoids a layout request on every scroll frame.
                if (findFirstVisibleItemPosition >= 2) {
                    VH().setBackgroundRes2(R.id.category_list, R.color.gu_color_603)
                    VH().setBackgroundRes2(R.id.category_more_view1, R.color.gu_color_603)
                    VH().setBackgroundRes2(R.id.category_more_view2, R.drawable.app_library_type_bg3)
                    val layoutParams =
                        VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams
                    if (layoutParams.topMargin != 0) {
                        layoutParams.topMargin = 0
                        VH().getView<LinearLayout>(R.id.category_list).layoutParams = layoutParams
                    }
                } else {
                    VH().setBackgroundRes2(R.id.category_list, R.color.gu_color_603)
                    VH().setBackgroundRes2(R.id.category_more_view1, R.color.gu_color_603)
                    VH().setBackgroundRes2(R.id.category_more_view2, R.drawable.app_library_type_bg1)
                    // Otherwise the strip follows the top edge of the row at position 2. For
                    // example, if that row's top is 540px, the margin becomes 540. A row that is
                    // not laid out gives 0.
                    val view = manager.findViewByPosition(2)
                    val top = view?.top ?: 0

                    val layoutParams =
                        VH().getView<LinearLayout>(R.id.category_list).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = top
                    VH().getView<LinearLayout>(R.id.category_list).layoutParams = layoutParams
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Also updates when scrolling settles or stops, so the strip matches the final
                // resting position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    updateHeader()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateHeader()
            }
        })
        (adapter as? GameLibraryAdapter)?.let {
            it.onItemClickListener = { category ->
                viewModel.getCategory(false, category.iCategoryID, category.labelTypePosition, category.szCategoryName)
            }
        }
        VH().setOnClickListener(R.id.more_layout) {
            // Does nothing while categories are null or empty, so the dialog never opens with an
            // empty list.
            if ((viewModel.categories?.size ?: 0) <= 0) return@setOnClickListener
            EventTracker("gamesubpage_more_click", "1").track()
            val dialog = GameLibraryDialog()
            dialog.categories = viewModel.categories
            // Mirrors selectCategory. It marks the chosen bean, scrolls the strip to the bean's
            // index (found by equality, staying 0 when absent), redraws the strip and requests
            // that category.
            dialog.onCategorySelected = {
                viewModel.categories?.forEach { category -> category.isSelect = false }
                it.isSelect = true
                val view = VH().getView<RecyclerView>(R.id.category_rv)
                val data = (view.adapter as? ListAdapter<*, *>)?.data
                var scrollToIndex = 0
                data?.forEachIndexed { index, bean ->
                    if (bean == it) {
                        scrollToIndex = index
                    }
                }
                view.adapter?.notifyDataSetChanged()
                view.scrollToPosition(scrollToIndex)
                viewModel.getCategory(false, it.iCategoryID, it.labelTypePosition, it.szCategoryName)

            }
            // Shown in the child fragment manager, so its lifetime follows this fragment.
            dialog.show(childFragmentManager, "categoryList")
        }
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.list_game_home
    }

    override fun provideSwipeRefreshLayoutId(): Int {
        return R.id.refresh_layout
    }

    override fun enableListLoadMore(): Boolean {
        return false
    }

    override fun onListLoadMore() {
        viewModel.getMoreVideo()
    }

    /**
     * Shows the loading state first; onLoadState later switches it to Normal or NetworkError.
     */
    override fun loadPageData() {
        super.loadPageData()
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.getCategory(false)
    }

    override fun enableManualListRefresh(): Boolean {
        return false
    }

    override fun onManualListRefresh() {
    }

    override fun createListAdapter(): BaseQuickAdapter<HomeItem, GamerViewHolder> {
        return GameLibraryAdapter()
    }

    /**
     * The grid has 2 spans. Item types 101 and 106 take 1 span and sit two per row, and every
     * other type fills the full width. For example, a header, then four type-101 games, lays out
     * as 1 + 2 rows.
     */
    override fun getSpanSize(position: Int): Int {
        return if (recyclerView.adapter?.getItemViewType(position) == 101 || recyclerView.adapter?.getItemViewType(
                position
            ) == 106
        ) {
            1
        } else {
            2
        }
    }

    override fun needSetSpanSize(): Boolean {
        return true
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    private var firstLoad = true

    /**
     * Applies a load result. It shows an error state, an empty list, or the category/game pair
     * carried in result.bean.
     */
    private fun onLoadState(result: PageResult) {
        if (result.isError) {
            if (result.isError) {
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
        } else {
            // A null bean shows an empty list without switching the page state.
            if (result.bean == null) {
                showData(arrayListOf(), result.loadMore, result.loadMoreEnd)
                return
            }
            providePageStateManager()?.switchState(PageState.Normal)
            // Base offset is 100dp when the user has played, otherwise 1dp. With no messages and
            // no played games, it becomes 1 + 10 + 186 = 197dp.
            headerOffset = if (viewModel.hasPlayed) {
                DisplayUtil.dip2px(context, 100f)
            } else {
                DisplayUtil.dip2px(context, 1f)//顶部间距
            }
            viewModel.homeLibraryResponse?.let { response ->
                val danmuList = arrayListOf<CircleIconLoader>()
                // Keeps messages whose is_place_msg is 0. Only the first body element is used, and
                // only text elements with content become entries.
                response.article?.app_article?.group_msg?.rsp_msg_list?.filter {
                    it.is_place_msg == 0
                }?.forEach {
                    val msgContent = it.msg_body?.getOrNull(0)
                    if (msgContent?.msg_type == "TIMTextElem") {
                        msgContent?.msg_content?.let { content ->
                            danmuList.add(
                                CircleIconLoader(
                                    content.text,
                                    it.user?.baseInfo?.headerUrl
                                )
                            )
                        }
                    }
                }
                // Message block height is 10dp when there are no entries. Otherwise it is 20dp
                // plus the layout's measured height at screen width minus 32dp. The block is then
                // added with a fixed 186dp.
                context?.let { mContext ->
                    val requireContext =
                        if (danmuList.size == 0) DisplayUtil.dip2px(
                            mContext,
                            10f
                        ) else (DisplayUtil.dip2px(
                            mContext,
                            20f
                        ) + DanmuBaseLayout.measureHeight(
                            mContext,
                            danmuList,
                            DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(
                                context,
                                32f
                            )
                        ))
                    headerOffset += (requireContext + DisplayUtil.dip2px(mContext, 186f))
                }
            }
            // Unchecked cast. If the bean is not this pair, data is null and the list is left
            // untouched.
            val data = result.bean as? Pair<List<HomeBean.CategoryBean>, List<HomeItem>>
            //只需重置列表数据不需要全局刷新就需要手动处理适配器数据
            if (data != null) {
                val appInfos = data.second
                // Game-only results, including an empty result, trigger a partial update. All
                // existing type 101/106 rows are removed and the new ones are appended after the
                // remaining rows, so header rows are kept.
                if (appInfos.firstOrNull()?.itemType == 106 || appInfos.firstOrNull()?.itemType == 101 || appInfos.isEmpty()) {
                    val allCategoryGameRelatedHomeItems = arrayListOf<HomeItem>()
                    var firstIndex = -1
                    adapter.data?.forEachIndexed { index, item ->
                        if (
                            item.itemType == 106 || item.itemType == 101
                        ) {
                            if (firstIndex == -1) {
                                firstIndex = index
                            }
                            allCategoryGameRelatedHomeItems.add(item)
                        }
                    }
                    adapter.data?.removeAll(allCategoryGameRelatedHomeItems)
                    if (appInfos.isNotEmpty()) {
                        adapter.data?.addAll(appInfos)
                    }
                    adapter.notifyDataSetChanged()
                    // If the list was scrolled past position 2, it jumps back to 2 so the new
                    // category's games start just under the strip.
                    val scrolloffset = (recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                    if (scrolloffset >= 2) {
                        recyclerView.scrollToPosition(2)
                    }
                } else {
                    // Any other result hides the category strip and replaces the whole list,
                    // marking load-more as ended.
                    VH().setGone(R.id.category_list, true)
                    showData(appInfos, false, true)
                }
            }
        }
    }

    /**
     * Builds a fresh adapter each time categories arrive. It reuses the same RecyclerView, so the
     * decoration is added only once; decorations would otherwise stack up.
     */
    fun setupCategoryList(data: List<HomeBean.CategoryBean>) {
        val recyclerView = VH().getView<RecyclerView>(R.id.category_rv)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = CategoryAdapter(data, recyclerView, this)
        adapter.setNewData(data)
        recyclerView.adapter = adapter
        if (recyclerView.itemDecorationCount == 0) {
            VH().addItemDecoration(R.id.category_rv, SpacingItemDecoration(1, DisplayUtil.DP2PX(2f)))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // Only type-101 items with store info react. They open the game detail page and report the
        // click.
        val item = adapter?.getItem(position) as? HomeItem
        if (item != null && item.itemType == 101) {
            item.gameInfo?.gameStore?.let { info ->
                run {
                    // The page source "25" is passed on to the router with the detail URL.
                    Router.build(AppNavigation.getUrlApi().getGameDetailUrl(info.iGameID))
                        .pageSource("25")
                        .go(context)
                    // Reports the item's own position field, not the adapter position.
                    reportGameClick(info.iGameID, item.position.toString(), item.tag)
                }
            }
        }
    }

    /**
     * Tracks a game click with the game id, the position and an extra tag.
     */
    private fun reportGameClick(gameId: Long, position: String, extra2: String) {
        EventTracker("gamesubpage_game_click", "1")
            .addParam("game_id", "$gameId")
            .addParam("extra_info", "$position")
            .addParam("extra2_info", extra2)
            .track()
    }

    /**
     * Uses the same event name as the "more" button, with the 1-based strip position and the
     * category name as parameters.
     */
    fun reportCategoryClick(position: Int, extra2: String) {
        EventTracker("gamesubpage_more_click", "1").addParam("extra_info", "$position")
            .addParam("extra2_info", "$extra2").track()
    }

    /**
     * The argument is matched against iCategoryID, not an index. When no category has that id, or
     * categories are null, nothing happens.
     */
    fun selectCategory(position: Int) {
        viewModel.categories?.filter { it.iCategoryID == position }?.firstOrNull()?.run {
            viewModel.categories?.forEach { category -> category.isSelect = false }
            this.isSelect = true
            val view = VH().getView<RecyclerView>(R.id.category_rv)
            val data = (view.adapter as? ListAdapter<*, *>)?.data
            var scrollToIndex = 0
            // Finds the strip index by equality; the last match wins, and the index stays 0 when
            // none match.
            data?.forEachIndexed { index, bean ->
                if (bean == this) {
                    scrollToIndex = index
                }
            }
            view.adapter?.notifyDataSetChanged()
            view.scrollToPosition(scrollToIndex)
            viewModel.getCategory(false, this.iCategoryID, this.labelTypePosition, this.szCategoryName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores index under positionKey so initParam can read it back into libraryArgument.
         */
        fun newInstance(index: Int): GameLibraryFragment {
            val bundle = Bundle()
            bundle.putInt(ArgKeys.positionKey, index)
            val fragment = GameLibraryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
