/*
 * Hosts a tabbed home screen. It is a pager of tab fragments that cannot be swiped and is driven
 * by a bottom tab bar, with red-dot badges, a once-a-day tip, a double-press back exit and routing
 * of a launch URL. Route extras fill the public position, scene, cmd and launchUrl fields in
 * initParam and again in onNewIntent. moveToMainPosition then hands the sub positions to the
 * current fragment and switches the pager. Both the tab-switch and app-update observers update
 * selectedTabs, so a dot is hidden only when no source still needs it. A launch URL that needs the
 * bound service stays in launchUrl until onServiceBindSuccess opens it.
 */
package com.tencent.mirora.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.livedata.AppUpdateLiveData;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.mirora.monitor.Apm;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.BanScrollViewPager;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;

import app.core.AppConfig;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.channel.ChannelConfig;
import app.constants.ApiConstants;
import app.danmu.PollScheduler;
import app.endgame.EndGameDialog;
import app.floatwindow.FloatWindowManager;
import app.base.mvvm.BaseMvpFragment;
import app.base.mvvm.HomePresenter;
import app.base.mvvm.HomeTabs;
import app.base.mvvm.HomeView;
import app.base.mvvm.MovePositionFragment;
import app.base.mvvm.RedDotViewModel;
import app.base.mvvm.TabSwitchLiveData;
import app.permission.PermissionHelper;
import app.meltarix.control.ServiceBindListener;
import app.meltarix.control.XfCgHostHandler;
import app.storage.CacheManager;
import gamer.common.util.EventTracker;
import ui.page.base.BasePageFragment2;
import ui.page.base.BaseTopBarActivity;
import ui.pager.adapter.FragmentStateTabAdapter;
import app.base.state.PageDelegate;
import app.base.state.PageView;
import app.base.state.PageViewDefaults;
import app.ui.system.StatusBarHelper;
import app.tab.model.OnTabActionListener;
import app.tab.model.TabHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：Ufo 首页
 */
@Route(value = "mirora://native.page.UfoHome",
        stringParams = {"launch_url", "scene", "cmd"},
        intParams = {"main_position", "sub_position1", "sub_position2", "sub_position3"})
public class UfoHomeActivity extends BaseTopBarActivity implements PageView, ViewPager.OnPageChangeListener, FloatWindowManager.ParamSupplier<Integer>, EasyPermissions.PermissionCallbacks, ServiceBindListener {

    // Titles passed to the pager adapter together with pageKeys; reportTabClick tracks positions 0
    // to 3, one per title.
    public static final String[] tabTitles = new String[]{"首页", "游戏", "社群", "我的"};

    // Created and attached in connectMVP; loadPageData and onStop reach the presenter through it.
    public PageDelegate<GamerApi, PageView, HomeView> presenter;

    // home 4 组切换参数
    @InjectParam(keys = "main_position") public int mainPosition;
    @InjectParam(keys = "sub_position1") public int subPosition1;
    @InjectParam(keys = "sub_position2") public int subPosition2;
    @InjectParam(keys = "sub_position3") public int subPosition3;
    // Set from the launch_url extra; openLaunchUrl and onServiceBindSuccess reset it to an empty
    // string once the URL has been routed, so it is not opened twice.
    @InjectParam(keys = "launch_url") public String launchUrl;
    // parseTabPositions turns scene into the main and first sub positions, and moveToMainPosition
    // also hands it to UfoMainFragment.
    @InjectParam(keys = "scene") public String scene;
    // Only the exact value quit has any effect, in exitIfQuitCommand.
    @InjectParam(keys = "cmd") public String cmd;

    // Fragment 页面键集合
    public String[] pageKeys;
    // Created in onCreate before super.onCreate; connectMVP and onLoginRefresh dereference it.
    public RedDotViewModel redDotViewModel;
    // Set by createPagerAdapter; moveToMainPosition and handleBackExit read the current fragment
    // from it.
    public FragmentStateTabAdapter pagerAdapter;
    // 当前显示小红点的来源集合
    public Set<Integer> selectedTabs = new HashSet<>();

