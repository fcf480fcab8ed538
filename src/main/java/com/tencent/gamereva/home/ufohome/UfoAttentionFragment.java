/*
 * Hosts the "followed games" page: a horizontal tab strip of followed games above a ViewPager that
 * holds one detail page per game. On each resume, a logged-in user's game library is requested
 * through the presenter, which answers in showGameTab. A logged-out user gets a single placeholder
 * page with the tabs hidden. showGameTab rebuilds the tabs and pages only when the list of game
 * names has changed. tabBeanList is the shared state: the tab adapter, the page factory and the
 * selection logic all read it. Resume, pause and pull-to-refresh are passed on to whichever child
 * page is primary.
 */
package com.tencent.gamereva.home.ufohome;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.UfoPageMoveFragment;
import com.tencent.gamereva.home.interested.FirstSnapHelper;
import com.tencent.gamereva.home.interested.TopSmoothScroller;
import com.tencent.gamereva.home.interested.UfoInterestedFragment;
import com.tencent.gamereva.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FocusGame;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.smartRefresh.UfoSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UfoAttentionFragment extends UfoPageMoveFragment implements UfoAttentionContract.View {
    GamerMvpDelegate<UfoModel, UfoAttentionContract.View, UfoAttentionContract.Presenter> mMvpDelegate;
    protected UfoSmartRefreshLayout mSmartRefreshLayout;


    /**
     * Despite its name, this is the RecyclerView that shows the game tabs, not a pager.
     */
    private RecyclerView mTabViewPager;
    /**
     * The current tabs. bindFragment reads it by position when a page is created, so it must stay
     * in step with the pager adapter's data.
     */
    List<AttentionTabBean> tabBeanList = new ArrayList<>();
    AttentionTitleAdapter mTabAdapter;
    protected ViewPager mViewPager;
    private boolean fromTabScroll = false;
    /**
     * Kept so initContent can remove the previous listener before adding a new one, which stops
     * page-change callbacks from stacking up.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public static UfoAttentionFragment newInstance() {

        // The bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        UfoAttentionFragment fragment = new UfoAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            // 拉取我的游戏库
            mMvpDelegate.queryPresenter().getMyGameLibraryList(GamerProvider.provideAuth().getAccountId(), false);
        } else {
            // 未登录
            tabBeanList.clear();
            //只给一个占位的游戏
            tabBeanList.add(new AttentionTabBean());
            // Hides the tab row and the "more" button, since there is nothing to switch between.
            VH().setGone(R.id.ll_tap, false);
            VH().setGone(R.id.fl_attention_more, false);
            AttentionFragmentPagerAdapter pagerAdapter = new AttentionFragmentPagerAdapter(getChildFragmentManager(), index -> {
                return new UfoInterestedFragment();
            });
            pagerAdapter.setData(tabBeanList);
            mViewPager.setAdapter(pagerAdapter);
        }

        // Tells only the currently shown child page that the parent resumed; the other cached
        // pages are not notified.
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof AttentionFragmentPagerAdapter) {
            AttentionFragmentPagerAdapter adapter = ((AttentionFragmentPagerAdapter) mViewPager.getAdapter());
            if (adapter != null && adapter.getPrimaryItem() != null) {
                adapter.getPrimaryItem().onFragmentResume();
            }
        }
    }

    @Override
    protected boolean enableLazyLoad() {
        // Content loading is deferred until the page is actually shown.
        return true;
    }

    @Override
    protected void initParam() {
        super.initParam();

    }

    @Override
    protected void subPageMoveTo(int page) {

    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_attention;
    }

    @Override
    protected void setupContentView() {
        HomeCommonHeaderLayout.setTitlePadding(getContext(), VH().getView(R.id.refresh_layout));
        mSmartRefreshLayout = VH().getView(R.id.refresh_layout);
        // Opens the full "my attention" page for the current account, then logs a click event with
        // action 6.
        VH().setOnClickListener(R.id.attention_more_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(
                        UfoHelper.route().urlOfMyAttentionPage(
                                GamerProvider.provideAuth().getAccountId(),
                                ""
                        )
                ).go(getContext());
                // 上报点击我的关注
                new TrackBuilder("frame_follow_click", "1")
                        .eventArg("action", "6")
                        .track();
            }
        });
        mTabViewPager = (RecyclerView) VH().$(R.id.tab_view_pager);
        mViewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(true);
            // Pull-to-refresh is handed to the current child page instead of reloading this
            // fragment.
            mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                AttentionFragmentPagerAdapter adapter = (AttentionFragmentPagerAdapter) mViewPager.getAdapter();
                if (adapter != null) {
                    final GamerFragment primaryItem = adapter.getPrimaryItem();
                    if (primaryItem != null) {
                        if (primaryItem instanceof UfoInterestedFragment) {
                            //游戏推荐fragment 属于空页面 不需要走onRefreshFragment
                            onFragmentResume();
                        } else {
                            primaryItem.onRefreshFragment();
                        }

                    }
                }
                // The refresh header is closed after a short fixed delay, whatever the child page
                // is still doing.
                refreshLayout.finishRefresh(100);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void connectMVP() {
        //建立MVP连接
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new UfoAttentionPresenter())
                .connect();

    }

    /**
     * Builds the new tab list, compares it with the current one and returns early if nothing
     * changed. Otherwise it rebuilds either the placeholder page or the full tabs and pages.
     */
    @Override
    public void showGameTab(List<FocusGame> mFocusGameList, boolean isRefresh, boolean noMoreData) {
        List<AttentionTabBean> newTabBeanList = new ArrayList<>();
        boolean needUpdate = false;
        // An empty library always forces an update to the single placeholder page.
        if (mFocusGameList.size() == 0) {
            //不展示tab的情况 只展示内容
            needUpdate = true;
            newTabBeanList.add(new AttentionTabBean());
        } else {
            //展示tab的情况 对比是否需要刷新
            for (int i = 0; i < mFocusGameList.size(); i++) {
                final FocusGame focusGame = mFocusGameList.get(i);
                // Entries without a game or a store record are skipped, so the new list can be
                // shorter than the input.
                if (focusGame != null && focusGame.game != null && focusGame.game.gameStore != null) {
                    newTabBeanList.add(new AttentionTabBean(
                            focusGame.game.gameStore.szGameIcon,
                            focusGame.game.gameStore.szGameName,
                            (int) focusGame.game.gameStore.iGameID
                    ));

                }
            }
            // Tabs are compared by game name, position by position. For example, old [A, B] and
            // new [A, C] differ at index 1, so an update happens. A different length always
            // updates. The one-element branch does the same check as the loop.
            if (newTabBeanList.size() == tabBeanList.size()) {
                if (newTabBeanList.size() == 1) {
                    if (!newTabBeanList.get(0).gameName.equals(tabBeanList.get(0).gameName)) {
                        needUpdate = true;
                    }
                } else {
                    for (int i = 0; i < newTabBeanList.size(); i++) {
                        if (!newTabBeanList.get(i).gameName.equals(tabBeanList.get(i).gameName)) {
                            needUpdate = true;
                            break;
                        }
                    }
                }
            } else {
                needUpdate = true;
            }
        }
        // Same names in the same order: the current pages and selection are kept.
        if (!needUpdate) {
            return;
        }
        // Also true when every entry was skipped, which falls back to the placeholder page.
        boolean noTab = mFocusGameList.size() == 0 || newTabBeanList.isEmpty();
        if (newTabBeanList.isEmpty()) {
            newTabBeanList.add(new AttentionTabBean());
        }
        tabBeanList = newTabBeanList;
        // Clearing the adapter makes initContent build a fresh pager adapter and re-register the
        // page listener, instead of reusing the old one.
        mViewPager.setAdapter(null);
        if (noTab) {
            VH().setGone(R.id.ll_tap, false);
            VH().setGone(R.id.fl_attention_more, false);
            AttentionFragmentPagerAdapter pagerAdapter = new AttentionFragmentPagerAdapter(getChildFragmentManager(), index -> {
                return new UfoInterestedFragment();
            });
            pagerAdapter.setData(tabBeanList);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
        } else {
            VH().setGone(R.id.ll_tap, true);
            VH().setGone(R.id.fl_attention_more, true);
            initTab();
            initContent();
        }

    }


    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
    }


    /**
     * Makes the tab at position the only selected one, then logs a tab click with action 5 and
     * that tab's game ID.
     */
    public void changeTabSel(int position) {
        for (AttentionTabBean bean : tabBeanList) {
            bean.isSel = false;
        }
        // The flag is set on the adapter's item at position, after the flags on tabBeanList have
        // been cleared.
        mTabAdapter.getItem(position).isSel = true;
        mTabAdapter.notifyDataSetChanged();
        // 上报游戏tab点击事件
        new TrackBuilder("frame_follow_click", "1")
                .eventArg("action", "5")
                .eventArg("game_id", String.valueOf(mTabAdapter.getItem(position).iGameID))
                .track();
    }


    /**
     * Reload simply re-runs the resume logic, including the library query.
     */
    public void reloadAttention() {
        onFragmentResume();
    }


    public void initTab() {

        // The adapter, layout manager and snap helper are created only once. Later calls just
        // reload the data.
        if (mTabAdapter == null) {

            mTabAdapter = new AttentionTitleAdapter(getContext(), (pos) -> {
                mTabViewPager.scrollToPosition(pos);
                // The smooth scroll is skipped for the last two tabs. With 5 tabs, positions 0 to
                // 2 smooth-scroll and positions 3 and 4 do not.
                if (tabBeanList != null && pos < tabBeanList.size() - 2) {
                    smoothScrollToPos(pos);
                }
                // Selecting the page that is already current does not fire onPageSelected, so the
                // tab highlight and tracking are applied here directly.
                if (pos == mViewPager.getCurrentItem()) {
                    changeTabSel(pos);
                }
                mViewPager.setCurrentItem(pos);
            });
            mTabViewPager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            new FirstSnapHelper().attachToRecyclerView(mTabViewPager);
        }
        mTabAdapter.initData(tabBeanList);
        mTabViewPager.setAdapter(mTabAdapter);
        mTabAdapter.notifyDataSetChanged();

    }

    /**
     * The page listener is set only when the adapter is new, replacing any earlier one, since the
     * adapter is cleared by showGameTab.
     */
    public void initContent() {
        AttentionFragmentPagerAdapter pagerAdapter;
        if (mViewPager.getAdapter() == null) {
            pagerAdapter = new AttentionFragmentPagerAdapter(getChildFragmentManager(), new AttentionFragmentPagerAdapter.AttentionFragmentBindListener() {
                @Override
                public GamerFragment bindFragment(int position) {
                    // Reads tabBeanList at the moment the page is created, so it always uses the
                    // latest list assigned by showGameTab.
                    AttentionTabBean attentionTabBean = tabBeanList.get(position);
                    return UfoAttentionDetailFragment.newInstance(attentionTabBean.iGameID, attentionTabBean.gameName);
                }

            });
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping pages keeps the tab strip in sync, using the same last-two-tabs rule
                    // as tab clicks.
                    mTabViewPager.scrollToPosition(position);
                    if (tabBeanList != null && position < tabBeanList.size() - 2) {
                        smoothScrollToPos(position);
                    }
                    changeTabSel(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        } else {
            pagerAdapter = (AttentionFragmentPagerAdapter) mViewPager.getAdapter();
        }
        // Rebinds the data and jumps back to the first page, so every rebuild starts on tab 0.
        pagerAdapter.setData(tabBeanList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // The selection is marked directly here rather than relying on a page-change callback when
        // the pager starts at 0.
        for (AttentionTabBean bean : tabBeanList) {
            bean.isSel = false;
        }
        mTabAdapter.getItem(mViewPager.getCurrentItem()).isSel = true;
        mTabAdapter.notifyDataSetChanged();
        mTabViewPager.scrollToPosition(mViewPager.getCurrentItem());
    }

    private void smoothScrollToPos(int position) {
        // Before initTab has set a layout manager, no scroll is attempted.
        if (mTabViewPager.getLayoutManager() == null) {
            return;
        }
        TopSmoothScroller smoothScroller = new TopSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        mTabViewPager.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Mirrors onFragmentResume: only the current child page is told about the pause.
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof AttentionFragmentPagerAdapter) {
            AttentionFragmentPagerAdapter adapter = ((AttentionFragmentPagerAdapter) mViewPager.getAdapter());
            if (adapter != null && adapter.getPrimaryItem() != null) {
                adapter.getPrimaryItem().onFragmentPause();
            }
        }
    }

}
