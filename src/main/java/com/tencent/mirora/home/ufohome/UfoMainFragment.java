/*
 * Runs a home screen made of a horizontal strip of followed-game tabs above a ViewPager of pages,
 * fed by a view model. Each focus list the view model publishes goes to onTabListChanged, which
 * rebuilds tabItems, sizes the strip, gives the pager a leading home entry plus one page per tab,
 * and restores the selection. Pager position p maps to tabItems[p - 1]. updateSelectedTab keeps
 * the home icon, each item's selected flag and the strip's scroll in step with the pager.
 * isDarkTheme and hasMoreGame are shared by the icon, strip-width and more-game methods, and the
 * current page is stored on stop for logged-in users and read back in initData.
 */
package com.tencent.mirora.home.ufohome;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.mirora.home.ufohome.single.NoScrollViewPager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import gamer.core.app.UrlProvider;
import gamer.core.app.UrlProviders;
import gamer.core.app.home.BaseHomeFragment;
import gamer.core.app.home.main.HomePagerAdapter;
import gamer.core.app.home.main.FocusItem;
import gamer.core.app.home.main.HomeEvents;
import gamer.core.app.home.main.EmptyTabFragment;
import gamer.core.app.home.main.TitleBarMenu;
import gamer.core.app.home.main.login.LoginGuard;
import gamer.core.app.home.main.tab.GameTabFragment;
import gamer.core.app.home.main.tab.Refreshable;
import gamer.core.app.data.model.HomeData;
import gamer.core.base.report.event.EventTracker;
import gamer.core.base.ui.mvp.MvpFragment;
import gamer.core.base.ui.util.ImmersiveHelper;
import gamer.core.base.ui.util.ThemeColors;
import gamer.core.base.ui.holder.GameLibraryViewHolder;
import gamer.core.base.ui.widget.list.adapter.GameLibraryAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@Route("mirora://native.fragment.UfoMainContent")
public class UfoMainFragment extends BaseHomeFragment<UfoMainViewModel> {
    public RecyclerView tabRecyclerView;
    public NoScrollViewPager gameViewPager;
    public HomePagerAdapter pagerAdapter;
    /**
     * Most recently created placeholder page; canChildScrollUp and scrollToTop do nothing while it
     * is null.
     */
    public EmptyTabFragment placeholderFragment;
    /**
     * At most 8 tabs built from the focus list. Entries that are null, have no gameStore or have
     * game id 0 are skipped.
     */
    public List<FocusItem> tabItems = new ArrayList<>();
    /**
     * Filled from argument key select_position1 when initData calls Router.injectParams.
     */
    @InjectParam(keys = "select_position1")
    public int selectPosition1;
    @InjectParam(keys = "select_position2")
    public int selectPosition2;
    /**
     * Status bar height plus 56dp, set in initView and passed to every GameTabFragment.
     */
    public int headerHeight = 0;
    public boolean isDarkTheme = false;
    /**
     * Only index 0 is used: the top offset given to each new EmptyTabFragment. It is nonzero only
     * when the focus list is empty or holds just the recommended entry.
     */
    public int[] scrollOffsets = new int[2];
    /**
     * 上次选择的标签
     */
    public int lastChosenTab = 0;
    /**
     * True until the first focus list is handled; only that first list may use the stored
     * lastChosenTab.
     */
    public boolean firstLoad = true;
    /**
     * Refilled by setupTabAdapter with the same FocusItem objects as tabItems, so selected flags
     * set through tabItems show in the strip.
     */
    public List<FocusItem> adapterItems = new ArrayList<>();
    public int unreadCount = 0;
    /**
     * Set when the more menu opens; the next onFragmentResume clears it and reloads the unread
     * count.
     */
    public boolean needRefreshIcon = false;
    /**
     * True while the strip has its full width tabViewWidth, false while it is collapsed to one
     * 43dp slot or to 0. When true, open-more goes to the special attention page; when false, it
     * expands the strip.
     */
    public boolean hasMoreGame = false;
    /**
     * Full strip width computed by onTabListChanged, kept so updateMoreGameState can restore it
     * after collapsing.
     */
    public int tabViewWidth = 0;

    /**
     * 恢复icon状态
     */
    private Unit refreshMoreIcon() {
        // Passed to TitleBarMenu by onMoreClick as its callback, restoring the icon that
        // onMoreClick swapped.
        getViewHolder().setImageResource(R.id.titlebar_more_iv, isDarkTheme ? 2131624048 : 2131624051);
        return null;
    }

