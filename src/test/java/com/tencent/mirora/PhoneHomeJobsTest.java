package com.tencent.mirora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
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


import app.base.mvvm.HomeTabs;

/**
 * P04: the phone home page (UfoHomeActivity), its bottom tabs and how a home URL's scene and
 * launch_url pick what shows; the Me tab shows the user's page with the entries the server sends.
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

        // the home is single-top: a later home URL with a scene comes as a new intent
        home.newIntent(Router.build(HOME + "?scene=gerenzhongxin").getIntent(home.get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.get().getCurrentPagerItem());
    }

    @Test
    public void meTabShowsTheUsersPageWithTheServersEntries() throws InterruptedException {
        String image = "http://127.0.0.1/icon.png";
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/center/HomeV6", "{\"user\":{\"uid\":10001,\"baseInfo\":{\"nickname\":\"阿星\",\"headerUrl\":\"" + image + "\"},"
                + "\"zennoRioRemainTime\":7200},\"userFansCnt\":3,\"userFollowCnt\":5}");
        PhoneTestServer.answer("/graph/app/center/More", "{\"more\":["
                + "{\"id\":1,\"moreSettingBean\":{\"txt\":\"我的收藏\",\"img_url\":\"" + image + "\",\"url\":\"mirora://native.page.MyArticleFavList\"}},"
                + "{\"id\":2,\"moreSettingBean\":{\"txt\":\"帮助中心\",\"img_url\":\"" + image + "\",\"url\":\"mirora://native.page.Help\"}}]}");
        UfoHomeActivity home = openHome(HOME).get();
        GamerBottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
        ((View) tabs.getTitleView(4).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyInfoFragment me = (MyInfoFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyInfoFragment && TvTestServer.onScreen(f.getView())).findFirst().get();
        View page = me.getView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page).containsAll(java.util.Arrays.asList("阿星", "帮助中心")));
        assertTrue(PhoneTestServer.texts(page).toString(), PhoneTestServer.texts(page).containsAll(java.util.Arrays.asList("我的收藏", "3", "5")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.user_icon_iv)));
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
