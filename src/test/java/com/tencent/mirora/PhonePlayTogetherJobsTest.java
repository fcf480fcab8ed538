/*
 * Drives the play-together room page: each test primes PhoneTestServer with the anchor's profile
 * and follow status, opens the room through the Router's play-together URL, then checks the page
 * or presses back. openRoom takes the intent that the Router starts from a blank activity and
 * builds the room from it, so every test goes through the real route. Results that depend on
 * server calls are polled with PhoneTestServer.await, which idles the main looper between checks.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.together.ZennoRioPlayTogetherActivity;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigItemBean;
import app.core.AppConfigReporter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The phone's cloud play-together job (P39) under UfoApplication, against the app's server on this
 * machine (PhoneTestServer); the room gateway and IM are not rebuilt: the play-together route
 * opens the room page, and leaving it goes through the anchor-follow rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePlayTogetherJobsTest {

    /**
     * The anchor id that the route, the server answers and the Flutter test's extras check all
     * share.
     */
    private static final String ANCHOR = "20002";

    @BeforeClass
    public static void pointServersHere() {
        // Loading PhoneTestServer starts its mock server and sets the mirora.* URL properties.
        // start() clears answers, but it runs only once per class, so answers given by one test
        // remain for the next, and each test sets the paths it reads.
        PhoneTestServer.start();
    }

    @Before
    public void signIn() {
        PhoneTestServer.signIn();
    }

    /** Opens the room page by the app's own play-together route URL, as a live card does. */
    private static ZennoRioPlayTogetherActivity openRoom() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route carries the room's page URL, its toolbar title and ANCHOR. go() only records
        // the start on the blank activity, so the next lines take that intent and build the room
        // from it.
        Router.build(UfoHelper.route().urlOfZennoRioPlayTogether("https://live.example/room", "主播的房间", ANCHOR, "r1", 0, "", ""))
                .go(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ZennoRioPlayTogetherActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ZennoRioPlayTogetherActivity.class, started).setup().get();
    }

    private static void anchor(boolean followed) {
        // answer() wraps each result as {"errCode":0,"result":...}. Here the profile list holds
        // one entry for ANCHOR, and the status map gives ANCHOR the followed flag, e.g.
        // {"20002":false}.
        PhoneTestServer.answer("/user/misc/userinfo", "[{\"iQQ\":" + ANCHOR + ",\"szName\":\"主播\",\"szHeader\":\"\"}]");
        PhoneTestServer.answer("/user/relationship/status", "{\"" + ANCHOR + "\":" + followed + "}");
    }

    @Test
    public void p39_thePlayTogetherRouteOpensTheRoomPageWithItsTitleAndShareButtonAndLoadsTheAnchor() throws InterruptedException {
        anchor(false);
        // Runs a launcher start with live.example added to both web white-host lists of the remote
        // config, and waits until the launch moves on, so the page host is listed before the room
        // opens.
        PhoneTestServer.startWithWebWhiteHost("live.example");
        // Drops the launch's requests, so the wait below is met only by the room's own profile
        // request.
        PhoneTestServer.PATHS.clear();

        ZennoRioPlayTogetherActivity room = openRoom();

        View toolbar = room.findViewById(R.id.toolbar);
        assertTrue(PhoneTestServer.texts(toolbar).contains("主播的房间"));
        assertFalse(TvTestServer.onScreen(toolbar.findViewById(R.id.icon_refresh)));
        assertTrue(TvTestServer.onScreen(toolbar.findViewById(R.id.icon_share)));
        // the room's page, below the bar
        assertEquals("https://live.example/room", shadowOf((android.webkit.WebView) room.webView.getView()).getLastLoadedUrl());
        assertTrue(TvTestServer.onScreen(room.webView));
        // the anchor's profile comes from the app's server
        PhoneTestServer.await(() -> PhoneTestServer.PATHS.contains("/user/misc/userinfo"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void p39_leavingTheRoomOfAnAnchorNotFollowedAsksToFollowFirst() throws InterruptedException {
        anchor(false);
        ZennoRioPlayTogetherActivity room = openRoom();

        // With the anchor not followed, back must not finish the page; the follow prompt is
        // awaited while the looper runs.
        room.onBackPressed();

        PhoneTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(PhoneTestServer.texts(ask.getWindow().getDecorView()).contains("关注主播，及时了解主播开播消息"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void p39_leavingTheRoomOfAFollowedAnchorClosesThePage() throws InterruptedException {
        anchor(true);
        ZennoRioPlayTogetherActivity room = openRoom();

        room.onBackPressed();

        // A followed anchor lets back close the page with no prompt; await fails after 20 seconds
        // if it never finishes.
        PhoneTestServer.await(room::isFinishing);
    }

    @Test
    public void p39_leavingTheRoomOfAnAnchorWhoseProfileIsGoneClosesThePage() throws InterruptedException {
        // An empty profile list and a status map without ANCHOR; back must still close the page.
        PhoneTestServer.answer("/user/misc/userinfo", "[]");
        PhoneTestServer.answer("/user/relationship/status", "{}");
        ZennoRioPlayTogetherActivity room = openRoom();

        room.onBackPressed();

        PhoneTestServer.await(room::isFinishing);
    }

    @Test
    public void p39_withTheFlutterLivePageOnTheKaiHeiInterceptorSendsTheRouteToTheFlutterLivePlayPage() {
        // Puts zennoRioFeature with bEnableFlutterLivePlayPage true straight into the loaded app
        // config. The finally block removes it, so later tests get the plain room route.
        ConfigItemBean feature = new ConfigItemBean();
        feature.key = "zennoRioFeature";
        feature.value = Collections.singletonMap("bEnableFlutterLivePlayPage", true);
        AppConfigReporter.loadAppConfig().items.put(feature.key, feature);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // Uri.encode turns the ? and = of the play link into %3F and %3D, so the game=7 check
            // passes only if the jump2url value reaches the extras decoded.
            String data = "https://live.example/room?jump2url=" + android.net.Uri.encode("https://live.example/play?game=7");
            Router.build(UfoHelper.route().urlOfZennoRioPlayTogether(data, "", ANCHOR, "r1", 0, "", "")).go(from);

            Intent started = shadowOf(from).getNextStartedActivity();
            assertFalse(ZennoRioPlayTogetherActivity.class.getName().equals(started.getComponent().getClassName()));
            String extras = String.valueOf(started.getExtras());
            assertTrue(extras, extras.contains("/live-link-play-page") && extras.contains(ANCHOR) && extras.contains("game=7"));
        } finally {
            AppConfigReporter.loadAppConfig().items.remove("zennoRioFeature");
        }
    }
}
