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

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import app.game.model.WhiteHostConfig;

/**
 * The cloud-game web page (ZennoRioWebPageActivity), under UfoApplication against PhoneTestServer:
 * reached by the URL the app builds for it, it loads its page and adds the play-together command
 * to the page's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneZennoRioJobsTest {

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    @After
    public void forgetWhiteHosts() {
        GamerProvider.provideStorage().removeMemory("webview_url_whitehost");
    }

    /** The page's zennoRioPlayTogether call, with no one signed in, opens the login page. */
    @Test
    public void zennoRioWebPageLoadsItsUrlAndItsPlayTogetherCallOpensLogin() throws Exception {
        // the page host is on the web white lists that the remote config gives
        WhiteHostConfig whiteHosts = new WhiteHostConfig();
        whiteHosts.whiteHostPage = new ArrayList<>(Collections.singletonList("h5.test"));
        whiteHosts.whiteHostBridge = whiteHosts.whiteHostPage;
        GamerProvider.provideStorage().putMemory("webview_url_whitehost", whiteHosts);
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

        JSONObject message = new JSONObject();
        message.put("handlerName", "zennoRioPlayTogether");
        message.put("data", "");
        message.put("callbackId", "cb_1");
        Object channel = web.getJavascriptInterface("__jsBridgeNative");
        assertNotNull("the bridge gives the page its Java object", channel);
        Method postMessage = channel.getClass().getDeclaredMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(channel, message.toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the command opened a page", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
