/*
 * Hosts a three-page ViewPager of rank lists under a sliding tab strip, with one outer
 * pull-to-refresh layout. initParam fills the fragments array in the same order as TAB_TITLES, and
 * setupContentView then builds the pager adapter from both arrays, so initParam has to run first.
 * A pull on the outer layout goes through onRefreshTriggered to the page that is showing, and
 * leaving a tab sends a tracking event.
 */
package app.rank.fragment;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mirora.R;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;

import app.base.mvvm.MovePositionFragment;
import app.core.AppNavigation;
import app.tab.model.OnTabActionListener;
import app.tab.model.TabHelper;
import gamer.common.util.EventTracker;
import ui.page.base.BasePageFragment2;
import ui.pager.adapter.FragmentTabAdapter;

/**
 * 游戏榜单tabFragment，用于展示三个排行榜
 */
public class GameRankTabFragment extends MovePositionFragment {

    /**
     * Titles and fragments are paired by index, and fragments is sized from this array, so a new
     * title needs a matching entry in initParam or its slot stays null.
     */
    public static final String TAB_TITLES[] = {
        "热度榜",
        "新游榜",
        "期待榜"
    };

    public UfoSmartRefreshLayout refreshLayout;

    public ViewPager viewPager;

    public BasePageFragment2[] fragments = new BasePageFragment2[TAB_TITLES.length];

    public static GameRankTabFragment newInstance() {
        Bundle args = new Bundle();
        GameRankTabFragment fragment = new GameRankTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_new_rank;
    }

    @Override
    public void initParam() {
        super.initParam();

        int i = 0;
        // Index 0 is GameWeekHotFragment, 1 is GameNewRankFragment and 2 is
        // GameAppointmentFragment; the pager and onTabUnselected both rely on this order.
        fragments[i++] = GameWeekHotFragment.newInstance();
        fragments[i++] = GameNewRankFragment.newInstance();
        fragments[i++] = GameAppointmentFragment.newInstance();
    }

    @Override
    public void setupContentView() {
        refreshLayout = (UfoSmartRefreshLayout) VH().getView(R.id.refresh_layout);
        viewPager = (ViewPager) VH().getView(R.id.game_view_pager);

        // If the layout lacks this view, refresh setup is skipped and onRefreshTriggered is never
        // reached.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);//启用下拉刷新
            refreshLayout.setEnableLoadMore(false);//禁用上拉加载更多

            refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshTriggered(refreshLayout));
        }

        // The adapter, the off-screen limit and the tab binding are chained on the view holder,
        // and the tab strip is bound to the same pager that receives the adapter.
        VH()
                .setPagerAdapter(R.id.game_view_pager, new FragmentTabAdapter(getChildFragmentManager(), fragments, TAB_TITLES))
                .setOffscreenPageLimit(R.id.game_view_pager, AppNavigation.resolveTabCount(fragments))
                .setTabViewPager(R.id.game_top_tab, (ViewPager) VH().findView(R.id.game_view_pager));

        ((SlidingTabLayout)VH().findView(R.id.game_top_tab)).setOnTabSelectListener(new OnTabActionListener() {
            @Override
            public boolean canSelectTab(int position) {
                // Passes the listener itself and the target position to TabHelper, which decides
                // whether the switch goes ahead.
                return TabHelper.canSwitchTab(this, position);
            }

            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabUnselected(int position) {
                // Positions 0, 1 and 2 map to action "4", "5" and "6"; any other position leaves
                // action null, and the event is still sent with it.
                String action = null;
                switch (position){
                    case 0:
                        action = "4";
                        break;
                    case 1:
                        action = "5";
                        break;
                    case 2:
                        action = "6";
                        break;
                }
                new EventTracker("game_tab", "1")
                        .addParam("action", action)
                        .track();
            }
        });
    }

    @Override
    public void subPageMoveTo(int position) {
        // Hands the target position and the page count to the view holder's helper instead of
        // moving the pager directly.
        VH().setCurrentPageIf(R.id.game_view_pager, position, this.fragments.length, false);
    }

    private void onRefreshTriggered(RefreshLayout refreshLayout) {
        // The current pager index picks the page; for example, on the second tab index 1 reaches
        // GameNewRankFragment.
        BasePageFragment2 currentFragment = fragments[viewPager.getCurrentItem()];

        currentFragment.onRefreshFragment();

        // Closes the header after 100 ms whether or not the page's own load has finished.
        refreshLayout.finishRefresh(100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
