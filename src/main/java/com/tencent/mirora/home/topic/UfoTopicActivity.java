/*
 * Shows a cloud game zone page with a header and tabbed content. connectMVP builds a PageDelegate
 * over GamerApi with a ZennoRioInfoPresenter for the injected zoneId, and loadPageData asks that
 * presenter to show loading; showContent receives the zone data. showContent reads the tab list
 * from the zone's JSON content, sorts it by index and fills the header views. It then builds a
 * TopicPagerAdapter that creates one TopicFragment per tab and ties the play button, detail button
 * and page selection to event tracking. onAppBarScrolled fades the toolbar title and background as
 * the header collapses.
 */
package com.tencent.mirora.home.topic;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.topic.fragment.TopicFragment;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import gamer.common.util.EventTracker;
import ui.page.base.BasePageFragment2;
import ui.page.base.DetailTemplateFragment;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.IndexedTitle;
import app.game.model.UfoZoneDetailBean;
import app.zennorio.session.ZennoRioRouter;
import d.g.d.u0.page.ZennoRioInfoPresenter;
import d.g.d.u0.page.ContentView;
import d.g.d.u0.page.LoadingPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 专区--注意是云游戏中的专区
 */
@Route(intParams = "iZoneID",
        value = "mirora://native.page.GameTopicPageActivity")
public class UfoTopicActivity extends DetailTemplateFragment implements ContentView {
    /**
     * Filled from the iZoneID int extra by Router.injectParams in initParam; it is then passed to
     * the presenter, to every tracking event and to each tab fragment.
     */
    @InjectParam(keys = "iZoneID")
    public int zoneId; // 专区id

    /**
     * Created in connectMVP; loadPageData dereferences it, so connectMVP must run before loading
     * starts.
     */
    public PageDelegate<PageModel, ContentView, LoadingPageView> presenter;

