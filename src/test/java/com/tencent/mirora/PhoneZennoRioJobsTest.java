package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.zennorio.ZennoRioWebPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The cloud-game web page (ZennoRioWebPageActivity), under UfoApplication against PhoneTestServer:
 * reached by the URL the app builds for it, it shows its page under its title and adds the
 * play-together command to the page's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneZennoRioJobsTest {

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    /** The page's zennoRioPlayTogether call, with no one signed in, opens the login page. */
    @Test
    public void zennoRioWebPageLoadsItsUrlAndItsPlayTogetherCallOpensLogin() throws Exception {
        // the page host is on the web white lists that the remote config gives at the start
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        String url = GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class)
                .urlOfZennoRioWebPage("https://h5.test/together", "开黑", false);
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        assertEquals(ZennoRioWebPageActivity.class.getName(), intent.getComponent().getClassName());
        ZennoRioWebPageActivity page = Robolectric.buildActivity(ZennoRioWebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.webView.getView());
        assertEquals("https://h5.test/together", web.getLastLoadedUrl());
        web.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TvTestServer.texts(page).contains("开黑"));
        assertTrue(TvTestServer.onScreen(page.webView));

        PhoneWebJobsTest.pageCalls(web, "zennoRioPlayTogether", "");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the command opened a page", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
