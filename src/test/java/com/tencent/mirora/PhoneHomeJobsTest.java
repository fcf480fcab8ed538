package com.tencent.mirora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.discover.news.DiscoverNewsBaseFragment;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.login.UfoLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import app.base.mvvm.HomeTabs;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * P04: the phone home page (UfoHomeActivity), its bottom tabs and how a home URL's scene and
 * launch_url pick what shows. The app's servers are a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeJobsTest {

    private static final String HOME = "mirora://native.page.UfoHome";

    @BeforeClass
    public static void pointServersHere() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ret\":0,\"data\":{}}");
            }
        });
        server.start();
        String base = server.url("/").toString();
        base = base.substring(0, base.length() - 1);
        System.setProperty("mirora.server.url", base);
        System.setProperty("mirora.config.url", base);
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
        assertEquals(0, home.get().getCurrentPagerItem());

        // the home is single-top: a later home URL with a scene comes as a new intent
        home.newIntent(Router.build(HOME + "?scene=gerenzhongxin").getIntent(home.get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.get().getCurrentPagerItem());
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