    /**
     * Assigned in showContent as the number of parsed tabs and passed to the setGone call for
     * tab_layout.
     */
    public int tabCount;
    /**
     * Assigned in showContent as an empty array sized to the tab count; the pager adapter shares
     * it and fills each slot as it creates that page.
     */
    public BasePageFragment2[] fragments;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);

    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_game_topic;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_game_zone_detail_content;
    }

    @Override
    public void setupContentView() {

    }

    /**
     * fetch page data
     */
    @Override
    public void loadPageData() {


        // Only switches the presenter to its loading state.
        presenter.obtainPresenter().showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public Context getContext() {
        // Returns the page itself as the Context; connectMVP hands this to the PageDelegate.
        return this;
    }

    @Override
    public void showLoadProgress(boolean b) {

    }

    @Override
    public void showContent(final UfoZoneDetailBean zoneDetail) {
        // tabs相关内容
        JSONArray jsonTabs = JsonUtil.getJSONArrayFromString(JsonUtil.getStringFromJsonObject(
                JsonUtil.getJsonObjectFromString(zoneDetail.getContent()), "tabs", "[]"));

        // The tabs come from the tabs array inside the zone's JSON content string, with [] used
        // when the key is absent, so content without it yields no tabs.
        final List<IndexedTitle> tabItems = new ArrayList<>();
        // Reports the page view once with action 1, before any tab is parsed.
        new EventTracker("content_gamenews_detail_show", "2")
                .addParam("action", "1")
                .addParam("page_name", "content_gamenews_detail")
                .addParam("game_id", String.valueOf(zoneDetail.getGameId()))
                .addParam("gm_zone_id", String.valueOf(zoneId))
                .track();
        // The loop ends only when the array lookup returns null; with three tabs, i runs 0, 1, 2
        // and stops at 3.
        for (int i = 0; true; i++) {
            JSONObject jsonObject = JsonUtil.getJsonObjectFromJsonArray(jsonTabs, i);
            if (jsonObject == null) {
                break;
            }
            IndexedTitle tabItem = new IndexedTitle();
            tabItem.index = JsonUtil.getIntFromJsonObject(jsonObject, "index");
            tabItem.title = JsonUtil.getStringFromJsonObject(jsonObject, "title");
            tabItems.add(tabItem);
            // Sends one show event per parsed tab, with action 3 and the tab title as extra_info.
            new EventTracker("content_gamenews_detail_show", "2")
                    .addParam("action", "3")
                    .addParam("page_name", "content_gamenews_detail")
                    .addParam("extra_info", tabItem.title)
                    .addParam("game_id", String.valueOf(zoneDetail.getGameId()))
                    .addParam("gm_zone_id", String.valueOf(zoneId))
                    .track();
        }

        // 强制排序成升序
        if (!tabItems.isEmpty()) {
            // Sorts by ascending index, so tabs listed with indices 3, 1, 2 appear as 1, 2, 3 in
            // the pager.
            Collections.sort(tabItems, new IndexComparator());
        }

        // Inside the adapter arguments, fragments and tabCount are assigned before the following
        // setGone reads tabCount, so this chain must keep its order; tab_layout is linked to
        // view_pager last.
        getViewHolder()
                .loadImage(this, R.id.game_cover, zoneDetail.getImageUrl())
                .loadImageWithRadius(this, R.id.game_icon, zoneDetail.getZennoRioInfoBean().szGameIcon, 0, 0, 22)
                .setGone(R.id.game_play, zoneDetail.isZennoRioEnabled())
                .setText(R.id.game_name, zoneDetail.getZoneName())
                .setPagerAdapter(R.id.view_pager, new TopicPagerAdapter(getSupportFragmentManager(),
                        tabItems, fragments = new BasePageFragment2[tabItems.size()], tabCount = tabItems.size(),
                        zoneId))
                .setGone(R.id.tab_layout, tabCount > 0)
                .setOnClickListener(R.id.game_play, new View.OnClickListener() {
                    // Opens the cloud game only when the zone has a cloud config and otherwise
                    // shows a toast with the game id; the click is reported with action 2 in both
                    // cases.
                    @Override
                    public void onClick(View view) {
                        // 启动云游戏
                        ZennoRioConfigBean zennoRioConfig = zoneDetail.getZennoRioConfig();
                        if (zennoRioConfig != null) {
                            ZennoRioRouter.openFromContext(UfoTopicActivity.this, zoneDetail.getGameId(), zoneDetail.iGameType,
                                    zennoRioConfig.iCloudType, 0, "");
                        } else {
                            GamerProvider.provideLib().showToastMessage("无效的云游戏配置(" + zoneDetail.getGameId() + ")");
                        }
                        // 上报点击
                        new EventTracker("content_gamenews_detail_click", "1")
                                .addParam("action", "2")
                                .addParam("page_name", "content_gamenews_detail")
                                .addParam("game_id", String.valueOf(zoneDetail.getGameId()))
                                .addParam("gm_zone_id", String.valueOf(zoneId))
                                .track();
                    }
                })
                .setOnClickListener(R.id.game_go_detail_activity, new View.OnClickListener() {
                    // Routes to the game detail URL with page source 13, then reports the click
                    // with action 1.
                    @Override
                    public void onClick(View view) {
                        // 跳转详情
                        Router.build(AppNavigation.getUrlApi().getGameDetailUrl(zoneDetail.getGameId()))
                                .pageSource("13").go(UfoTopicActivity.this);
                        // 上报点击
                        new EventTracker("content_gamenews_detail_click", "1")
                                .addParam("action", "1")
                                .addParam("page_name", "content_gamenews_detail")
                                .addParam("game_id", String.valueOf(zoneDetail.getGameId()))
                                .addParam("gm_zone_id", String.valueOf(zoneId))
                                .track();
                    }
                })
                .setTabViewPager(R.id.tab_layout, (ViewPager) getViewHolder().getView(R.id.view_pager));

        ViewPager viewPager = getViewHolder().findView(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports action 3 with the selected tab's tab_type argument, read from
            // fragments[position], which only the adapter's getItem fills.
            @Override
            public void onPageSelected(int position) {
                // 上报点击
                new EventTracker("content_gamenews_detail_click", "1")
                        .addParam("action", "3")
                        .addParam("page_name", "content_gamenews_detail")
                        .addParam("game_id", String.valueOf(zoneDetail.getGameId()))
                        .addParam("gm_zone_id", String.valueOf(zoneId))
                        .addParam("extra_info", String.valueOf(
                                fragments[position].getArguments().getInt("tab_type")))
                        .track();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoadResultMsg(String s) {

    }

    /**
     * Wires GamerApi as model, this page as view and ZennoRioInfoPresenter keyed by zoneId, then
     * attaches the presenter; zoneId must already be injected or the presenter gets 0.
     */
    @Override
    public void connectMVP() {
        // 控制器
        (presenter = new PageDelegate<PageModel, ContentView, LoadingPageView>(getContext()))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ZennoRioInfoPresenter(zoneId))
                .attachPresenter();
    }

    /**
     * alpha is verticalOffset divided by totalScrollRange; an offset of 150 on a range of 300
     * gives alpha 0.5 and a background alpha of (int) 127.5 = 127.
     */
    @Override
    public void onAppBarScrolled(float verticalOffset, float totalScrollRange) {
        CommonToolbar topBar = getTopBar();
        float alpha = verticalOffset / totalScrollRange;
        // Within 5 of the full range, the icons switch to level 0 and the tab strip background to
        // level 1; below that, the levels are 1 and 0.
        if (verticalOffset >= totalScrollRange - 5) {
            topBar.setNavigationImageLevel(0);
            topBar.setMenuItemLevels(0, 0);
            getViewHolder().setBackgroundLevel(R.id.tab_layout, 1);
        } else {
            topBar.setNavigationImageLevel(1);
            topBar.setMenuItemLevels(1, 1);
            getViewHolder().setBackgroundLevel(R.id.tab_layout, 0);
        }
        // 渐变
        topBar.setMainTitleAlpha(alpha);
        // mutate() keeps this alpha on the toolbar's own drawable and off any state shared with
        // other users of the same resource.
        topBar.getBackground().mutate().setAlpha((int) (alpha * 255));
    }

    /**
     * Orders tabs by index, returning 1 when the first index is larger and -1 otherwise, including
     * for equal indices.
     */
    public class IndexComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            IndexedTitle indexedTitle1 = (IndexedTitle) o1;
            IndexedTitle indexedTitle2 = (IndexedTitle) o2;
            if (indexedTitle1.index > indexedTitle2.index) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Supplies one page per sorted tab. count is fixed at construction, and the fragments array is
     * shared with the page so that each created fragment is recorded at its position.
     */
    public static class TopicPagerAdapter extends FragmentStatePagerAdapter {
        public int zoneId;
        public int count;
        public BasePageFragment2[] fragments;
        public List<IndexedTitle> tabs;

        public TopicPagerAdapter(FragmentManager fragmentManager,
                                 List<IndexedTitle> list, BasePageFragment2[] fragments,
                                 int count, int zoneId) {
            super(fragmentManager);
            this.tabs = list;
            this.zoneId = zoneId;
            this.fragments = fragments;
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            TopicFragment fragment = null;
            // The tab index selects the TopicFragment type: indices 1 to 5 pass the same number,
            // so tab index 3 becomes TopicFragment.newInstance(zoneId, 3).
            switch (tabs.get(position).index) {
                case 1:
                    fragment = TopicFragment.newInstance(zoneId, 1);
                    break;
                case 2:
                    fragment = TopicFragment.newInstance(zoneId, 2);
                    break;
                case 3:
                    fragment = TopicFragment.newInstance(zoneId, 3);
                    break;
                case 4:
                    fragment = TopicFragment.newInstance(zoneId, 4);
                    break;
                case 5:
                    fragment = TopicFragment.newInstance(zoneId, 5);
                    break;
            }
            // Stores the page in the shared array so onPageSelected can read its tab_type later.
            fragments[position] = fragment;

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the title parsed from the tab JSON, in sorted order.
            return tabs.get(position).title;
        }
    }
}
