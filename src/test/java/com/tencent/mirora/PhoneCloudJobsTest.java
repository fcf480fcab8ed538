package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.service.CGStandInDevices;
import com.tencent.gamematrix.gubase.login.GUBizAuthProxyActivity;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.login.ZennoRioLoginActivity;
import com.tencent.mirora.zennorio.elsavia.UserElsaViaActivity;
import com.tencent.mirora.zennorio.normal.CGNormalPlayActivity;
import com.tencent.pioneer.lite.RouterActivity;
import com.tencent.pioneer.lite.play.ZennoRioPlayActivity;
import com.tencent.pioneer.lite.play.ZennoRioPlayBubble;
import com.tencent.xfcg.biz.ui.PlayActivity;
import com.tencent.xfcg.biz.ui.WatchDogActivity;
import com.tencent.xfcg.biz.util.ui.CGPlayBubble;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.meltarix.control.XfCgHostHandler;
import app.zennorio.queue.ZennoRioQueueHelper;

/**
 * The phone's cloud-game jobs under UfoApplication, against the app's server on this machine
 * (PhoneTestServer) and the cloud-game service's stand-ins: P12 start a cloud game (the launch
 * interceptor on a play route, the xfcg loader and plugin; the game-login page), P14 my idle cloud
 * devices, P15 lite instant play.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCloudJobsTest {

    private static final String PLAY = "mirora://native.page.CGNormalPlay";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
        System.setProperty("mirora.xfcg.server", System.getProperty("mirora.server.url"));
    }

    @Before
    public void signIn() {
        PhoneTestServer.signIn();
    }

    private static int drawnColour(Drawable drawable) {
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(drawn));
        return drawn.getPixel(4, 4);
    }

    /** The first view of a class in a view tree, or null. */
    private static View byClass(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays a game (山海, cloud id "m" + its id) as the app starts a game (its play route, the plugin's
     * watch page) until its play screen is in play: the loading stage has given way to the game's
     * session.
     */
    private static ActivityController<PlayActivity> playGame(long gameId) throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV4", "{\"game\":{\"zennoRioInfo\":{\"iDirection\":1}}}");
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":" + gameId + ","
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m" + gameId + "\",\"iEnableStatus\":1,"
                + "\"szExtInfo\":\"{\\\"iSupCloudHangUp\\\":1}\"}},\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":36000}}");
        PhoneTestServer.await(() -> XfCgHostHandler.serviceBound);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(PLAY + "?game_id=" + gameId).go(page);
        PhoneTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        WatchDogActivity watch = Robolectric.buildActivity(WatchDogActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, shadowOf(watch).getNextStartedActivity()).setup();
        PhoneTestServer.await(() -> play.get().getSupportFragmentManager().findFragmentByTag("LoadingFragment") == null
                && play.get().getSupportFragmentManager().findFragmentByTag("SessionFragment") != null);
        return play;
    }

    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", PhoneTestServer.texts(toast.getView()));
    }

    @Test
    public void p12_aPlayRouteFetchesTheGamesOrientationAndHandsTheGameToTheCloudGamePlugin() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV4", "{\"game\":{\"zennoRioInfo\":{\"iDirection\":1}}}");
        PhoneTestServer.PATHS.clear();
        // the start installed the plugin manager from the assets, loaded the plugin and bound its service
        PhoneTestServer.await(() -> XfCgHostHandler.serviceBound);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        Router.build(PLAY + "?game_id=77").go(page);

        // the interceptor asks the server how the game is held, keeps it, and starts the game
        // through the cloud-game loader: the plugin opens its watch page with the play URL
        PhoneTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(PhoneTestServer.PATHS.contains("/graph/app/launch/GetGameDetailV4"));
        assertEquals(1, ZennoRioQueueHelper.getScreenOrientation("77"));
        Intent watch = shadowOf(page).getNextStartedActivity();
        assertEquals(WatchDogActivity.class.getName(), watch.getComponent().getClassName());
        assertTrue(watch.getStringExtra("EXTRA_LEGACY_CG_URL").startsWith(PLAY + "?game_id=77"));
        assertEquals(1, watch.getIntExtra("EXTRA_GAME_ORIENTATION", -1));
        assertEquals(null, latestToast());
    }

    // P12: a device allocated for a game that needs a login to the game and allows QQ (login detail
    // type 1): the URL the app builds for it opens the cloud-game login page, which shows the game and
    // its QQ and WeChat buttons (WeChat disabled, drawn unlike an enabled button, its word readable);
    // QQ starts the sign-in.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void p12_anAllocatedDeviceThatNeedsAGameLoginOpensTheLoginPageWithItsButtons() {
        GmCgDeviceInfo device = new GmCgDeviceInfo("dev-1", "sh", 0);
        device.setBizInfo("{\"iGameId\":77,\"pZennoRioInfo\":{\"game\":{\"gameStore\":{\"iGameID\":77,\"szGameName\":\"山海\"},"
                + "\"zennoRioInfo\":{\"iEnableAutoLogin\":1,\"iLoginDetailType\":1}}}}");
        String url = ZennoRioQueueHelper.getLoginUrl(device, ZennoRioBizInfo.fromJson(device.getBizInfo()));
        ZennoRioLoginActivity page = Robolectric.buildActivity(ZennoRioLoginActivity.class,
                Router.build(url).getIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertTrue(PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(List.of("山海", "QQ 登录", "微信登录")));
        View qq = page.findViewById(R.id.id_btn_cg_login_qq);
        assertTrue(TvTestServer.onScreen(qq) && qq.isEnabled());
        View wx = page.findViewById(R.id.id_btn_cg_login_wx);
        assertTrue(TvTestServer.onScreen(wx) && !wx.isEnabled());
        Drawable enabled = wx.getBackground().getConstantState().newDrawable();
        enabled.setState(new int[] {android.R.attr.state_enabled});
        assertNotEquals(drawnColour(enabled), drawnColour(wx.getBackground()));
        assertTrue(PhoneTestServer.readable(TvTestServer.withText(wx, "微信登录")));
        qq.performClick();
        assertEquals(GUBizAuthProxyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // P14: a game left playing in the cloud holds its device: in play, the menu's 云端挂机 keeps the
    // game up for the hours picked, and the play screen is left. The idle-device page (the user's
    // devices, the time left, the recent games) lists the held device; its row plays on it (the play
    // route with the device), and 退出游戏 frees it after asking: back on the page, it is gone.
    @Test
    public void p14_theIdleDevicePageListsADeviceLeftPlayingUntilItIsFreed() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/user/GetVipInfo", "{\"pubAppVipObj\":{\"iVip\":1}}");
        PhoneTestServer.answer("/graph/app/float/GetTimeInfoV2", "{\"zennoRioRemainTime\":{\"seconds\":36000}}");
        PhoneTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"seconds\":5400}");
        PhoneTestServer.answer("/user/gamestore/actionlist", "[{\"iGameID\":3,\"szGameName\":\"山海\"},{\"iGameID\":4,\"szGameName\":\"王者\"}]");
        PhoneTestServer.answer("/graph/game/GetSessionTime", "[]");
        ActivityController<PlayActivity> play = playGame(81);
        // in play, the ball opens the menu: 云端挂机 (a VIP's) asks for the hours, 开启挂机 keeps the game up
        View playWindow = play.get().getWindow().getDecorView();
        byClass(playWindow, CGPlayBubble.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) TvTestServer.withText(playWindow, "云端挂机").getParent()).performClick();
        Fragment session = play.get().getSupportFragmentManager().findFragmentByTag("SessionFragment");
        PhoneTestServer.await(() -> session.getChildFragmentManager().findFragmentByTag("guji_time_dialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View hours = ((DialogFragment) session.getChildFragmentManager().findFragmentByTag("guji_time_dialog")).getDialog().getWindow().getDecorView();
        TvTestServer.withText(hours, "开启挂机").performClick();
        PhoneTestServer.await(() -> session.getChildFragmentManager().findFragmentByTag("gujiSuccess") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View kept = ((DialogFragment) session.getChildFragmentManager().findFragmentByTag("gujiSuccess")).getDialog().getWindow().getDecorView();
        assertTrue(PhoneTestServer.texts(kept).contains("游戏将在云端保持1小时挂机，期间可点击返回按钮回到App，或者离开游戏窗口。"));
        TvTestServer.withText(kept, "知道了").performClick();
        // back leaves the play screen; the device stays held
        play.get().onBackPressed();
        assertTrue(play.get().isFinishing());
        play.pause().stop().destroy();
        List<GmCgDeviceInfo> held = CGStandInDevices.held();
        String deviceId = held.get(held.size() - 1).getDeviceID();

        // the idle-device page lists it under the time left, with the recent games
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class).urlOfUserElsaViaPage()).go(from);
        ActivityController<UserElsaViaActivity> controller = Robolectric.buildActivity(UserElsaViaActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        UserElsaViaActivity page = controller.get();
        View window = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).containsAll(List.of("剩余游戏时长：1小时30分钟", "放置中的游戏 (1/2)", "放置中：0小时0分钟", "山海", "王者")));
        assertFalse(page.findViewById(R.id.top_bar_loading).isShown());
        View device = page.findViewById(R.id.device_info);
        assertTrue(TvTestServer.onScreen(device));

        // the row plays on the device: the play route with the device
        ((View) page.findViewById(R.id.exit_device).getParent().getParent()).performClick();
        Intent playOn = shadowOf(page).getNextStartedActivity();
        assertTrue(playOn.getStringExtra("cloud_game_play_parameter_json").contains("\"pDeviceId\":\"" + deviceId + "\""));

        // 退出游戏 asks first; 确认 frees the device, and the page, shown again, lists none
        TvTestServer.withText(window, "退出游戏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(PhoneTestServer.texts(ask).contains("确认退出?"));
        TvTestServer.withText(ask, "确认").performClick();
        PhoneTestServer.await(() -> !CGStandInDevices.isHeld(deviceId));
        controller.pause().resume();
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).contains("放置中的游戏 (0/2)"));
        assertFalse(PhoneTestServer.texts(window).contains("退出游戏"));
    }

    // P15: the phone app's play of a game, left in the background, holds its device; the lite app's
    // launch link hands that device on: the lite play screen plays on it (the loading panel gives way
    // to the game's plain view and the menu ball) and its menu's 断开重连 leaves it, freeing the device.
    @Test
    public void p15_theLitePlayPlaysOnAHeldDeviceAndItsMenuLeavesIt() throws InterruptedException {
        ActivityController<PlayActivity> phonePlay = playGame(82);
        phonePlay.pause().stop();
        // the device the service holds for it
        List<GmCgDeviceInfo> held = CGStandInDevices.held();
        String deviceId = held.get(held.size() - 1).getDeviceID();

        // the :lite process starts as UfoApplication starts it there
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName() + ":lite");
        app.onCreate();

        String json = "{\"gmcgBizId\":\"biz\",\"accountId\":\"10001\",\"accountKey\":\"key\",\"gmcgToken\":\"token\","
                + "\"deviceId\":\"" + deviceId + "\",\"gameMatrixId\":\"m82\",\"gameOrientation\":1,\"sign\":\"s\"}";
        String launch = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lite://launch?launch_params=" + Uri.encode(launch)));
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();

        // no privacy text is configured, so the full agreement of the lite app is asked
        PhoneTestServer.await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        TvTestServer.withText(shown.get(shown.size() - 1).getWindow().getDecorView(), "同意并使用").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(router).getNextStartedActivity();
        assertEquals(ZennoRioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(router.isFinishing());

        // (no game-hall app that takes the screen's AIDL link is installed here)
        shadowOf(app).declareActionUnbindable("com.tencent.mirora.cloudsdk.remote");
        ZennoRioPlayActivity screen = Robolectric.buildActivity(ZennoRioPlayActivity.class, play).setup().get();
        View ball = byClass(screen.getWindow().getDecorView(), ZennoRioPlayBubble.class);
        View loading = screen.findViewById(com.tencent.pioneer.lite.R.id.loading_release_btn);
        PhoneTestServer.await(() -> TvTestServer.onScreen(ball) && !loading.isShown());
        assertTrue(TvTestServer.onScreen(screen.findViewById(com.tencent.pioneer.lite.R.id.play_render_container)));

        // the ball opens the menu; 断开重连 asks, and 确认 leaves the game and frees the device
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View release = TvTestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "断开重连");
        assertTrue(TvTestServer.onScreen(release));
        release.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = TvTestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(PhoneTestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认退出"));
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(CGStandInDevices.isHeld(deviceId));
        phonePlay.destroy();
    }
}
