/*
 * Shows a discover news screen: a grid of banners, a horizontal strip of categories and a pager
 * with one detail page per category. loadPageData asks the view model for data, and the
 * loadLiveData observer then builds the banner grid, category strip and pager from the returned
 * HomeFeedConfig. The category strip, the pager and the filter dialog stay in step through the
 * isSelect flags on the category items and through currentPosition. currentPosition is updated
 * when a page is selected and is reapplied when the data is loaded again.
 */
package com.tencent.mirora.home.discover.news

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.mirora.R
import app.base.mvvm.BaseMvpFragment
import app.game.model.HomeFeedConfig
import app.home.listener.RefreshListener
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import app.discover.feed.CategoryFilterDialog
import d.g.d.u0.b0.widget.TabPagerAdapter
import ui.page.base.BasePageFragment2
import ui.recycler.decoration.SpacingItemDecoration

class DiscoverNewsFragment : BaseMvpFragment<DiscoverNewsViewModel>(), RefreshListener {
    /**
     * The getter calls VH() on every access and keeps no instance.
     */
    private val viewHolder get() = VH()

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(DiscoverNewsViewModel::class.java)

        viewModel.loadLiveData.observe(this) { result ->
            if (!result.isError) {
                showPageLoading()
                showPageNormal()
                val item = result.bean
                (item as? HomeFeedConfig)?.run {
                    banner?.let {
                        setupBanner(it)
                    }
                    // The condition is true only when the banner list has at least one item; a
                    // null list counts as zero.
                    viewHolder.setGone(R.id.banner_rv, (banner?.size ?: 0) > 0)

                    // The order matters: the strip and the pager must exist before selectCategory
                    // highlights and scrolls to the remembered position.
                    find_type?.apply {
                        setupCategoryList(this)
                        setupPager(this)
                        selectCategory(currentPosition)
                    }
                }
            } else {
                showPageError()
            }

        }
    }

    /**
     * A refresh reruns the full load, so the observer rebuilds every list.
     */
    override fun doRefrensh() {
        loadPageData()
    }

    fun setupBanner(banner: List<HomeFeedConfig.BannerItem>) {
        context?.let { context->
            val recyclerView = viewHolder.getView(R.id.banner_rv) as RecyclerView
            // Three columns, so six banners fill two rows.
            val lm = GridLayoutManager(context, 3)
            recyclerView.layoutManager = lm

            val adapter = BannerAdapter(context, this)
            adapter.setNewData(banner)
            recyclerView.adapter = adapter
        }
    }

    fun setupPager(data: List<HomeFeedConfig.CategoryItem>) {
        val pagerAdapter = TabPagerAdapter<HomeFeedConfig.CategoryItem>(childFragmentManager, PagerItemProvider(data))
        val pager = viewHolder.getView(R.id.viewpage2) as ViewPager
        pager.adapter = pagerAdapter
        pagerAdapter.items = data
        pagerAdapter.notifyDataSetChanged()
        // Passing false jumps to the remembered page without animating after a reload.
        pager.setCurrentItem(currentPosition, false)
    }

    fun setupCategoryList(data: List<HomeFeedConfig.CategoryItem>) {
        val recyclerView = viewHolder.getView(R.id.category_rv) as RecyclerView
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = lm
        // The adapter receives the list twice: once to clear flags on click and once as its
        // displayed data.
        val adapter = CategoryAdapter(data, recyclerView, this)
        adapter.setNewData(data)
        recyclerView.adapter = adapter
        // Add the spacing only once, the list may be set up again on reload
        if (recyclerView.itemDecorationCount == 0) {
            val decoration = SpacingItemDecoration(1, DisplayUtil.DP2PX(4f))
            viewHolder.addItemDecoration(R.id.category_rv, decoration)
        }
    }

    class CategoryAdapter(private val data: List<HomeFeedConfig.CategoryItem>,
                          private val recyclerView: RecyclerView,
                          private val fragment: DiscoverNewsFragment) :
        ListAdapter<HomeFeedConfig.CategoryItem, GamerViewHolder>(R.layout.discover_new_category_item) {

        override fun convert(helper: GamerViewHolder, item: HomeFeedConfig.CategoryItem) {
            helper.setText(R.id.category_name, item.categoryName)

            // Only the item flagged isSelect gets the highlighted background and bold text; the
            // others get a transparent background.
            if (item.isSelect) {
                helper.getItemView().setBackgroundResource(R.drawable.app_discover_new_type_sel)
                helper.setTextColorRes(R.id.category_name, R.color.gu_color_601)
                (helper.getView(R.id.category_name) as TextView).typeface = Typeface.DEFAULT_BOLD
            } else {
                helper.getItemView().setBackgroundColor(Color.TRANSPARENT)
                helper.setTextColorRes(R.id.category_name, R.color.gu_color_601)
                (helper.getView(R.id.category_name) as TextView).typeface = Typeface.DEFAULT
            }


            // A tap clears every flag in the adapter's list, marks this item, redraws the whole
            // strip and then moves the pager. If the page changes, the pager's listener also
            // updates the view model's list.
            helper.getItemView().setOnClickListener {
                data.forEach { it.isSelect = false }
                item.isSelect = true
                recyclerView.adapter?.notifyDataSetChanged()

                (fragment.viewHolder.getView(R.id.viewpage2) as ViewPager)
                    .setCurrentItem(helper.getPosition())
            }
        }
    }


    class BannerAdapter(private val context: Context, private val fragment: DiscoverNewsFragment) :
        ListAdapter<HomeFeedConfig.BannerItem, GamerViewHolder>(R.layout.discover_new_banner_item) {

        /**
         * The item may be null. The image loads with a 12 dp corner value, and a tap routes only
         * when the item has a url.
         */
        override fun convert(helper: GamerViewHolder, item: HomeFeedConfig.BannerItem?) {
            super.convert(helper, item)
            helper.loadImageCenterCrop(context, R.id.banner_iv, item?.imageUrl, DisplayUtil.dip2px(context, 12f))
            helper.setOnClickListener(R.id.banner_iv) {
               item?.url?.apply {
                   Router.build(this).callback(DefaultRouteCallback(fragment.context, "", true)).go(fragment.context)
               }
            }
        }
    }

    /**
     * Creates one detail page per category. Each page gets that category's typeId and its index.
     */
    private class PagerItemProvider(private val list : List<HomeFeedConfig.CategoryItem>) :
        TabPagerAdapter.TabFactory {
        override fun createPage(position: Int): BasePageFragment2 {
            val typeId = list[position].typeId
            return DiscoverNewsDetailFragment.newInstance(typeId, position)
        }

        override fun getTitle(position: Int): CharSequence {
            // The empty title leaves all naming to the separate category strip.
            return ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun provideEmptyWidgetLayout(): Int {
        return R.layout.ui_common_widget_empty
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_discover_news_layout
    }

    /**
     * Holds the last page reported by onPageSelected; it starts at 0.
     */
    private var currentPosition = 0

    override fun setupContentView() {
        val pager = viewHolder.getView(R.id.viewpage2) as ViewPager

        viewHolder.setBackgroundRes(R.id.category_more_view1, R.color.gu_color_202)

        // Keep the category list in step with the selected page
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // For example, selecting page 2 of 5 scrolls the strip to item 2 and sets isSelect
            // only on index 2 before the strip is redrawn.
            override fun onPageSelected(position: Int) {
                (viewHolder.getView(R.id.category_rv) as RecyclerView).run {
                    scrollToPosition(position)
                }

                viewModel.findTypeList?.forEachIndexed { index, item ->
                    item.isSelect = (position==index)
                }
                (viewHolder.getView(R.id.category_rv) as RecyclerView).adapter?.notifyDataSetChanged()

                setCurrentPosition(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewHolder.setOnClickListener(R.id.more_layout) { view ->
            val categoryDialog = CategoryFilterDialog()
            // The dialog gets a mutable copy of the view model's category list.
            categoryDialog.categories = viewModel.findTypeList.toMutableList()
            // Highlights the chosen category in the strip and then moves the pager to it. If the
            // page changes, onPageSelected runs as well.
            categoryDialog.onCategorySelected = { bean, position ->
                selectCategory(position)
                (viewHolder.getView(R.id.viewpage2) as ViewPager).setCurrentItem(position)
            }
            categoryDialog.show(childFragmentManager, "categoryList")
        }

        // Pull to refresh in the parent only while the app bar is fully expanded
        (viewHolder.getView(R.id.detail_template_app_bar) as AppBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // verticalOffset is 0 when the bar is fully expanded and negative once it scrolls
                // up, so the refresh is enabled only at 0.
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    (parentFragment as? DiscoverNewsBaseFragment)?.setRefreshEnabled(verticalOffset >= 0)
                }
            })
    }


    /**
     * The result arrives later through loadLiveData, which was connected in connectMVP.
     */
    override fun loadPageData() {
        super.loadPageData()
        viewModel.loadHomeData()
    }

    /**
     * For example, position 1 with three categories sets the flags to false, true, false, then
     * redraws the strip and scrolls it to item 1.
     */
    fun selectCategory(position: Int) {
        viewModel.findTypeList?.forEachIndexed { index, item ->
            item.isSelect = position == index
        }
        (viewHolder.getView(R.id.category_rv) as RecyclerView).apply {
            adapter?.notifyDataSetChanged()
            scrollToPosition(position)
        }
    }

    /**
     * Reads the pager itself, not the stored currentPosition.
     */
    fun getCurrentPageIndex() : Int{
        return (viewHolder.getView(R.id.viewpage2) as ViewPager).currentItem
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }
}