    @Override
    public boolean isNeedFitSoftInput() {
        return false;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public boolean forceUpdateConfig() {
        return true;
    }

    @Override
    public void configTopBar() {
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ufo_home;
    }

    @Override
    public void setupContentView() {
        GULog.w("UfoHomeActivity", "home page offscreenPageLimit = 4");
        VH().setPagerAdapter(R.id.home_view_pager, createPagerAdapter());
        // ViewPager keeps this many pages alive on each side of the current one, so with five page
        // keys a limit of 4 keeps every tab fragment when switching.
        VH().addOnPageChangeListener(R.id.home_view_pager, this)
                .setupWithViewPager(R.id.home_bottom_tab, (ViewPager) VH().findView(R.id.home_view_pager))
                .setOffscreenPageLimit(R.id.home_view_pager, 4);
        applyBottomTabStyle(false);
        setupBottomTabs();
        // Badge events are delivered to onTabBadgeChanged only while this activity is at least
        // started, as LiveData observation requires.
        TabSwitchLiveData.getInstance().observe(this, this::onTabBadgeChanged);
        ((BanScrollViewPager) (VH().getView(R.id.home_view_pager))).setScrollBanned(true);
        AppUpdateLiveData.get().observe(this, this::onAppUpdateTabChanged);
        // After a native load error the activity finishes, but finish() does not return, so the
        // setup below still runs.
        if (NativeHelper.nativeIsLoadError() == 1) {
            finish();
        }
        // Applies the injected main and sub positions now that the adapter exists.
        moveToMainPosition();
        // The tip icon is gone when an AI editor link is configured and shown when the link is
        // empty.
        VH().setGone(R.id.tip_icon, !StringUtil.isEmpty(AppConfig.getAiEditorLink()));
    }

    /**
     * 底部标签小红点显示或隐藏
     */
    private void onTabBadgeChanged(TabSwitchLiveData.TabEvent event) {
        // positions[0] is the bottom tab that carries the dot and positions[1] a count. A count
        // above zero shows the dot and records event.getTabId() in selectedTabs. Zero or less
        // removes the id and hides the dot only when no source is left. Example: sources 5 and 7
        // both show the dot; clearing 5 leaves {7}, so the dot stays until 7 is cleared too.
        GamerBottomTabLayout bottomTab = VH().findView(R.id.home_bottom_tab);
        if (event != null && event.isReady()) {
            int[] positions = event.getPositions();
            // For sub index 1 the tip flag is reset first, so it ends true only if this same event
            // shows a dot.
            if(event.getSubIndex()==1){
                homeTipShowing = false;
            }
            // Events with fewer than two positions change nothing.
            if (positions.length > 1) {
                if (positions[1] > 0) {
                    bottomTab.showDot(positions[0]);
                    selectedTabs.add(event.getTabId());
                    if(event.getSubIndex()==1){
                        homeTipShowing = true;
                        showWonderfulHomeTip();
                    }
                } else {
                    selectedTabs.remove(event.getTabId());
                    if(selectedTabs.size() == 0){
                        bottomTab.hideDot(positions[0]);
                    }
                }
            }
        }
    }

    /**
     * 检测更新小红点更新
     */
    private void onAppUpdateTabChanged(Integer curState) {
        GamerBottomTabLayout bottomTab = VH().findView(R.id.home_bottom_tab);
        if(curState == null){
            return;
        }
        // State 1 shows the dot on tab 3 and adds source id 2 to selectedTabs. State 2 removes
        // that id and hides the dot only if no other source remains. Any other value changes
        // nothing.
        switch (curState){
            case 1:
                bottomTab.showDot(3);
                selectedTabs.add(2);
                break;
            case 2:
                selectedTabs.remove(2);
                if(selectedTabs.size() == 0){
                    bottomTab.hideDot(3);
                }
                break;
        }
    }

    /** 地址来自九学王时结束当前页面 **/
    public void finishIfJiuxuewangSource(String uri) {
        // Finishes only when the URI's from parameter is exactly jiuxuewang; it is called right
        // after a launch URL has been routed.
        if (isFromJiuxuewang(uri)) {
            finish();
        }
    }

    /**
     * 申请通知权限
     */
    public static void delayedRequestPushPermission(UfoHomeActivity activity) {
        // Runs from the Runnable that onCreate posts two seconds after creation.
        activity.requestPushPermission();
    }

    public final void requestPushPermission(){
        // The flag is stored before the request is shown, so the prompt is offered at most once
        // while the cached flag is kept, whether the user grants or denies it.
        boolean hasrequest = CacheManager.getInstance().getDefaultCache().getBoolean("push_permission_configm", false);
        // The runtime notification permission exists only from Android 13 (API 33), so older
        // versions skip the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasrequest) {
            GULog.i("linlog", "requestNotificationPermission");
            CacheManager.getInstance().getDefaultCache().put("push_permission_configm",true);
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    "推送权限使用说明",
                    "应用需要申请推送权限", 250, new PermissionHelper.PermissionCallback() {
                        // A grant needs no follow-up; both refusal callbacks show the same toast
                        // telling the user to re-enable the permission in system settings.
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onExistHiddenPermissions(String... permissions) {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }

                        @Override
                        public void onPermissionDeniedWithIn48Hours() {
                            LibraryHelper.showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启");
                        }
                    });
        }
    }

    public final void setupBottomTabs() {
        GamerBottomTabLayout bottomTab = VH().findView(R.id.home_bottom_tab);
        bottomTab.setOnTabSelectListener(new OnTabActionListener() {
            @Override
            public void onTabSelected(int position) {
                reportTabClick(position);
            }

            @Override
            public void onTabUnselected(int position) {
                // Leaving tab 2 opens an EndGameDialog and keeps that tab's dot. Leaving any other
                // tab hides its dot and reapplies the bar style, with immersive true only for tab
                // 1.
                if (position == 2) {
                    new EndGameDialog().show(getSupportFragmentManager(), "createFactory");
                } else {
                    bottomTab.hideDot(position);
                    applyBottomTabStyle(position == 1);
                }
            }

            @Override
            public boolean canSelectTab(int position) {
                // TabHelper decides for each requested position whether the switch is allowed.
                return TabHelper.canSwitchTab(this, position);
            }
        });
        // Tab 3's title gets a 5 dp top margin; in setupContentView, applyBottomTabStyle runs just
        // before this and fills the tab data when the bar is empty.
        TextView msgTab = bottomTab.getTitleView(3);
        ViewGroup.MarginLayoutParams msgTabParams = (ViewGroup.MarginLayoutParams) msgTab.getLayoutParams();
        msgTabParams.setMargins(0, DisplayUtil.DP2PX(5), 0, 0);
        msgTab.setLayoutParams(msgTabParams);
        // A native load error also sets the neiceGroupShown flag in ApiConstants.
        if(NativeHelper.nativeIsLoadError() == 1){
            ApiConstants.neiceGroupShown = true;
        }
    }

    @Override
    public void initParam() {
        // super.initParam() runs first, then the injected extras overwrite the field defaults.
        super.initParam();
        Router.injectParams(this);
        GULog.i("UfoHomeActivity", "initParam =" + pageKeys);
        // Five page keys; createPagerAdapter and moveToMainPosition read this array, so it must be
        // set before either of them runs.
        pageKeys = new String[]{"1", "2", "3", "4", "5"};
    }

    // True while a sub index 1 badge event is showing a dot; applyBottomTabStyle redraws the tab 3
    // dot while it holds.
    public boolean homeTipShowing = false;
    public void showWonderfulHomeTip() {
        String wonderfulHomeKey = "key_last_show_wondful_home_tip";
        // The day of the last showing is stored under a fixed key, and the tip appears only when
        // that day differs from today, so at most once per day. Example: if the stored string
        // equals today's day string, nothing happens; if it is null or an earlier day, the tip
        // shows and today's string is stored.
        String firstShowTime = GamerProvider.provideStorage().getStringStorage(null, wonderfulHomeKey, null);
        String curShowTime = TimeUtil.getSimpleDayStringFromDate(new Date());
        if (firstShowTime == null || !firstShowTime.equals(curShowTime)) {
            VH().setVisible(R.id.toast_layout, true);
            VH().setOnClickListener(R.id.toast_layout, this::onToastClicked);
            GamerProvider.provideStorage().putStorage(null, wonderfulHomeKey, curShowTime);
            // A single item delayed by five seconds completes on the main thread, and onCompleted
            // hides the tip; the subscription goes to addSubscription rather than being held here.
            addSubscription(Observable.just("Amit").delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                            VH().setVisible(R.id.toast_layout, false);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {

                        }
                    }));
        }
    }

    private void onToastClicked(View view){
        // Tapping the tip opens the wonderful home page and hides the tip at once, without waiting
        // for the timer.
        Router.build(AppNavigation.getUrlApi().getWonderfulHomeUrl()).go(this);
        VH().setVisible(R.id.toast_layout, false);
    }

    public final void reportTabClick(int position) {
        // Positions 0 to 3 send actions 1 to 4 under the same event; any other position sends
        // nothing.
        switch (position) {
            case 0:
                new EventTracker("frame_bottom", "1")//首页
                        .addParam("page_name", "home")
                        .addParam("action", "1")
                        .track();
                break;
            case 1:
                new EventTracker("frame_bottom", "1")//游戏
                        .addParam("page_name", "home")
                        .addParam("action", "2")
                        .track();
                break;
            case 2:
                new EventTracker("frame_bottom", "1")//社群
                        .addParam("page_name", "home")
                        .addParam("action", "3")
                        .track();
                break;
            case 3:
                new EventTracker("frame_bottom", "1")//我的
                        .addParam("page_name", "home")
                        .addParam("action", "4")
                        .track();
                break;
        }
    }

    public final FragmentStateTabAdapter createPagerAdapter() {
        // Fragments already held by the fragment manager are removed first, so the new adapter
        // creates each tab through HomeTabs.
        removeAllFragments();
        pagerAdapter = new FragmentStateTabAdapter(getSupportFragmentManager(), pageKeys, tabTitles) {

            @Override
            public Fragment createFragment(int position) {
                return HomeTabs.createTabFragment(UfoHomeActivity.this, position);
            }
        };
        return pagerAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling starts here and stops in onStop, so it runs only while the activity is started.
        PollScheduler.getInstance().startPolling();
    }

    // Builds the presenter delegate with the API model, this activity as the view and a
    // HomePresenter, then attaches it; the red-dot request afterwards is made only for a logged-in
    // user.
    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<>(this))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new HomePresenter())
                .attachPresenter();
        // Each red-dot update is checked for a user and a non-empty apply list. It is then matched
        // against the comma-separated history stored under keyShowNeiceApply, and any exception is
        // caught and printed.
        if (AppConfig.isAlwaysEnabled()) {
            redDotViewModel.getRedDotLiveData().observe(this, new androidx.lifecycle.Observer<TestRedDotBaseBean>() {
                @Override
                public void onChanged(TestRedDotBaseBean data) {
                    try {
                        if (data != null && data.user != null && data.nc_appyly_list != null && data.nc_appyly_list.size() > 0) {
                            String nei_history = GamerProvider.provideStorage().getStringStorage(null, ApiConstants.keyShowNeiceApply, null);
                            // A history with no comma is skipped, so a single stored id never
                            // reaches the loop.
                            if (nei_history != null && nei_history.contains(",")) {
                                String[] nei_history_array = nei_history.split(",");
                                List<String> nei_history_arraylist = new ArrayList<>();
                                for (String nei_itme : nei_history_array) {
                                    nei_history_arraylist.add(nei_itme);
                                }
                                for (TestRedDotBaseBean.NcApplyItem applyItem : data.nc_appyly_list) {
                                    if (applyItem != null && applyItem.object != null && applyItem.object.nc_version != null) {
                                        String id = "" + applyItem.object.nc_version.iVerId;
                                        nei_history_arraylist.contains(id);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            redDotViewModel.requestRedDot();
        }
    }

    @Override
    public boolean enableGrayMode() {
        return AppConfig.isGrayMaskEnabled();
    }

    public int getCurrentPagerItem() {
        ViewPager viewPager = VH().getView(R.id.home_view_pager);
        // Index of the page on screen, 0 to 4 with five page keys.
        return viewPager.getCurrentItem();
    }

    @Override
    public void onLoginRefresh() {
        super.onLoginRefresh();
        // After login, red dots are re-requested only under the same always-enabled flag that
        // connectMVP uses to observe them.
        if (AppConfig.isAlwaysEnabled() && GamerProvider.provideAuth().isAlreadyLogin())
            redDotViewModel.requestRedDot();
    }
    public void applyBottomTabStyle(boolean immersive){
        GamerBottomTabLayout bottomTab = VH().findView(R.id.home_bottom_tab);
        // Returns quietly if the tab bar cannot be found in the layout.
        if(bottomTab == null){
            return;
        }
        StatusBarHelper.forActivity(this).setTranslucentStatusBar(true);
        bottomTab.setBackgroundColor(getResources().getColor(R.color.gamer_color_c04));
        bottomTab.setTextColors(getResources().getColor(R.color.gamer_color_c203),getResources().getColor(R.color.gamer_color_c204));
        // Tab data is set only when the bar is empty, so repeated calls from tab changes restyle
        // the bar without rebuilding its tabs.
        if(bottomTab.getTabCount() == 0){
            bottomTab.setTabData(HomeTabs.buildBottomTabs());
        }
        // Keeps the tip's dot on tab 3 visible after restyling.
        if(homeTipShowing){
            bottomTab.showDot(3);
        }
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // With no launch URL the presenter loads the home data; with one, the URL is opened
        // instead and subscribe is skipped. Banners load in both cases.
        if (TextUtils.isEmpty(launchUrl)) {
            presenter.obtainPresenter().subscribe();
        } else {
            openLaunchUrl();
        }
        presenter.obtainPresenter().loadBanners();
    }

    /**
     * 判断地址是否来自九学王
     */
    public boolean isFromJiuxuewang(String uri) {
        // 获取 queryString 类似于：cmd=getui&from=jiuxuewang
        String queryString = StringUtil.getQueryParameter(Uri.parse(uri), "from");
        // True only for an exact from=jiuxuewang parameter; a missing parameter gives null and so
        // false.
        return queryString != null && queryString.equals("jiuxuewang");
    }

    public void removeAllFragments() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment mFragment : fragments) {
                if (null != mFragment) {
                    // Each fragment is removed in its own committed transaction. A commit after
                    // state has been saved throws IllegalStateException, which the catch prints,
                    // and the rest of the fragments stay in place.
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set in onPause and cleared in onResume, so config switches are synced only when resuming
    // after a pause, not on the first resume.
    public boolean paused = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // redDotViewModel is created before super.onCreate, so it already exists if the base
        // class's creation path calls connectMVP.
        removeAllFragments();
        Apm.get().markHomeDataShowTime();
        redDotViewModel = createViewModel(RedDotViewModel.class);
        super.onCreate(savedInstanceState);
        // The listener registered here is removed in onDestroy; a null handler instance skips both
        // steps.
        XfCgHostHandler hostHandler = XfCgHostHandler.instance;
        if (hostHandler != null) {
            hostHandler.addListener(this);
        }
        long delayTime = 2000;
        // The push permission request is posted two seconds later on the page root; with no page
        // root it is not requested during this creation.
        if (getPageRoot() != null)
            getPageRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedRequestPushPermission(UfoHomeActivity.this);
                }
            }, delayTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChannelConfig.getInstance().enable();

        if (paused) {
            AppNavigation.syncConfigSwitches(false);
            paused = false;
        }
    }

    @Override
    public void onPause() {
        GULog.i("UfoHomeActivity", getClass().getSimpleName() + " onPause");
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        // Drops the presenter subscription that loadPageData started and stops polling, mirroring
        // onStart.
        presenter.obtainPresenter().unsubscribe();
        ViewPager viewpager = VH().getView(R.id.home_view_pager);
        super.onStop();
        PollScheduler.getInstance().stopPolling();

    }

    @Override
    public void onDestroy() {
        // Fragments are removed before super.onDestroy and the host listener after it.
        removeAllFragments();
        super.onDestroy();
        XfCgHostHandler hostHandler = XfCgHostHandler.instance;
        if (hostHandler != null) {
            hostHandler.removeListener(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // The new intent replaces the old one so that parseTabPositions reads sub_position2 from
        // it.
        setIntent(intent);
        String rawUri = intent.getStringExtra("raw_uri");
        // Only intents carrying raw_uri are handled. The order matters: fields are injected, scene
        // overrides the main and first sub positions, the pager moves, dots are cleared if logged
        // out, a quit command may finish the task, and only then is the launch URL opened.
        if (!TextUtils.isEmpty(rawUri)) {
            Router.injectParams(this);
            parseTabPositions();
            moveToMainPosition();
            VH().setCurrentPageIf(R.id.home_view_pager, mainPosition, pageKeys.length, false);
            clearBottomTabDotsIfLoggedOut();
            exitIfQuitCommand();
            openLaunchUrl();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super.onBackPressed; the app exits only when handleBackExit allows
        // it, and finishAffinity then closes every activity in the task.
        if (handleBackExit()) {
            GULog.i("UfoHomeActivity", "track app out");
            new EventTracker("app_out", "4").track();
            this.finishAffinity();
        }
    }

    /**
     * 根据 scene 解析首页与子页位置
     */
    public final void parseTabPositions() {
        // 通过 scene 转换获取，且重置 position
        int[] indexes = HomeTabs.parseTabIndexes(scene);
        // The array from HomeTabs must hold at least two entries. subPosition2 is reread from the
        // intent with a default of 0, and subPosition3 keeps its injected value.
        this.mainPosition = indexes[0];
        this.subPosition1 = indexes[1];
        this.subPosition2 = getIntent().getIntExtra("sub_position2", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for a request made to the app update route finishes the home activity.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.AppUpdate")) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change is passed to the float window manager as a resume.
        GULog.i("UfoHomeActivity", "Home ViewPager onPageSelected: " + position);
        this.reportPageSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void exitIfQuitCommand() {
        // A null or empty cmd returns at once; any value other than quit is ignored.
        if (TextUtils.isEmpty(cmd))
            return;

        if ("quit".equals(cmd)) {
            this.finishAffinity();
        }
    }

    /**
     * 未登录时清除底部标签小红点
     */
    public final void clearBottomTabDotsIfLoggedOut() {
        // When logged out, every tab's dot is hidden; selectedTabs is left as it is.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            GamerBottomTabLayout bottomTab = VH().findView(R.id.home_bottom_tab);
            if (bottomTab != null) {
                int tabCount = bottomTab.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    bottomTab.hideDot(i);
                }
            }
        }
    }

    public final void openLaunchUrl() {
        GULog.i("ufo", "广告页跳转地址：" + launchUrl);
        if (!TextUtils.isEmpty(launchUrl)) {
            try {
                // A CGNormalPlay URL has three outcomes. If logged out, it is handed to the login
                // route and cleared. If logged in with the service bound, it opens now and is
                // cleared. If logged in without the service bound, launchUrl is kept for
                // onServiceBindSuccess. Any other URL opens directly and is cleared.
                if (launchUrl.contains("CGNormalPlay")) {
                    if (!GamerProvider.provideAuth().isAlreadyLogin()) {
                        Router.build(AppNavigation.getUrlApi().getLoginUrl(launchUrl, "", false))
                                .go(this);
                        launchUrl = "";
                        return;
                    }
                    if (XfCgHostHandler.serviceBound) {
                        if (isFromJiuxuewang(launchUrl)) {
                            // Play URLs from jiuxuewang switch this activity to landscape before
                            // routing, and the activity then finishes.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        Router.build(launchUrl)
                                .callback(new DefaultRouteCallback(getContext(), "", true))
                                .go(getContext());
                        finishIfJiuxuewangSource(launchUrl);
                        launchUrl = "";
                    }
                } else {
                    Router.build(launchUrl).callback(new DefaultRouteCallback(this, "", true)).go(this);
                    launchUrl = "";
                }

            } catch (Exception e) {
                // If routing throws before the field is cleared, launchUrl keeps its value.
                e.printStackTrace();
            }
        }
    }

    public final void reportPageSelected() {
        FloatWindowManager.get().dispatchResumed(this);
    }

    public final boolean handleBackExit() {
        // When the current tab fragment has exit dialogs, it shows them and back does nothing
        // more. Otherwise a second press within 3000 ms of the last recorded one exits. Example: a
        // press at 10000 ms stores 10000 and shows the toast. A press at 12500 gives 2500, within
        // 3000, so it cancels the toast and returns true. A press at 14000 gives 4000, so it
        // records 14000 and prompts again.
        long exitTime = System.currentTimeMillis();
        GULog.d("ufo", "exitTime: " + lastBackPressTime);
        ViewPager viewpager = VH().getView(R.id.home_view_pager);
            if (pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment().hasExitDialogs()) {
                pagerAdapter.getCurrentFragment().showExitPop();
            } else {
                if (exitTime - lastBackPressTime <= 3000) {
                    LibraryHelper.cancelToast();
                    return true;
                } else {
                    lastBackPressTime = exitTime;
                    LibraryHelper.showToast("再按一次退出程序");
                }
            }
        return false;

    }


    // Starts at Integer.MIN_VALUE so the first press falls far outside the 3000 ms window: current
    // millis minus -2147483648 always exceeds it.
    public long lastBackPressTime = Integer.MIN_VALUE;


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 201 with the camera granted opens the scan page; other grants are ignored.
        if (requestCode == 201 && perms.contains(Manifest.permission.CAMERA)) {
            Router.build(AppNavigation.getUrlApi().getScanUrl()).go(this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied in this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        // Empty and server-error widgets get the shared PageViewDefaults setup.
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget);
    }

    @Override
    public Integer get() {
        ViewPager viewPager = VH().getView(R.id.home_view_pager);
        // Clamps the page index for the float window manager: pages 0 to 3 pass through and page 4
        // reports 3.
        return viewPager.getCurrentItem() >= 4 ? 3 : viewPager.getCurrentItem();
    }

    @Override
    public void onServiceBindSuccess() {
        // Opens a CGNormalPlay launch URL that openLaunchUrl held back because the service was not
        // yet bound, then clears it.
        if (launchUrl != null && launchUrl.contains("CGNormalPlay")) {
            if (isFromJiuxuewang(launchUrl)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            Router.build(launchUrl)
                    .callback(new DefaultRouteCallback(getContext(), "", true))
                    .go(getContext());
            finishIfJiuxuewangSource(launchUrl);
            launchUrl = "";
        }
    }

    public final void moveToMainPosition() {
        // Positions outside 0 to pageKeys.length - 1 (0 to 4) are ignored, so -1 or 5 leave the
        // pager as it is.
        if (mainPosition >= 0 && mainPosition < pageKeys.length) {
            // Sub positions go to the fragment shown before the switch, not to the one at
            // mainPosition. The type checks run in order, so a MovePositionFragment takes the
            // first branch even if it also matches a later type.
            BasePageFragment2 fragment = pagerAdapter.getCurrentFragment();

            if (fragment instanceof MovePositionFragment) {
                ((MovePositionFragment) fragment).markMovePosition(subPosition1, subPosition2);
            } else if (fragment instanceof UfoMainFragment) {
                ((UfoMainFragment) fragment).selectTabByScene(scene,subPosition2);
            } else
                if (fragment instanceof BaseMvpFragment) {
                    ((BaseMvpFragment) fragment).markMovePosition(subPosition1, subPosition2);
                }

            ((BanScrollViewPager) (VH().getView(R.id.home_view_pager))).setCurrentItem(mainPosition);
        }
    }

}