    private void onMoreClick(View v) {
        needRefreshIcon = true;
        getViewHolder().setImageResource(R.id.titlebar_more_iv, isDarkTheme ? 2131624049 : 2131624050);
        // unreadCount is the value updateUnreadBadge last stored, 0 before any count arrives.
        TitleBarMenu.INSTANCE.showMenu(getActivity(), v, unreadCount, this::refreshMoreIcon);
    }

    private void onSearchClick(View view) {
        Router.build(GamerProvider.provideComm().getUrlProvider(UrlProvider.class).getSearchUrl())
                .go(getContext());
        new EventTracker("frame_search", "1").report();
    }

    @Override
    public int provideContentLayoutId() {
        return 2131558606;
    }

    private void onEventCode(Integer event) {
        // Only event code 10 forces a reload; all other codes are ignored.
        if (10 == event) {
            mViewModel.loadData(true);
        }
    }

    private Unit onOpenMoreGame() {
        // Runs only after LoginGuard confirms login. When expanded, it navigates; when collapsed,
        // it expands the strip.
        if (hasMoreGame) {
            Router.build(UrlProviders.get().getSpecialAttentionUrl()).go(getContext());
        } else {
            updateMoreGameState(true);
        }
        return null;
    }

    private void onOpenMoreClick(View view) {
        LoginGuard.INSTANCE.checkLogin(getContext(), this::onOpenMoreGame);
    }

    private void updateUnreadBadge(Integer count) {
        // The value is kept for the more menu, and the red dot shows for any positive count.
        unreadCount = count;
        getViewHolder().setVisible(R.id.img_red_round, count > 0);
    }

    /**
     * Called with every published focus list. It picks the page to select, sizes the strip,
     * rebuilds the pager and strip data, and then sets the more-game state.
     */
    private void onTabListChanged(List<HomeData.FocusGame> list) {
        // Any delivered list, even an empty one, sets the page state to Normal.
        providePageStateManager().setState(PageState.Normal);

        tabItems.clear();
        int currentTabPosition;
        //需要有推荐标签&&上次没有选中任何标签时，默认选中推荐标签
        if (list.size() >= 1 && list.get(0).isRecommend && lastChosenTab == -1) {
            // If the first entry is recommended and no tab was stored (-1, the storage default),
            // page 1 is selected, which is the first tab.
            currentTabPosition = 1;
        } else {
            // For the first list, the stored tab is used, falling back to the pager's current item
            // when it is negative. Later lists keep the current item.
            if (firstLoad) {
                //第一次要取上次记录的标签值
                currentTabPosition = lastChosenTab < 0 ? gameViewPager.getCurrentItem() : lastChosenTab;
            } else {
                currentTabPosition = gameViewPager.getCurrentItem();
            }
        }

        //设置标签宽度
        RecyclerView tabView = (RecyclerView) getViewHolder().getView(R.id.tab_view_pager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        // Screen width minus 190dp is the most space the strip may take. For example, a 360px
        // screen at density 1 allows 170px.
        int maxWidth = (int) (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 190.0f));
        // Under 5 entries, the width is 43dp per entry plus 1dp; 5 or more get 193.5dp. Anything
        // over maxWidth becomes 150.5dp. For example, 3 entries give 130dp, and with a 170dp
        // limit, 193.5dp becomes 150.5dp. The count is the raw list size, not the number of tabs
        // built.
        if (list.size() == 0) {
            params.width = 0;
        } else if (list.size() < 5) {
            //43的总共宽度，左右间距1
            params.width = DisplayUtil.dip2px(getContext(), 43f) * list.size() + DisplayUtil.dip2px(getContext(), 1f);
        } else {
            params.width = (int) DisplayUtil.dip2px(getContext(), 193.5f);
        }
        if (params.width > maxWidth) {
            params.width = (int) DisplayUtil.dip2px(getContext(), 150.5f);
        }
        //记录正常占用的宽度
        tabViewWidth = params.width;
        tabView.setLayoutParams(params);

        // Only the first 8 entries are considered, so tabItems can be shorter than the list.
        for (int i = 0; i < list.size() && i < 8; i++) {
            HomeData.FocusGame focusGame = list.get(i);
            if (focusGame != null && focusGame.gameStore != null && focusGame.gameStore.iGameID != 0) {
                // Type 2 marks recommended entries, whose strip items show the follow-state label
                // in convert; other games get type 0.
                FocusItem focusItem = new FocusItem(focusGame.gameStore.szGameIcon,
                        focusGame.gameStore.szGameName,
                        (int) focusGame.gameStore.iGameID,
                        focusGame.isRecommend ? 2 : 0,
                        focusGame.iFocused);
                tabItems.add(focusItem);
            }
        }
        // With no entries, or only the recommended one, the placeholder offset is 60 + 7.5dp, plus
        // 43dp if a tab was built, minus 10dp. One valid recommended tab gives 67.5 + 43 - 10 =
        // 100.5dp, rounded per term by dip2px. Otherwise the offset is 0.
        if (list.size() == 0 || (list.size() == 1 && list.get(0).isRecommend)) {
            int tabPadding = DisplayUtil.dip2px(requireContext(), 60f + 7.5f);
            if (tabItems.size() > 0) {
                tabPadding += DisplayUtil.dip2px(requireContext(), 43f);
            }
            tabPadding -= DisplayUtil.dip2px(requireContext(), 10);
            scrollOffsets[0] = tabPadding;
        } else {
            scrollOffsets[0] = 0;
        }
        // The pager gets one leading entry followed by the tabs, so position 0 is home and
        // position p shows tabItems[p - 1].
        List<FocusItem> totalItems = new ArrayList<>();
        totalItems.add(new FocusItem(1));
        totalItems.addAll(tabItems);
        pagerAdapter.setData(totalItems);
        pagerAdapter.notifyDataSetChanged();
        // The strip adapter is recreated for every list; updateSelectedTab then marks the
        // selection on the new items.
        setupTabAdapter();
        updateSelectedTab(currentTabPosition);
        // A stored position beyond the new page count, such as 5 with 3 tabs, leaves the pager
        // where it is; updateSelectedTab ignores it too.
        if (currentTabPosition < totalItems.size()) {
            gameViewPager.setCurrentItem(currentTabPosition);
        }
        //释放第一次标识
        firstLoad = false;
        // An empty list expands the strip; otherwise the strip collapses, unless
        // updateMoreGameState forces expansion for 2 or fewer pages.
        if (list.size() <= 0) {
            //没关注时显示没关注态
            updateMoreGameState(true);
        } else {
            updateMoreGameState(false);
        }
    }

