/*
 * Hosts a two-tab pager, recruiting and testing, under an app bar, with a red-dot badge that the
 * presenter drives through setRedDotCount. setupViews wires the fixed fragments array to the pager
 * and the top tab layout, and reports a tracking event on each tab selection. connectMVP creates
 * the presenter that reload and onStop use; presenter is null until it runs. Each onFragmentResume
 * consumes the shared RedDotCache.bean: a new QQ group id switches to the test tab and is stored,
 * applied version ids are saved as a comma list, and the cache is then cleared. Back and reselect
 * events go to whichever child fragment is current.
 */
package com.tencent.mirora.home.gameplay;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;

import lib.shared.app.CommonUtils;
import lib.shared.app.home.BaseFragment;
import lib.shared.app.home.RedDotCache;
import lib.shared.app.home.discover.game.recommend.RecommendGameFragment;
import lib.shared.app.home.discover.game.tab.GameTabFragment;
import lib.shared.app.home.play.GamePlayModel;
import lib.shared.app.home.play.GamePlayModelImpl;
import lib.shared.app.home.play.GamePlayView;
import lib.shared.app.service.ServiceLocator;
import lib.shared.app.storage.StorageKeys;
import lib.shared.common.stat.event.EventTracker;
import lib.shared.common.ui.base.MvpFragment;
import lib.shared.common.ui.holder.GameLibraryViewHolder;
import lib.shared.common.ui.mvp.GameLibraryPresenter;
import lib.shared.common.ui.widget.pager.TabPagerAdapter;
import lib.shared.common.widget.tab.TabSelectListener;

@Route("mirora://native.fragment.UfoGamePlay")
public class UfoGamePlayFragment extends BaseFragment implements GamePlayView {
    /**
     * Tab titles are paired with fragments by index, so both arrays must keep the same length and
     * order.
     */
    public static final String[] titles = {"招募", "测试"};
    public GameLibraryPresenter<ServiceLocator, GamePlayView, GamePlayModel> presenter;
    /**
     * Pager position i shows fragments[i]; onReselected and handleBackPressed index this array
     * with the pager's current item.
     */
    public MvpFragment[] fragments = {
            RecommendGameFragment.newInstance(),
            GameTabFragment.newInstance()
    };

    @Override
    public int provideContentLayoutId() {
        return 2131558635;
    }

    @Override
    public int provideAppBarId() {
        return R.id.app_bar_layout;
    }

    @Override
    public void setupViews() {
        GameLibraryViewHolder vh = viewHolder();
        vh.setAdapter(R.id.discover_game_test_pager, new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        vh.setOffscreenPageLimit(R.id.discover_game_test_pager, CommonUtils.pageLimit(fragments));
        // Starts on the first tab without animation; the page count is passed along with the
        // index.
        vh.setCurrentItem(R.id.discover_game_test_pager, 0, fragments.length, false);
        // 顶部 tab
        vh.bindViewPager(R.id.game_top_tab, viewHolder().findView(R.id.discover_game_test_pager));
        SlidingIconTabLayout tablayout = viewHolder().findView(R.id.game_top_tab);
        tablayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Position 0 reports action "1", and any other position reports "2".
                String tabame = (position == 0) ? "1" : "2";
                EventTracker tracker = new EventTracker("test_intest", "1");
                tracker.addParam("action", tabame);
                tracker.report();
            }
        });
    }

    @Override
    public void connectMVP() {
        presenter = new GameLibraryPresenter<>(getContext());
        presenter.setServiceLocator(ServiceLocator.getInstance());
        presenter.attachView(this);
        presenter.attachModel(new GamePlayModelImpl());
        presenter.connect();
    }

    @Override
    public void setRedDotCount(int requestCount) {
        // The badge shows only for a positive count; a zero or negative count hides it.
        viewHolder().setVisible(R.id.img_red_round, requestCount > 0);
    }

    @Override
    public void switchToPage(int id) {
        viewHolder().setCurrentItem(R.id.discover_game_test_pager, id, fragments.length, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToFirstTab(int index) {
        // Animates the pager back to page 0, the recruiting tab.
        viewHolder().setCurrentItem(R.id.discover_game_test_pager, 0, 2, true);
    }

    @Override
    public void onReselected() {
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.discover_game_test_pager);
        // Delegates to the child at the pager's current index.
        fragments[vp.getCurrentItem()].onReselected();
    }

    @Override
    public boolean handleBackPressed() {
        ViewPager vp = (ViewPager) viewHolder().getView(R.id.discover_game_test_pager);
        return fragments[vp.getCurrentItem()].handleBackPressed();
    }

    public final void updateRedDotState() {
        // When no red-dot data has arrived since the last resume, nothing is applied, but the
        // cache is still cleared below.
        if (RedDotCache.bean != null) {
            ViewPager discoverGameTestPager = (ViewPager) viewHolder().getView(R.id.discover_game_test_pager);
            TestRedDotBaseBean applyBean = RedDotCache.bean;
            if (applyBean != null && applyBean.qq_group_list != null && applyBean.qq_group_list.size() > 0) {
                int qqGId = applyBean.qq_group_list.get(0).id;
                int oldId = GamerProvider.provideStorage().getIntStorage(null, StorageKeys.QQ_GROUP_ID_KEY, 0);
                // Example: stored id 0 and new id 42 switch to the test tab and store 42;
                // receiving 42 again changes nothing, and a new id of 0 never counts as an update.
                boolean isUpdate = qqGId != 0 && qqGId != oldId ? true : false;
                if (isUpdate) {
                    // Page 1 is the test tab.
                    discoverGameTestPager.setCurrentItem(1);
                    GamerProvider.provideStorage().putStorage(null, StorageKeys.QQ_GROUP_ID_KEY, qqGId);
                }
            }
            if (applyBean != null && applyBean.nc_appyly_list != null && applyBean.nc_appyly_list.size() > 0) {
                // Example: versions 3 and 5 with a null entry between them give "3,5," with a
                // trailing comma; null items, objects or versions are skipped.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < applyBean.nc_appyly_list.size(); i++) {
                    if (applyBean.nc_appyly_list.get(i) != null) {
                        if (applyBean.nc_appyly_list.get(i).object != null) {
                            if (applyBean.nc_appyly_list.get(i).object.nc_version != null) {
                                int ver = applyBean.nc_appyly_list.get(i).object.nc_version.iVerId;
                                sb.append(ver).append(",");
                            }
                        }
                    }
                }
                // Overwrites the stored value even when every entry was skipped, which stores an
                // empty string.
                GamerProvider.provideStorage().putStorage(null, StorageKeys.NC_APPLY_VERSION_KEY, sb.toString());
            }
        }
        // Clearing the cache makes each bean apply only once, so a later resume without new data
        // does not switch tabs again.
        RedDotCache.bean = null;
    }

    @Override
    public boolean useAppBar() {
        return true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updateRedDotState();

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
}
