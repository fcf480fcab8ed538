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

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.login.GUBizAuthProxyActivity;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.login.ZennoRioLoginActivity;
import com.tencent.mirora.zennorio.elsavia.UserElsaViaActivity;
import com.tencent.mirora.zennorio.normal.CGNormalPlayActivity;
import com.tencent.pioneer.lite.RouterActivity;
import com.tencent.pioneer.lite.play.ZennoRioPlayActivity;
import com.tencent.xfcg.biz.ui.WatchDogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    }

    @Before
    public void signIn() {
        PhoneTestServer.signIn();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int drawnColour(Drawable drawable) {
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(drawn));
        return drawn.getPixel(4, 4);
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

    @Test
    public void p14_myIdleDevicesShowThePlayTimeLeftAndTheRecentGames() throws InterruptedException {
        PhoneTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"seconds\":5400}");
        PhoneTestServer.answer("/user/gamestore/actionlist", "[{\"iGameID\":3,\"szGameName\":\"山海\"},{\"iGameID\":4,\"szGameName\":\"王者\"}]");
        PhoneTestServer.answer("/graph/game/GetSessionTime", "[]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build(GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class).urlOfUserElsaViaPage()).go(from);
        UserElsaViaActivity page = Robolectric.buildActivity(UserElsaViaActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        // the device list (no device is placed) ends the page's loading: the time left, the placed
        // games and the recent games show
        View window = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).containsAll(List.of("剩余游戏时长：1小时30分钟", "放置中的游戏 (0/2)", "山海", "王者")));
        assertEquals(View.VISIBLE, page.recentGamesLabel.getVisibility());
        assertFalse(page.findViewById(R.id.top_bar_loading).isShown());
    }

    @Test
    public void p15_theLiteRouterTakesTheLaunchParamsAsksForPrivacyAndStartsTheLitePlay() throws InterruptedException {
        // the :lite process starts as UfoApplication starts it there
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName() + ":lite");
        app.onCreate();

        String json = "{\"gmcgBizId\":\"biz\",\"accountId\":\"10001\",\"accountKey\":\"key\",\"gmcgToken\":\"token\","
                + "\"deviceId\":\"dev-1\",\"gameMatrixId\":\"gm-9\",\"gameOrientation\":1,\"sign\":\"s\"}";
        String launch = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lite://launch?launch_params=" + Uri.encode(launch)));
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();

        // no privacy text is configured, so the full agreement of the lite app is asked
        PhoneTestServer.await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        View agree = TvTestServer.withText(shown.get(shown.size() - 1).getWindow().getDecorView(), "同意并使用");
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent play = shadowOf(router).getNextStartedActivity();
        assertEquals(ZennoRioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(router.isFinishing());

        // the lite play screen opens on its loading panel; its exit button asks before it leaves
        // (no game-hall app that takes the screen's AIDL link is installed here)
        shadowOf(app).declareActionUnbindable("com.tencent.mirora.cloudsdk.remote");
        ZennoRioPlayActivity screen = Robolectric.buildActivity(ZennoRioPlayActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View exit = findText(screen.getWindow().getDecorView(), "退出");
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneTestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认退出"));
    }
}
