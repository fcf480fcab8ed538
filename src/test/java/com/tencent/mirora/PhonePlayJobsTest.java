package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.xfcg.biz.ui.PlayActivity;
import com.tencent.xfcg.biz.ui.WatchDogActivity;
import com.tencent.xfcg.biz.util.ipc.XfCgPluginService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.dalrovia.XfCgInitializer;

/**
 * P13, the cloud-game play screen of the xfcg plugin, run in this host under UfoApplication: the
 * plugin side is started as the plugin manager starts it (the host's plugin-process init, the
 * plugin service bound with the loader's extras), then the screen is opened by the intent the
 * plugin manager builds from XfCgLoader.startXfCg's bundle. Its API server is the MockWebServer on
 * this machine (PhoneTestServer, through mirora.xfcg.server); the cloud-game service is a stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhonePlayJobsTest.TokenOfTheNativeLibrary.class)
public class PhonePlayJobsTest {

    /**
     * The app's native library (gamernative) has no JVM build; here its request token is empty
     * (the plugin's Kotlin reads it as a non-null String). The server on this machine checks none.
     */
    @Implements(NativeHelper.class)
    public static class TokenOfTheNativeLibrary {
        @Implementation
        protected static String nativeCalcToken(String keyPrefix, String cloudId) {
            return "";
        }
    }

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
        System.setProperty("mirora.xfcg.server", System.getProperty("mirora.server.url"));
    }

    @Before
    public void startThePluginSide() {
        XfCgInitializer.initPluginProcess(RuntimeEnvironment.getApplication(), "");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), XfCgPluginService.class);
        bind.putExtra("EXTRA_APP_VERSION", "1.0.0");
        bind.putExtra("EXTRA_PLUGIN_VERSION", "1.15.0");
        bind.putExtra("EXTRA_SERVER_TYPE", 3);
        Robolectric.buildService(XfCgPluginService.class, bind).create().get().onBind(bind);
    }

    /** The activity the plugin manager starts for XfCgLoader.startXfCg(context, url, orientation, callback). */
    private static WatchDogActivity startXfCg(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchDogActivity.class);
        intent.putExtra("EXTRA_LEGACY_CG_URL", url);
        intent.putExtra("EXTRA_GAME_ORIENTATION", 1);
        intent.putExtra("EXTRA_CONTEXT_ORIENTATION", 1);
        return Robolectric.buildActivity(WatchDogActivity.class, intent).setup().get();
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
        WatchDogActivity watch = startXfCg("mirora://native.page.CGNormalPlay?game_id=77");
        Intent playIntent = shadowOf(watch).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(0, playIntent.getIntExtra("WATCH_RESULT", -1));
        assertTrue(watch.isFinishing());

        // the play screen shows its loading stage, which prepares the game with the app's server
        // and then asks the cloud-game service for the game's config: the service (a stand-in)
        // is not available, and the loading stage says so
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, playIntent).setup().get();
        assertNotNull(play.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        Dialog dialog = null;
        while (dialog == null || findText(dialog.getWindow().getDecorView(), "云游戏服务不可用") == null) {
            assertTrue("no answer shown; server saw " + PhoneTestServer.PATHS, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(PhoneTestServer.PATHS.contains("/graph/app/launch/GetGameDetailV9"));

        // its one button closes the play screen
        findText(dialog.getWindow().getDecorView(), play.getString(com.tencent.xfcg.biz.R.string.label_ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void p13_aPlayUrlWithoutAValidGameIdIsRefused() {
        WatchDogActivity watch = startXfCg("mirora://native.page.CGNormalPlay?game_id=0");

        assertEquals("非法的GameID: 0", ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isFinishing());
        assertEquals(null, shadowOf(watch).getNextStartedActivity());
    }
}
