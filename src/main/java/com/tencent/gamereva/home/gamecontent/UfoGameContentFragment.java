/*
 * Hosts a two-tab content page. A state pager adapter holds a latest-content fragment and a zone
 * fragment under fixed titles, and a sliding tab strip is bound to the same pager. A search button
 * routes to the complex search page and records a tracking event. A manager icon routes to a user
 * page when logged in, otherwise to the login page, and subPageMoveTo lets the parent page-move
 * fragment switch tabs.
 */
package com.tencent.gamereva.home.gamecontent;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamereva.AppRouteDefine;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.UfoPageMoveFragment;
import com.tencent.gamereva.home.gamecontent.latest.GameLatestFragment;
import com.tencent.gamereva.home.gamecontent.zone.GameContentZoneFragment;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.widget.tablayout.GamerTabLayoutStatePagerAdapter;

public class UfoGameContentFragment extends UfoPageMoveFragment {

    /**
     * Titles pair with mPageFragments by index, so both arrays must keep the same order and
     * length.
     */
    private static final String TOP_TITLES[] = {"新鲜", "专区"};
    /**
     * Created once per fragment instance at field initialization and handed to the pager adapter.
     */
    private GamerFragment[] mPageFragments = new GamerFragment[]{
            GameLatestFragment.newInstance(),
            GameContentZoneFragment.newInstance()
    };

    /**
     * An empty arguments bundle is still set, so getArguments returns a bundle rather than null.
     */
    public static UfoGameContentFragment newInstance() {
        Bundle args = new Bundle();
        UfoGameContentFragment fragment = new UfoGameContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_ufo_haokan;
    }

    @Override
    protected int provideTopImmersionViewId() {
        return R.id.app_bar_layout;
    }

    @Override
    protected void setupContentView() {
        // The adapter is attached to the pager first, then the tab strip is bound to that same
        // pager view found by id.
        VH()
                .setPagerAdapter(R.id.discover_view_pager, new GamerTabLayoutStatePagerAdapter(getChildFragmentManager(), mPageFragments, TOP_TITLES))
                .setSlidingTabViewPager(R.id.discover_top_tab, (ViewPager) VH().$(R.id.discover_view_pager))
                .setOnClickListener(R.id.discover_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class).urlOfComplexSearch()).go(UfoGameContentFragment.this);

                        new TrackBuilder("frame_search", "1")
                                .track();
                    }
                });

        // The tracking event is recorded only on the logged-in path; a logged-out tap goes to
        // login with no event.
        VH().$(R.id.iv_elsavia_manager).setOnClickListener(v -> {
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                Router.build(UfoHelper.route().urlOfUserElsaViaPage()).go(this);
                new TrackBuilder().eventName("UfoGamePlayFragment_ElsaVia_Manage_Button").eventType("1").track();
            } else {
                Router.build(UfoHelper.route().urlOfLoginPage()).go(this);
            }
        });
    }

    @Override
    protected void subPageMoveTo(int page) {
        // Switches tabs without smooth scrolling, passing the page count along with the requested
        // index.
        VH().setCurrentItem(R.id.discover_view_pager, page, mPageFragments.length,  false);
    }
}
