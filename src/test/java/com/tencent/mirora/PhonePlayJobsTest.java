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
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.xfcg.biz.ui.PlayActivity;
import com.tencent.xfcg.biz.ui.WatchDogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.meltarix.control.XfCgHostHandler;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * P13, the cloud-game play screen of the xfcg plugin, run in this host under UfoApplication and
 * reached as the program reaches it: a play route, the launch interceptor, XfCgLoader.startXfCg and
 * the plugin manager (the Shadow stand-in, which runs the plugin from this build: its service was
 * bound at the start) opening the plugin's watch page. Its API server is the MockWebServer on this
 * machine (PhoneTestServer, through mirora.xfcg.server); the cloud-game service is a stand-in.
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

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void p13_thePlayScreenPreparesTheGameAndShowsTheCloudServiceAnswer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/launch/GetGameDetailV9", "{\"game\":{\"gameStore\":{\"iGameID\":77,"
                + "\"szGameName\":\"山海\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"m77\",\"iEnableStatus\":1}},"
                + "\"startInfo\":{},\"zennoRioRemainTime\":{\"seconds\":3600}}");
        PhoneTestServer.PATHS.clear();

        // no game is played or queued: the watch page starts a new play screen and closes
        WatchDogActivity watch = openPlayRoute(77);
        Intent playIntent = shadowOf(watch).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(0, playIntent.getIntExtra("WATCH_RESULT", -1));
        assertTrue(watch.isFinishing());

        // the play screen shows its loading stage, which prepares the game with the app's server
        // and then asks the cloud-game service for the game's config: the service (a stand-in)
        // is not available, and the loading stage says so
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, playIntent).setup().get();
        assertNotNull(play.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));
        PhoneTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "云游戏服务不可用") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog's words: its title (the cloud-game service's error), the service's answer, its button
        assertEquals(java.util.Arrays.asList("云游戏服务异常", "云游戏服务不可用", "确定"),
                PhoneTestServer.texts(dialog.getWindow().getDecorView()));
        assertTrue(PhoneTestServer.PATHS.contains("/graph/app/launch/GetGameDetailV9"));
        // the plugin's request carries the signed-in user 10001: its cookie and its token (the
        // account and the hour, NativeHelper's token)
        RecordedRequest detail = PhoneTestServer.REQUESTS.get("/graph/app/launch/GetGameDetailV9");
        String cookie = detail.getHeader("Cookie");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("uid=10001;"));
        long hour = System.currentTimeMillis() / 3600000;
        assertTrue(detail.getPath(), java.util.Arrays.asList(PhoneTestServer.md5("10001:" + hour), PhoneTestServer.md5("10001:" + (hour - 1)))
                .contains(detail.getRequestUrl().queryParameter("tk")));
        // under it, the loading stage fills the play screen, with the game's logo
        assertTrue(TvTestServer.onScreen(play.getSupportFragmentManager().findFragmentByTag("LoadingFragment").getView()));
        assertTrue(TvTestServer.onScreen(play.findViewById(com.tencent.xfcg.biz.R.id.game_logo)));

        // its one button closes the play screen
        TvTestServer.withText(dialog.getWindow().getDecorView(), play.getString(com.tencent.xfcg.biz.R.string.label_ok)).performClick();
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
}
