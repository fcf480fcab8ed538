package com.tencent.mirora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.home.main.HomeTabLayout;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.discover.news.DiscoverNewsBaseFragment;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.home.usercenter.myinfo.MyInfoFragment;
import com.tencent.mirora.login.UfoLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Arrays;


import app.base.mvvm.HomeTabs;

/**
 * P04: the phone home page (UfoHomeActivity), its bottom tabs and how a home URL's scene and
 * launch_url pick what shows; the Me tab shows the user's page with the entries the server sends (P21),
 * and its entries open the profile, the follows (P21) and the settings (P22).
 * The app's servers are a MockWebServer on this machine (PhoneTestServer).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeJobsTest {

    private static final String HOME = "mirora://native.page.UfoHome";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    private static ActivityController<UfoHomeActivity> openHome(String url) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = Router.build(url).getIntent(app);
        ActivityController<UfoHomeActivity> home = Robolectric.buildActivity(UfoHomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeOpensWithItsBottomTabsAndASceneMovesToItsTab() {
        ActivityController<UfoHomeActivity> home = openHome(HOME);
        GamerBottomTabLayout tabs = home.get().findViewById(R.id.home_bottom_tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("游戏", tabs.getTitleView(1).getText().toString());
        assertEquals("我的", tabs.getTitleView(4).getText().toString());
        // the titles are readable on the bar: drawn in another colour than the bar's
        int bar = ((ColorDrawable) tabs.getBackground()).getColor();
        assertNotEquals(bar, tabs.getTitleView(0).getCurrentTextColor());
        assertNotEquals(bar, tabs.getTitleView(1).getCurrentTextColor());
        assertNotEquals(tabs.getTitleView(0).getCurrentTextColor(), tabs.getTitleView(1).getCurrentTextColor());
        assertEquals(0, home.get().getCurrentPagerItem());
        // the first tab's top bar shows its search icon
        assertTrue(PhoneTestServer.pictureShown(home.get().getWindow().getDecorView(), R.id.topbar_search_iv));
        // every top tab shows its picture, the selected one and the others
        HomeTabLayout top = (HomeTabLayout) ((ConstraintLayout) home.get().findViewById(R.id.home_base_layout))
                .getViewById(R.id.game_top_tab);
        for (View tab : top.viewList) {
            ImageView picture = tab.findViewById(R.id.tab_text);
            assertTrue(TvTestServer.onScreen(picture) && picture.getDrawable() != null);
        }
        // 直播 shows its plain picture while 推荐 is selected
        ImageView live = top.viewList.get(3).findViewById(R.id.tab_text);
        assertEquals(R.mipmap.app_home_icon_tab_live, shadowOf(live.getDrawable()).getCreatedFromResId());

        // the home is single-top: a later home URL with a scene comes as a new intent
        home.newIntent(Router.build(HOME + "?scene=gerenzhongxin").getIntent(home.get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.get().getCurrentPagerItem());
    }

    /** A game record (played or reserved) of the user centre, with its icon. */
    private static String record(int id, int colour) {
        String icon = PhoneTestServer.image("/img/me" + id + ".png", colour, 96, 96);
        return "{\"iGameID\":" + id + ",\"dtActionTime\":" + id + ",\"game\":{\"gameStore\":{\"iGameID\":" + id + ",\"szGameIcon\":\"" + icon + "\"}}}";
    }

    /** Signs user 10001 in, serves the user centre (two played and two reserved games), opens the home and its tab 我的. */
    private static MyInfoFragment meTab() throws InterruptedException {
        PhoneTestServer.signIn();
        String image = PhoneTestServer.image("/img/avatar.png", 0xE67E22, 96, 96);
        PhoneTestServer.answer("/graph/app/center/HomeV6", "{\"user\":{\"uid\":10001,\"baseInfo\":{\"nickname\":\"阿星\",\"headerUrl\":\"" + image + "\"},"
                + "\"zennoRioRemainTime\":7200},\"userFansCnt\":3,\"userFollowCnt\":5,\"userGameScoreCount\":2,\"articleFavList\":{\"total\":4},"
                + "\"playedGameList\":{\"total\":2,\"rows\":[" + record(1, 0x3B5BA5) + "," + record(2, 0x1E8C7E) + "]},"
                + "\"subsGameList\":{\"total\":2,\"rows\":[" + record(3, 0x8E44AD) + "," + record(4, 0xC0392B) + "]}}");
        PhoneTestServer.answer("/graph/app/center/More", "{\"more\":["
                + "{\"id\":1,\"moreSettingBean\":{\"txt\":\"我的收藏\",\"img_url\":\"" + image + "\",\"url\":\"mirora://native.page.MyArticleFavList\"}},"
                + "{\"id\":2,\"moreSettingBean\":{\"txt\":\"帮助中心\",\"img_url\":\"" + image + "\",\"url\":\"mirora://native.page.Help\"}}]}");
        UfoHomeActivity home = openHome(HOME).get();
        GamerBottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
        ((View) tabs.getTitleView(4).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyInfoFragment me = (MyInfoFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyInfoFragment && TvTestServer.onScreen(f.getView())).findFirst().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(me.getView()).containsAll(Arrays.asList("阿星", "帮助中心")));
        return me;
    }

    /** The page an entry started (the Router's intent), opened. */
    @SuppressWarnings("unchecked")
    private static Activity started(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    // P21: the Me tab shows the counts with their words, the scan, task, message and settings entries, and the
    // reserved and played games (P24's entry).
    @Test
    public void meTabShowsTheUsersPageWithTheServersEntries() throws InterruptedException {
        View page = meTab().getView();
        assertTrue(PhoneTestServer.texts(page).toString(), PhoneTestServer.texts(page).containsAll(Arrays.asList("我的收藏", "3", "5")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.user_icon_iv)));
        for (String word : new String[]{"评价", "关注", "收藏", "粉丝", "我的预约", "游玩记录"}) {
            assertTrue(word, TvTestServer.withText(page, word) != null);
        }
        for (int entry : new int[]{R.id.img_scan_top, R.id.myinfo_task_iv, R.id.img_message_top, R.id.img_setting_top}) {
            ImageView icon = page.findViewById(entry);
            assertTrue(TvTestServer.onScreen(icon) && icon.getDrawable() != null);
        }
        RecyclerView played = page.findViewById(R.id.played_rv);
        assertTrue(TvTestServer.onScreen(played.getChildAt(1).findViewById(R.id.game_icon)));
    }

    // P21: the Me tab's avatar opens the profile, each value in its labelled row; its follow count opens the follows,
    // whose user rows hold avatar, name and button side by side and whose tabs show their counts whole.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabOpensTheProfileAndTheFollows() throws Exception {
        PhoneTestServer.answer("/graph/app/center/UserInfo", "{\"user\":{\"uid\":10001,\"baseInfo\":{\"nickname\":\"阿星\",\"sex\":1,\"phoneNumber\":\"13800000000\"}}}");
        PhoneTestServer.answer("/v1/creditscore/gift/querylimit", "{\"ret\":0}");
        PhoneTestServer.answer("/graph/app/center/FocusGameList", "{\"focusGameList\":{\"total\":2}}");
        PhoneTestServer.answer("/user/relationship/getmyfriendslist", "{\"total\":2,\"rows\":["
                + "{\"userDisplayInfo\":{\"szNickName\":\"小明\"},\"userInfo\":{\"iQQ\":1}},{\"userDisplayInfo\":{\"szNickName\":\"大华\"},\"userInfo\":{\"iQQ\":2}}]}");
        MyInfoFragment me = meTab();
        View page = me.getView();
        Activity home = me.requireActivity();

        page.findViewById(R.id.user_icon_layout).performClick();
        View profile = started(home).getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(profile).contains("13800000000"));
        String[][] rows = {{"昵称", "阿星"}, {"性别", "男"}, {"用户ID", "10001"}, {"手机号", "13800000000"}};
        for (String[] row : rows) {
            View label = TvTestServer.withText(profile, row[0]);
            assertEquals(row[0], label.getParent(), TvTestServer.withText(profile, row[1]).getParent());
        }

        // frames are drawn as on a device, so that the follows' pager scrolls to the tab 用户
        ShadowView.setUseRealDrawTraversals(true);
        Activity follows;
        SlidingTabLayout tabs;
        try {
            ((View) page.findViewById(R.id.myinfo_attention_num_tv).getParent()).performClick();
            follows = started(home);
            tabs = follows.findViewById(R.id.tab_layout);
            ((View) tabs.getTitleView(1).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
        View root = follows.getWindow().getDecorView();
        PhoneTestServer.await(() -> TvTestServer.withText(root, "大华") != null);
        View name = TvTestServer.withText(root, "大华");
        View row = (View) name.getParent();
        View avatar = row.findViewById(R.id.library_focus_account);
        View button = row.findViewById(R.id.btn_account_focus);
        assertTrue(TvTestServer.onScreen(avatar) && TvTestServer.onScreen(button));
        assertTrue(avatar.getRight() <= name.getLeft() && name.getRight() <= button.getLeft());
        Rect count = new Rect();
        assertTrue(tabs.getMsgView(1).getGlobalVisibleRect(count));
        assertEquals("(2)", tabs.getMsgView(1).getText().toString());
        assertEquals(tabs.getMsgView(1).getHeight(), count.height());
    }

    // P21: the profile (the Me tab's avatar) stops its loading when the server turns down its WeChat-bind status query.
    @Test
    public void theProfileStopsLoadingWhenItsBindStatusQueryFails() throws Exception {
        String status = "/v1/user/private/switch/detail";
        PhoneTestServer.file(status, "{\"errCode\":-1,\"errMsg\":\"服务繁忙\"}");
        try {
            MyInfoFragment me = meTab();
            me.getView().findViewById(R.id.user_icon_layout).performClick();
            Activity profile = started(me.requireActivity());
            PhoneTestServer.awaitRequest(status);
            PhoneTestServer.await(() -> profile.findViewById(R.id.top_bar_loading).getVisibility() == View.GONE);
        } finally {
            PhoneTestServer.file(status, "{\"errCode\":0}");
        }
    }

    // P22: the Me tab's settings entry opens the settings; 流量管理 shows its two switches with their words and
    // 账号与安全 its 注销账号 row, which opens the account cancellation page.
    @Test
    public void meTabSettingsOpenTrafficAndAccountSafety() throws Exception {
        MyInfoFragment me = meTab();
        me.getView().findViewById(R.id.img_setting_top).performClick();
        Activity settings = started(me.requireActivity());

        settings.findViewById(R.id.id_rl_traffic_manager).performClick();
        View traffic = started(settings).getWindow().getDecorView();
        View[] switches = {traffic.findViewById(R.id.id_rl_cacheinfo_button), traffic.findViewById(R.id.switch_x5_download)};
        assertTrue(TvTestServer.onScreen(switches[0]) && TvTestServer.onScreen(switches[1]));
        assertEquals(Arrays.asList("自动播放视频"), PhoneTestServer.texts((View) switches[0].getParent()));
        assertEquals(Arrays.asList("非Wi-Fi网络下载X5内核"), PhoneTestServer.texts((View) switches[1].getParent()));

        settings.findViewById(R.id.id_rl_account_safety).performClick();
        Activity safety = started(settings);
        View cancel = TvTestServer.withText(safety.getWindow().getDecorView(), "注销账号");
        assertTrue(TvTestServer.onScreen(safety.findViewById(R.id.id_cl_account_cancel)) && cancel != null);
        ((View) cancel.getParent()).performClick();
        String web = String.valueOf(shadowOf(safety).getNextStartedActivity().getExtras());
        assertTrue(web, web.contains("/v2/account/cancellation"));
    }

    @Test
    public void aCloudGameLaunchUrlAsksALoggedOutUserToLogInFirst() {
        String play = "mirora://native.page.CGNormalPlay?game_id=7";
        ActivityController<UfoHomeActivity> home = openHome(HOME + "?launch_url=" + android.net.Uri.encode(play));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UfoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(play, next.getStringExtra("next_page_logined"));
    }

    @Test
    public void quitCommandClosesTheHome() {
        ActivityController<UfoHomeActivity> home = openHome(HOME);
        home.newIntent(Router.build(HOME + "?cmd=quit").getIntent(home.get()));
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void recruitAndTestScenesOpenTheCommunityTabAtTheirPage() {
        assertArrayEquals(new int[]{2, 0, 0}, HomeTabs.parseTabIndexes("zhaomu"));
        assertArrayEquals(new int[]{2, 1, 0}, HomeTabs.parseTabIndexes("ceshi"));
    }

    @Test
    public void sceneKeysIgnoreCase() {
        assertArrayEquals(new int[]{0, 1, 0}, HomeTabs.parseTabIndexes("Live"));
        assertArrayEquals(new int[]{1, 0, 0}, HomeTabs.parseTabIndexes("FAXIAN"));
    }

    @Test
    public void categorySceneStaysOnTheFirstTabAtItsSecondSubPage() {
        assertArrayEquals(new int[]{0, 2, 0}, HomeTabs.parseTabIndexes("category"));
    }

    @Test
    public void unknownOrMissingSceneKeepsTheFirstTab() {
        assertArrayEquals(new int[]{0, 0, 0}, HomeTabs.parseTabIndexes("shop"));
        assertArrayEquals(new int[]{0, 0, 0}, HomeTabs.parseTabIndexes(null));
        assertArrayEquals(new int[]{0, 0, 0}, HomeTabs.parseTabIndexes(""));
    }
}
