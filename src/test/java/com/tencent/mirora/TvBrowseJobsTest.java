package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.model.MenuSwitchChat;
import com.tencent.gamerevacommon.bussiness.config.model.MenuSwitchLive;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.utils.SharedPrefUtil;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.mirora.player.PlayerContainerActivity;
import com.tencent.mirora.fragment.GameListFragement;
import com.tencent.mirora.fragment.GmMcAllGameFragment;
import com.tencent.mirora.fragment.GmMcContactUsFragment;
import com.tencent.mirora.fragment.GmMcLiveFragment;
import com.tencent.mirora.fragment.MyPageFragment;
import com.tencent.mirora.liveData.BackgroundLivedata;
import com.tencent.mirora.liveData.VerifiedLiveData;
import com.tencent.mirora.ui.activity.GmMcAboutUsActivity;
import com.tencent.mirora.ui.activity.GmMcDecodeCapsDetectorActivity;
import com.tencent.mirora.ui.activity.GmMcGameDetailActivity;
import com.tencent.mirora.ui.activity.GmMcNetworkSpeedTestActivity;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.activity.GmMcTabFragementActivity;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.ui.widget.UfoMainPageTabs;
import com.tencent.mirora.upgrade.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The TV browsing and account jobs (T07 home guide and open-app popup, T08 games tab, T09 all
 * games, T10 "my" tab, T11 login, T12 game detail, T17 personal info, T22 app update, T24 live and
 * QQ-group tabs), each from the TV home UfoMainActivity through the app's own classes, the TV API
 * server a MockWebServer (TvTestServer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UfoTvApplication.class, qualifiers = "xlarge-land")
public class TvBrowseJobsTest {
    private static final String PROTOCOL = "gmmc.key.greed.user.protocol";

    @Before
    public void server() {
        TvTestServer.start();
        TvTestServer.catalogue();
        TvTestServer.answerChannel(1, "TV默认渠道");
        UserModule.getInstance().logout();
    }

    @After
    public void reset() throws Exception {
        // answers still on their way land before the logout below, not in the next test
        long settled = System.currentTimeMillis() + 500;
        TvTestServer.await(() -> System.currentTimeMillis() > settled);
        TvTestServer.settle();
        TvTestServer.resetGlideTag();
        // the app's preferences outlive one test: the next test's start asks for the protocol again
        SharedPrefUtil.put(PROTOCOL, false);
        UserModule.getInstance().logout();
        // the channel answer cached by the start (ConfigModule) would answer the next start first
        CacheModule.getInstance().save(ConfigModule.class.getSimpleName() + "_GET_CHANNEL_INFO_RESP", "");
        // so do the live and QQ-group tabs' switches (ConfigModule) and the box's sound
        ConfigModule.getInstance().mMenuSwitchLive = new MenuSwitchLive();
        ConfigModule.getInstance().mMenuSwitchChat = new MenuSwitchChat();
        CacheModule.getInstance().save("gmmc.key.test.hardware.sound", false);
        // and the last real-name result (T17's "not verified"), which the next my tab would take up
        VerifiedLiveData.get().setValue(null);
        for (String path : new String[]{"/graph/tv/GetLatestVersion", "/v2/api/session/create_token",
                "/v2/api/session/check_token", "/v1/auth/GetAccessToken", "/v1/auth/login/Guest",
                "/v1/cloudgame/GetUserTimeLogs", "/v1/banner/list?szLocation=tv-qq-group",
                "/v1/banner/list?szLocation=tv-menu-banner", "/download/mirora-9.0.0.apk",
                "/v1/indexconfig/detail", "/v1/childguard/JudgeLogin", "/v1/childguard/queryAge", "/v1/cloudgame/GetUserGameInterval"}) {
            TvTestServer.answer(path, "{\"errCode\":0}");
        }
        // the home's beginner guides and open-app popups (T07) are served by location
        for (String location : new String[]{"tv-home-14", "tv-14"}) {
            TvTestServer.answer("/v1/banner/list", "szLocation", location, "{\"errCode\":0}");
        }
        TvTestServer.catalogue();
    }

