/*
 * Robolectric tests that start the TV app's launch screen (UfoTVHomePage) or home
 * (UfoMainActivity) against TvTestServer's MockWebServer and check where each start leads. Each
 * test first sets the server's channel answer and, where it matters, the privacy-agreement
 * preference, then launches the screen. The app's HTTP answers arrive on other threads, so the
 * tests run the main looper with await or settle until the expected effect shows. The preferences,
 * the ConfigModule singleton and UfoTvApplication's static fields outlive one test, so every test
 * sets what it relies on and @After drains pending requests.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import com.tencent.mirora.fragment.MyPageFragment;
import com.tencent.mirora.ui.activity.GmMcDecodeCapsDetectorActivity;
import com.tencent.mirora.ui.activity.MessageNotificationActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.ui.widget.UfoMainPageTabs;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.framework.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The jobs of the TV start (T01 start-up, T02 privacy protocol, T03 deep link, T04 channel gate,
 * T07 side tabs), each through the app's own classes with the TV API server a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UfoTvApplication.class, qualifiers = "xlarge-land")
public class TvStartJobsTest {
    /**
     * The preference that records the privacy agreement: true skips the agreement dialog, false
     * shows it.
     */
    private static final String PROTOCOL = "gmmc.key.greed.user.protocol";

    /**
     * Draining first matters: an answer still in flight could write its channel into ConfigModule
     * during the next test.
     */
    @After
    public void resetGlideTag() throws Exception {
        // a start's channel answer still on its way would rename the channel in the next test (t01's in t04)
        TvTestServer.settle();
        // Each test gets a new application that sets Glide's view-tag id again, and Glide accepts
        // it only before the first image request.
        TvTestServer.resetGlideTag();
    }

    @BeforeClass
    public static void server() {
        // start() is empty; calling it loads TvTestServer, whose static initializer starts the
        // server and sets mirora.tv.server before any application reads it.
        TvTestServer.start();
    }

    private static UfoTVHomePage launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so the start logic has run
        // when the instance is returned.
        return Robolectric.buildActivity(UfoTVHomePage.class, intent).setup().get();
    }

    @Test
    public void t01_startUpReadsTheChannelAndAsksTheServerForIt() {
        TvTestServer.answerChannel(1, "TV默认渠道");
        assertEquals(BuildConfig.FLAVOR, UfoTvApplication.UFO_CHANNEL);
        // The canned answer carries iChannel 7, so an id of 7 means the app has stored the
        // server's answer in ConfigModule.
        TvTestServer.await(() -> ConfigModule.getInstance().getChannelId() == 7);
        assertTrue(TvTestServer.requests().stream()
                .anyMatch(url -> url.contains("/v1/tv/channel/getbychanneltag") && url.contains("szChannelTag=TVdefault")));
    }

    @Test
    public void t01_theStartUpRequestIdNamesTheBuildFlavor() {
        TvTestServer.answerChannel(1, "TV默认渠道");
        TvTestServer.await(() -> ConfigModule.getInstance().getChannelId() == 7);
        String requestId = TvTestServer.lastHeader("/v1/tv/channel/getbychanneltag", "game-request-id");
        // The id must be the build type and flavor joined by underscores, followed by a trailing
        // underscore and any further text.
        assertTrue(requestId, requestId.startsWith(BuildConfig.BUILD_TYPE + "_" + BuildConfig.FLAVOR + "_"));
    }

    @Test
    public void t01_aPayChannelStartWithoutTheUserIdEndsThereAndGoesNowhere() {
        SharedPrefUtil.put(PROTOCOL, true);
        TvTestServer.answerChannel(1, "TV默认渠道");
        String payChannel = UfoTvApplication.PAY_CHANNEL;
        // PAY_CHANNEL is static and survives the test, so the finally block puts the old value
        // back even when an assertion fails.
        UfoTvApplication.PAY_CHANNEL = "xiaowo";
        try {
            UfoTVHomePage page = launch(new Intent(Intent.ACTION_MAIN));
            assertTrue(page.isFinishing());
            // Waits until all calls and worker tasks are done, so a start that would come late
            // cannot slip past the check below.
            TvTestServer.settle();
            // getNextStartedActivity removes and returns the next started intent; null means
            // nothing was started.
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            UfoTvApplication.PAY_CHANNEL = payChannel;
        }
    }

    @Test
    public void t02_agreeingToTheProtocolGoesOnToTheHardwareCheckAndIsRemembered() throws Exception {
        TvTestServer.answerChannel(1, "TV默认渠道");
        // the first start of a new box: the hardware check (T05) follows the protocol
        TvTestServer.newProcess(false);
        SharedPrefUtil.put(PROTOCOL, false);
        UfoTVHomePage page = launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts keeps only visible, non-empty TextViews that lie on screen, so this proves the
        // button is actually shown.
        assertTrue(TvTestServer.texts(dialog).contains("同意并使用"));

        TvTestServer.withText(dialog.getWindow().getDecorView(), "同意并使用").performClick();
        // peek leaves the intent in place, so the next line can still take it.
        TvTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(GmMcDecodeCapsDetectorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SharedPrefUtil.get(PROTOCOL, false));
    }

    @Test
    public void t02_refusingTheProtocolEndsTheApp() {
        TvTestServer.answerChannel(1, "TV默认渠道");
        SharedPrefUtil.put(PROTOCOL, false);
        UfoTVHomePage page = launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TvTestServer.withText(dialog.getWindow().getDecorView(), "不同意并退出").performClick();
        // The condition holds at once, so this only idles the main looper and runs the work the
        // click posted.
        TvTestServer.await(() -> true);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Refusing must not store an agreement; the default false is returned when nothing was
        // stored.
        assertEquals(false, SharedPrefUtil.get(PROTOCOL, false));
    }

    @Test
    public void t03_deepLinkToAnAnonymousGameOpensTheHomeWithTheGame() {
        SharedPrefUtil.put(PROTOCOL, true);
        TvTestServer.answerChannel(1, "TV默认渠道");
        // iSupAnonymous 1 marks the game as playable by a guest.
        TvTestServer.answer("/graph/tv/GetGameDetail",
                "{\"errCode\":0,\"result\":{\"game\":{\"zennoRioInfo\":{\"iSupAnonymous\":1}}}}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gamematrix://gmcgsdk/play?iGameID=1234&iChannel=7"));
        UfoTVHomePage page = launch(link);
        TvTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UfoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra(UfoTVHomePage.DETAIL_GAME_ID));
        // The home receives the link's whole query string unchanged, while the game id is passed
        // separately.
        assertEquals("iGameID=1234&iChannel=7", next.getStringExtra(UfoTVHomePage.JUMP_PARAM));
        assertTrue(page.isFinishing());
    }

    @Test
    public void t04_aChannelOutOfServiceShowsTheServiceNotice() {
        SharedPrefUtil.put(PROTOCOL, true);
        // Status 1 is in service; any other status, here 2, should send the start to the service
        // notice.
        TvTestServer.answerChannel(2, "停服渠道");
        UfoTVHomePage page = launch(new Intent(Intent.ACTION_MAIN));
        TvTestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageNotificationActivity.class.getName(), next.getComponent().getClassName());
        // the application's own channel refresh may still be storing its answer: the notice names the channel once stored
        TvTestServer.await(() -> TvTestServer.texts(Robolectric.buildActivity(MessageNotificationActivity.class, next).setup().get())
                .stream().anyMatch(t -> t.contains("停服渠道")));
    }

    @Test
    public void t07_theRemoteMovesAndSelectsTheSideTabs() {
        TvTestServer.answerChannel(1, "TV默认渠道");
        // Built with an empty intent, so the home starts on its default tab without going through
        // the launch screen.
        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, new Intent()).setup().get();
        UfoMainPageTabs tabs = home.findViewById(R.id.ufo_main_tabs);
        TvTestServer.await(() -> true);
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());

        // Back brings the tabs; up from the games tab (1) to the avatar tab (0), then OK opens "my page".
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        // Up and OK go straight to the tabs view's onKeyUp, not through the window as Back does.
        tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        TvTestServer.await(() -> true);
        // The avatar tab's fragment is created on selection and must be "my page", now shown while
        // the games tab is hidden.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0") instanceof MyPageFragment);
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
    }
}
