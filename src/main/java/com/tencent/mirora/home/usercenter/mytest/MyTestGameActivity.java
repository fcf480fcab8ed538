/*
 * Shows two tabs, a history list and a notice list, in a view pager under a sliding tab strip, and
 * opens on the tab named by the routed pageIndex parameter. The index arrives through the
 * generated injector in this package and is clamped into range. It then drives both the pager and
 * the tab strip.
 */
package com.tencent.mirora.home.usercenter.mytest;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import ui.page.base.BasePageFragment2;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import ui.pager.adapter.FragmentStateListAdapter;
import app.mytest.history.HistoryFragment;
import app.library.notice.NoticeListFragment;

@Route(value = "mirora://native.page.MyTestGameActivity",
        intParams = "pageIndex")
public class MyTestGameActivity extends BaseTopBarActivity {
    /**
     * Tab titles; their order must match the fragments array, since the adapter pairs the two by
     * position.
     */
    public final static String[] tabTitles = {"内测历史记录", "内测提醒管理"};

    @InjectParam(keys = "pageIndex")
    public int pageIndex;

    /**
     * Built when the activity is constructed; index 0 is the history page and index 1 the notice
     * page.
     */
    public BasePageFragment2[] fragments = {
            HistoryFragment.newInstance(),
            NoticeListFragment.newInstance()
    };

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_user_center_my_test_game;
    }

    @Override
    public void configTopBar() {
        CommonToolbar toolbar = getTopBar();
        if (toolbar != null) {
            toolbar.setMainTitle("我的内测");
            toolbar.setMainTitleStyle(Typeface.BOLD);
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills the @InjectParam field pageIndex from the launch intent; the clamp in
        // setupContentView then guards whatever value arrived.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // Out-of-range values fall back to the first tab: with two titles, 5 or -1 become 0, while
        // 1 stays 1.
        if (pageIndex < 0 || pageIndex >= tabTitles.length)
            pageIndex = 0;
        // The offscreen limit equals the tab count, so both pages stay alive when switching
        // between them.
        getViewHolder().setPagerAdapter(R.id.mygame_view_pager, new FragmentStateListAdapter(getSupportFragmentManager(), fragments, tabTitles))
                .setCurrentPageIf(R.id.mygame_view_pager, pageIndex, tabTitles.length, false)
                .setTabViewPager(R.id.mygame_top_tab, (ViewPager) getViewHolder().findView(R.id.mygame_view_pager))
                .setOffscreenPageLimit(R.id.mygame_view_pager, tabTitles.length);
        // The page is selected before the tab strip is bound to the pager, so the strip is told
        // the index directly to highlight the matching tab.
        SlidingTabLayout tabLayout = ((SlidingTabLayout) getViewHolder().getView(R.id.mygame_top_tab));
        if (tabLayout != null)
            tabLayout.onPageSelected(pageIndex);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onEmptyWidgetInflate(this, inflatedView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflatedView);
    }
}
