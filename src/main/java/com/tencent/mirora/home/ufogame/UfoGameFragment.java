/*
 * Hosts a pager with one video page. That page is created in initData, after the router has filled
 * the two select positions from the arguments. setupViews attaches the pager to the top tab
 * layout, reports a tracking event on each tab selection and calls setTopBarAlpha on each page
 * change. setCommands forwards commands to the child fragments. onShown asks the hosting
 * UfoHomeActivity to update its top bar while the first page is showing, and back, reselect and
 * switchToPage go to the current child. connectMVP creates the presenter that reload and onStop
 * depend on.
 */
package com.tencent.mirora.home.ufogame;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.video.UfoVideoBaseFragment;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;

import lib.shared.app.CommonUtils;
import lib.shared.app.home.BaseFragment;
import lib.shared.app.home.game.GameFragmentModel;
import lib.shared.app.home.game.GameFragmentModelImpl;
import lib.shared.app.home.game.GameFragmentView;
import lib.shared.app.service.ServiceLocator;
import lib.shared.common.stat.event.EventTracker;
import lib.shared.common.ui.base.MvpFragment;
import lib.shared.common.ui.holder.GameLibraryViewHolder;
import lib.shared.common.ui.mvp.GameLibraryPresenter;
import lib.shared.common.ui.widget.pager.TabPagerAdapter;
import lib.shared.common.widget.tab.TabSelectListener;

@Route("mirora://native.fragment.UfoGameContent")
public class UfoGameFragment extends BaseFragment implements GameFragmentView {
    public static final String[] titles = {"精彩视频"};
    public GameLibraryPresenter<ServiceLocator, GameFragmentView, GameFragmentModel> presenter;
    /**
     * Sized from titles so each title gets one slot; the slots are null until initData fills them,
     * and the adapter in setupViews takes this array.
     */
    public MvpFragment[] pageFragments = new MvpFragment[titles.length];

    /**
     * Both fields default to 0 and change only when the arguments carry their key.
     */
    @InjectParam(keys = "select_position1")
    public int selectPosition1;
    @InjectParam(keys = "select_position2")
    public int selectPosition2;

    @Override
    public void initData() {
        super.initData();
        Router.injectParams(this);
        pageFragments[0] = UfoVideoBaseFragment.Companion.newInstance(null, false);
    }

    @Override
    public int provideContentLayoutId() {
        return 2131558602;
    }

    @Override
    public void setupViews() {
        GameLibraryViewHolder vh = viewHolder();
        vh.setAdapter(R.id.game_view_pager, new TabPagerAdapter(getChildFragmentManager(), pageFragments, titles));
        vh.setOffscreenPageLimit(R.id.game_view_pager, CommonUtils.pageLimit(pageFragments));
        // 顶部 tab
        vh.bindViewPager(R.id.game_top_tab, viewHolder().findView(R.id.game_view_pager));
        SlidingIconTabLayout tablayout = viewHolder().findView(R.id.game_top_tab);
        tablayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Position 0 reports "2" and position 1 reports "3"; any other position leaves the
                // action null.
                String tabame = null;
                switch (position) {
                    case 0:
                        tabame = "2";
                        break;
                    case 1:
                        tabame = "3";
                        break;
                }
                EventTracker tracker = new EventTracker("game_tab", "1");
                tracker.addParam("action", tabame);
                tracker.report();
            }
        });
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.game_view_pager);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page gets alpha 0, and every other page gets alpha 1.
                if (position == 0) {
                    setTopBarAlpha(0);
                } else {
                    setTopBarAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int provideAppBarId() {
        return R.id.app_bar_layout;
    }

    @Override
    public void setCommands(int... cmd) {
        super.setCommands(cmd);
        // Only children that are BaseFragment receive commands, and each gets the value that
        // getCommands returns after the super call.
        for (MvpFragment fragment : pageFragments) {
            if (fragment instanceof BaseFragment)
                ((BaseFragment) fragment).setCommands(getCommands());
        }
    }

    @Override
    public void connectMVP() {
        presenter = new GameLibraryPresenter<>(getContext());
        presenter.setServiceLocator(ServiceLocator.getInstance());
        presenter.attachView(this);
        presenter.attachModel(new GameFragmentModelImpl());
        presenter.connect();
    }


    @Override
    public void onShown() {
        super.onShown();
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.game_view_pager);
        // Returns early when the pager view cannot be found.
        if (vp == null) {
            return;
        }
        // The top bar is updated only on the first page and only inside UfoHomeActivity; the
        // instanceof check also fails for a null activity.
        if (vp.getCurrentItem() == 0 && getActivity() != null && getActivity() instanceof UfoHomeActivity) {
            ((UfoHomeActivity) getActivity()).updateTopBar(true);
        }

    }

    @Override
    public void switchToPage(int id) {
        // Jumps without animation; the page count is passed along with the index.
        viewHolder().setCurrentItem(R.id.game_view_pager, id, pageFragments.length, false);
    }

    @Override
    public void onReselected() {
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.game_view_pager);
        // The pager's current item indexes pageFragments, so the array order must match the
        // adapter's.
        pageFragments[vp.getCurrentItem()].onReselected();
    }

    @Override
    public boolean handleBackPressed() {
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.game_view_pager);
        return pageFragments[vp.getCurrentItem()].handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void reload() {
        // Requires connectMVP to have run, or presenter is still null.
        presenter.getPresenter().load();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the presenter's subscriptions each time the fragment stops.
        presenter.getPresenter().unsubscribe();
    }

    @Override
    public boolean useAppBar() {
        return true;
    }

    public void setTopBarAlpha(float alpha) {
    }

    @Override
    public void setRedDotCount(int requestCount) {
        // The badge shows only for a positive count; a zero or negative count hides it.
        viewHolder().setVisible(R.id.img_red_round, requestCount > 0);
    }
}