    private static UfoMainActivity home() {
        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, new Intent()).setup().get();
        TvTestServer.await(() -> true);
        return home;
    }

    /** The home as the launcher opens it, the privacy protocol agreed and the box checked on an earlier start. */
    private static UfoMainActivity homeFromLauncher() {
        SharedPrefUtil.put(PROTOCOL, true);
        CacheModule.getInstance().save("gmmc.key.test.hardware", true);
        UfoTVHomePage launcher = Robolectric.buildActivity(UfoTVHomePage.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, nextStarted(launcher)).setup().get();
        TvTestServer.await(() -> true);
        return home;
    }

    /** Brings the side tabs with Back, moves them with the remote from the games tab (1) to a tab and presses OK. */
    private static Fragment openTab(UfoMainActivity home, int tab) {
        UfoMainPageTabs tabs = home.findViewById(R.id.ufo_main_tabs);
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        int key = tab < 1 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN;
        for (int i = 0; i < Math.abs(tab - 1); i++) {
            tabs.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        TvTestServer.await(() -> true);
        return home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    private static boolean asked(String path) {
        return TvTestServer.requests().stream().anyMatch(url -> url.contains(path));
    }

    /** Logs in as a person does: the QR code is shown, scanned and allowed on the phone (T11). */
    private static GmMcQRCodeActivity loginByQrCode() {
        TvTestServer.answer("/v2/api/session/create_token", "{\"errCode\":0,\"result\":{\"token\":\"tk-42\"}}");
        TvTestServer.answer("/v2/api/session/check_token",
                "{\"errCode\":0,\"result\":{\"status\":3,\"uid\":\"10086\",\"key\":\"key-1\",\"appid\":\"app-1\"}}");
        TvTestServer.answer("/v1/auth/GetAccessToken", "{\"errCode\":0,\"result\":{\"openId\":\"OPENID-1\"}}");
        GmMcQRCodeActivity login = Robolectric.buildActivity(GmMcQRCodeActivity.class,
                new Intent().putExtra(GmMcQRCodeActivity.EXTRA_START_FROM, 6)).setup().get();
        TvTestServer.await(() -> UserModule.getInstance().isLogin());
        return login;
    }

    private static Intent nextStarted(Activity from) {
        TvTestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    // ---- T07 home: beginner guide, open-app popup ----

    private static final String GUIDE = "按【OK】键进入游戏";

    /** The answer of /v1/banner/list at a location: one banner for each content, in order. */
    private static void answerBanners(String location, com.google.gson.JsonObject... contents) {
        com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
        for (int i = 0; i < contents.length; i++) {
            com.google.gson.JsonObject banner = new com.google.gson.JsonObject();
            banner.addProperty("iBannerID", 40 + i);
            banner.addProperty("iOrder", i);
            banner.addProperty("szContent", contents[i].toString());
            banners.add(banner);
        }
        TvTestServer.answer("/v1/banner/list", "szLocation", location, TvTestServer.ok(banners));
    }

    /** A beginner guide of the home (tv-home-14, type 1) with one step at a place on the screen. */
    private static com.google.gson.JsonObject guide(String pos, int key, String text) {
        com.google.gson.JsonObject step = new com.google.gson.JsonObject();
        step.addProperty("szGuidePos", pos);
        step.addProperty("enable", 1);
        step.addProperty("index", 1);
        step.addProperty("iKeyVal", key);
        step.addProperty("txt", text);
        com.google.gson.JsonArray steps = new com.google.gson.JsonArray();
        steps.add(step);
        com.google.gson.JsonObject guide = new com.google.gson.JsonObject();
        guide.addProperty("iGuideType", 1);
        guide.add("guideList", steps);
        return guide;
    }

    /** Two open-app popups (tv-14): the later one has the higher order. */
    private static void answerOpenAppPopups() {
        com.google.gson.JsonObject[] popups = new com.google.gson.JsonObject[2];
        for (int i = 0; i < 2; i++) {
            popups[i] = new com.google.gson.JsonObject();
            com.google.gson.JsonArray scenes = new com.google.gson.JsonArray();
            scenes.add(1);
            popups[i].add("dialogScenes", scenes);
            popups[i].addProperty("dialogImgUrl", "http://127.0.0.1/popup-" + (i + 1) + ".png");
            popups[i].addProperty("dialogLink", "http://127.0.0.1/popup-" + (i + 1) + ".html");
        }
        answerBanners("tv-14", popups);
    }

    /** Waits for the open-app popup over a screen, presses its button and gives back the page it opens. */
    private static String openAppPopupLink(Activity screen) {
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && TvTestServer.texts(ShadowDialog.getLatestDialog()).contains("查看详情"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_enter_live).performClick();
        return nextStarted(screen).getStringExtra(GmMcWebActivity.WEB_URL);
    }

    @Test
    public void t07_theGuidePointsAtAGameWhosePageThenShowsTheOpenAppPopup() {
        answerBanners("tv-home-14", guide("gameCard", KeyEvent.KEYCODE_DPAD_CENTER, GUIDE),
                guide("statusBar", KeyEvent.KEYCODE_DPAD_UP, "按【上】键查看状态"));
        answerOpenAppPopups();
        TvTestServer.remote();
        UfoMainActivity home = homeFromLauncher();
        // the guide comes up over the first game card a moment after the card is laid out
        TvTestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return TvTestServer.texts(home).contains(GUIDE);
        });
        // the popup is held for after the guide
        TvTestServer.await(() -> CacheModule.getInstance().getOpenAppFaceSaldInfos() != null);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // OK, the guide's key, opens the game the guide points at
        TvTestServer.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = nextStarted(home);
        assertEquals(TvTestServer.GAMES[0][0], next.getStringExtra(GmMcGameDetailActivity.DETAIL_GAME_ID));
        GmMcGameDetailActivity detail = Robolectric.buildActivity(GmMcGameDetailActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1/popup-2.html", openAppPopupLink(detail));
    }

    @Test
    public void t07_withoutAGameCardGuideTheHomeShowsTheOpenAppPopup() {
        answerBanners("tv-home-14", guide("statusBar", KeyEvent.KEYCODE_DPAD_UP, "按【上】键查看状态"));
        answerOpenAppPopups();
        UfoMainActivity home = homeFromLauncher();
        assertEquals("http://127.0.0.1/popup-2.html", openAppPopupLink(home));
        assertFalse(TvTestServer.texts(home).contains(GUIDE));
    }

    @Test
    public void t07_whenTheGuideCannotBeHadTheHomeShowsTheOpenAppPopup() {
        TvTestServer.answer("/v1/banner/list", "szLocation", "tv-home-14", "{\"errCode\":1001,\"msg\":\"busy\"}");
        answerOpenAppPopups();
        UfoMainActivity home = homeFromLauncher();
        assertEquals("http://127.0.0.1/popup-2.html", openAppPopupLink(home));
    }

    @Test
    public void t07_backOrLeftAtThePagesEdgeBringsTheTabsAndBackOnTheTabsLeaves() {
        TvTestServer.remote();
        UfoMainActivity home = home();
        View tabs = home.findViewById(R.id.ufo_main_tabs);
        // the games take the focus once they are laid out; only the tab that holds the focus shows its label
        TvTestServer.await(() -> !tabs.hasFocus());
        View label = home.findViewById(R.id.tv_allgame);
        assertFalse(label.isShown());
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        assertTrue(tabs.hasFocus() && TvTestServer.onScreen(label));
        // right takes the focus to a game and the tab hides its label; Back brings the tabs again
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(tabs.hasFocus() || label.isShown());
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        assertTrue(tabs.hasFocus());
        // up from the games tab (1) to my page (0), OK: the tabs fly out and the page takes the focus
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_UP);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // down to the setting cards, right to 关于我们: left walks the cards, and only at the first brings the tabs
        View page = home.getWindow().getDecorView();
        for (int i = 0; i < 6 && !(page.findFocus() instanceof com.tencent.mirora.ui.widget.AppInfoCardView); i++) {
            TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        for (int i = 0; i < 3 && !TvTestServer.texts(page.findFocus()).contains("关于我们"); i++) {
            TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertFocused(home, "关于我们");
        for (String card : new String[]{"检查更新", "更多设置", "个人信息"}) {
            TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_LEFT);
            assertFocused(home, card);
        }
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(tabs.hasFocus());
        assertFalse(home.isFinishing());
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        assertTrue(home.isFinishing());
    }

    @Test
    public void t11_loggingInOnMyPageLeavesTheFocusOnMyPage() {
        TvTestServer.remote();
        org.robolectric.android.controller.ActivityController<UfoMainActivity> shown =
                Robolectric.buildActivity(UfoMainActivity.class, new Intent()).setup();
        UfoMainActivity home = shown.get();
        TvTestServer.await(() -> true);
        // Back to the tabs, up to my page, OK: the page's focus is on 登录, whose OK opens the QR-code login
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_UP);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFocused(home, "登录");
        // the focused button shows its focus frame, drawn over the button's ground
        View frame = home.getWindow().getDecorView().findFocus().findViewById(R.id.border);
        ViewGroup button = (ViewGroup) frame.getParent();
        assertTrue(TvTestServer.onScreen(frame) && button.indexOfChild(frame) > button.indexOfChild(button.findViewById(R.id.iv_bg)));
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = nextStarted(home);
        assertEquals(GmMcQRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra(GmMcQRCodeActivity.EXTRA_START_FROM, -1));
        shown.pause().stop();
        loginByQrCode();
        // back on the home, the hidden games tab shows the games played lately: the focus stays on my page
        shown.restart().resume();
        View games = home.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        TvTestServer.await(() -> games.findViewWithTag("history") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFocused(home, "退出登录");
    }

    /** The focused view of the screen is shown, on the visible tab, and holds this text. */
    private static void assertFocused(UfoMainActivity home, String text) {
        View focused = home.getWindow().getDecorView().findFocus();
        assertTrue(String.valueOf(focused), focused != null && TvTestServer.onScreen(focused));
        assertTrue(TvTestServer.texts(focused).toString(), TvTestServer.texts(focused).contains(text));
    }

    // ---- T08 games tab ----

    @Test
    public void t08_theGamesTabShowsTheBannersAndTheRecommendedGames() {
        TvTestServer.remote();
        UfoMainActivity home = home();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1") instanceof GameListFragement);
        TvTestServer.await(() -> TvTestServer.texts(home).contains("星际远征"));
        List<String> texts = TvTestServer.texts(home);
        assertTrue(texts.toString(), texts.contains("热门游戏"));
        assertTrue(texts.toString(), texts.contains("推荐游戏"));
        assertTrue(TvTestServer.requests().stream()
                .anyMatch(url -> url.contains("/graph/tv/GetGameListBanner") && url.contains("location=tv-home-13")));
        // down from the first row to the next: the first row's title stays whole on screen
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        View title = TvTestServer.withText(home.getWindow().getDecorView(), "推荐游戏");
        assertTrue(title == null || box(title).height() == title.getHeight());
    }

    @Test
    public void t08_aLoggedInUserSeesTheGamesPlayedLately() {
        loginByQrCode();
        UfoMainActivity home = home();
        TvTestServer.await(() -> TvTestServer.texts(home).contains("最近在玩"));
        assertTrue(TvTestServer.texts(home).contains("王国守卫"));
        // the switch to the recommended games, at the row's end
        assertTrue(TvTestServer.onScreen(home.findViewById(R.id.v_switch_history)));
        assertTrue(asked("/graph/tv/GetPlayedGame"));
    }

    @Test
    public void t08_noBannerConfiguredShowsTheNetworkErrorPaneAndSaysSo() {
        TvTestServer.answer("/graph/tv/GetGameListBanner", "{\"errCode\":0,\"result\":{\"bannerList\":[]}}");
        UfoMainActivity home = home();
        View list = home.findViewById(R.id.vg_content);
        // the toast and the pane switch land one after the other
        TvTestServer.await(() -> "未配置榜单信息".equals(ShadowToast.getTextOfLatestToast()) && list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_retry).getVisibility());
    }

    // ---- T09 all games ----

    /** Where a view is drawn in its window. */
    private static Rect box(View view) {
        Rect box = new Rect();
        view.getGlobalVisibleRect(box);
        return box;
    }

    @Test
    public void t09_theAllGamesTabShowsTheChannelsGamesAndTheRemoteOpensOne() {
        TvTestServer.catalogue(true);
        TvTestServer.remote();
        UfoMainActivity home = home();
        // Back from the games to the tabs, down to all games (2) and OK
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + UfoMainActivity.TAB_ALL_GAME);
        assertTrue(String.valueOf(tab), tab instanceof GmMcAllGameFragment);
        // each game's card: its cover, the name under it, the pad it needs on the cover's corner
        for (String[] game : TvTestServer.GAMES) {
            TvTestServer.await(() -> TvTestServer.withText(tab.getView(), game[1]) != null);
            View name = TvTestServer.withText(tab.getView(), game[1]);
            ImageView cover = (ImageView) ((ViewGroup) name.getParent()).getChildAt(0);
            TvTestServer.await(() -> cover.getDrawable() != null);
            assertTrue(game[1], TvTestServer.onScreen(cover) && box(cover).bottom <= box(name).top);
            View pad = TvTestServer.withText((View) name.getParent().getParent(), game[2]);
            assertFalse(game[1], Rect.intersects(box(name), box(pad)));
        }
        assertTrue(TvTestServer.requests().stream()
                .anyMatch(url -> url.contains("/user/zennorio/tvgamelist") && url.contains("iChannel=7")));
        // the first card has the focus: right twice and OK open the third game
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TvTestServer.GAMES[2][0], nextStarted(home).getStringExtra(GmMcGameDetailActivity.DETAIL_GAME_ID));
    }

    @Test
    public void t09_theAllGamesTabAsksForItsPageInParametersTheServerReads() {
        TvTestServer.remote();
        int before = TvTestServer.requests().size();
        UfoMainActivity home = home();
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + UfoMainActivity.TAB_ALL_GAME);
        TvTestServer.await(() -> TvTestServer.withText(tab.getView(), TvTestServer.GAMES[0][1]) != null);
        // each list request names its channel, page, page size, type and text, none with a stray space
        java.util.List<String> asked = TvTestServer.requests();
        java.util.List<okhttp3.HttpUrl> lists = asked.subList(before, asked.size()).stream()
                .filter(url -> url.contains("/user/zennorio/tvgamelist")).map(okhttp3.HttpUrl::get)
                .collect(java.util.stream.Collectors.toList());
        assertFalse(lists.isEmpty());
        for (okhttp3.HttpUrl url : lists) {
            assertEquals(url.toString(), java.util.List.of("7", "0", "100", "0", "全部"), java.util.List.of(
                    url.queryParameter("iChannel"), url.queryParameter("iPageNum"), url.queryParameter("iPageSize"),
                    url.queryParameter("iType"), url.queryParameter("szText")));
        }
    }

    // ---- T10 "my" tab ----

    @Test
    public void t10_myPageStartsAPlayedGameAndOpensAboutUs() {
        // signed in, two games played lately served with their covers; the start's checks let the game through
        TvTestServer.catalogue(true);
        TvTestServer.answer("/v1/indexconfig/detail", "{\"errCode\":0,\"result\":{\"iStatus\":1,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"szID\\\":\\\"realNameAuth\\\",\\\"iStatus\\\":0}]}\"}}");
        TvTestServer.answer("/v1/childguard/queryAge", "{\"errCode\":0,\"result\":{\"ret\":0,\"age\":30}}");
        TvTestServer.answer("/v1/cloudgame/GetUserGameInterval", "{\"errCode\":0,\"result\":{\"iTotalLeft\":600,\"iDailyLeft\":300}}");
        loginByQrCode();
        TvTestServer.remote();
        UfoMainActivity home = home();
        // Back to the tabs, up to my page and OK
        TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_UP);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + UfoMainActivity.TAB_MY_PAGE);
        assertTrue(tab instanceof MyPageFragment);
        // each game played lately shows its cover with its name under it
        for (int i = 2; i < 4; i++) {
            String name = TvTestServer.GAMES[i][1];
            TvTestServer.await(() -> TvTestServer.withText(tab.getView(), name) != null);
            View shown = TvTestServer.withText(tab.getView(), name);
            ImageView cover = (ImageView) ((ViewGroup) shown.getParent()).getChildAt(0);
            TvTestServer.await(() -> cover.getDrawable() != null);
            assertTrue(name, TvTestServer.onScreen(cover) && box(cover).bottom <= box(shown).top);
        }
        // from 退出登录 down to 立即开通 and CDKEY兑换, down again to a played game's card; OK starts that game
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFocused(home, "CDKEY兑换");
        // its word inside its focus frame, as far from either side; the VIP card shows its ground
        View frame = home.getWindow().getDecorView().findFocus().findViewById(R.id.border);
        View word = ((View) frame.getParent()).findViewById(R.id.tv_text);
        int left = word.getLeft() - frame.getLeft();
        assertTrue(TvTestServer.onScreen(frame) && left > 0 && Math.abs(left - (frame.getRight() - word.getRight())) <= 1);
        TvTestServer.await(() -> ((ImageView) tab.getView().findViewById(R.id.iv_bg_vip)).getDrawable() != null);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
        View card = home.getWindow().getDecorView().findFocus();
        assertEquals(R.id.item_card, card.getId());
        String[] game = TvTestServer.texts(card).contains(TvTestServer.GAMES[2][1]) ? TvTestServer.GAMES[2] : TvTestServer.GAMES[3];
        assertFocused(home, game[1]);
        TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = nextStarted(home);
        assertEquals(PlayerContainerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Long.parseLong(game[0]), ((GmCgGameInfo) play.getSerializableExtra("gameInfo")).iGameId);
        tab.getView().findViewById(R.id.card_about_us).performClick();
        assertEquals(GmMcAboutUsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void t10_theCdkeyAsksAGuestToLogInFirst() {
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        tab.getView().findViewById(R.id.btn_cdkey).performClick();
        Intent next = nextStarted(home);
        assertEquals(GmMcQRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra(GmMcQRCodeActivity.EXTRA_START_FROM, -1));
    }

    // ---- T11 login ----

    @Test
    public void t11_scanningTheQrCodeLogsTheUserIn() {
        TvTestServer.answer("/v2/api/session/create_token", "{\"errCode\":0,\"result\":{\"token\":\"tk-42\"}}");
        TvTestServer.answer("/v2/api/session/check_token", "{\"errCode\":0,\"result\":{\"status\":1}}");
        TvTestServer.answer("/v1/auth/GetAccessToken", "{\"errCode\":0,\"result\":{\"openId\":\"OPENID-1\"}}");
        TvTestServer.remote();
        GmMcQRCodeActivity login = Robolectric.buildActivity(GmMcQRCodeActivity.class,
                new Intent().putExtra(GmMcQRCodeActivity.EXTRA_START_FROM, 6)).setup().get();
        // the code shows in the middle, a quarter of the screen high at least; OK enlarges it, Back shrinks it
        View code = login.findViewById(R.id.iv_qrcode);
        View window = login.getWindow().getDecorView();
        TvTestServer.await(() -> code.getBackground() != null);
        assertTrue(TvTestServer.onScreen(code) && code.getHeight() >= window.getHeight() / 4);
        assertEquals(window.getWidth() / 2, box(code).centerX(), 1);
        TvTestServer.key(login, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvTestServer.texts(login).toString(), TvTestServer.texts(login).contains("点击遥控器按【返回】缩小"));
        TvTestServer.key(login, KeyEvent.KEYCODE_BACK);
        assertFalse(login.isFinishing());

        // scanned and allowed on the phone: the next check logs the user in
        TvTestServer.answer("/v2/api/session/check_token",
                "{\"errCode\":0,\"result\":{\"status\":3,\"uid\":\"10086\",\"key\":\"key-1\",\"appid\":\"app-1\"}}");
        TvTestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return UserModule.getInstance().isLogin();
        });
        assertEquals("OPENID-1", UserModule.getInstance().getUser().getOpenId());
        assertEquals("10086", UserModule.getInstance().getUser().getUserId());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void t11_leavingTheQrCodeStopsItsLoginChecks() {
        TvTestServer.answer("/v2/api/session/create_token", "{\"errCode\":0,\"result\":{\"token\":\"tk-42\"}}");
        TvTestServer.answer("/v2/api/session/check_token", "{\"errCode\":0,\"result\":{\"status\":1}}");
        TvTestServer.remote();
        int before = tokenChecks();
        org.robolectric.android.controller.ActivityController<GmMcQRCodeActivity> login = Robolectric.buildActivity(
                GmMcQRCodeActivity.class, new Intent().putExtra(GmMcQRCodeActivity.EXTRA_START_FROM, 6)).setup();
        // the code is not scanned yet: the page checks it every second
        TvTestServer.await(() -> tokenChecks() > before);
        long answered = System.currentTimeMillis() + 300;
        TvTestServer.await(() -> System.currentTimeMillis() > answered);
        int checks = tokenChecks();
        // Back leaves the page; its next check goes out before the page is gone, and no check follows
        TvTestServer.key(login.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(login.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.pause().stop().destroy();
        TvTestServer.await(() -> tokenChecks() > checks);
        for (int i = 0; i < 6; i++) {
            long later = System.currentTimeMillis() + 100;
            TvTestServer.await(() -> System.currentTimeMillis() > later);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(checks + 1, tokenChecks());
    }

    private static int tokenChecks() {
        return (int) TvTestServer.requests().stream().filter(url -> url.contains("/v2/api/session/check_token")).count();
    }

    @Test
    public void t11_anExpiredTokenLogsOutAndOpensTheLogin() {
        loginByQrCode();
        UfoMainActivity home = home();
        // the home's own start-up answers (the user's refresh among them) land before the token expires
        long settled = System.currentTimeMillis() + 1000;
        TvTestServer.await(() -> System.currentTimeMillis() > settled);
        shadowOf(home).clearNextStartedActivities();
        TvTestServer.answer("/graph/tv/GetPlayedGame", "{\"errCode\":-110,\"msg\":\"token expired\"}");
        home.getSupportFragmentManager().findFragmentByTag("tab1").onResume();
        TvTestServer.await(() -> !UserModule.getInstance().isLogin());
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GmMcQRCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void t11_aGuestPlaysAnAnonymousGameFromTheLauncherWithAGuestAccount() {
        TvTestServer.answerDetail(TvTestServer.GAMES[1], 1);
        TvTestServer.answer("/v1/auth/login/Guest", "{\"errCode\":0,\"result\":{\"iUID\":\"90001\",\"key\":\"guest-key\"}}");
        Intent launch = new Intent().putExtra(UfoTVHomePage.DETAIL_GAME_ID, TvTestServer.GAMES[1][0]);
        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, launch).setup().get();
        Intent detailIntent = nextStarted(home);
        GmMcGameDetailActivity detail = Robolectric.buildActivity(GmMcGameDetailActivity.class, detailIntent).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(detail).contains("极速狂飙"));
        detail.findViewById(R.id.id_btn_start_game).performClick();
        TvTestServer.await(() -> "guest-key".equals(AnonymousUserModule.getInstance().getKey()));
        assertEquals("90001", AnonymousUserModule.getInstance().getUin());
    }

    // ---- T12 game detail ----

    @Test
    public void t12_aBannerCardOpensTheGamesDetail() {
        TvTestServer.answerDetail(TvTestServer.GAMES[0], 0);
        UfoMainActivity home = home();
        GmMcGameDetailActivity.start(home, TvTestServer.GAMES[0][0]);
        Intent next = nextStarted(home);
        GmMcGameDetailActivity detail = Robolectric.buildActivity(GmMcGameDetailActivity.class, next).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(detail).contains("星际远征"));
        assertTrue(TvTestServer.requests().stream()
                .anyMatch(url -> url.contains("/graph/tv/GetGameDetail") && url.contains("1001")));
    }

    // ---- T17 personal info ----

    @Test
    public void t17_personalInfoShowsTheWeeksPlayTimeLog() {
        TvTestServer.answer("/v1/cloudgame/GetUserTimeLogs", "{\"errCode\":0,\"result\":{\"rows\":["
                + "{\"szName\":\"星际远征\",\"dtTime\":\"2026-12-10 20:00:00\",\"iTimeCnt\":1800,\"iType\":0}]}}");
        // real-name checking is on and the user has not verified: the my tab says so
        TvTestServer.answer("/v1/indexconfig/detail", "{\"errCode\":0,\"result\":{\"iStatus\":1,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"szID\\\":\\\"realNameAuth\\\",\\\"iStatus\\\":1}]}\"}}");
        TvTestServer.answer("/v1/childguard/JudgeLogin", "{\"errCode\":0,\"result\":{\"instructions\":"
                + "[{\"type\":3,\"ruleFamily\":\"xg_smrz\",\"url\":\"http://127.0.0.1/verify\"}]}}");
        loginByQrCode();
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        TvTestServer.await(() -> TvTestServer.withText(tab.getView(), "未实名认证") != null);
        tab.getView().findViewById(R.id.card_person_info).performClick();
        Intent next = nextStarted(home);
        assertEquals(GmMcTabFragementActivity.class.getName(), next.getComponent().getClassName());
        GmMcTabFragementActivity info = Robolectric.buildActivity(GmMcTabFragementActivity.class, next).setup().get();
        TvTestServer.await(() -> TvTestServer.texts(info).contains("星际远征"));
        assertTrue(TvTestServer.texts(info).containsAll(List.of("个人信息", "时长明细")));
    }

    // ---- T22 app update ----

    @Test
    public void t22_checkForUpdateOffersANewerVersion() {
        TvTestServer.answer("/graph/tv/GetLatestVersion", "{\"errCode\":0,\"result\":{\"latestVersion\":"
                + "{\"version\":\"9.0.0\",\"upgrade_type\":0,\"upgrade_desc\":\"新版本\",\"download_url\":\"\"}}}");
        TvTestServer.remote();
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        tab.getView().findViewById(R.id.card_check_update_app).performClick();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TvTestServer.texts(dialog).contains("新版本"));
        // the dialog fits the screen, and the remote's OK lands on 立即更新
        assertTrue(dialog.getWindow().getDecorView().getWidth() <= home.getWindow().getDecorView().getWidth());
        assertEquals(List.of("立即更新"), TvTestServer.texts(dialog.getCurrentFocus()));
    }

    @Test
    public void t22_updatingDownloadsTheNewVersionAndHandsItToTheInstaller() {
        String apk = System.getProperty("mirora.tv.server") + "/download/mirora-9.0.0.apk";
        TvTestServer.answer("/download/mirora-9.0.0.apk", "APK-9.0.0");
        TvTestServer.answer("/graph/tv/GetLatestVersion", "{\"errCode\":0,\"result\":{\"latestVersion\":"
                + "{\"version\":\"9.0.0\",\"upgrade_type\":0,\"upgrade_desc\":\"新版本\",\"download_url\":\"" + apk + "\"}}}");
        // the system binds the app's own download service (UpgradeService) as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            UfoMainActivity home = home();
            Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
            tab.getView().findViewById(R.id.card_check_update_app).performClick();
            TvTestServer.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(TvTestServer.texts(dialog).toString(), TvTestServer.texts(dialog).containsAll(List.of("发现新版本", "新版本", "取消")));
            TvTestServer.withText(dialog.getWindow().getDecorView(), "立即更新").performClick();
            assertTrue(TvTestServer.texts(dialog).contains("更新中，请耐心等待"));

            // the download done, the installer gets the file through the app's FileProvider
            TvTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent install = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.tencent.mirora.fileprovider", install.getData().getAuthority());
            assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/mirora-9.0.0.apk"));
            assertTrue(asked("/download/mirora-9.0.0.apk"));
            TvTestServer.await(() -> !dialog.isShowing());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void t22_anOlderVersionOnTheServerIsNoUpdate() {
        TvTestServer.answer("/graph/tv/GetLatestVersion", "{\"errCode\":0,\"result\":{\"latestVersion\":"
                + "{\"version\":\"4.8.1\",\"upgrade_type\":0,\"upgrade_desc\":\"旧版本\"}}}");
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        tab.getView().findViewById(R.id.card_check_update_app).performClick();
        TvTestServer.await(() -> "暂无版本更新".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    // ---- T24 QQ group tab ----

    @Test
    public void t24_theQqGroupTabShowsTheGroupsQrCode() {
        for (String group : new String[]{"qq", "wx"}) {
            TvTestServer.answerBannerList("tv-" + group + "-group", "{\"errCode\":0,\"result\":[{\"iEnableStatus\":1,\"szContent\":"
                    + "\"{\\\"qrCodeUrl\\\":\\\"" + TvTestServer.image("/img/" + group + "-group.png", 0x202020, 240, 240) + "\\\"}\"}]}");
        }
        try {
            TvTestServer.remote();
            UfoMainActivity home = homeFromLauncher();
            TvTestServer.await(() -> ConfigModule.getInstance().mMenuSwitchChat.isOpen);
            // Back to the tabs, down past all games and help (no live tab) to the QQ group (5), OK
            TvTestServer.key(home, KeyEvent.KEYCODE_BACK);
            for (int i = 0; i < 3; i++) {
                TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            TvTestServer.key(home, KeyEvent.KEYCODE_DPAD_CENTER);
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + UfoMainActivity.TAB_CHAT_GROUP);
            assertTrue(String.valueOf(tab), tab instanceof GmMcContactUsFragment);
            // the QQ group's code and the WeChat group's, each over its caption, side by side in the page's middle
            View page = tab.getView();
            ImageView qq = page.findViewById(R.id.iv_qrcode);
            ImageView wx = page.findViewById(R.id.iv_wechat_qrcode);
            TvTestServer.await(() -> qq.getDrawable() != null && wx.getDrawable() != null);
            String[] captions = {"扫码加入QQ群", "扫码加入微信群"};
            ImageView[] codes = {qq, wx};
            for (int i = 0; i < 2; i++) {
                View caption = TvTestServer.withText(page, captions[i]);
                assertTrue(captions[i], TvTestServer.onScreen(codes[i]) && codes[i].getHeight() >= page.getHeight() / 4);
                assertTrue(captions[i], caption != null && box(caption).top >= box(codes[i]).bottom);
            }
            assertEquals(box(page).centerX(), (box(qq).left + box(wx).right) / 2, 1);
        } finally {
            TvTestServer.answerBannerList("tv-wx-group", "{\"errCode\":0}");
        }
    }

    @Test
    public void t24_theLiveTabPlaysTheLiveVideoOfTheMenuBanner() throws Exception {
        // the box has an audio output (HDMI), which the cloud-game service reports as sound on
        android.media.AudioManager audio = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class);
        shadowOf(audio).addOutputDevice(org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder()
                .setType(android.media.AudioDeviceInfo.TYPE_HDMI).build(), false);
        TvTestServer.answerBannerList("tv-menu-banner", "{\"errCode\":0,\"result\":["
                + "{\"szContent\":\"{\\\"szVID\\\":\\\"live-vid-2024\\\",\\\"szName\\\":\\\"赛事直播\\\"}\"},"
                + "{\"szContent\":\"{\\\"szVID\\\":\\\"live-vid-old\\\",\\\"szName\\\":\\\"往期直播\\\"}\"}]}");
        try {
            // the first start of a new box on an OTT channel: the hardware check, the speed test, the home
            TvTestServer.remote();
            UfoTVHomePage launcher = TvTestServer.launchOnOttChannel(false);
            Activity check = Robolectric.buildActivity(GmMcDecodeCapsDetectorActivity.class, nextStarted(launcher)).setup().get();
            TvTestServer.press(check, KeyEvent.KEYCODE_DPAD_CENTER);
            Activity speedTest = Robolectric.buildActivity(GmMcNetworkSpeedTestActivity.class, nextStarted(check)).setup().get();
            TvTestServer.await(() -> ConfigModule.getInstance().mMenuSwitchLive.isOpen);
            TvTestServer.withText(speedTest.getWindow().getDecorView(), "继续").performClick();
            UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, nextStarted(speedTest)).setup().get();
            TvTestServer.await(() -> true);

            // Back from the games to the tabs, down from the games tab (1) past all games (2) to the live tab (3), then OK
            TvTestServer.press(home, KeyEvent.KEYCODE_BACK);
            TvTestServer.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            TvTestServer.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(TvTestServer.texts(home).toString(), TvTestServer.texts(home).contains("赛事直播"));
            TvTestServer.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            TvTestServer.await(() -> true);
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + UfoMainActivity.TAB_LIVE);
            assertTrue(String.valueOf(tab), tab instanceof GmMcLiveFragment);
            // the tab's player shows its video view, for the live video of the first banner (the TVK
            // stand-in has no video engine; the app's log of the failed open is below its release level)
            assertTrue(TvTestServer.onScreen(((ViewGroup) tab.getView()).getChildAt(0)));
            assertEquals("live-vid-2024", ConfigModule.getInstance().mMenuSwitchLive.link);
        } finally {
            TvTestServer.endOttChannel();
        }
    }

    @Test
    public void t24_withoutAGroupTheTabsStopAtHelp() {
        TvTestServer.answerBannerList("tv-qq-group", "{\"errCode\":0,\"result\":[{\"iEnableStatus\":0,"
                + "\"szContent\":\"{\\\"qrCodeUrl\\\":\\\"http://127.0.0.1/qq-group.png\\\"}\"}]}");
        UfoMainActivity home = homeFromLauncher();
        TvTestServer.await(() -> !ConfigModule.getInstance().mMenuSwitchChat.isOpen);
        Fragment tab = openTab(home, UfoMainActivity.TAB_CHAT_GROUP);
        assertTrue(String.valueOf(tab), tab == null);
    }

    @Test
    public void t08_aBannerRowForTheAppsVersionRangeShowsOnTheGamesTab() {
        // a row for versions 3.9.12 to 5.0.0; the app is 4.8.2 (its version name ends in the build number)
        com.google.gson.JsonObject game = new com.google.gson.JsonObject();
        game.addProperty("iGameID", TvTestServer.GAMES[0][0]);
        game.addProperty("szGameName", TvTestServer.GAMES[0][1]);
        com.google.gson.JsonArray games = new com.google.gson.JsonArray();
        games.add(game);
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("txt", "限时活动");
        content.addProperty("iRankType", 3);
        content.addProperty("szMinVersion", "3.9.12");
        content.addProperty("szMaxVersion", "5.0.0");
        content.add("gameList", games);
        com.google.gson.JsonObject banner = new com.google.gson.JsonObject();
        banner.addProperty("iBannerID", 14);
        banner.addProperty("szContent", content.toString());
        banner.add("gameList", games);
        com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
        banners.add(banner);
        com.google.gson.JsonObject list = new com.google.gson.JsonObject();
        list.add("bannerList", banners);
        TvTestServer.answer("/graph/tv/GetGameListBanner", TvTestServer.ok(list));
        UfoMainActivity home = home();
        TvTestServer.await(() -> TvTestServer.texts(home).contains("限时活动"));
    }

    // T08: a banner row whose games have no background picture: focus on its card puts the page's own background (home_bg) up.
    @Test
    public void t08_aBannerCardWithoutAPictureShowsTheHomeBackgroundOnFocus() {
        TvTestServer.answer("/graph/tv/GetGameListBanner", "{\"errCode\":0,\"result\":{\"bannerList\":[{\"iBannerID\":14,\"szContent\":"
                + "\"{\\\"txt\\\":\\\"限时活动\\\",\\\"iRankType\\\":3,\\\"szMinVersion\\\":\\\"3.9.12\\\",\\\"szMaxVersion\\\":\\\"5.0.0\\\","
                + "\\\"gameList\\\":[{\\\"iGameID\\\":\\\"1001\\\"}]}\",\"gameList\":[{\"iGameID\":1001}]}]}}");
        BackgroundLivedata.get().setValue(null);
        TvTestServer.remote();
        UfoMainActivity home = home();
        TvTestServer.await(() -> TvTestServer.texts(home).contains("限时活动"));
        // the games tab opens with the focus on the row's card
        TvTestServer.await(() -> home.findViewById(R.id.v_alien).isFocused() && BackgroundLivedata.get().getValue() != null);
        BackgroundLivedata.BackgroundBean background = (BackgroundLivedata.BackgroundBean) BackgroundLivedata.get().getValue();
        assertTrue("gif: " + background.isGif(), background.isLocalRes() && background.getLocalRes() == R.drawable.home_bg);
    }

    // T17: a play-time answer without its result leaves the rest time out; the page and the week's log still show.
    @Test
    public void t17_personalInfoWithoutARestTimeStillShowsTheWeeksLog() {
        TvTestServer.answer("/v1/cloudgame/GetUserTimeLogs", "{\"errCode\":0,\"result\":{\"rows\":["
                + "{\"szName\":\"星际远征\",\"dtTime\":\"2026-12-10 20:00:00\",\"iTimeCnt\":1800,\"iType\":0}]}}");
        TvTestServer.answer("/v1/cloudgame/GetPlayTimeRest", "{\"errCode\":0}");
        loginByQrCode();
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        tab.getView().findViewById(R.id.card_person_info).performClick();
        GmMcTabFragementActivity info = Robolectric.buildActivity(GmMcTabFragementActivity.class, nextStarted(home)).setup().get();
        long settled = System.currentTimeMillis() + 1000;
        TvTestServer.await(() -> TvTestServer.texts(info).contains("星际远征") && System.currentTimeMillis() > settled);
        assertTrue(TvTestServer.texts(info).containsAll(List.of("个人信息", "时长明细")));
    }

    // T12: a VIP-gift entry without content ahead of the one that lists the game; the detail still shows 会员礼包.
    @Test
    public void t12_aGiftEntryWithoutContentStillLetsTheDetailShowTheVipGift() {
        TvTestServer.answerDetail(TvTestServer.GAMES[0], 0);
        TvTestServer.answerBannerList("tv-9", "{\"errCode\":0,\"result\":[{\"szLocation\":\"tv-9\",\"szContent\":\"\"},"
                + "{\"szLocation\":\"tv-9\",\"szContent\":\"{\\\"gameList\\\":[{\\\"iGameID\\\":\\\"" + TvTestServer.GAMES[0][0] + "\\\"}]}\"}]}");
        try {
            UfoMainActivity home = home();
            GmMcGameDetailActivity.start(home, TvTestServer.GAMES[0][0]);
            GmMcGameDetailActivity detail = Robolectric.buildActivity(GmMcGameDetailActivity.class, nextStarted(home)).setup().get();
            View gift = detail.findViewById(R.id.id_btn_vip_gift);
            TvTestServer.await(() -> TvTestServer.onScreen(gift) && TvTestServer.texts(detail).contains("星际远征"));
            assertTrue(TvTestServer.texts(detail).toString(), TvTestServer.texts(detail).containsAll(List.of("星际远征", "会员礼包")));
        } finally {
            TvTestServer.answerBannerList("tv-9", "{\"errCode\":0}");
        }
    }

    // T22: a version answer without its result is no update; the check says so instead of staying silent.
    @Test
    public void t22_aVersionAnswerWithoutAResultIsNoUpdate() {
        TvTestServer.answer("/graph/tv/GetLatestVersion", "{\"errCode\":0}");
        UfoMainActivity home = home();
        Fragment tab = openTab(home, UfoMainActivity.TAB_MY_PAGE);
        tab.getView().findViewById(R.id.card_check_update_app).performClick();
        TvTestServer.await(() -> "暂无版本更新".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
