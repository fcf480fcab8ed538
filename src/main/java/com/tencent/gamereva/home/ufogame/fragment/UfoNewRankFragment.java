/*
 * Hosts three ranking pages in a ViewPager under a sliding tab strip, all inside one
 * pull-to-refresh layout. initParam fills mPageFragments in tab order, and setupContentView builds
 * the pager from that array and TOP_TITLES, so it relies on the array already being filled. A pull
 * refreshes only the page currently shown. Tab taps send a tracking event, and subPageMoveTo
 * switches pages by index.
 */
package com.tencent.gamereva.home.ufogame.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.UfoPageMoveFragment;
import com.tencent.gamereva.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.tablayout.listener.OnTabSelectListener;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;
import com.tencent.gamermm.ui.widget.tablayout.GamerTabLayoutPagerAdapter;

/**
 * 小U 新的榜单页面
 */
public class UfoNewRankFragment extends UfoPageMoveFragment {

    /**
     * Tab titles, whose order must match the page indexes filled in initParam and the tracking
     * switch in onTabSelect.
     */
    private static final String[] TOP_TITLES = new String[]{"热度榜", "新游榜", "期待榜"};

    protected UfoSmartRefreshLayout mSmartRefreshLayout;

    protected ViewPager mViewPager;

    //页面集
    private GamerFragment[] mPageFragments = new GamerFragment[TOP_TITLES.length];

    public static UfoNewRankFragment newInstance() {
        Bundle args = new Bundle();
        UfoNewRankFragment fragment = new UfoNewRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Index i holds the page shown under TOP_TITLES[i], so index 0 is the weekly hot list and
        // index 1 is the new-game list.
        mPageFragments[0] = GameWeekHotFragment.newInstance();
        mPageFragments[1] = GameNewRankFragment.newInstance();
        mPageFragments[2] = GameAppointmentFragment.newInstance();
    }

    @Override
    protected void setupContentView() {
        HomeCommonHeaderLayout.setTitlePadding(getContext(), VH().getView(R.id.refresh_layout));
        mSmartRefreshLayout = (UfoSmartRefreshLayout) VH().getView(R.id.refresh_layout);
        mViewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                // Refreshes only the current page, for example tab 1 calls
                // GameNewRankFragment.onRefreshFragment. The outer indicator then closes after 100
                // ms, whatever that page is still loading.
                mPageFragments[mViewPager.getCurrentItem()].onRefreshFragment();
                refreshLayout.finishRefresh(100);
            });
        }

        VH().setPagerAdapter(R.id.game_view_pager,
                new GamerTabLayoutPagerAdapter(getChildFragmentManager(), mPageFragments, TOP_TITLES))
                .setOffscreenPageLimit(R.id.game_view_pager, UfoHelper.getOffscreenPageLimit(mPageFragments))
                .setSlidingTabViewPager(R.id.game_top_tab, (ViewPager) VH().$(R.id.game_view_pager));
        ((SlidingTabLayout) VH().$(R.id.game_top_tab)).setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                String action = null;
                // Maps tabs 0, 1 and 2 to actions "4", "5" and "6". Any other position leaves
                // action null, and the event is still sent.
                switch (position) {
                    case 0:
                        //点击"热度榜" tab
                        action = "4";
                        break;
                    case 1:
                        //点击"新游榜" tab
                        action = "5";
                        break;
                    case 2:
                        //点击"期待榜" tab
                        action = "6";
                        break;
                    default:
                        break;
                }
                new TrackBuilder("game_tab", "1")
                        .eventArg("action", action)
                        .track();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_new_rank;
    }

    @Override
    protected void subPageMoveTo(int subPageIndex) {
        // Jumps to the given page index without animation, passing the page count along with it.
        VH().setCurrentItem(R.id.game_view_pager, subPageIndex, mPageFragments.length, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