    /**
     * Handles add-special-attention results. The duplicate code only redraws the strip, the limit
     * code opens a dialog that offers the special attention page, and other codes do nothing.
     */
    private void handleEvent(Integer event) {
        if (event == UfoMainViewModel.Companion.getDuplicateStatus()) {
            if (tabRecyclerView != null && tabRecyclerView.getAdapter() != null) {
                tabRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else if (event == UfoMainViewModel.Companion.getLimitStatus()) {
            GameButtonCommonDialog.Builder builder = new GameButtonCommonDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setTitle("特别关注已满");
            builder.setContent("你已设置4款特别关注的游戏哦，如需替换请进入特别关注管理页面调整");
            builder.setPositiveButton("前往替换", new GameButtonCommonDialog.ButtonListener() {
                @Override
                public void onClick(GameButtonCommonDialog dialog, Object tag) {
                    Router.build(UrlProviders.get().getSpecialAttentionUrl()).go(UfoMainFragment.this.getContext());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new GameButtonCommonDialog.ButtonListener() {
                @Override
                public void onClick(GameButtonCommonDialog dialog, Object tag) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Builds a new strip adapter over the current tabItems via adapterItems and installs it with a
     * horizontal layout manager. It is called after every focus list.
     */
    public void setupTabAdapter() {
        BaseQuickAdapter<FocusItem, GameLibraryViewHolder> tabAdapter = new GameLibraryAdapter<FocusItem,
                GameLibraryViewHolder>(2131558791) {
            @Override
            public void convert(GameLibraryViewHolder helper, FocusItem item) {
                ImageView iconView = helper.getView(R.id.ordinary_game_icon);
                // The follow-state label shows only on recommended (type 2) items.
                helper.setVisible(R.id.attention_state_tv, item.type == 2);
                // A type 1 item is drawn as the home entry, and its click opens special attention
                // management after a login check. Other items show their follow state, selection
                // background and round game icon.
                if (item.type == 1) {
                    //主页
                    iconView.setBackgroundColor(Color.TRANSPARENT);
                    iconView.setImageResource(isDarkTheme ? 2131624042 : 2131624041);
                    helper.getRootView().setOnClickListener(this::onSpecialManageClick);
                } else {
                    //关注状态
                    helper.setText(R.id.attention_state_tv, item.focused == 1 ? "已关注" : "未关注");
                    setHomeIconState(iconView, item.selected);
                    Glide.with(UfoMainFragment.this.getActivity()).load(item.iconUrl).circleCrop().into(iconView);
                    helper.getRootView().setOnClickListener(v -> onItemClick(helper, v));
                    helper.setClickListener(R.id.attention_state_tv, view -> onAttentionTextClick(item, view));
                }
            }

            private void onAttentionTextClick(FocusItem item, View view) {
                LoginGuard.INSTANCE.checkLogin(UfoMainFragment.this.getContext(), () -> addFocus(item));
            }

            // Runs only after login is confirmed; the result comes back through getAddResult to
            // handleEvent.
            private Unit addFocus(FocusItem item) {
                mViewModel.addSpecialAttention(item);
                return null;
            }

            private void onItemClick(GameLibraryViewHolder helper, View view) {
                // Strip index i is pager position i + 1 because position 0 is home, so tapping the
                // first game tab selects page 1.
                int select = helper.getAbsoluteAdapterPosition() + 1;
                updateSelectedTab(select);
                gameViewPager.setCurrentItem(select);
            }

            private void onSpecialManageClick(View view) {
                LoginGuard.INSTANCE.checkLogin(UfoMainFragment.this.getContext(), () -> openSpecialManage());
            }

            private Unit openSpecialManage() {
                Router.build(UrlProviders.get().getSpecialAttentionUrl()).go(UfoMainFragment.this.getContext());
                return null;
            }
        };
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterItems.clear();
        adapterItems.addAll(tabItems);
        tabAdapter.setNewData(adapterItems);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    public void setCurrentPage(int pageIndex) {
        gameViewPager.setCurrentItem(pageIndex);
    }

    /**
     * Position 0 also moves the pager to the home page inside updateSelectedTab.
     */
    private void onHomeIconClick(View view) {
        updateSelectedTab(0);
    }

    @Override
    public void initData() {
        super.initData();
        // Fills selectPosition1 and selectPosition2 from the fragment arguments.
        Router.injectParams(this);
        // -1 when nothing is stored yet; onStop writes this key.
        lastChosenTab = GamerProvider.provideStorage()
                .getIntStorage(null, "key_home_last_choose_tab", -1);
    }

    @Override
    public void connectMVP() {
        super.connectMVP();
        // All three observers follow this fragment's lifecycle.
        mViewModel.specialFocusList.observe(this, this::onTabListChanged);
        mViewModel.getAddResult().observe(this, this::handleEvent);
        mViewModel.getUnreadCount().observe(this, this::updateUnreadBadge);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads the unread count once after the more menu was opened, then clears the flag so
        // later resumes skip the reload.
        if (needRefreshIcon) {
            needRefreshIcon = false;
            mViewModel.loadUnreadCount();
        }
    }

    @Override
    public void initView() {
        ImmersiveHelper.get(this).setLightStatusBar(false);
        getViewHolder().setOffscreenPageLimit(R.id.game_view_pager, 2);
        tabRecyclerView = (RecyclerView) getViewHolder().getView(R.id.tab_view_pager);
        gameViewPager = (NoScrollViewPager) getViewHolder().getView(R.id.game_view_pager);
        // Pages are built through createTabFragment, so a page created while tabItems lacks its
        // entry becomes a placeholder.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(),
                position -> createTabFragment(position));
        gameViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip and home icon in step whenever the page changes, including by
                // swipe.
                updateSelectedTab(position);
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(gameViewPager, position);
                // Refreshable pages are refreshed and resumed each time they are selected.
                if (fragment != null && fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh(); // 加载数据
                    fragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        gameViewPager.setAdapter(pagerAdapter);

        getViewHolder().setClickListener(R.id.home_icon_iv, this::onHomeIconClick);
        getViewHolder().setClickListener(R.id.titlebar_more_iv, this::onMoreClick);
        getViewHolder().setClickListener(R.id.titlebar_search_iv, this::onSearchClick);
        View headerView = getViewHolder().getView(R.id.header_layout);
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        // Status bar height plus 56dp, stored for GameTabFragment pages.
        headerHeight = layoutParams.height =
                (int) (HomeCommonHeaderLayout.getStatusBarHeight(getActivity()) + DisplayUtil.dip2px(getContext(), 56));
        headerView.setLayoutParams(layoutParams);
        // Event code 10 triggers a forced reload through onEventCode.
        HomeEvents.getEvents().observe(this, this::onEventCode);
        getViewHolder().setClickListener(R.id.open_more_game, this::onOpenMoreClick);
        ImmersiveHelper.get(this).setLightStatusBar(false);
    }

    /**
     * Position 0 and any position past the tabs get a new EmptyTabFragment with the current
     * offset, which also replaces placeholderFragment. Other positions get a GameTabFragment for
     * tabItems[p - 1]. With 2 tabs, position 2 shows the second game and position 3 a placeholder.
     */
    private MvpFragment createTabFragment(int position) {
        if (position == 0 || position > tabItems.size()) {
            placeholderFragment = EmptyTabFragment.newInstance(scrollOffsets[0]);
            return placeholderFragment;
        }
        FocusItem focusItem = tabItems.get(position - 1);
        return GameTabFragment.createInstance(headerHeight, focusItem.gameId, position);
    }

    /**
     * Takes a pager index. 0 selects the home icon and moves the pager there; p >= 1 marks
     * tabItems[p - 1] and scrolls the strip to it. Positions above tabItems.size() are ignored.
     */
    public final void updateSelectedTab(int position) {
        if (position <= tabItems.size()) {
            if (position == 0) {
                gameViewPager.setCurrentItem(position);
                ImageView iconView = (ImageView) getViewHolder().getView(R.id.home_icon_iv);
                setHomeIconState(iconView, true);
            } else {
                ImageView iconView = (ImageView) getViewHolder().getView(R.id.home_icon_iv);
                setHomeIconState(iconView, false);
            }
            for (int i = 0; i < tabItems.size(); i++) {
                FocusItem item = tabItems.get(i);
                // Exactly one item is selected for p >= 1, and none for 0.
                item.selected = position - 1 == i;
            }
            // Skipped until setupTabAdapter has installed an adapter.
            if (tabRecyclerView.getAdapter() != null) {
                tabRecyclerView.getAdapter().notifyDataSetChanged();
                if (position > 0) {
                    tabRecyclerView.scrollToPosition(position - 1);
                }
            }
        }
    }

    public final void setHomeIconState(ImageView iconView, boolean selected) {
        DisplayUtil.dip2px(getActivity(), 2.5f);
        // Used for both the home icon and strip items. The selected background depends on the
        // theme; unselected is transparent.
        if (selected) {
            iconView.setBackgroundResource(isDarkTheme ? 2131624055 : 2131624054);
        } else {
            iconView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Forces a reload, collapses the strip unless the pager has 2 or fewer pages, and refreshes
     * the unread badge. The arriving list then sets the final strip state.
     */
    public void reloadTabs() {
        mViewModel.loadData(true);
        updateMoreGameState(false);
        mViewModel.loadUnreadCount();
    }

    public void updateMoreGameState(boolean requireLogin) {
        // The pager has at most home plus one tab here, so a strip with 0 or 1 tab is always
        // expanded.
        if (pagerAdapter.getCount() <= 2) {
            requireLogin = true;
        }
        hasMoreGame = requireLogin;
        if (hasMoreGame) {
            setTabWidth(tabViewWidth);
            getViewHolder().setImageResource(R.id.open_more_game,
                    isDarkTheme ? 2131624042 : 2131624041);
            tabRecyclerView.scrollTo(0, 0);
        } else {
            // Collapsed width is one 43dp slot, or 0 when the full width was 0.
            if (tabViewWidth > 0) {
                setTabWidth(DisplayUtil.dip2px(getContext(), 43f));
            } else {
                setTabWidth(0);
            }
            getViewHolder().setImageResource(R.id.open_more_game,
                    isDarkTheme ? 2131624047 : 2131624046);
            //有特别关注游戏时-滚动到正确位置
            if (tabViewWidth > 0) {
                // Brings the current page's tab, at strip index current - 1, into view.
                tabRecyclerView.scrollToPosition(gameViewPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // True only when pages exist, a placeholder has been created and the current page reports
        // that it can scroll up.
        boolean needIntercept = pagerAdapter != null && pagerAdapter.getCurrentFragment() != null &&
                placeholderFragment != null && (pagerAdapter.getCurrentFragment() instanceof EmptyTabFragment ?
                pagerAdapter.getCurrentFragment().canChildScrollUp() :
                pagerAdapter.getCurrentFragment().canChildScrollUp());
        return needIntercept;
    }

    @Override
    public void scrollToTop() {
        // Nothing happens until a current page and a placeholder exist. A current EmptyTabFragment
        // scrolls itself; otherwise the call goes to placeholderFragment.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null && placeholderFragment != null) {
            if (pagerAdapter.getCurrentFragment() instanceof EmptyTabFragment) {
                pagerAdapter.getCurrentFragment().scrollToTop();
            } else {
                placeholderFragment.scrollToTop();
            }
        }
    }

    @Override
    public int provideAppBarLayoutId() {
        return R.id.app_bar_layout;
    }

    @Override
    public void switchPage(int direction) {
        // Passes the direction and the page count to the view holder's pager helper.
        getViewHolder().setViewPagerItem(R.id.game_view_pager, direction, pagerAdapter.getCount(), false);
    }

    public void applyThemeState(boolean darkTheme, int position, boolean scroll) {
        // Calls for any page other than the current one are ignored.
        if (gameViewPager.getCurrentItem() == position) {
            getViewHolder().setImageResource(R.id.titlebar_more_iv, darkTheme ? 2131624048 : 2131624051);
            getViewHolder().setImageResource(R.id.titlebar_search_iv,
                    darkTheme ? 2131624052 : 2131624053);
            //切换theme
            if (isDarkTheme != darkTheme && tabRecyclerView.getAdapter() != null && tabRecyclerView.getAdapter()
                    .getItemCount() -
                    1 >= 0) {
                // Only on an actual theme change, and only when the strip has items, the last item
                // is redrawn.
                tabRecyclerView.getAdapter().notifyItemChanged(tabRecyclerView.getAdapter().getItemCount() - 1);
            }
            // Must be stored before the icon and background choices below, which read isDarkTheme.
            isDarkTheme = darkTheme;
            // Switching to dark collapses an expanded strip unless the pager has 2 or fewer pages.
            if (darkTheme && hasMoreGame) {
                updateMoreGameState(false);
            }
            //是否可以滚动
            gameViewPager.setScroll(scroll);
            // The scroll flag also decides whether the pager can be swiped and whether the header
            // is visible.
            getViewHolder().setBackgroundColor(R.id.home_divide_line,
                    ThemeColors.getThemeColor(getContext(), darkTheme ? 2131099845 : 2131099847));
            getViewHolder().setVisible(R.id.header_layout, scroll);
            getViewHolder().setBackgroundResource(R.id.home_top_game_bg,
                    isDarkTheme ? com.tencent.pioneer.lite.R.color.transBg : 2131230994);
            if (hasMoreGame) {
                getViewHolder().setImageResource(R.id.open_more_game,
                        isDarkTheme ? 2131624042 : 2131624041);
            } else {
                getViewHolder().setImageResource(R.id.open_more_game,
                        isDarkTheme ? 2131624047 : 2131624046);
            }

            // Re-applying the selection gives the home icon the background for the new theme.
            updateSelectedTab(gameViewPager.getCurrentItem());
        }
    }

    public final void setTabWidth(int width) {
        RecyclerView tabView = (RecyclerView) getViewHolder().getView(R.id.tab_view_pager);
        // The cast requires the strip to sit in a LinearLayout; only the width is changed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        params.width = width;
        tabView.setLayoutParams(params);
    }

    public void onPageVisible(boolean isVisible) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // The current page is stored only for logged-in users and read back as lastChosenTab by
        // initData.
        if (gameViewPager != null && GamerProvider.provideAuth().isAlreadyLogin()) {
            GamerProvider.provideStorage().putStorage(null, "key_home_last_choose_tab",
                    gameViewPager.getCurrentItem());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false, unlike the true used by event 10 and reloadTabs.
        mViewModel.loadData(false);
        mViewModel.loadUnreadCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
