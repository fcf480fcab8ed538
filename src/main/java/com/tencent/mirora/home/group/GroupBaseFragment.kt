/*
 * A lazily loaded home fragment that shows three pages in a ViewPager, with a top tab strip driven
 * by the same list of TabItem entries. setupContentView must run before loadPageData, because it
 * assigns the lateinit discoverTabLayout, homeViewPager and attentionAdapter that loadPageData
 * writes to. The adapter builds each page by index through createPageFragment. Selecting a page
 * fires exposure callbacks on that page. Pull-to-refresh is forwarded to the current page, and the
 * search icon opens the complex search route.
 */
package com.tencent.mirora.home.group

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import com.tencent.mirora.home.discover.news.DiscoverNewsFragment
import com.tencent.mirora.home.discover.news.DiscoverNewsViewModel
import com.tencent.mirora.home.discover.news.DiscoverTabLayout
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import app.base.mvvm.BaseMvpFragment
import app.core.AppUrls
import app.chat.model.ChatHomeFragment2
import danmu.group.home.DanmuGroupHomeFragment2
import app.home.card.CardPagerAdapter
import app.home.card.TabItem
import app.gamer.core.home.card.exposure.UfoExposureListener
import app.home.listener.RefreshListener
import gamer.common.util.EventTracker
import ui.page.base.BasePageFragment2

@Route("mirora://native.fragment.GroupBasePage")
class GroupBaseFragment : BaseMvpFragment<DiscoverNewsViewModel>() {
    /**
     * Filled in loadPageData with the same list as the tab strip, so tab index i and page index i
     * refer to the same entry.
     */
    lateinit var attentionAdapter: CardPagerAdapter
    lateinit var homeViewPager: ViewPager

    private lateinit var discoverTabLayout: DiscoverTabLayout

    /**
     * The order of the three tabs matters, because createPageFragment maps index 0 to the group
     * home page, 1 to chat and 2 to discover.
     */
    override fun loadPageData() {
        super.loadPageData()
        val tabTemp: MutableList<TabItem> = ArrayList()
        tabTemp.add(
            TabItem(
                "频道",
                R.mipmap.app_home_icon_tab_group,
                R.mipmap.app_home_icon_tab_group_sel,
                32,
                106
            )
        )
        tabTemp.add(
            TabItem(
                "聊天",
                R.mipmap.app_home_icon_tab_chatlist,
                R.mipmap.app_home_icon_tab_chatlist_sel,
                32,
                106
            )
        )

        // This third tab shows the discover label and icons and opens
        // DiscoverNewsFragment.
        tabTemp.add(
            TabItem(
                "发现",
                R.mipmap.app_home_icon_tab_discover,
                R.mipmap.app_home_icon_tab_discover_sel,
                32,
                106
            )
        )

        discoverTabLayout.setTabs(tabTemp)
        // Places the indicator on the first tab with zero scroll offset, matching the pager's
        // initial page.
        discoverTabLayout.updateIndicator(0, 0f)
        //底部
        attentionAdapter.setItems(tabTemp)
        attentionAdapter.notifyDataSetChanged()
        // Shows the loading state first, then hands the switch to the normal state to
        // showPageNormalDelay(300).
        providePageStateManager()?.switchState(PageState.Loading)
        showPageNormalDelay(300)
    }

    /**
     * Only positions[0] is used, and calling with no positions throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun markMovePosition(vararg positions: Int) {
        super.markMovePosition(*positions)
        val targetPos = positions[0]
        // The adapter check skips the move when it is called before setupContentView has attached
        // the adapter.
        if (homeViewPager != null && homeViewPager.adapter != null) {
            homeViewPager.currentItem = targetPos
        }
    }

    override fun setupContentView() {
        // When the header view exists, its top margin is set to the status bar height. When it is
        // missing, the header is left unchanged.
        val layoutHeaderView =
            VH().getView<View>(R.id.top_header_layout)
        if (null != layoutHeaderView) {
            val layoutParams: ConstraintLayout.LayoutParams =
                layoutHeaderView.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(
                context
            )
        }
        discoverTabLayout = VH().getView(R.id.game_top_tab)
        homeViewPager = VH().getView<View>(R.id.game_view_pager) as ViewPager
        // Pages are created on demand through the createPageFragment reference.
        attentionAdapter = CardPagerAdapter(childFragmentManager, this::createPageFragment, 1)
        homeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Gets the fragment for the newly selected position from the adapter. Only pages that
            // implement UfoExposureListener are notified, and they also get a direct onResume
            // call.
            override fun onPageSelected(position: Int) {
                val fragment =
                    attentionAdapter.instantiateItem(homeViewPager, position) as Fragment?
                if (fragment is UfoExposureListener) {
                    (fragment as UfoExposureListener).onPageExposed()
                    fragment.onResume()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The listener is registered before the adapter is set, and setViewPager runs after it, so
        // the tab strip binds to a pager that already has its pages.
        homeViewPager.adapter = attentionAdapter
        discoverTabLayout.setViewPager(homeViewPager)

        //刷新
        val refreshLayout = VH().getView<SmartRefreshLayout>(R.id.id_swipe)
        // The refresh reaches only the current page, and only if that page implements
        // RefreshListener. finishRefresh(2000) closes the spinner after a 2000 ms delay either
        // way.
        refreshLayout.setOnRefreshListener {
            val fragment = attentionAdapter.primaryItem as? RefreshListener
            if (fragment != null) {
                fragment.doRefrensh()
            }
            refreshLayout.finishRefresh(2000)
        }


        // Resolves the complex search URL through the AppUrls provider and routes to it, then
        // records a search click event.
        VH().setOnClickListener(R.id.topbar_search_iv) { v: View? ->
            Router.build(
                GamerProvider.provideComm().getUrlProvider(AppUrls::class.java)
                    .openComplexSearch()
            ).go(
                context
            )
            EventTracker("frame_search_click", "1").track()

        }
    }


    /**
     * Returns a new instance on every call. Index 1, and any index outside 0..2, gets a chat page.
     */
    private fun createPageFragment(index: Int): BasePageFragment2 {
        return when (index) {
            0 -> {
                DanmuGroupHomeFragment2()
            }

            1 -> {
                ChatHomeFragment2.FACTORY.newInstance()
            }

            2 -> {
                DiscoverNewsFragment()
            }
            else -> {
                ChatHomeFragment2.FACTORY.newInstance()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_group_base_layout
    }

    /**
     * Opts into the base class's lazy loading of page data.
     */
    override fun enableLazyLoad(): Boolean {
        return true
    }
}
