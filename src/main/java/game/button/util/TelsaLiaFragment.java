/*
 * Shows a tabbed pager that holds one video page, and toggles a red dot from the account's total
 * score. connectMVP builds the PageDelegate that links the UserService model, this fragment as
 * view and a TelsaLiaPresenterImpl. loadPageData subscribes that presenter, onStop unsubscribes
 * it, and the presenter reports back through setRedRoundVisible. initParam fills pageFragments,
 * which setupContentView then hands to the pager adapter, so initParam has to run first.
 * Exit-dialog checks, exit pops and move positions are forwarded to child pages, chosen by the
 * pager's current item.
 */
package game.button.util;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.mirora.R;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.video.UfoVideoBaseFragment;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;

import app.base.mvvm.MovePositionFragment;
import app.core.AppNavigation;
import app.tab.model.OnTabActionListener;
import app.user.UserService;
import app.base.state.PageDelegate;
import gamer.common.util.EventTracker;
import ui.page.base.BasePageFragment2;
import ui.pager.adapter.FragmentStateListAdapter;

/**
 * 云游戏tab
 */

public class TelsaLiaFragment extends MovePositionFragment implements TelsaLiaView {

    /**
     * Its length sizes pageFragments, which keeps titles and pages index-aligned for the pager
     * adapter; it holds one title.
     */
    public static final String[] tabTitles = new String[]{"精彩视频"};
    public PageDelegate<UserService, TelsaLiaView, TelsaLiaPresenter> presenter;

    public BasePageFragment2[] pageFragments = new BasePageFragment2[tabTitles.length];

    /**
     * Filled from the route's select_position1 and select_position2 keys when initParam calls
     * Router.injectParams.
     */
    @InjectParam(keys = "select_position1")
    public int selectPosition1;
    @InjectParam(keys = "select_position2")
    public int selectPosition2;

    @Override
    public void setRedRoundVisible(int totalScore) {
        // A score of 0 or below passes false to setGone for the red dot; any positive score passes
        // true.
        VH().setGone(R.id.img_red_round, totalScore > 0);
    }

    @Override
    public void connectMVP() {
        // presenter is created here and dereferenced by loadPageData and onStop, so this must run
        // before either of them.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(UserService.getInstance())
                .setView(this)
                .setPresenter(new TelsaLiaPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);

        // Only slot 0 is filled; a longer tabTitles would leave null pages that hasExitDialogs and
        // showExitPop would dereference.
        pageFragments[0] = UfoVideoBaseFragment.Companion.createWithPlayInfo(null, false);
    }

    @Override
    public boolean hasExitDialogs() {
        ViewPager viewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        // The current item indexes pageFragments directly, so it must stay below the array length.
        return pageFragments[viewPager.getCurrentItem()].hasExitDialogs();
    }

    @Override
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void markMovePosition(int... positions) {
        super.markMovePosition(positions);
        // Only children that are MovePositionFragment instances receive positions, taken from
        // getSubPageMovePositions after super has recorded the new ones.
        for (BasePageFragment2 fragment : pageFragments) {
            if (fragment instanceof MovePositionFragment) {
                ((MovePositionFragment) fragment).markMovePosition(getSubPageMovePositions());
            }
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        ViewPager viewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        if (viewPager != null) {
            // The bottom tab style is applied only when page 0 is showing and the host activity is
            // a UfoHomeActivity.
            if (viewPager.getCurrentItem() == 0) {
                if (getActivity() != null && getActivity() instanceof UfoHomeActivity) {
                    ((UfoHomeActivity) getActivity()).applyBottomTabStyle(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscribe call in loadPageData.
        presenter.obtainPresenter().unsubscribe();
    }


    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_cloud;
    }

    @Override
    public int provideTopImmersionViewId() {
        return R.id.app_bar_layout;
    }

    @Override
    public void showExitPop() {
        ViewPager viewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        // Forwards to the current page, like hasExitDialogs.
        pageFragments[viewPager.getCurrentItem()].showExitPop();
    }

    @Override
    public void setupContentView() {
        // The offscreen page limit comes from AppNavigation.resolveTabCount on the same page
        // array, and the icon tab bar is bound to this pager.
        VH().setPagerAdapter(R.id.game_view_pager, new FragmentStateListAdapter(getChildFragmentManager(), pageFragments, tabTitles))
                .setOffscreenPageLimit(R.id.game_view_pager, AppNavigation.resolveTabCount(pageFragments))
                .setIconTabViewPager(R.id.game_top_tab, (ViewPager) VH().findView(R.id.game_view_pager));

        ((SlidingIconTabLayout) VH().findView(R.id.game_top_tab)).setOnTabSelectListener(new OnTabActionListener() {
            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onTabUnselected(int position) {
                // Position 0 tracks action "2" and position 1 tracks "3"; any other position
                // tracks a null action.
                String tabName = null;
                switch (position) {
                    case 0:
                        tabName = "2";
                        break;
                    case 1:
                        tabName = "3";
                        break;
                }
                new EventTracker("game_tab", "1")
                        .addParam("action", tabName)
                        .track();
            }

            @Override
            public boolean canSelectTab(int position) {
               return false;
            }

        });
        ((ViewPager) VH().getView(R.id.game_view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 passes alpha 0, and every other page passes alpha 1.
                if (position == 0) {
                    setTitleAlpha(0);
                } else {
                    setTitleAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setTitleAlpha(float alpha) {

    }

    @Override
    public void subPageMoveTo(int subPageIndex) {
        // The requested index goes to setCurrentPageIf together with pageFragments.length as the
        // page count.
        VH().setCurrentPageIf(R.id.game_view_pager,
                subPageIndex, pageFragments.length, false);
    }

}
