/*
 * Runs the live-account route end to end under Robolectric, with a class-wide MockWebServer
 * answering as the JCE gateway. The gateway's address goes out through the mirora.livelink.server
 * system property, and each request path it receives is recorded in GATEWAY_PATHS for assertions
 * and timeout messages. Each test signs in a fixed account, scripts PhoneTestServer's token and
 * anchor answers, and routes to ZennoRioLiveAccountActivity. It then pumps the main looper until
 * that page starts a next activity or finishes. The failure test swaps in a dispatcher that
 * returns an error item and restores the original in a finally block.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SRspJce;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SRspJceItem;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SPlatformBindInfo;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryUserBaseInfoRsp;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountActivity;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountWebActivity;
import com.tencent.gamermm.auth.account.AccountBean;
import com.tencent.gamermm.auth.account.AccountDataStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The phone's live-stream account job (P39) under UfoApplication: the app's server is PhoneTestServer,
 * the live gateway (setting mirora.livelink.server) a MockWebServer on this machine that answers JCE.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLiveJobsTest {

    /**
     * Both tests share this server, which is started once in pointServersHere; the failure test
     * only swaps its dispatcher for the duration of that test.
     */
    private static final MockWebServer GATEWAY = new MockWebServer();
    /**
     * A copy-on-write list, because the dispatcher appends from the server's serving thread while
     * the test thread reads the list in assertions and messages; it is never cleared, so paths
     * from earlier tests stay in it.
     */
    private static final List<String> GATEWAY_PATHS = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void pointServersHere() throws IOException {
        PhoneTestServer.start();
        GATEWAY.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is recorded before the reply is built, which is what lets the success
                // test check that /ll_jce_cgi was reached.
                GATEWAY_PATHS.add(request.getRequestUrl().encodedPath());
                // the user's live account: bound on the configured platform (douyu)
                SPlatformBindInfo none = new SPlatformBindInfo();
                // This bind info fills the second of the three platform slots in the reply below;
                // its nickname is the value the success test expects in the result page's URL.
                SPlatformBindInfo douyu = new SPlatformBindInfo(2, 1, "", "dy1", 1, "主播小明", "", 0, 0);
                // The first field, 777, matches the live-link ID that the anchor-info answer gives
                // in each test.
                SQueryUserBaseInfoRsp info = new SQueryUserBaseInfoRsp(777, "", "", "", 0, "", 1, none, douyu, none);
                // The encoded user-info reply is wrapped in a single item keyed "0" that names the
                // queried service and method, then the whole response is encoded with UTF-8 as the
                // body.
                SRspJceItem item = new SRspJceItem("trpc.ll.ll_user_base_info.DefObj", "QueryUserBaseInfo", "", 0,
                        info.toByteArray("UTF-8"));
                SRspJce rsp = new SRspJce(10001, 0, Collections.singletonMap("0", item));
                return new MockResponse().setBody(new Buffer().write(rsp.toByteArray("UTF-8")));
            }
        });
        // The server must be started before its url() is read, so the published property carries
        // the real port.
        GATEWAY.start();
        // The root URL of the gateway becomes the setting the app reads for its live gateway.
        System.setProperty("mirora.livelink.server", GATEWAY.url("/").toString());
    }

    @Test
    public void p39_theLiveAccountRouteFindsTheBoundAccountAtTheGatewayAndOpensTheAccountResultPage() throws InterruptedException {
        // the H5 pages are on the app's server, which the remote config's web white lists name
        PhoneTestServer.startWithWebWhiteHost("localhost");
        // A logged-in account is needed before routing; its number matches the uid that the
        // access-token answer returns.
        AccountBean account = new AccountBean();
        account.mUserAccount = "10001";
        account.mRaphaelKey = "key";
        AccountDataStore.getInstance().loginAccount(account, false);
        // Both answers are scripted on the app's server, which the page queries before it reaches
        // the gateway.
        PhoneTestServer.answer("/v1/auth/GetAccessToken", "{\"uid\":10001,\"openid\":\"o1\",\"accessToken\":\"t1\"}");
        PhoneTestServer.answer("/v1/kaihei/anchor/info", "{\"szLiveLinkID\":\"777\"}");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(from).clearNextStartedActivities(); // the start's own next page (the home)
        Router.build(UfoHelper.route().urlOfZennoRioLiveAccountPage()).go(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ZennoRioLiveAccountActivity.class.getName(), started.getComponent().getClassName());
        ZennoRioLiveAccountActivity page = Robolectric.buildActivity(ZennoRioLiveAccountActivity.class, started).setup().get();

        // The loop polls for up to ten seconds. Each pass sleeps 50 ms, then idles the main looper
        // so callbacks posted from network threads run. If time runs out, the message lists every
        // path both servers saw.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) == null) {
            assertTrue("timed out; server saw " + PhoneTestServer.PATHS + ", gateway " + GATEWAY_PATHS,
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ZennoRioLiveAccountWebActivity.class.getName(), next.getComponent().getClassName());
        // The extras are checked as their string form, so the test passes if any extra holds the
        // result path with the bound nickname.
        String extras = String.valueOf(next.getExtras());
        assertTrue(extras, extras.contains("/v2/live/authsucc?nickname=主播小明"));
        assertTrue(GATEWAY_PATHS.contains("/ll_jce_cgi"));
        // the account result page shows that page
        ZennoRioLiveAccountWebActivity result = Robolectric.buildActivity(ZennoRioLiveAccountWebActivity.class, next).setup().get();
        // Idling lets the web view's load run before its last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf((android.webkit.WebView) result.webView.getView()).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded != null && loaded.contains("/v2/live/authsucc?nickname="));
        assertTrue(TvTestServer.onScreen(result.webView));
    }

    @Test
    public void p39_aLiveAccountQueryThatTheGatewayFailsClosesThePageWithItsMessage() throws InterruptedException {
        PhoneTestServer.startWithWebWhiteHost("localhost");
        AccountBean account = new AccountBean();
        account.mUserAccount = "10001";
        account.mRaphaelKey = "key";
        AccountDataStore.getInstance().loginAccount(account, false);
        PhoneTestServer.answer("/v1/auth/GetAccessToken", "{\"uid\":10001,\"openid\":\"o1\",\"accessToken\":\"t1\"}");
        PhoneTestServer.answer("/v1/kaihei/anchor/info", "{\"szLiveLinkID\":\"777\"}");
        // the gateway answers the user query with a server-side failure
        Dispatcher served = GATEWAY.getDispatcher();
        GATEWAY.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                GATEWAY_PATHS.add(request.getRequestUrl().encodedPath());
                // The error item carries code 1001, a message and an empty body; the page is
                // expected to show that message as its toast.
                SRspJceItem item = new SRspJceItem("trpc.ll.ll_user_base_info.DefObj", "QueryUserBaseInfo",
                        "直播服务繁忙，请稍后再试", 1001, new byte[0]);
                SRspJce rsp = new SRspJce(10001, 0, Collections.singletonMap("0", item));
                return new MockResponse().setBody(new Buffer().write(rsp.toByteArray("UTF-8")));
            }
        });
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            shadowOf(from).clearNextStartedActivities();
            Router.build(UfoHelper.route().urlOfZennoRioLiveAccountPage()).go(from);
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(ZennoRioLiveAccountActivity.class.getName(), started.getComponent().getClassName());
            ZennoRioLiveAccountActivity page = Robolectric.buildActivity(ZennoRioLiveAccountActivity.class, started).setup().get();

            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            Intent next;
            // This loop also stops once the page is finishing, because a failed query starts no
            // activity and would otherwise only end at the timeout.
            while ((next = shadowOf(page).getNextStartedActivity()) == null && !page.isFinishing()) {
                assertTrue("timed out; server saw " + PhoneTestServer.PATHS + ", gateway " + GATEWAY_PATHS,
                        System.currentTimeMillis() < end);
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // no account page opens on a failed query: the user is told and the page closes
            assertTrue("a failed account query opened " + next, next == null);
            assertTrue(page.isFinishing());
            assertEquals("直播服务繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            GATEWAY.setDispatcher(served);
        }
    }
}
