package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.mirora.createfactory.UfoEndgameListActivity;
import com.tencent.mirora.debug.UfoDebugUsageActivity;
import com.tencent.mirora.flutter.UfoFlutterActivity;
import com.tencent.mirora.guide.UfoNewerGuideActivity;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.usercenter.setting.PersonalBaseSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppNavigation;
import app.endgame.EndGameDialog;
import app.zennorio.queue.ZennoRioQueueHelper;
import cn.bingoogolapple.bgabanner.BGABanner;
import game.rolebinding.RoleBindingStore;

/**
 * Phone tool jobs under UfoApplication, each page opened by its route as the app opens it: P29
 * create & publish (the home's centre tab), P32 Flutter pages, P35 floating windows, P37 debug
 * tools, P38 newbie guide. The API server is PhoneTestServer. (P33 Xdance is not in the build yet:
 * its pages need the xdance SDK, which the tree holds only in part.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneToolsJobsTest {

    private static final String GUIDE = "mirora://native.page.UfoNewerGuide";
    private static final String DEBUG = "mirora://native.page.UfoDebugUsagePage";
    private static final String ENDGAME = "mirora://native.page.EndgameList";

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent routed(String url) {
        return Router.build(url).getIntent(RuntimeEnvironment.getApplication());
    }

    // P38: the newbie guide shows its two pages, marks itself shown, and its enter button opens
    // the launch URL and closes the guide.
    @Test
    public void p38_newbieGuideShowsItsPagesAndEnterOpensTheLaunchUrl() {
        String launch = "mirora://native.page.UfoHome?main_position=3";
        GamerProvider.provideStorage().putStorage(null, "TAG_SHOW_NEWER_GUIDE", Boolean.FALSE);
        UfoNewerGuideActivity guide = open(UfoNewerGuideActivity.class,
                routed(GUIDE + "?launch_url=" + android.net.Uri.encode(launch)));
        BGABanner banner = guide.findViewById(R.id.newer_banner);
        assertEquals(2, banner.getItemCount());
        assertTrue(GamerProvider.provideStorage().getBooleanStorage(null, "TAG_SHOW_NEWER_GUIDE", false));

        guide.findViewById(R.id.newer_skip).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(UfoHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("main_position", 0));
        assertTrue(guide.isFinishing());
    }

    // P37: the settings page's debug row opens the debug page by its route; there a
    // developer sets the interval of the 60fps notice, in seconds.
    @Test
    public void p37_settingsDebugRowOpensTheDebugPageWhichSetsThe60fpsInterval() {
        PersonalBaseSettingActivity settings = open(PersonalBaseSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalBaseSettingActivity.class));
        settings.findViewById(R.id.id_rl_debug_usage).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UfoDebugUsageActivity.class.getName(), next.getComponent().getClassName());

        UfoDebugUsageActivity debug = open(UfoDebugUsageActivity.class, next);
        EditText interval = debug.findViewById(R.id.debug_interval_show_60fps);
        View set = debug.findViewById(R.id.debug_set_interval_show_60fps);
        assertTrue(TvTestServer.onScreen(interval) && TvTestServer.onScreen(set));
        interval.setText("60");
        set.performClick();
        assertEquals(60000L, ZennoRioQueueHelper.compareShowInterval);
    }

    // P29: the create factory (the URL the centre sheet opens) lists the records of the role the
    // user bound earlier; a record's 制作残局 asks the server to make its end game, and the row
    // then says it is being made.
    @Test
    public void p29_createFactoryListsTheBoundRolesRecordsAndMakesAnEndGame() throws InterruptedException {
        PhoneTestServer.signIn();
        RoleBindingStore.INSTANCE.saveRoleBinding("{\"szRoleName\":\"小乔\",\"szPartitionName\":\"微信1区\",\"szGOpenID\":\"op1\"}", 1);
        PhoneTestServer.answer("/graph/indexconfig/GetDetail", "{\"szContent\":\"{\\\"result\\\":[{\\\"iGameID\\\":\\\"1\\\"}]}\"}");
        PhoneTestServer.answer("/graph/app/endgame/GetHighLightList?page_num=0", "{\"icreation_hl_list\":{\"list\":["
                + "{\"battle_type\":2,\"battle_result\":\"胜利\",\"kda\":\"5/2/9\",\"battle_time\":\"2026-12-01 20:05:00\"},"
                + "{\"battle_type\":1,\"battle_result\":\"失败\",\"kda\":\"1/6/3\",\"battle_time\":\"2026-12-01 21:10:00\"}]}}");
        PhoneTestServer.answer("/graph/app/endgame/GetHighLightList", "{\"icreation_hl_list\":{\"list\":[]}}");
        UfoEndgameListActivity list = open(UfoEndgameListActivity.class, routed(AppNavigation.getUrlApi().getCFactorUrl()));

        View window = list.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).containsAll(List.of("小乔 | 微信1区", "排位胜利", "5杀/2死/9助", "匹配失败")));
        View create = TvTestServer.withText(window, "制作残局");
        ((View) create.getParent()).performClick();
        PhoneTestServer.awaitRequest("/graph/app/endgame/Make");
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).contains("制作中..."));
    }

    // P29: the home's centre tab opens the create sheet; its create-factory entry opens the
    // end-game list, which asks the server for the games that have end-game clips.
    @Test
    public void p29_centreTabOpensTheCreateSheetAndItsFactoryListsEndGames() throws InterruptedException {
        UfoHomeActivity home = open(UfoHomeActivity.class, routed("mirora://native.page.UfoHome"));
        GamerBottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("createFactory");
        assertTrue(sheet instanceof EndGameDialog);
        assertEquals(0, home.getCurrentPagerItem());
        assertTrue(TvTestServer.onScreen(sheet.getDialog().findViewById(R.id.bottom_ladar_layout)));
        assertTrue(PhoneTestServer.texts(sheet.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("创意工坊", "游戏雷达")));

        sheet.getDialog().findViewById(R.id.bottom_cfactor_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UfoEndgameListActivity.class.getName(), next.getComponent().getClassName());

        PhoneTestServer.PATHS.clear();
        UfoEndgameListActivity list = open(UfoEndgameListActivity.class, next);
        assertNotNull(list.findViewById(R.id.videotab_home_layout));
        PhoneTestServer.awaitRequest("/graph/indexconfig/GetDetail");
    }

    // P32: a Flutter route (as the user home's appointment entry builds it) goes through the
    // Flutter interceptor, which opens UfoFlutterActivity on the page's route with its arguments
    // and the host's config; the Flutter engine is a stand-in that draws nothing.
    @Test
    public void p32_flutterRouteOpensTheFlutterPageOnItsRoute() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(AppNavigation.getUrlApi().openFlutterPage("/my-appointment-page", "{\"uid\":\"7\"}")).go(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UfoFlutterActivity.class.getName(), next.getComponent().getClassName());

        UfoFlutterActivity page = open(UfoFlutterActivity.class, next);
        assertEquals("/my-appointment-page", page.getUrl());
        assertEquals("7", page.getUrlParams().get("uid"));
        assertTrue(((String) page.getUrlParams().get("host_config")).contains("\"env\":\"outer\""));
    }

    // P35: on the home's recommend tab the floating-ball handler asks the server for the float
    // ads and, after the home-ad interval, shows the ball of its page over the home.
    @Test
    public void p35_homeShowsTheFloatingAdBallOfItsPage() throws InterruptedException {
        String ad = "{\\\"locationName\\\":\\\"recommend\\\",\\\"szImgUrl\\\":\\\"https://images.example/ball.png\\\"}";
        PhoneTestServer.answer("/v1/banner/list2",
                "{\"android-float-ball\":[{\"iEnableStatus\":1,\"iOrder\":1,\"szContent\":\"" + ad + "\"}]}");
        PhoneTestServer.PATHS.clear();
        UfoHomeActivity home = open(UfoHomeActivity.class, routed("mirora://native.page.UfoHome"));
        PhoneTestServer.awaitRequest("/v1/banner/list2");

        // the answer comes on an io thread; the ball shows the home-ad interval (500 ms) after it
        View ball = null;
        for (long end = System.currentTimeMillis() + 5000; ball == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
                if (window.findViewById(R.id.ad_icon) != null && window.findViewById(R.id.ad_close) != null) {
                    ball = window;
                }
            }
        }
        assertNotNull(ball);

        // its close button (its mark shown) asks first whether to hide the ball for today
        assertTrue(PhoneTestServer.pictureShown(ball, R.id.ad_close));
        ball.findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(PhoneTestServer.texts(dialog).containsAll(Arrays.asList("温馨提示", "是否关闭，今日不再展现", "取消", "确定")));
    }
}
