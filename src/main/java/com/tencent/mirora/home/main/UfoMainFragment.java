package com.tencent.mirora.home.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.discover.gametest.recruit.GameTestRecruitFragment;
import com.tencent.mirora.home.library.GameLibraryFragment;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;
import com.tencent.mirora.home.ufohome.UfoHomeFragment;
import com.tencent.mirora.huya.HuyaUtils;
import com.tencent.mirora.huya.list.HuyaLiveListFragment;
import com.tencent.mirora.livedata.AppUpdateLiveData;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamereva.home.main.HomeTabLayout;

import app.update.SilentUpdateManager;
import app.update.UpdateInfoHolder;
import app.game.model.AppUpgradeInfo;
import app.game.model.UserAuthGameList;
import app.game.model.NewUserGameBean;
import app.usertask.UserTaskManager;
import app.core.AppUrls;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.base.mvvm.TabSwitchLiveData;
import app.base.mvvm.BaseMvpFragment;
import minigame.home.MiniGameHomeFragment;
import app.home.card.CardPagerAdapter;
import app.home.card.TabItem;
import app.home.card.PageIndexLiveData;
import app.home.card.CardRefreshLiveData;
import app.home.listener.RefreshListener;
import app.gamer.core.home.card.exposure.UfoExposureListener;
import gamer.common.util.EventTracker;
import app.dialog.queue.steps.DialogQueueManager;
import ui.page.base.BasePageFragment2;
import app.ui.system.StatusBarHelper;
import app.web.WebFragment;
import app.storage.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的内容容器fragment
 * 管理TAB导航栏和VP
 */
