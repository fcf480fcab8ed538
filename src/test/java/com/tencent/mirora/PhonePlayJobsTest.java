package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.xfcg.biz.ui.PlayActivity;
import com.tencent.xfcg.biz.ui.SessionFragment;
import com.tencent.xfcg.biz.ui.WatchDogActivity;
import com.tencent.xfcg.biz.util.ui.CGBubbleContainerLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.meltarix.control.XfCgHostHandler;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * P13, the cloud-game play screen of the xfcg plugin, run in this host under UfoApplication and
 * reached as the program reaches it: a play route, the launch interceptor, XfCgLoader.startXfCg and
 * the plugin manager (the Shadow stand-in, which runs the plugin from this build: its service was
 * bound at the start) opening the plugin's watch page. Its API server is the MockWebServer on this
 * machine (PhoneTestServer, through mirora.xfcg.server); the cloud-game service is a stand-in with a
 * free device and no picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePlayJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
        System.setProperty("mirora.xfcg.server", System.getProperty("mirora.server.url"));
    }

    @Before
    public void signInAndWaitForThePlugin() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.await(() -> XfCgHostHandler.serviceBound);
    }

    /** Opens the play route from a page; the plugin manager starts the plugin's watch page. */
    private static WatchDogActivity openPlayRoute(long gameId) throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV4", "{\"game\":{\"zennoRioInfo\":{\"iDirection\":1}}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("mirora://native.page.CGNormalPlay?game_id=" + gameId).go(page);
        PhoneTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent watch = shadowOf(page).getNextStartedActivity();
        assertEquals(WatchDogActivity.class.getName(), watch.getComponent().getClassName());
        return Robolectric.buildActivity(WatchDogActivity.class, watch).setup().get();
    }

    /** Leaving through the menu's 退出 ends the heartbeat and frees the device. */
    private static void leaveThroughTheMenu(PlayActivity play) throws InterruptedException {
        SessionFragment session = (SessionFragment) play.getSupportFragmentManager().findFragmentByTag("SessionFragment");
        ((CGBubbleContainerLayout) session.getView().findViewById(com.tencent.xfcg.biz.R.id.controller_layout)).getBubble().performClick();
        PhoneTestServer.await(() -> TvTestServer.withText(play.getWindow().getDecorView(), "退出") != null);
        ((View) TvTestServer.withText(play.getWindow().getDecorView(), "退出").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TvTestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        PhoneTestServer.await(() -> PhoneTestServer.BODIES.get("/v1/user/heartbeatProxy").contains("iFactType=13"));
        assertEquals(List.of(), myDevices());
    }

    /** The ids of the devices the cloud-game service holds for the user, as the app asks for them. */
    private static List<String> myDevices() throws InterruptedException {
        List<String> ids = new ArrayList<>();
        AtomicBoolean answered = new AtomicBoolean();
        GmCgSdk.createApiService().getMyDevices(new GmCgApiService.GetMyDevicesResultListener() {
            @Override
            public void onGotMyDevices(List<GmCgDeviceInfo> devices) {
                devices.forEach(device -> ids.add(device.getDeviceID()));
                answered.set(true);
            }

            @Override
            public void onGotFail(GmCgError error) {
                throw new AssertionError(error);
            }
        });
        PhoneTestServer.await(answered::get);
        return ids;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void p13_thePlayScreenLoadsIntoTheGameOpensItsMenuAndLeavingThroughItsConfirmationFreesTheDevice()
            throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":77,"
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m77\",\"iEnableStatus\":1}},"
                + "\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        // the play's settlement: 25 minutes on the device
        PhoneTestServer.answer("/graph/app/settle/InfoV2", "{\"game\":{\"gameStore\":{\"iGameID\":77,\"szGameName\":\"山海\","
                + "\"szGameIcon\":\"" + PhoneTestServer.image("/img/shanhai.png", 0x2E7D5B, 96, 96) + "\"}},"
                + "\"game_session_time\":{\"start_time\":1765800000,\"end_time\":1765801500,\"total_time\":1500},"
                + "\"user\":{\"baseInfo\":{\"nickname\":\"云玩家\"}},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        // the play's heartbeat: the next beat in a minute
        PhoneTestServer.answer("/v1/user/heartbeatProxy", "{\"instructions\":[],\"interval\":60}");
        PhoneTestServer.BODIES.clear();

        // no game is played or queued: the watch page starts a new play screen and closes
        WatchDogActivity watch = openPlayRoute(77);
        Intent playIntent = shadowOf(watch).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(0, playIntent.getIntExtra("WATCH_RESULT", -1));
        assertTrue(watch.isFinishing());

        // the loading stage prepares the game with the app's server, gets a device from the
        // cloud-game service and ends in the game's (plain) view, with the menu's bubble over it;
        // the first frame reports the game played, and the play's heartbeat starts
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, playIntent).setup().get();
        assertNotNull(play.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));
        PhoneTestServer.await(() -> play.getSupportFragmentManager().findFragmentByTag("LoadingFragment") == null
                && play.getSupportFragmentManager().findFragmentByTag("SessionFragment") != null
                && PhoneTestServer.BODIES.containsKey("/v1/action/GamePlayed")
                && PhoneTestServer.BODIES.containsKey("/v1/user/heartbeatProxy"));
        SessionFragment session = (SessionFragment) play.getSupportFragmentManager().findFragmentByTag("SessionFragment");
        assertTrue(TvTestServer.onScreen(session.getView().findViewById(com.tencent.xfcg.biz.R.id.play_container)));
        assertEquals(List.of("standin-m77"), myDevices());
        // the plugin's requests carry the signed-in user 10001: its cookie and its token (the
        // account and the hour, NativeHelper's token)
        RecordedRequest detail = PhoneTestServer.REQUESTS.get("/graph/app/launch/GetGameDetailV9");
        String cookie = detail.getHeader("Cookie");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("uid=10001;"));
        long hour = System.currentTimeMillis() / 3600000;
        assertTrue(detail.getPath(), List.of(PhoneTestServer.md5("10001:" + hour), PhoneTestServer.md5("10001:" + (hour - 1)))
                .contains(detail.getRequestUrl().queryParameter("tk")));
        assertTrue(PhoneTestServer.BODIES.get("/v1/action/GamePlayed").contains("\"iGameID\":77"));
        assertTrue(PhoneTestServer.BODIES.get("/v1/user/heartbeatProxy").contains("iFactType=11"));

        // the bubble opens the play screen's menu; its 退出 asks first
        View bubble = ((CGBubbleContainerLayout) session.getView().findViewById(com.tencent.xfcg.biz.R.id.controller_layout)).getBubble();
        assertTrue(TvTestServer.onScreen(bubble));
        bubble.performClick();
        PhoneTestServer.await(() -> TvTestServer.withText(play.getWindow().getDecorView(), "退出") != null);
        assertTrue(PhoneTestServer.texts(play.getWindow().getDecorView()).containsAll(List.of("基础设置", "退出", "帮助反馈")));
        ((View) TvTestServer.withText(play.getWindow().getDecorView(), "退出").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(List.of("确定退出游戏吗？", "取消", "确认"), PhoneTestServer.texts(confirm.getWindow().getDecorView()));

        // 确认 frees the device and ends the heartbeat; the play's settlement shows, and 关闭
        // closes the play screen
        TvTestServer.withText(confirm.getWindow().getDecorView(), "确认").performClick();
        PhoneTestServer.await(() -> TvTestServer.withText(play.getWindow().getDecorView(), "25分钟") != null
                && PhoneTestServer.BODIES.get("/v1/user/heartbeatProxy").contains("iFactType=13"));
        assertEquals(List.of(), myDevices());
        TvTestServer.withText(play.getWindow().getDecorView(), "关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void p13_aPlayUrlWithoutAValidGameIdIsRefused() throws InterruptedException {
        WatchDogActivity watch = openPlayRoute(0);

        assertEquals("非法的GameID: 0", ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isFinishing());
        assertEquals(null, shadowOf(watch).getNextStartedActivity());
    }

    // A play link built by a page's script that left the game's id unset ("undefined"): the watch
    // page refuses it as it refuses a missing id.
    @Test
    public void p13_aPlayUrlWhoseGameIdIsNotANumberIsRefused() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV4", "{\"game\":{\"zennoRioInfo\":{\"iDirection\":1}}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("mirora://native.page.CGNormalPlay?game_id=undefined").go(page);
        PhoneTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WatchDogActivity.class.getName(), started.getComponent().getClassName());

        WatchDogActivity watch = Robolectric.buildActivity(WatchDogActivity.class, started).setup().get();

        assertEquals("非法的GameID: 0", ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isFinishing());
        assertEquals(null, shadowOf(watch).getNextStartedActivity());
    }

    // A play link whose play type a page's script left unset ("undefined"): the game is played as a
    // plain play, and leaving it frees its device.
    @Test
    public void p13_aPlayUrlWhosePlayTypeIsNotANumberPlaysTheGame() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV4", "{\"game\":{\"zennoRioInfo\":{\"iDirection\":1}}}");
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":78,"
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m78\",\"iEnableStatus\":1}},"
                + "\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        PhoneTestServer.answer("/v1/user/heartbeatProxy", "{\"instructions\":[],\"interval\":60}");
        PhoneTestServer.BODIES.clear();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("mirora://native.page.CGNormalPlay?game_id=78&cg_activity_type=undefined").go(page);
        PhoneTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        WatchDogActivity watch = Robolectric.buildActivity(WatchDogActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Intent playIntent = shadowOf(watch).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), playIntent.getComponent().getClassName());

        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, playIntent).setup().get();
        PhoneTestServer.await(() -> play.getSupportFragmentManager().findFragmentByTag("LoadingFragment") == null
                && play.getSupportFragmentManager().findFragmentByTag("SessionFragment") != null);
        assertEquals(List.of("standin-m78"), myDevices());
        assertTrue(PhoneTestServer.BODIES.get("/v1/user/heartbeatProxy").contains("iFactType=11"));

        leaveThroughTheMenu(play);
    }

    // P13: the server's heartbeat answers carry no instruction list, as when it has nothing to say:
    // the heartbeat goes on at the interval they give while the game plays.
    @Test
    public void p13_theHeartbeatGoesOnWhenItsAnswersCarryNoInstructions() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":79,"
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m79\",\"iEnableStatus\":1}},"
                + "\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        PhoneTestServer.answer("/v1/user/heartbeatProxy", "{\"interval\":1}");
        PhoneTestServer.BODIES.clear();

        WatchDogActivity watch = openPlayRoute(79);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(watch).getNextStartedActivity()).setup().get();
        PhoneTestServer.await(() -> play.getSupportFragmentManager().findFragmentByTag("SessionFragment") != null
                && String.valueOf(PhoneTestServer.BODIES.get("/v1/user/heartbeatProxy")).contains("iFactType=12"));

        leaveThroughTheMenu(play);
    }

    // P13: the game's float config holds an assist entry and a shop entry that the server left
    // without content, and a shop entry with its picture and link: in play, the shop's icon shows
    // over the game all the same.
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void p13_theShopIconShowsInPlayThoughAFloatEntryHasNoContent() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":78,"
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m78\",\"iEnableStatus\":1}},"
                + "\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        PhoneTestServer.answer("/graph/app/settle/InfoV2", "{\"game\":{\"gameStore\":{\"iGameID\":78,\"szGameName\":\"山海\"}},"
                + "\"game_session_time\":{\"start_time\":1765800000,\"end_time\":1765801500,\"total_time\":1500},"
                + "\"user\":{\"baseInfo\":{\"nickname\":\"云玩家\"}},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        PhoneTestServer.answer("/v1/user/heartbeatProxy", "{\"instructions\":[],\"interval\":60}");
        String shop = "{\\\"szImgUrl\\\":\\\"" + PhoneTestServer.image("/img/shop.png", 0xE65100, 96, 96) + "\\\","
                + "\\\"linkArr\\\":[{\\\"title\\\":\\\"商城\\\",\\\"link\\\":\\\"" + System.getProperty("mirora.server.url")
                + "/v2/shop?id=78\\\"}]}";
        PhoneTestServer.answer("/graph/app/GetCGFloatV6", "{\"game\":{\"cgFloatAssistList\":[{\"id\":1,\"content\":\"\"}]},"
                + "\"cgShopFloatList\":[{\"id\":2,\"content\":\"\"},{\"id\":3,\"content\":\"" + shop + "\"}]}");
        PhoneTestServer.PATHS.clear();

        WatchDogActivity watch = openPlayRoute(78);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(watch).getNextStartedActivity()).setup().get();
        PhoneTestServer.await(() -> play.getSupportFragmentManager().findFragmentByTag("SessionFragment") != null
                && PhoneTestServer.PATHS.contains("/graph/app/GetCGFloatV6"));
        SessionFragment session = (SessionFragment) play.getSupportFragmentManager().findFragmentByTag("SessionFragment");
        View shopIcon = session.getView().findViewById(com.tencent.xfcg.biz.R.id.shop_iv);
        PhoneTestServer.await(() -> shopIcon.getVisibility() == View.VISIBLE);
        assertTrue(TvTestServer.onScreen(shopIcon));

        // leaving through the menu's 退出 frees the device
        ((CGBubbleContainerLayout) session.getView().findViewById(com.tencent.xfcg.biz.R.id.controller_layout)).getBubble().performClick();
        PhoneTestServer.await(() -> TvTestServer.withText(play.getWindow().getDecorView(), "退出") != null);
        ((View) TvTestServer.withText(play.getWindow().getDecorView(), "退出").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TvTestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        PhoneTestServer.await(() -> TvTestServer.withText(play.getWindow().getDecorView(), "关闭") != null);
        assertEquals(List.of(), myDevices());
        TvTestServer.withText(play.getWindow().getDecorView(), "关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
