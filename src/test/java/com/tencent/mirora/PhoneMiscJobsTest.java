package com.tencent.mirora;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.gamematrix.gubase.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppNavigation;

/**
 * Jobs that newly run with the misc sources brought in (issue 15), under UfoApplication against
 * the app's server (a MockWebServer on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMiscJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /**
     * The WeChat mini-program route runs WxMiniProgramInterceptor: a mini game reports that it was
     * played and tells the user it jumps to WeChat; the route ends there, so the launch page never opens.
     */
    @Test
    public void wxMiniGameRouteReportsThePlayAndOpensNoPage() throws InterruptedException {
        PhoneTestServer.PATHS.clear();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.build(AppNavigation.getUrlApi().openWxMiniProgram("gh_game@app", "", 1, "wx1")).go(from);

        PhoneTestServer.awaitRequest("/graph/app/wxminigame/Played");
        assertTrue(ShadowToast.showedToast("即将跳转微信小游戏"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
