/*
 * Robolectric tests that drive the TV app's own screens (home, game page, play screen, launcher,
 * speed test, settings, help and messages) by clicks and remote key events, with each HTTP answer
 * scripted through TvTestServer before the screen that asks for it is built. A test seeds the
 * cached user and server answers, builds an activity, and waits with TvTestServer.await for its
 * asynchronous work. It then takes the next started intent from the activity's shadow and builds
 * the following activity from it by hand, so screens are chained step by step. Server answers,
 * CacheModule entries and the UserModule singleton persist across tests, so some tests restore an
 * answer or cache key in a finally block.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.View;
import android.view.KeyEvent;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.utils.SharedPrefUtil;
import com.tencent.mirora.fragment.VoiceSettingFragement;
import com.tencent.mirora.player.PlayerContainerActivity;
import com.tencent.mirora.ui.activity.GmMcDecodeCapsDetectorActivity;
import com.tencent.mirora.ui.activity.GmMcGameDetailActivity;
import com.tencent.mirora.ui.activity.GmMcMessageActivity;
import com.tencent.mirora.ui.activity.GmMcNetworkSpeedTestActivity;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.activity.GmMcTabFragementActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.ui.widget.UfoMainPageTabs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The TV play jobs (T05 hardware check, T06 speed test, T13 start a game, T14 play screen, T15
 * gamepad guide, T16 VIP purchase, T18 help, T19 settings, T20 real-name and minors, T21
 * messages, T23 self-check), each through the app's own classes with the TV API server a
 * MockWebServer and the cloud-game service its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UfoTvApplication.class, qualifiers = "xlarge-land")
public class TvPlayJobsTest {

    /**
     * Runs once before any test, so every test in the class registers its answers on the same
     * server and sees answers earlier tests left behind unless they were restored.
     */
    @BeforeClass
    public static void server() {
        TvTestServer.start();
    }

    /**
     * Runs after every test, passed or failed, so each test starts with the Glide tag reset by
     * TvTestServer.
     */
    @After
    public void resetGlideTag() throws Exception {
        TvTestServer.resetGlideTag();
    }

    /** A user who signed in on an earlier run: the cached user that UserModule reads at start. */
    private static void signedIn(boolean vip) {
        // The boolean is concatenated as a bare JSON literal, giving "isVip":true or
        // "isVip":false; init comes after the save so the singleton reads this entry and not the
        // user of an earlier test.
        CacheModule.getInstance().save("CACHE_USER", "{\"userId\":\"10086\",\"key\":\"k\",\"openId\":\"o\",\"isVip\":" + vip + "}");
        UserModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The anti-addiction switch (/v1/indexconfig/detail?iType=1007) with real-name checking on or off. */
    private static void realNameSwitch(boolean on) {
        // szContent is itself a JSON string, hence the doubled escapes; with on=true the server
        // returns szContent {"result":[{"szID":"realNameAuth","iStatus":1}]} and with false the
        // same entry with iStatus 0.
        TvTestServer.answer("/v1/indexconfig/detail", "{\"errCode\":0,\"result\":{\"iStatus\":1,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"szID\\\":\\\"realNameAuth\\\",\\\"iStatus\\\":" + (on ? 1 : 0) + "}]}\"}}");
    }

    /**
     * The ids here are what t13 checks on the play screen's intent: "1234" comes back as the int
     * iGameId 1234 and "gm_1234" as szGameTag.
     */
    private static BannerGameInfo game() {
        BannerGameInfo game = new BannerGameInfo();
        game.iGameID = "1234";
        game.szGameMatrixID = "gm_1234";
        game.szGameName = "测试游戏";
        game.iEnableStatus = 1;
        return game;
    }

    /** Opens the home and its games tab's first card, which opens the game's page with its start button. */
    private static GmMcGameDetailActivity firstGamePage() {
        UfoMainActivity home = home();
        // The games tab fills from the server's catalogue asynchronously, so the card is looked up
        // only once it exists; clicking too early would throw on a null view.
        TvTestServer.await(() -> home.findViewById(R.id.card_big_horizontal) != null);
        home.findViewById(R.id.card_big_horizontal).performClick();
        // The click only records the intent on the home's shadow; getNextStartedActivity consumes
        // it, and the detail page is built and set up from it here.
        GmMcGameDetailActivity detail = Robolectric.buildActivity(GmMcGameDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Returns only once the page shows the first catalogue game's name, so callers can press
        // its buttons with the page's data loaded.
        TvTestServer.await(() -> TvTestServer.texts(detail).contains(TvTestServer.GAMES[0][1]));
        return detail;
    }

    /** Opens the home, its games tab's first card and on its page 开始游戏; returns the page once the VIP offer shows. */
    private static GmMcGameDetailActivity startFromFirstCard() {
        GmMcGameDetailActivity detail = firstGamePage();
        detail.findViewById(R.id.id_btn_start_game).performClick();
        // The offer is recognised by its button text in the most recent dialog; a dialog without
        // that text keeps the wait going.
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("开通会员"));
        return detail;
    }

    private static UfoMainActivity home() {
        // Registered before the home is built so its startup requests get this channel answer.
        TvTestServer.answerChannel(1, "TV默认渠道");
        // setup() runs create, start and resume, leaving the home visible and its first requests
        // sent.
        return Robolectric.buildActivity(UfoMainActivity.class, new Intent()).setup().get();
    }

    /** Starts the game from the TV home and gives back the play screen's intent. */
    private static Intent startGame(UfoMainActivity home) {
        home.setGameInfo(game());
        home.doStartGame();
        // peekNextStartedActivity waits without consuming the intent; the get on the next line
        // then removes it from the shadow's queue.
        TvTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void adult() {
        // Age 30 makes the age query return an adult, so the minor checks of the start flow let
        // the game through.
        TvTestServer.answer("/v1/childguard/queryAge", "{\"errCode\":0,\"result\":{\"ret\":0,\"age\":30}}");
    }

    /**
     * The text of the latest toast, plain or with the app's own toast view, which is shown in a
     * window of the toast's gravity as the system shows it (Robolectric only records a toast).
     */
    private static String latestToast() {
        // Null when no toast has been shown yet, which callers compare against their expected
        // text.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // A toast without a custom view is a plain text toast, whose text the shadow keeps
        // directly.
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // The view is attached only once; a second call for the same toast finds it already
        // parented and just reads its texts.
        if (view.getParent() == null) {
            android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_TOAST, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT);
            params.gravity = toast.getGravity();
            // Only full horizontal fill widens the window; for example, a gravity whose horizontal
            // bits equal FILL_HORIZONTAL gets MATCH_PARENT width, while CENTER keeps WRAP_CONTENT.
            if ((toast.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.FILL_HORIZONTAL) {
                params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            }
            RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class).addView(view, params);
            // Idling the main looper lets the added window measure and lay out its views before
            // their texts are collected.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Several text views are joined with single spaces, so a one-line toast compares equal to
        // its plain text.
        return String.join(" ", TvTestServer.texts(view));
    }

    @Test
    public void t13_startingAGamePassesThePreChecksAndOpensThePlayScreen() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        // Total 600 s and daily 300 s of trial time; the play screen's limit below is the smaller
        // of the two, 300.
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        Intent next = startGame(home());

        // The intent was consumed by startGame, so the checks read its component and extras
        // directly.
        assertEquals(PlayerContainerActivity.class.getName(), next.getComponent().getClassName());
        // The game travels to the play screen as one serialised GmCgGameInfo under "gameInfo".
        GmCgGameInfo info = (GmCgGameInfo) next.getSerializableExtra("gameInfo");
        assertEquals(1234, info.iGameId);
        assertEquals("gm_1234", info.szGameTag);
        // the game's own trial time (the smaller of daily and total) limits this play
        assertEquals(1, info.iFree);
        assertEquals(300, info.limitTime);
    }

    @Test
    public void t13_aGuestIsSentToTheQrLoginBeforeTheGameStarts() {
        // No signedIn call is made here, so the start goes to the QR login for a result instead of
        // the play screen.
        UfoMainActivity home = home();
        home.setGameInfo(game());
        home.doStartGame();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GmMcQRCodeActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code and the game id as a string extra are what the home sends with the
        // login; nothing else is started.
        assertEquals(20001, login.requestCode);
        assertEquals("1234", login.intent.getStringExtra("GAME_ID"));
    }

    @Test
    public void t13_noPlayTimeLeftStopsAVipWithANotice() {
        signedIn(true);
        realNameSwitch(false);
        adult();
        // Both trial counters and the remaining play time are zero, so a signed-in VIP has no time
        // to play.
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":0,\"iDailyLeft\":0}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":0}}");
        UfoMainActivity home = home();
        home.setGameInfo(game());
        home.doStartGame();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("尊敬的VIP会员，您的今日游戏时长已耗尽"));
        // The dialog ends the start: no play screen intent was queued.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void t14_aGameIsPlayedItsQualityChangedAndLeftThroughTheMenu() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        // An hour of play time is left, unlike the 50 s in the time-dialog test, so no time dialog
        // interrupts this play.
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":3600}}");
        // The heartbeat answer sets a 30 s interval, which the looper advance further down
        // matches.
        TvTestServer.answer("/v1/user/heartbeatProxy", "{\"errCode\":0,\"result\":{\"interval\":30,\"instructions\":[]}}");
        // the game plays with one pad and no sign-in in the game (its key map at the service)
        TvTestServer.answer("/v1/tv/gameconfig", "{\"needLogin\":false,\"maxPlayNum\":0,\"scenes\":[]}");
        // The virtual-gamepad QR image is served as a plain 240 by 240 picture for the dialog to
        // load.
        TvTestServer.image("/v1/tv/virtualgamepad/qrcode", 0xE8E8E8, 240, 240);
        TvTestServer.remote();
        // the game's page: OK on its focused 开始游戏 opens the play screen
        GmMcGameDetailActivity detail = firstGamePage();
        // The frame check runs before the key, on the button that OK is expected to act on.
        assertWordInsideFrame(detail.findViewById(R.id.id_btn_start_game));
        // OK goes to the focused start button; no click is made, so the key route itself is
        // tested.
        TvTestServer.key(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        TvTestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The play screen is built from the intent the detail page queued, which is consumed here.
        PlayerContainerActivity player = Robolectric.buildActivity(PlayerContainerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View window = player.getWindow().getDecorView();

        // the service gives a device at once and the session reaches its first frame: the loading
        // ends with its enter button, and OK on it leaves the game's own (plain) view on screen
        TvTestServer.await(() -> TvTestServer.withText(window, "进入游戏") != null);
        // The enter button appears only after loading ends; its frame is checked before OK is sent
        // to it.
        assertWordInsideFrame(player.findViewById(R.id.id_btn_enter_game));
        TvTestServer.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // The loading view is removed from the hierarchy once OK enters the game, so its lookup
        // turns null.
        TvTestServer.await(() -> player.findViewById(R.id.id_view_play_loading) == null);
        View game = player.findViewById(R.id.id_view_cg_play_demo);
        // The game's view must be on screen and exactly the window's size, i.e. full screen.
        assertTrue(TvTestServer.onScreen(game) && game.getWidth() == window.getWidth() && game.getHeight() == window.getHeight());
        // the played game reaches the API server and the heartbeat goes on while it plays
        TvTestServer.await(() -> TvTestServer.lastBody("/v1/action/GamePlayed").contains("\"iGameID\":1001"));
        TvTestServer.await(() -> {
            // Each poll moves the main looper clock on by 30 s, one heartbeat interval, so a due
            // beat is sent; iFactType 12 marks a beat during play.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
            return TvTestServer.lastBody("/v1/user/heartbeatProxy").contains("\"iFactType\":12");
        });

        // the virtual-gamepad QR code of the device in play shows (no pad is connected); BACK closes it
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrcode) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        android.widget.ImageView code = qr.findViewById(R.id.qrcode);
        // The code must have a loaded image, be on screen and be at least a quarter of the
        // window's height tall.
        assertTrue(code.getDrawable() != null && TvTestServer.onScreen(code) && code.getHeight() >= window.getHeight() / 4);
        TvTestServer.key(qr, KeyEvent.KEYCODE_BACK);
        assertFalse(qr.isShowing());

        // MENU opens the in-game menu; 清晰度 lists the service's qualities, and OK on one sets it
        TvTestServer.await(() -> {
            // MENU is sent again on every poll until isMenuDialogShow reports the menu, so a
            // single press is not relied on.
            TvTestServer.key(player, KeyEvent.KEYCODE_MENU);
            return player.isMenuDialogShow();
        });
        Dialog menu = ShadowDialog.getLatestDialog();
        // Focus starts on the first row; two downs then reach the quality row.
        assertMenuFocus(menu, "返回游戏");
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        assertMenuFocus(menu, "清晰度");
        View qualities = menu.findViewById(R.id.right_quality);
        assertTrue(TvTestServer.onScreen(qualities));
        // The qualities come in the service's order, and the list holds exactly these three texts.
        assertEquals(java.util.List.of("标清", "高清", "超清"), TvTestServer.texts(qualities));
        // Right moves into the quality list, down moves one row, OK checks it: the loop below
        // expects only the second entry, 高清, checked.
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        for (String quality : new String[]{"标清", "高清", "超清"}) {
            View row = TvTestServer.withText(qualities, quality);
            // The text view sits inside the row button, so the loop climbs parents until it
            // reaches the checkable UfoSecondMenuButton.
            while (!(row instanceof com.tencent.gamerevacommon.bussiness.widget.UfoSecondMenuButton)) {
                row = (View) row.getParent();
            }
            // The quality is the assertion message; the expected checked state is true only for
            // 高清.
            assertEquals(quality, "高清".equals(quality), ((com.tencent.gamerevacommon.bussiness.widget.UfoSecondMenuButton) row).isChecked());
        }

        // 退出游戏 asks first; 确定 frees the device and returns to the game's page
        java.util.List<String> playing = heldDevices();
        // Left returns focus from the quality list to the menu rows; three downs from 清晰度 reach
        // 退出游戏.
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) {
            TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertMenuFocus(menu, "退出游戏");
        TvTestServer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // The confirm dialog must be a new dialog, not the menu itself, and hold the exit
        // question.
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != menu
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("确定要退出星际远征吗?"));
        Dialog exit = ShadowDialog.getLatestDialog();
        // The confirm dialog holds exactly the question and its two buttons, in this order.
        assertEquals(java.util.List.of("确定要退出星际远征吗?", "确定", "取消"), TvTestServer.texts(exit));
        TvTestServer.key(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waiting on isFinishing lets the device release and the activity finish complete before
        // devices are counted again.
        TvTestServer.await(player::isFinishing);
        // the device held for the play is given back to the service
        java.util.List<String> after = heldDevices();
        // Exactly one device fewer is held, and every remaining one was held before, so only the
        // played device was released.
        assertEquals(playing.size() - 1, after.size());
        assertTrue(playing.containsAll(after));
        // Leaving the play returns to the game page, which stays open with its start button on
        // screen.
        assertFalse(detail.isFinishing());
        assertTrue(TvTestServer.onScreen(detail.findViewById(R.id.id_btn_start_game)));
    }

    @Test
    public void t14_aPadUnpluggedInPlayOffersTheVirtualGamepadAgain() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":3600}}");
        TvTestServer.answer("/v1/user/heartbeatProxy", "{\"errCode\":0,\"result\":{\"interval\":30,\"instructions\":[]}}");
        TvTestServer.answer("/v1/tv/gameconfig", "{\"needLogin\":false,\"maxPlayNum\":0,\"scenes\":[]}");
        TvTestServer.image("/v1/tv/virtualgamepad/qrcode", 0xE8E8E8, 240, 240);
        TvTestServer.remote();
        GmMcGameDetailActivity detail = firstGamePage();
        // The detail page's focus is on its start button, so OK starts the game as in the previous
        // test.
        TvTestServer.key(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        TvTestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PlayerContainerActivity player = Robolectric.buildActivity(PlayerContainerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TvTestServer.await(() -> TvTestServer.withText(player.getWindow().getDecorView(), "进入游戏") != null);
        // OK on the enter button starts the play, after which the gamepad check runs.
        TvTestServer.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // with no pad the virtual-gamepad code shows; BACK closes it
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrcode) != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        // The first code dialog is closed; the wait below needs a different dialog instance to
        // pass.
        TvTestServer.key(qr, KeyEvent.KEYCODE_BACK);

        // a pad is plugged in and pulled out again: the code shows again
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        // The shadow only names the device, so its id and gamepad source are set by reflection; id
        // 7 is the one given to the app's input manager below.
        ReflectionHelpers.setField(pad, "mId", 7);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD);
        InputManager inputManager = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        // The shadow InputManager records the device, while TVInputManager is told of the add and
        // removal directly with the same id 7.
        shadowOf(inputManager).addInputDevice(pad);
        com.tencent.gamematrix.gmcg.webrtc.gamepad.TVInputManager.getInstance().onInputDeviceAdded(7);
        shadowOf(inputManager).removeInputDevice(7);
        com.tencent.gamematrix.gmcg.webrtc.gamepad.TVInputManager.getInstance().onInputDeviceRemoved(7);
        // A showing dialog other than the closed one, holding a qrcode view, proves the unplugging
        // brought the code back.
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != qr && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrcode) != null);
    }

    @Test
    public void t14_leavingThePlayEndsItsHeartbeatAndNoBeatFollows() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":3600}}");
        TvTestServer.answer("/v1/user/heartbeatProxy", "{\"errCode\":0,\"result\":{\"interval\":30,\"instructions\":[]}}");
        // The controller is kept so the test can drive the play screen's lifecycle itself.
        org.robolectric.android.controller.ActivityController<PlayerContainerActivity> play =
                Robolectric.buildActivity(PlayerContainerActivity.class, startGame(home())).setup();
        // the play's start is reported and answered: the next beat is due in 30 s
        TvTestServer.await(() -> TvTestServer.lastBody("/v1/user/heartbeatProxy").contains("\"iFactType\":11"));
        TvTestServer.settle();
        // the user leaves the play: its end is reported, and no beat says it goes on afterwards
        play.pause().stop().destroy();
        // iFactType 13 marks the end of play.
        TvTestServer.await(() -> TvTestServer.lastBody("/v1/user/heartbeatProxy").contains("\"iFactType\":13"));
        // A minute on the looper clock covers two 30 s intervals; a beat still scheduled would
        // send iFactType 12 and replace the last body.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        TvTestServer.settle();
        assertTrue(TvTestServer.lastBody("/v1/user/heartbeatProxy").contains("\"iFactType\":13"));
    }

    @Test
    public void t14_theTimeDialogShowsOnceWhenThePlayScreenIsLeftAndReturnedTo() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        // less than a minute of play time is left
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":50}}");
        TvTestServer.answer("/v1/user/heartbeatProxy", "{\"errCode\":0,\"result\":{\"interval\":30,\"instructions\":[]}}");
        TvTestServer.answer("/v1/tv/gameconfig", "{\"needLogin\":false,\"maxPlayNum\":0,\"scenes\":[]}");
        TvTestServer.image("/v1/tv/virtualgamepad/qrcode", 0xE8E8E8, 240, 240);
        TvTestServer.remote();
        // The finally block puts back the hour of play time so later tests in the class do not
        // start with 50 s.
        try {
            GmMcGameDetailActivity detail = firstGamePage();
            TvTestServer.key(detail, KeyEvent.KEYCODE_DPAD_CENTER);
            TvTestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
            org.robolectric.android.controller.ActivityController<PlayerContainerActivity> player =
                    Robolectric.buildActivity(PlayerContainerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
            // the play time dialog offers VIP
            TvTestServer.await(() -> timeDialogs() == 1);
            // the play screen is left (the box's screen goes off) and returned to while the dialog is up:
            // the remaining time is counted again, and the same dialog shows, alone
            int asked = playTimeRequests();
            // Pause, stop, restart, start and resume reproduce the screen going off and on while
            // the dialog is up.
            player.pause().stop().restart().start().resume();
            TvTestServer.await(() -> playTimeRequests() > asked);
            // About 2.5 s of wall-clock time passes inside await, giving work triggered by the new
            // answer time to show a second dialog before the count.
            long ticked = System.currentTimeMillis() + 2500;
            TvTestServer.await(() -> System.currentTimeMillis() > ticked);
            assertEquals(1, timeDialogs());
        } finally {
            TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":3600}}");
        }
    }

    /** The play time dialogs on screen. */
    private static long timeDialogs() {
        // distinct drops a dialog listed more than once, so one dialog shown twice counts as 1;
        // only dialogs still showing with the VIP time text count.
        return ShadowDialog.getShownDialogs().stream().distinct()
                .filter(dialog -> dialog.isShowing() && TvTestServer.texts(dialog).contains("TV会员特权时长，畅爽体验"))
                .count();
    }

    private static int playTimeRequests() {
        // The request log runs across tests, so callers compare the count with an earlier reading
        // rather than with zero.
        return (int) TvTestServer.requests().stream().filter(url -> url.contains("/v1/cloudgame/GetPlayTimeRest")).count();
    }

    /** The ids of the devices the cloud-game service holds for the user, as the app asks for them. */
    private static java.util.List<String> heldDevices() {
        java.util.List<String> held = new java.util.ArrayList<>();
        // A one-element array serves as a flag the anonymous listener can set, since a local
        // boolean could not be assigned from inside it.
        boolean[] answered = new boolean[1];
        com.tencent.gamematrix.gmcg.sdk.GmCgSdk.createApiService().getMyDevices(new com.tencent.gamematrix.gmcg.api.GmCgApiService.GetMyDevicesResultListener() {
            @Override
            public void onGotMyDevices(java.util.List<com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo> devices) {
                devices.forEach(device -> held.add(device.getDeviceID()));
                answered[0] = true;
            }

            @Override
            public void onGotFail(com.tencent.gamematrix.gmcg.api.GmCgError error) {
                // A failed request still ends the wait; the list is then returned empty.
                answered[0] = true;
            }
        });
        // Polls until either callback has run, so the returned list is complete when read.
        TvTestServer.await(() -> answered[0]);
        return held;
    }

    /** The focused button's word lies inside its focus frame, as far from either side. */
    private static void assertWordInsideFrame(View button) {
        View frame = button.findViewById(R.id.border);
        View word = button.findViewById(R.id.tv_text);
        // Gaps between word and frame on each side; for example frame 10 to 200 and word 22 to 187
        // give 12 and 13, which pass, being at most 1 apart.
        int left = word.getLeft() - frame.getLeft();
        int right = frame.getRight() - word.getRight();
        // Both gaps appear in the failure message; the frame must be on screen and each gap
        // positive.
        assertTrue(left + " " + right, TvTestServer.onScreen(frame) && left > 0 && right > 0 && Math.abs(left - right) <= 1);
    }

    /** The menu's focused row is on screen and reads this. */
    private static void assertMenuFocus(Dialog menu, String row) {
        View focused = menu.getCurrentFocus();
        // A missing focus fails with "null" as the message instead of throwing later.
        assertTrue(String.valueOf(focused), focused != null && TvTestServer.onScreen(focused));
        // The focused row must hold exactly one text, the given one.
        assertEquals(java.util.List.of(row), TvTestServer.texts(focused));
    }

    @Test
    public void t20_theHeartbeatOfAMinorsPlayForcesThemOffline() {
        signedIn(false);
        // real-name checking off, minors' forced logout ("nonage") on
        TvTestServer.answer("/v1/indexconfig/detail", "{\"errCode\":0,\"result\":{\"iStatus\":1,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"szID\\\":\\\"nonage\\\",\\\"iStatus\\\":1}]}\"}}");
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":3600}}");
        // The heartbeat hands back one instruction of type 2 with its title and message, and the
        // trace id t1 that the report must echo; interval is 60 s.
        TvTestServer.answer("/v1/user/heartbeatProxy", "{\"errCode\":0,\"result\":{\"interval\":60,\"szInstrTraceId\":\"t1\","
                + "\"instructions\":[{\"type\":2,\"title\":\"防沉迷提示\",\"msg\":\"今日游戏时间已到\",\"ruleName\":\"night\"}]}}");
        UfoMainActivity home = home();
        BannerGameInfo game = game();
        // iForceOffline 1 marks this game for forced logout; the rest of game() stays as in the
        // other tests.
        game.iForceOffline = 1;
        home.setGameInfo(game);
        home.doStartGame();
        TvTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The play screen is built and set up so its heartbeat starts; the controller is not
        // needed afterwards.
        Robolectric.buildActivity(PlayerContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("今日游戏时间已到"));
        assertTrue(TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("防沉迷提示"));
        // the logout carried out is reported back with the heartbeat's trace id
        TvTestServer.await(() -> TvTestServer.lastBody("/v1/user/reportExecute").contains("t1"));
    }

    @Test
    public void t05_theFirstStartOfANewBoxChecksItsHardwareThenTheNetworkThenOpensTheHome() throws Exception {
        TvTestServer.remote();
        // the first start of a new box on an OTT channel: the cloud-game service holds no record of this model
        UfoTVHomePage launcher = TvTestServer.launchOnOttChannel(false);
        try {
            // The launcher's first start of a new box queues the decode check before anything
            // else.
            TvTestServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(GmMcDecodeCapsDetectorActivity.class.getName(), intent.getComponent().getClassName());
            GmMcDecodeCapsDetectorActivity check = Robolectric.buildActivity(GmMcDecodeCapsDetectorActivity.class, intent).setup().get();
            // The check screen lists an H.264 decoding line, found by its label prefix.
            assertTrue(TvTestServer.texts(check).stream().anyMatch(t -> t.startsWith("H.264 解码：")));
            // the service answered the display's mode, which later plays ask for
            android.view.Display.Mode mode = check.getWindowManager().getDefaultDisplay().getMode();
            // The cached resolution is width x height of the display mode; for example a 1920 by
            // 1080 mode must be cached as "1920x1080".
            assertEquals(mode.getPhysicalWidth() + "x" + mode.getPhysicalHeight(), CacheModule.getInstance().getString("gmmc.key.test.resolution", ""));

            // OK on the focused "next" goes on to the speed test, rated by the server's score table
            // (0-60 网络较差, 60-100 网络良好), as the launcher's own speed step is
            TvTestServer.key(check, KeyEvent.KEYCODE_DPAD_CENTER);
            TvTestServer.await(() -> shadowOf(check).peekNextStartedActivity() != null);
            Intent next = shadowOf(check).getNextStartedActivity();
            assertEquals(GmMcNetworkSpeedTestActivity.class.getName(), next.getComponent().getClassName());
            GmMcNetworkSpeedTestActivity speed = Robolectric.buildActivity(GmMcNetworkSpeedTestActivity.class, next).setup().get();
            TvTestServer.await(() -> TvTestServer.texts(speed).stream().anyMatch(t -> t.contains("带宽")));
            // The first text mentioning bandwidth holds the whole result, its rating after a
            // newline.
            String result = TvTestServer.texts(speed).stream().filter(t -> t.contains("带宽")).findFirst().get();
            assertTrue(result, result.endsWith("\n网络良好") || result.endsWith("\n网络较差"));

            // OK on the focused 继续 goes on to the home and its games
            TvTestServer.key(speed, KeyEvent.KEYCODE_DPAD_CENTER);
            // Read without waiting, so the home must be started at once by the key on 继续.
            next = shadowOf(speed).getNextStartedActivity();
            assertEquals(UfoMainActivity.class.getName(), next.getComponent().getClassName());
            UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, next).setup().get();
            TvTestServer.await(() -> TvTestServer.texts(home).contains(TvTestServer.GAMES[0][1]));
            // The hardware check is recorded as done in the cache.
            assertTrue(CacheModule.getInstance().getBool("gmmc.key.test.hardware", false));
        } finally {
            // Ending the channel and zeroing the speed test time undo what this test changed for
            // the following tests.
            TvTestServer.endOttChannel();
            // the speed test is done for 14 days: the next test's start on the channel measures again
            CacheModule.getInstance().save("speedmodule_speed_test_time", 0L);
        }
    }

    @Test
    public void t06_theFirstStartOnAnOttChannelMeasuresTheNetworkRatesItAndGoesOnToTheHome() throws Exception {
        UfoTVHomePage launcher = TvTestServer.launchOnOttChannel();
        try {
            TvTestServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(GmMcNetworkSpeedTestActivity.class.getName(), intent.getComponent().getClassName());
            GmMcNetworkSpeedTestActivity test = Robolectric.buildActivity(GmMcNetworkSpeedTestActivity.class, intent).setup().get();
            // the speed server's stand-in echoes the probes and serves the download: the result shows once,
            // measured, and rated by the score table the launcher handed on (0-60 网络较差, 60-100 网络良好)
            TvTestServer.await(() -> TvTestServer.texts(test).stream().anyMatch(t -> t.contains("带宽")));
            String result = TvTestServer.texts(test).stream().filter(t -> t.contains("带宽")).findFirst().get();
            // Groups are the delay in ms, the loss percentage, the bandwidth in kbps and the
            // rating word, and the whole text must match.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "延迟：(\\d+) ms，丢包率：([\\d.]+)%\n带宽：([\\d.]+) kbps\n(\\S+)").matcher(result);
            assertTrue(result, m.matches());
            float delay = Float.parseFloat(m.group(1));
            float loss = Float.parseFloat(m.group(2));
            assertTrue(result, delay > 0 && delay < 100);
            assertTrue(result, loss >= 0 && loss < 100);
            assertTrue(result, Float.parseFloat(m.group(3)) > 0);
            // Score is (100 − delay) × (1 − loss/100); for example delay 20 and loss 0 give 80,
            // rated 网络良好, while delay 50 and loss 20 give 40, rated 网络较差.
            assertEquals(result, (100 - delay) * (1 - loss / 100) >= 60 ? "网络良好" : "网络较差", m.group(4));

            // A click on 继续 starts the home and finishes the test screen, both checked below.
            TvTestServer.withText(test.getWindow().getDecorView(), "继续").performClick();
            Intent next = shadowOf(test).getNextStartedActivity();
            assertEquals(UfoMainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(test.isFinishing());

            // the test is done for 14 days: the next start goes straight to the home
            UfoTVHomePage again = TvTestServer.launchOnOttChannel();
            TvTestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
            assertEquals(UfoMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TvTestServer.endOttChannel();
        }
    }

    @Test
    public void t06_aBoxOnAWiredNetworkIsMeasuredAsWired() throws Exception {
        // Wi-Fi off, the box's Ethernet the active network
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Ethernet, so the speed test runs on a wired
        // link.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_ETHERNET, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        // The saved test time is cleared before the launch so the launcher runs the speed test
        // whatever earlier tests stored.
        CacheModule.getInstance().save("speedmodule_speed_test_time", 0L);
        UfoTVHomePage launcher = TvTestServer.launchOnOttChannel();
        try {
            TvTestServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            GmMcNetworkSpeedTestActivity test = Robolectric.buildActivity(GmMcNetworkSpeedTestActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            TvTestServer.await(() -> TvTestServer.texts(test).stream().anyMatch(t -> t.contains("带宽")));
            // the measured link is kept with the result: a game's start measures again on another link
            assertEquals("(netWorkState is 6)", CacheModule.getInstance().getString("speedmodule_rtt_save_type", ""));
        } finally {
            TvTestServer.endOttChannel();
            CacheModule.getInstance().save("speedmodule_speed_test_time", 0L);
        }
    }

    @Test
    public void t16_aVipGameOffersVipAndBuyingNeedsARealName() {
        signedIn(false);
        realNameSwitch(false);
        adult();
        // the first card's game is for members only (its detail's iAllowUserType)
        TvTestServer.answer("/graph/tv/GetGameDetail", "{\"errCode\":0,\"result\":{\"game\":{\"gameStore\":{\"iGameID\":1001,"
                + "\"szGameName\":\"星际远征\"},\"zennoRioInfo\":{\"szGameMatrixID\":\"gm1001\",\"iEnableStatus\":1,\"iAllowUserType\":1}}}}");
        try {
            GmMcGameDetailActivity detail = startFromFirstCard();
            assertTrue(TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("VIP会员特权游戏，先人一步"));

            // A click on 开通会员 in the offer's window; the user is not verified, so buying is
            // refused.
            TvTestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员").performClick();
            TvTestServer.await(() -> true);
            // The refusal comes as a toast, read through latestToast in case it uses a custom
            // view.
            assertEquals("未实名认证用户无法购买付费会员", latestToast());
            // Nothing was started by the refused purchase.
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            TvTestServer.catalogue();
        }
    }

    @Test
    public void t16_aVerifiedUserOutOfTimeBuysVipThroughTheOperatorsBillingWhichAnswersUnpaid() {
        // A verified user without an isVip field, so the start still offers VIP.
        CacheModule.getInstance().save("CACHE_USER", "{\"userId\":\"10086\",\"key\":\"k\",\"openId\":\"o\",\"isVerified\":true}");
        UserModule.getInstance().init(RuntimeEnvironment.getApplication());
        realNameSwitch(false);
        adult();
        // no play time left: the start offers VIP
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":0,\"iDailyLeft\":0}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0,\"result\":{\"seconds\":0}}");
        startFromFirstCard();
        // the offer's text and its two buttons, no other words
        assertEquals(java.util.List.of("TV会员特权时长，畅爽体验", "开通会员", "取消"), TvTestServer.texts(ShadowDialog.getLatestDialog()));

        // left to 开通会员 with the remote, which shows its word focused; its OK goes to the box's operator billing
        // (PAY_CHANNEL of the manifest), which takes the order and answers unpaid
        Dialog offer = ShadowDialog.getLatestDialog();
        TvTestServer.key(offer, KeyEvent.KEYCODE_DPAD_LEFT);
        // After the left key, the focused view holds exactly the 开通会员 text.
        assertEquals(java.util.List.of("开通会员"), TvTestServer.texts(offer.getWindow().getDecorView().findFocus()));
        TvTestServer.key(offer, KeyEvent.KEYCODE_DPAD_CENTER);
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("订购失败,支付失败"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The failure dialog holds only its message and one confirm button.
        assertEquals(java.util.List.of("订购失败,支付失败", "确定"), TvTestServer.texts(ShadowDialog.getLatestDialog()));
        // The unpaid order leaves the user without VIP.
        assertFalse(UserModule.getInstance().getUser().isVip());
    }

    @Test
    public void t19_theSoundSettingSwitchesAllSoundsTogether() {
        signedIn(false);
        // The hardware sound flag is set on, which this settings test relies on.
        CacheModule.getInstance().save("gmmc.key.test.hardware.sound", true);
        UfoMainActivity home = home();
        // Tab index 2 is the settings page, which opens as its own activity from the home.
        GmMcTabFragementActivity.start(home, 2);
        GmMcTabFragementActivity settings = Robolectric.buildActivity(GmMcTabFragementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TvTestServer.await(() -> settings.findViewById(R.id.card_all_voice_setting) != null);
        // The settings page also lists the real-name entry.
        assertTrue(TvTestServer.texts(settings).contains("实名认证"));

        settings.findViewById(R.id.card_all_voice_setting).performClick();
        // getBool defaults to false here, so a missing key fails the check rather than passing it.
        assertTrue(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_ALL_VOICE, false));
        assertTrue(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_INPUT_VOICE, false));
        assertTrue(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_BACKGROUND_VOICE, false));

        // key sounds off: "all" is on only while both are
        settings.findViewById(R.id.card_input_voice_setting).performClick();
        // The defaults flip to true for the off checks, so a missing key also fails them; "all"
        // goes off while background sound stays on.
        assertFalse(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_INPUT_VOICE, true));
        assertFalse(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_ALL_VOICE, true));
        assertTrue(CacheModule.getInstance().getBool(VoiceSettingFragement.IS_ON_OFF_BACKGROUND_VOICE, false));
    }

    @Test
    public void t19_theRealNameAndCancellationTabsShowTheirQrCodes() {
        signedIn(false);
        // The hardware sound flag is off in this test.
        CacheModule.getInstance().save("gmmc.key.test.hardware.sound", false);
        realNameSwitch(true);
        // the user has no real name yet: the check hands back the verification page (rule family xg_smrz)
        TvTestServer.answer("/v1/childguard/JudgeLogin", "{\"errCode\":0,\"result\":{\"instructions\":"
                + "[{\"type\":3,\"ruleFamily\":\"xg_smrz\",\"url\":\"https://example.com/realname\"}]}}");
        TvTestServer.remote();
        UfoMainActivity home = home();
        GmMcTabFragementActivity.start(home, 2);
        GmMcTabFragementActivity settings = Robolectric.buildActivity(GmMcTabFragementActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View window = settings.getWindow().getDecorView();
        // the real-name tab first, then (down on the tabs) the cancellation's: each a QR code over its caption
        for (String caption : new String[]{"扫码完成实名认证", "扫码注销账号"}) {
            TvTestServer.await(() -> {
                // the pager scrolls the tab's page in as it is drawn
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
                return TvTestServer.withText(window, caption) != null;
            });
            View text = TvTestServer.withText(window, caption);
            // The QR code is looked up in the caption's parent, i.e. the same page as the caption.
            android.widget.ImageView code = ((View) text.getParent()).findViewById(R.id.iv_qrcode);
            assertTrue(caption, code.getDrawable() != null && TvTestServer.onScreen(code) && code.getHeight() >= window.getHeight() / 4);
            int[] codeAt = new int[2];
            int[] textAt = new int[2];
            code.getLocationInWindow(codeAt);
            text.getLocationInWindow(textAt);
            // The caption's top is at or below the code's bottom, so it sits under the code.
            assertTrue(caption, textAt[1] >= codeAt[1] + code.getHeight());
            // Down moves the tab list to the next tab for the next caption.
            TvTestServer.key(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    @Test
    public void t20_aMinorIsTurnedAwayBeforeTheGame() {
        signedIn(false);
        realNameSwitch(false);
        // Age 12 makes the age query return a minor.
        TvTestServer.answer("/v1/childguard/queryAge", "{\"errCode\":0,\"result\":{\"ret\":0,\"age\":12}}");
        UfoMainActivity home = home();
        home.setGameInfo(game());
        home.doStartGame();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("未成年验证"));
        assertNull(shadowOf(home).getNextStartedActivity());
        // The user is marked as a child after the check.
        assertTrue(UserModule.getInstance().getUser().isChild());
    }

    @Test
    public void t20_aForcedLogoutFromTheRealNameCheckStopsTheStart() {
        signedIn(false);
        realNameSwitch(true);
        adult();
        // Instruction type 2 with a title and message stops the start with a dialog.
        TvTestServer.answer("/v1/childguard/JudgeLogin", "{\"errCode\":0,\"result\":{\"instructions\":"
                + "[{\"type\":2,\"title\":\"健康游戏提示\",\"msg\":\"当前时段禁止游戏\"}]}}");
        UfoMainActivity home = home();
        home.setGameInfo(game());
        home.doStartGame();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("当前时段禁止游戏"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void t21_theMessageCentreListsTheUsersMessages() {
        signedIn(false);
        // The message body is a JSON string inside the list entry, hence the doubled escapes.
        TvTestServer.answer("/v1/msg/GetMsgList", "{\"errCode\":0,\"result\":{\"msgList\":[{\"msgID\":\"1\",\"msg\":"
                + "\"{\\\"szTitle\\\":\\\"会员礼包\\\",\\\"szContent\\\":\\\"送你三天会员\\\",\\\"szExtInfo\\\":\\\"\\\"}\"}]}}");
        // The message centre opens with an empty intent and loads the signed-in user's list.
        GmMcMessageActivity messages = Robolectric.buildActivity(GmMcMessageActivity.class, new Intent()).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(messages).contains("会员礼包"));
        assertTrue(TvTestServer.texts(messages).contains("送你三天会员"));
    }

    @Test
    public void t21_aGuestHasNoMessagesToLoad() {
        // No signedIn call here; the message list request count before the screen opens.
        long asked = TvTestServer.requests().stream().filter(u -> u.contains("/v1/msg/GetMsgList")).count();
        GmMcMessageActivity messages = Robolectric.buildActivity(GmMcMessageActivity.class, new Intent()).setup().get();
        TvTestServer.await(() -> true);
        // The screen shows its load-failed text.
        assertTrue(TvTestServer.texts(messages).contains(messages.getString(R.string.tv_message_load_failed)));
        // An unchanged count means the screen made no message list request.
        assertEquals(asked, TvTestServer.requests().stream().filter(u -> u.contains("/v1/msg/GetMsgList")).count());
    }

    /** Opens the help tab (4) of the TV home with the remote: Back, down three times from the games tab, then OK. */
    private static void openHelpTab(UfoMainActivity home) {
        UfoMainPageTabs tabs = home.findViewById(R.id.ufo_main_tabs);
        TvTestServer.await(() -> true);
        // BACK is sent to the home first, then the tab view gets its keys directly through
        // onKeyUp.
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < 3; i++) {
            // Three downs from the games tab reach the help tab, index 4 as counted from the games
            // tab.
            tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The help page is ready once its commit button exists.
        TvTestServer.await(() -> home.findViewById(R.id.btn_commit) != null);
    }

    @Test
    public void t18_feedbackSendsTheChosenProblemWithTheBox() {
        signedIn(false);
        UfoMainActivity home = home();
        openHelpTab(home);
        View type = TvTestServer.withText(home.getWindow().getDecorView(), "游戏卡顿");
        // Climbs from the label to its item_card, which is the clickable problem type.
        while (type.getId() != R.id.item_card) {
            type = (View) type.getParent();
        }
        type.performClick();
        home.findViewById(R.id.btn_commit).performClick();
        // The toast's text must equal the thanks message exactly.
        TvTestServer.await(() -> "反馈已提交，感谢你的宝贵反馈/建议！".equals(latestToast()));
        String sent = TvTestServer.lastBody("/v1/tv/helper/Feedback");
        assertTrue(sent, sent.contains("游戏卡顿"));
        // The feedback body carries the chosen type and the user id 10086 from signedIn.
        assertTrue(sent, sent.contains("10086"));
    }

    @Test
    public void t18_feedbackWithoutAProblemTypeIsRefused() {
        signedIn(false);
        UfoMainActivity home = home();
        openHelpTab(home);
        home.findViewById(R.id.btn_commit).performClick();
        // The refusal toast is read straight after the click, with no wait.
        assertEquals("请选择反馈问题类型", latestToast());
    }

    @Test
    public void t15_aConnectedGamepadIsWalkedThroughTheGuideBeforeTheGame() {
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        // As in the unplug test, the named device gets id 7 and the gamepad source by reflection
        // before it is added.
        ReflectionHelpers.setField(pad, "mId", 7);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD);
        InputManager inputManager = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        shadowOf(inputManager).addInputDevice(pad);
        // The guide is escaped to sit inside the banner's szContent string; its three steps expect
        // A, B and START in index order.
        String guide = "{\\\"iGuideType\\\":2,\\\"iDeviceType\\\":1,\\\"guideList\\\":["
                + "{\\\"index\\\":1,\\\"iKeyVal\\\":" + KeyEvent.KEYCODE_BUTTON_A + ",\\\"title\\\":\\\"确认键\\\",\\\"txt\\\":\\\"按A确认\\\"},"
                + "{\\\"index\\\":2,\\\"iKeyVal\\\":" + KeyEvent.KEYCODE_BUTTON_B + ",\\\"title\\\":\\\"返回键\\\",\\\"txt\\\":\\\"按B返回\\\"},"
                + "{\\\"index\\\":3,\\\"iKeyVal\\\":" + KeyEvent.KEYCODE_BUTTON_START + ",\\\"title\\\":\\\"菜单键\\\",\\\"txt\\\":\\\"按START打开菜单\\\"}]}";
        // The banner answer applies only to requests whose szLocation is tv-home-14.
        TvTestServer.answer("/v1/banner/list", "szLocation", "tv-home-14",
                "{\"errCode\":0,\"result\":[{\"iBannerID\":1,\"szContent\":\"" + guide + "\"}]}");
        signedIn(false);
        realNameSwitch(false);
        adult();
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        UfoMainActivity home = home();
        // The start waits until the guide is loaded into GameModule, or it would go ahead without
        // it.
        TvTestServer.await(() -> GameModule.getInstance().getOrdinaryGamePadGuide() != null
                && !GameModule.getInstance().getOrdinaryGamePadGuide().isEmpty());
        home.setGameInfo(game());
        home.doStartGame();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("确认键"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the step's key name is in the middle of the screen
        View name = TvTestServer.withText(dialog.getWindow().getDecorView(), "确认键");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The key name's centre lies within 1 px of the window's horizontal centre.
        assertEquals(dialog.getWindow().getDecorView().getWidth() / 2, at[0] + name.getWidth() / 2, 1);

        // a key other than the page's own leaves the page as it is
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        assertTrue(TvTestServer.texts(dialog).contains("确认键"));
        // A moves to the second step and B to the third; no play screen has been queued yet.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertTrue(TvTestServer.texts(dialog).contains("返回键"));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
        assertTrue(TvTestServer.texts(dialog).contains("菜单键"));
        assertNull(shadowOf(home).peekNextStartedActivity());
        // START completes the last step, after which the play screen is started.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START));

        TvTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PlayerContainerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Finishing the guide sets its done flag in shared preferences.
        assertEquals(true, SharedPrefUtil.get("gmmc.key.do.game.guide", false));
    }

    @Test
    public void t21_newMessagesPopUpOnTheHomeAndOpenTheMessageCentre() throws Exception {
        signedIn(false);
        // Counts of 2 and 1 in the two categories add up to the 3 in the popup's text.
        TvTestServer.answer("/v1/msg/GetMsgNum", "{\"errCode\":0,\"result\":{\"1\":2,\"2\":1}}");
        UfoMainActivity home = home();
        // TvTestServer.window finds the popup window by its text once the count request has been
        // answered.
        TvTestServer.await(() -> TvTestServer.window("您有3条专属福利消息未读") != null);
        // Clicking the popup's right icon opens the message centre.
        TvTestServer.window("您有3条专属福利消息未读").findViewById(R.id.iv_right_icon).performClick();
        assertEquals(GmMcMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