@Route("mirora://native.fragment.UfoMainContent")
public class UfoMainFragment extends BaseMvpFragment<UfoMainViewModel> implements
        View.OnClickListener {
    public ViewPager viewPager;
    public List<TabItem> tabs = new ArrayList<>();
    public CardPagerAdapter pagerAdapter;

    public UfoHomeFragment homeFragment;
    public boolean tabExpanded;
    public DialogQueueManager dialogManager;
    public int currentTabIndex = 0;
    //是否已经加载了数据
    public boolean hasLoaded = false;
    public boolean autoRefresh = true;

    @InjectParam(keys = "select_position1")
    public int selectPosition1 = 0;

    @InjectParam(keys = "select_position2")
    public int selectPosition2;

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_main_layout;
    }

    @Override
    public void connectMVP() {
        super.connectMVP();
        viewModel.getUnreadMessageLiveData().observe(this, this::updateUnreadCount);
        viewModel.getUserInfoLiveData().observe(this, this::handleGoodVideo);
        viewModel.getNeedAuthGamesLiveData().observe(this, this::handleAction);
        viewModel.getLaunchLiveData().observe(this, this::handlePopEvent);
        viewModel.getLoadLiveData().observe(this, this::handleLoadResult);
        viewModel.getUserRegistTimeLiveData().observe(this, this::showHomePopAtTime);
        CardRefreshLiveData.getInstance().observe(this, this::handleMessageEvent);
        PageIndexLiveData.getInstance().observe(this, this::selectTabByType);
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        dialogManager = new DialogQueueManager();
    }

    @Override
    public boolean hasExitDialogs() {
        return dialogManager != null && dialogManager.hasPendingWork();
    }

    public final void initTabs() {
        tabs.clear();
        TabItem recommendTab = new TabItem("", R.mipmap.app_home_icon_tab_recommend, R.mipmap.app_home_icon_tab_recommend_sel, 36, 101);
        tabs.add(recommendTab);
        recommendTab.paddingDp = R.mipmap.app_home_icon_tab_recommend_sel_expand;
        tabs.add(new TabItem("", R.mipmap.app_home_icon_tab_library, R.mipmap.app_home_icon_tab_library_sel, 52, 102));
        tabs.add(new TabItem("", R.mipmap.app_home_icon_tab_test, R.mipmap.app_home_icon_tab_test_sel, 36, 104));
        tabs.add(new TabItem("", R.mipmap.app_home_icon_tab_live, R.mipmap.app_home_icon_tab_live_sel, 36, 105));
        if (!StringUtil.isEmpty(AppConfig.getHomeMoreH5Link())) {
            tabs.add(new TabItem("", R.mipmap.app_home_icon_tab_cfactory, R.mipmap.app_home_icon_tab_cfactory_sel, (80 + 2), 110));
        }
        HomeTabLayout tabLayout = (HomeTabLayout) VH().findView(R.id.game_top_tab);
        tabLayout.setTabCenterCount(tabs.size());
        //设置tab
        tabLayout.setViewPager(viewPager);
        tabLayout.setData(tabs);
    }

    @Override
    public void loadPageData() {
        providePageStateManager().switchState(PageState.Loading);
        //加载首页数据
        viewModel.loadHomeData(false);
        //广告
        viewModel.loadAdvertiseConfig();
        //最近注册时间
        viewModel.loadUserRegistInfo(true);
        //虎牙登录
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            HuyaUtils.instance.doHuyaLogin(() -> null);
        }
        //刷新用户数据
        viewModel.refreshUserInfo();
    }

    private void handleLoadResult(Integer result) {
        GULog.i("UfoMainFragment", "loadLiveData success " + result);
        if (result == 1) {
            providePageStateManager().switchState(PageState.Normal);
            initTabs();
            pagerAdapter.setItems(tabs);
            pagerAdapter.notifyDataSetChanged();
            if (selectPosition1 != 0) {
                viewPager.setCurrentItem(selectPosition1);
                selectPosition1 = 0;
            }
        } else {
            providePageStateManager().switchState(PageState.NetworkError);
        }
    }

    private void handlePopEvent(AppUpgradeInfo upgradeInfo) {
        handlePopAndLogin(upgradeInfo, upgradeInfo.isUpgradeNeeded());
    }

    public final void checkVersion() {
        viewModel.checkAppUpdate(SystemUtil.getVersion(getContext()));
    }

    @Override
    public void markMovePosition(int... position) {
        super.markMovePosition(position);
        if (viewPager != null && viewPager.getAdapter() != null && position.length > 0 && position[0] < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position[0]);
            if (position[0] == 1) {
                Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
                if (page != null && page instanceof GameLibraryFragment) {
                    ((GameLibraryFragment) page).selectCategory( position[1]);
                } else if (page != null && page instanceof HuyaLiveListFragment) {
                    ((HuyaLiveListFragment) page).scrollToSubPosition( position[1]);
                }
            }
        } else if (position.length > 0){
            selectPosition1 = position[0];
        }
    }

    public final void refreshVersionInfo() {
        //刷新版本信息
        checkVersion();
    }

    public void setTabExpanded(boolean expandTab, boolean fromHome) {
        if (expandTab == tabExpanded) {
            return;
        }
        if (fromHome && viewPager.getCurrentItem() != 0) {
            return;
        }
        GULog.i("linlog", "expandTab=" + expandTab + "fromHome=" + fromHome);
        HomeTabLayout tabLayout = (HomeTabLayout) VH().findView(R.id.game_top_tab);
        tabLayout.setChangeTabSize(expandTab);
        VH().setGone(R.id.card_background, !expandTab);
        if (viewPager.getCurrentItem() == 0) {
            tabLayout.firstTab(expandTab);
        }
        VH().setGone(R.id.topbar_search_layout_open, expandTab);
        VH().setGone(R.id.topbar_search_layout_close, !expandTab);
        tabExpanded = expandTab;
    }

    private void showHomePopAtTime(Long newRegisterUserTime) {
        long curTime = System.currentTimeMillis();
        showHomePopDialog(newRegisterUserTime, curTime);
    }

    private void handleMessageEvent(Integer type) {
        if (11 == type)
            viewModel.getMyUnreadMessageCount();
        else if (10 == type)
            viewModel.loadHomeData(true);
    }

    public int unreadCount = 0;

    private void updateUnreadCount(Integer unreadMsgCount) {
        unreadCount = unreadMsgCount;
        VH().setGone(R.id.img_red_round, unreadCount > 0);
    }

    // 当前消息列表是否点击进入过我的消息界面
    public boolean messageClicked = false;

    private void onMessageClick(View view) {
        messageClicked = true;
        Router.build(AppNavigation.getUrlApi().openMessageCenter(0)).go(getContext());
        new EventTracker("frame_message_click", "1")
                .addParam("action", "1")
                .track();
    }

    @Override
    public void showExitPop() {
        dialogManager.showExitDialogs();
    }


    private BasePageFragment2 createTabFragment(int index) {
        BasePageFragment2 page = null;
        if (index >= 0 && index < tabs.size()) {
            int tabType = tabs.get(index).offset;
            if (tabType == 101) {
                page = UfoHomeFragment.newInstance(0);
                homeFragment = (UfoHomeFragment) page;
            } else if (tabType == 102) {
                page = GameLibraryFragment.Companion.newInstance(index);
            } else if (tabType == 103) {
                page = new MiniGameHomeFragment();
            } else if (tabType == 104) {
                page = GameTestRecruitFragment.newInstance(true);
            } else if (tabType == 105) {
                page = HuyaLiveListFragment.Companion.newInstance();
            } else if(tabType == 110) {
                page = WebFragment.Companion.newInstance(AppConfig.getHomeMoreH5Link());
            }
        }
        if (page == null) {
            page = UfoHomeFragment.newInstance(0);
            homeFragment = (UfoHomeFragment) page;
        }
        return page;
    }

    public void selectTabByScene(String scene, int subId) {
        GULog.i("UfoMainFragment", "scene=" + scene + " subPosition=" + subId);
         if (scene != null && scene.length() > 0 && tabs != null && tabs.size() > 0) {
             int index;
            if (scene.equals("category")) {
                 index = findTabIndex(102, tabs);
            } else if (scene.equals("live")){
                 index = findTabIndex(105, tabs);
             } else if (scene.equals("miniGame")){
                 index = findTabIndex(103, tabs);
             } else if (scene.equals("test")){
                 index = findTabIndex(104, tabs);
             } else {
                 index = findTabIndex(101, tabs);
            }
            if (index >= 0 ) {
                if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index);
                    Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, index);
                    if (page != null && page instanceof GameLibraryFragment) {
                        ((GameLibraryFragment) page).selectCategory(subId);
                    } else if (page != null && page instanceof HuyaLiveListFragment) {
                        ((HuyaLiveListFragment) page).scrollToSubPosition(subId);
                    }
                }
            }
        }
    }

    public final int findTabIndex(int targetValue, List<TabItem> tabList) {
        if (tabList == null) {
            return -1;
        }
        int result = -1;
        for (int i = 0 ; i < tabList.size(); i ++) {
            if (tabList.get(i).offset == targetValue) {
                result = i;
                break;
            }
        }
        return result;
    }

    public final int findTabIndexOrFirst(int targetValue) {
        int result = 0;
        for (int i = 0 ; i < tabs.size(); i ++) {
            if (tabs.get(i).offset == targetValue) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void selectTabByType(Integer pageTypeIndex) {
        if (102 == pageTypeIndex) {
            viewPager.setCurrentItem(findTabIndexOrFirst(102));
        } else if (103 == pageTypeIndex) {
            viewPager.setCurrentItem(findTabIndexOrFirst(103));
        } else if (104 == pageTypeIndex) {
            viewPager.setCurrentItem(findTabIndexOrFirst(104));
        } else if (105 == pageTypeIndex) {
            viewPager.setCurrentItem(findTabIndexOrFirst(105));
        } else {
            viewPager.setCurrentItem(findTabIndexOrFirst(101));
        }
    }

    public final void onVisibilityChanged(boolean visible) {
    }


    @Override
    public int provideTopImmersionViewId() {
        return super.provideTopImmersionViewId();
    }

    @Override
    public void setupContentView() {
        StatusBarHelper.forFragment(this).setTranslucentStatusBar(false);
        VH().setOffscreenPageLimit(R.id.game_view_pager, 2);
        viewPager = (ViewPager) VH().getView(R.id.game_view_pager);
        pagerAdapter = new CardPagerAdapter(getChildFragmentManager(), this::createTabFragment);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment page = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
                if (page != null && page instanceof UfoExposureListener) {
                    ((UfoExposureListener) page).notifyVisible();
                    page.onResume();
                }
                reportContentClick(position + 1 + "");
                reportContentShow(position + 1 + "");
                if(position == 0) {
                    if (homeFragment != null) {
                        homeFragment.updateToolbarByScroll();
                    }
                } else {
                    setTabExpanded(false, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        VH().setOnClickListener(R.id.titlebar_more_iv, view -> onMessageClick(view)).setOnClickListener(R.id.titlebar_search_iv, this).setOnClickListener(R.id.topbar_search_iv, this);
        ((SmartRefreshLayout)VH().getView(R.id.smart_pull_layout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                layout.finishRefresh(1500);
                if (pagerAdapter != null && pagerAdapter.getPrimaryItem() != null && pagerAdapter.getPrimaryItem() instanceof RefreshListener) {
                    ((RefreshListener) pagerAdapter.getPrimaryItem()).doRefrensh();
                }
            }
        });

        VH().setOnClickListener(R.id.home_base_layout, view -> {
            // 拦截点击
        });
        StatusBarHelper.forFragment(this).setTranslucentStatusBar(false);

        //埋点上报
        reportContentShow("1");

        View tab = VH().getView(R.id.game_top_tab);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tab.getLayoutParams();
        layoutParams.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(getContext());
        tab.setLayoutParams(layoutParams);

        final int tabBarHeight = DisplayUtil.dip2px(getContext(), 44.0F) + HomeCommonHeaderLayout.getStatusBarHeight(getContext());
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (page.findViewById(R.id.home_toolbar_bg) != null) {
                    // 占位图片，第一个不要去offset
                    page.setTranslationY(0);
                } else {
                    page.setTranslationY(tabBarHeight);
                    page.setPadding(0, 0, 0, tabBarHeight);
                    page.setLayoutParams(page.getLayoutParams());
                }
            }
        });
    }

    @Override
    public void subPageMoveTo(int pageIndex) {
        VH().setCurrentPageIf(R.id.game_view_pager, pageIndex, pagerAdapter.getCount(), false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshVersionInfo();
        onVisibilityChanged(true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (dialogManager != null) {
            GULog.w("DialogManager", getClass().getName() + "");
            dialogManager.release();
        }
        onVisibilityChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebar_search_iv || view.getId() == R.id.topbar_search_iv) {
            Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openComplexSearch()).go(getContext());
            new EventTracker("frame_search_click", "1").track();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewPager != null && GamerProvider.provideAuth().isAlreadyLogin()) {
            GamerProvider.provideStorage().putStorage(null, "key_home_last_choose_tab", viewPager.getCurrentItem());
        }
    }

    @Override
    public void onLoginRefresh() {
        super.onLoginRefresh();
        //登陆成功刷新
        viewModel.loadUserRegistInfo(false);
    }

    public void handlePopAndLogin(AppUpgradeInfo appUpgradeInfo, boolean needLogin) {
        AppUpdateLiveData.get().postValue(needLogin ? 1 : 2);
        if (appUpgradeInfo != null) {
            UpdateInfoHolder.getInstance().setUpdateInfo(appUpgradeInfo);
            if (appUpgradeInfo.isForceUpgrade()) {
                //强制更新弹窗
                String appUpdateUrl = AppNavigation.getUrlApi().openAppUpdate(false, true);
                Router.build(appUpdateUrl).requestCode(Router.getRequestCode(appUpdateUrl)).go(this);
                return;
            }
            /*弹窗处理 */
            SilentUpdateManager.getInstance().checkAndUpdate(this, appUpgradeInfo, null);
        }
        if (AppConfig.isNewUserForcedLogin()) {
            boolean isFirstGoLogin = CacheManager.getInstance().getDefaultCache().getBoolean("key_user_first_go_login",true);
            if (isFirstGoLogin && !GamerProvider.provideAuth().isAlreadyLogin()) {
                CacheManager.getInstance().getDefaultCache().put("key_user_first_go_login", false);
                Router.build(AppNavigation.getUrlApi().openLogin()).requestCode(8199).go(getContext());
            }
        } else {
            GULog.i("UfoMainFragment", "强制登录已关闭");
        }
    }

    /**
     * 展示新用户引导
     */
    public void showNewUserGuide(boolean newUser) {
        GULog.i("USER_TASK", "是否符合新手条件" + newUser);

        if (newUser) {
            if (GamerProvider.provideStorage().getBooleanStorage(null, "key_user_need_show_new_user_guide", true)) {
                GULog.i("USER_TASK", "符合新手条件，显示新手游戏记录");
                UserTaskManager.defaultType = 0;
                viewModel.loadNeedAuthGames();
            }
        } else {
            if (getActivity() instanceof UfoHomeActivity && ((UfoHomeActivity) getActivity()).getCurrentPagerItem() == 0) {
                if (UserTaskManager.isNeedAuth()) {
                    GamerProvider.provideAuth().isAlreadyLogin();
                }
            }
            GULog.i("USER_TASK", "不符合新手条件不显示新手游戏记录");
            GamerProvider.provideStorage().putStorage(null,
                    "key_user_need_show_new_user_guide", false);

        }
    }

    private void handleGoodVideo(NewUserGameBean gameBean) {
        if (AppConfig.isNewcomerGuideEnabled()) {
            showNewUserGuide(gameBean.isNewRegisterUser() && AppConfig.isAlwaysEnabled() && AppConfig.getBuyChannelGameConfig() == null);
            NewUserGameBean.VideoTotal goodVideo  = gameBean.newGoodVideo;
            if(goodVideo != null) {
                TabSwitchLiveData.TabEvent event = TabSwitchLiveData.TabEvent.of(new int[]{}, 1, 1);
                TabSwitchLiveData.getInstance().postValue(event);
            }
        }
    }

    /**
     * 显示授权弹窗。
     */
    private void handleAction(UserAuthGameList needAuthGames) {
        UserTaskManager.showGameRecordAuthDialog(getContext(), needAuthGames);
    }

    /**
     * 显示首页弹窗
     */
    public void showHomePopDialog(long newRegisterUserTime, long curTime) {
        /*弹窗处理 */
        boolean isLogin = GamerProvider.provideAuth().isAlreadyLogin();
        try {
            if (dialogManager != null) {
                dialogManager.startQueue(getContext(), "android-pop-home", 3, newRegisterUserTime, curTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportContentClick(String index) {
        new EventTracker("frame_content_click", "1")
                .addParam("action", index)
                .addParam("gm_game_id", "")
                .track();
    }

    public void reportContentShow(String index) {
        new EventTracker("frame_content_show", "2")
                .addParam("action", index)
                .addParam("gm_game_id", "")
                .track();
    }
}
