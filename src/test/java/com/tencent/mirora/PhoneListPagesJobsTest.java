package com.tencent.mirora;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.main.HomeTabLayout;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.home.ufogame.activity.UfoGameNewRankActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppNavigation;
import gamer.app.core.IAppUrls;

/**
 * List pages of the phone app, each opened by the URL its app callers build (Router, under
 * UfoApplication): every page sets up its list and asks the app's server (PhoneTestServer) for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneListPagesJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Before
    public void clearAnswers() {
        PhoneTestServer.start();
    }

    // P06: the home's library tab shows the server's categories and the first category's games.
    @Test
    public void theLibraryTabShowsItsCategoriesAndGames() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/game/GetHomeLibrary", "{\"gameCategoryList\":{\"total\":2,\"rows\":["
                + "{\"iCategoryID\":5,\"szCategoryName\":\"策略\"},{\"iCategoryID\":6,\"szCategoryName\":\"角色扮演\"}]}}");
        PhoneTestServer.answer("/graph/app/game/GetHomeLibraryBanner", "{}");
        PhoneTestServer.answer("/graph/app/game/GetAppCategoryGameListV3", "{\"gameList\":["
                + "{\"iGameID\":1001,\"gameStore\":{\"szGameName\":\"Starfall Tactics\"}},"
                + "{\"iGameID\":1002,\"gameStore\":{\"szGameName\":\"Iron Legion\"}}]}");
        UfoHomeActivity home = (UfoHomeActivity) open("mirora://native.page.UfoHome");
        UfoMainFragment main = (UfoMainFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UfoMainFragment).findFirst().get();
        // the top tab of the library (offset 102)
        HomeTabLayout tabs = (HomeTabLayout) main.VH().findView(R.id.game_top_tab);
        tabs.viewList.get(main.findTabIndex(102, main.tabs)).performClick();

        PhoneTestServer.await(() -> {
            // the tab's page scrolls in, frame by frame (a pager moves its scroll on as it is drawn)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return PhoneTestServer.texts(home.getWindow().getDecorView()).contains("Iron Legion");
        });
        List<String> shown = PhoneTestServer.texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Starfall Tactics"));
        assertTrue(shown.toString(), shown.contains("策略") && shown.contains("角色扮演"));
    }

    // P06: a category's all-games list, its topic list and the rank page (after 重试) show the server's games.
    @Test
    public void gameLibraryListsShowTheirGames() throws InterruptedException {
        PhoneTestServer.answer("/user/gamestore/getcategorygamelist",
                "[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameBrief\":\"Turn-based space war\",\"szGameTags\":\"Strategy|Space\"},"
                + "{\"iGameID\":1002,\"szGameName\":\"Iron Legion\",\"szGameBrief\":\"Hold the line\",\"szGameTags\":\"Strategy\"}]");
        Activity all = open(urls().urlOfGameSortAllGamesActivity(5, "Strategy"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(all.getWindow().getDecorView()).containsAll(
                Arrays.asList("Starfall Tactics", "Turn-based space war", "Iron Legion", "Hold the line")));
        Activity topic = open(urls().urlOfGameSortTopicGamesActivity(5, 1, "Strategy", "http://localhost/cover.png"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(topic.getWindow().getDecorView()).containsAll(Arrays.asList("Starfall Tactics", "Iron Legion")));
        String ranked = "[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"order\":1,\"playMethods\":[{\"iEnableStatus\":1}]},"
                + "{\"iGameID\":1003,\"szGameName\":\"Moon Courier\",\"szGameBrief\":\"Deliver across the moon\",\"order\":4,\"playMethods\":[{\"iEnableStatus\":0}]}]";
        // the rank page on an error answer shows 重试, which loads the list again
        PhoneTestServer.file("/graph/game/GetAppHotRankList", "{\"errCode\":-1,\"errMsg\":\"服务繁忙\"}");
        Activity rank = open("mirora://native.page.UfoGameNewRank");
        PhoneTestServer.await(() -> TvTestServer.withText(rank.getWindow().getDecorView(), "重试") != null);
        PhoneTestServer.answer("/graph/game/GetAppHotRankList", ranked);
        TvTestServer.withText(rank.getWindow().getDecorView(), "重试").performClick();
        // the first tab, the week's hot games, in rank order
        PhoneTestServer.await(() -> PhoneTestServer.texts(rank.getWindow().getDecorView()).contains("Moon Courier"));
        List<String> shown = PhoneTestServer.texts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Starfall Tactics"));
        assertTrue(shown.toString(), shown.contains("Deliver across the moon") && !shown.contains("重试"));
    }

    // P06: on the rank page's 期待榜 a row opens its game's detail page, which covers (stops) the rank page; the
    // game booked there shows booked (已预约) on its row when the user comes back.
    @Test
    public void aGameBookedFromTheExpectedRankShowsBookedOnItsRow() throws InterruptedException {
        PhoneTestServer.answer("/graph/game/GetAppHotRankList", "[]");
        PhoneTestServer.answer("/graph/game/GetAppSubsRankList", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"iSubscribed\":0},"
                + "{\"iGameID\":1002,\"szGameName\":\"Iron Legion\",\"iSubscribed\":0}]}");
        Intent intent = Router.build("mirora://native.page.UfoGameNewRank").getIntent(RuntimeEnvironment.getApplication());
        ActivityController<UfoGameNewRankActivity> controller = Robolectric.buildActivity(UfoGameNewRankActivity.class, intent).setup();
        Activity rank = controller.get();
        // the tab 期待榜 (its title's tab view)
        ((View) TvTestServer.withText(rank.getWindow().getDecorView(), "期待榜").getParent()).performClick();
        PhoneTestServer.await(() -> {
            // the tab's page scrolls in, frame by frame (a pager moves its scroll on as it is drawn)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            rank.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return PhoneTestServer.texts(rank.getWindow().getDecorView()).contains("Iron Legion");
        });
        View row = TvTestServer.withText(rank.getWindow().getDecorView(), "Iron Legion");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(PhoneTestServer.texts(row).contains("预约"));
        row.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(rank).getNextStartedActivityForResult();
        assertTrue(String.valueOf(detail.intent), detail.intent.getComponent().getClassName().contains("GameDetail"));

        controller.pause().stop();
        shadowOf(rank).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SUBSCRIBED", 1));
        controller.restart().start().resume();

        PhoneTestServer.await(() -> {
            View booked = TvTestServer.withText(rank.getWindow().getDecorView(), "Iron Legion");
            while (booked != null && !(booked.getParent() instanceof RecyclerView)) {
                booked = (View) booked.getParent();
            }
            return booked != null && PhoneTestServer.texts(booked).contains("已预约");
        });
    }

    // P06: a category with no games says so (the page's empty state, over its list).
    @Test
    public void aCategoryWithNoGamesSaysSo() throws InterruptedException {
        PhoneTestServer.answer("/user/gamestore/getcategorygamelist", "[]");
        Activity all = open(urls().urlOfGameSortAllGamesActivity(5, "Strategy"));
        PhoneTestServer.await(() -> TvTestServer.withText(all.getWindow().getDecorView(), "没有内容") != null);
    }

    // P06: a game's zone page (its route's URL) shows the zone's tab and the tab's articles.
    @Test
    public void gameZonePageListsItsArticles() throws InterruptedException {
        String tabs = "{\\\"tabs\\\":[{\\\"index\\\":1,\\\"title\\\":\\\"推荐\\\"}]}";
        PhoneTestServer.answer("/user/simplearticle/getzonedetail", "{\"iZoneID\":5,\"iGameID\":9,\"szZoneName\":\"星海专区\",\"szContent\":\"" + tabs + "\"}");
        PhoneTestServer.answer("/user/gamestore/detail", "{\"iGameID\":9}");
        PhoneTestServer.answer("/user/simplearticle/list", "{\"total\":2,\"rows\":["
                + "{\"iSimpleArticleID\":1,\"szSimpleArticleTitle\":\"开荒路线\",\"szImgUrl\":\"\",\"dtTime\":\"2026-12-01 10:00:00\",\"userDisplayInfo\":{\"szNickName\":\"领航员\"}},"
                + "{\"iSimpleArticleID\":2,\"szSimpleArticleTitle\":\"舰队搭配\",\"szImgUrl\":\"\",\"dtTime\":\"2026-12-02 10:00:00\",\"userDisplayInfo\":{\"szNickName\":\"舰长\"}}]}");
        Activity zone = open(UfoHelper.route().urlOfGameTopicPage(5));
        PhoneTestServer.await(() -> PhoneTestServer.texts(zone.getWindow().getDecorView()).containsAll(
                Arrays.asList("星海专区", "开荒路线", "领航员", "舰队搭配")));
    }

    // P08: a user's comment list and a game's comment list show their comments.
    @Test
    public void commentListsShowTheirComments() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/user/GetGameScoreList", "["
                + "{\"iGameScoreID\":7,\"szNickName\":\"Nova\",\"szComment\":\"Deep tactics\",\"szGameName\":\"Starfall Tactics\",\"szGameTags\":\"Strategy\",\"iScore\":8},"
                + "{\"iGameScoreID\":8,\"szNickName\":\"Nova\",\"szComment\":\"Fast and fun\",\"szGameName\":\"Nova Racer\",\"szGameTags\":\"Racing\",\"iScore\":6}]");
        Activity mine = open(urls().openMyComments("10001", "Nova"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(mine.getWindow().getDecorView()).containsAll(
                Arrays.asList("Deep tactics", "Starfall Tactics", "Fast and fun", "Nova Racer")));
        PhoneTestServer.answer("/graph/app/game/GetGameScoreList", "{\"gamescore_list\":["
                + "{\"iID\":71,\"iQQ\":\"20002\",\"szNickName\":\"Rex\",\"szComment\":\"Huge maps\",\"iScore\":8,\"dtTime\":\"2024-05-01 10:00:00\",\"simpleComments\":[]},"
                + "{\"iID\":72,\"iQQ\":\"20003\",\"szNickName\":\"Ann\",\"szComment\":\"Fair matches\",\"iScore\":6,\"dtTime\":\"2024-05-02 10:00:00\",\"simpleComments\":[]}]}");
        Activity game = open(urls().openCommentList("{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\"}"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(game.getWindow().getDecorView()).containsAll(
                Arrays.asList("Rex", "Huge maps", "Ann", "Fair matches")));
    }

    // P09: the search page opened with a word searches the server for it and lists the games found, each with its
    // tags (chips whose words can be read) and its play button (a game not yet playable: disabled, 敬请期待 readable
    // on it), and the list's end (没有更多了).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchPageSearchesItsWord() throws InterruptedException {
        PhoneTestServer.answer("/user/gamestore/searchLimit", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameTags\":\"策略\"},"
                + "{\"iGameID\":1002,\"szGameName\":\"Star Harbor\",\"szGameTags\":\"益智\"}]}");
        Activity page = open(urls().openSearch(1, "star"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Starfall Tactics", "策略", "Star Harbor", "益智", "没有更多了")));
        assertTrue(PhoneTestServer.readable(TvTestServer.withText(page.getWindow().getDecorView(), "策略")));
        View play = TvTestServer.withText(page.getWindow().getDecorView(), "敬请期待");
        assertFalse(play.isEnabled());
        assertTrue(PhoneTestServer.readable(play));
    }

    // P23: the ended tests (a row opens its game), the test appointments, the participated tests and my tests (the
    // test taken part in, the one recruiting with its apply button) show the server's rows; the ended recruits ask for
    // theirs.
    @Test
    public void testRecruitListsShowTheirTests() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/user/version/getendtestlist", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"iVerID\":11,\"iAllowReserve\":1,\"szVerName\":\"Starfall Tactics closed beta\",\"szApplyTag\":\"Strategy|Space\"},"
                + "{\"iGameID\":1002,\"iVerID\":12,\"iAllowReserve\":0,\"szVerName\":\"Harbor Tales alpha\",\"szApplyTag\":\"Puzzle\"}]}");
        Activity ended = open(urls().openEndedTestList());
        PhoneTestServer.await(() -> PhoneTestServer.texts(ended.getWindow().getDecorView()).containsAll(
                Arrays.asList("Starfall Tactics closed beta", "Strategy", "Space", "Harbor Tales alpha", "Puzzle")));
        RecyclerView endedList = ended.findViewById(R.id.list_game_test);
        endedList.getChildAt(0).performClick();
        Intent detail = shadowOf(ended).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail != null && detail.getComponent().getClassName().contains("GameDetail"));
        open(urls().openRecruitEndList(1));
        PhoneTestServer.awaitRequest("/graph/app/neice/GetUserVersionActionList");
        PhoneTestServer.answer("/graph/app/game/GetReserveList", "{\"reserveGameList\":{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"gameStore\":{\"szGameName\":\"Starfall Tactics\"}},{\"iGameID\":1002,\"gameStore\":{\"szGameName\":\"Iron Legion\"}}]}}");
        Activity appointments = open(urls().openTestAppoint());
        PhoneTestServer.await(() -> PhoneTestServer.texts(appointments.getWindow().getDecorView()).containsAll(Arrays.asList("Starfall Tactics", "Iron Legion")));
        PhoneTestServer.answer("/graph/neice/GetEndTestVersionList", "[{\"szVerName\":\"Moon Courier Beta\",\"szTestTitle\":\"First test\"},"
                + "{\"szVerName\":\"Deep Sea Alpha\",\"szTestTitle\":\"Second test\"}]");
        Activity participated = open(urls().urlOfGameParticipatedTestListActivityPage());
        PhoneTestServer.await(() -> PhoneTestServer.texts(participated.getWindow().getDecorView()).containsAll(Arrays.asList("Moon Courier Beta", "Second test")));
        open(urls().urlOfMineCloseBetaListPage(1));
        PhoneTestServer.awaitRequest("/user/version/getjoinedalltestnew");
        PhoneTestServer.answer("/user/misc/myinfo", "[{\"iQQ\":\"10001\"}]");
        PhoneTestServer.answer("/user/testuser/myinfo", "{}");
        PhoneTestServer.answer("/graph/app/neice/GetTestVersionList", "[{\"szVerName\":\"Star Trail\",\"szTestTitle\":\"Closed beta\",\"iJoinedTest\":1},"
                + "{\"szVerName\":\"Deep Sea\",\"szTestTitle\":\"Public beta\",\"iPublicTest\":1,\"dtTestEnd\":\"2099-01-01 00:00\"}]");
        Activity myTests = open(urls().openMyTestFragment());
        PhoneTestServer.await(() -> PhoneTestServer.texts(myTests.getWindow().getDecorView()).containsAll(
                Arrays.asList("已参与1个测试", "Star Trail", "Closed beta", "Deep Sea", "报名")));
    }

    // P23: a test appointment sent without its store info (gameStore null) keeps its row; a tap on that row
    // leaves the page open.
    @Test
    public void aTestAppointmentWithoutStoreInfoCanBeTapped() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/game/GetReserveList", "{\"reserveGameList\":{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"gameStore\":{\"szGameName\":\"Starfall Tactics\"}},{\"iGameID\":1002,\"gameStore\":null}]}}");
        Activity appointments = open(urls().openTestAppoint());
        RecyclerView list = appointments.findViewById(R.id.list_game_test);
        PhoneTestServer.await(() -> PhoneTestServer.texts(appointments.getWindow().getDecorView()).contains("Starfall Tactics")
                && list.getChildCount() >= 2);
        assertTrue(TvTestServer.onScreen(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertFalse(appointments.isFinishing());
    }

    // P25: the mini-game centre shows the server's collections with their games, then the recommended games;
    // a mini-game collection asks for its games.
    @Test
    public void miniGamePagesAskForTheirGames() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/wxminigame/CollListV2", "{\"page_coll_list\":{\"total\":2,\"collList\":["
                + "{\"id\":31,\"card_type\":11,\"title\":\"Puzzle picks\",\"sub_title\":\"Short brain teasers\","
                + "\"object\":{\"mini_game_list\":[{\"app_id\":\"wx1\",\"app_name\":\"Block Drop\"},{\"app_id\":\"wx2\",\"app_name\":\"Tile Match\"}]}},"
                + "{\"id\":32,\"card_type\":13,\"title\":\"Quick runs\",\"sub_title\":\"One-minute games\","
                + "\"object\":{\"mini_game_list\":[{\"app_id\":\"wx3\",\"app_name\":\"Sky Dash\"}]}}]}}");
        PhoneTestServer.answer("/graph/app/wxminigame/CollListV2?page_num=1", "{\"page_coll_list\":{\"total\":2,\"collList\":[]}}");
        PhoneTestServer.answer("/graph/app/wxminigame/HomeV2", "{\"bannerList\":[]}");
        PhoneTestServer.answer("/graph/app/wxminigame/Rec", "{\"cps_mini_game_list\":[{\"app_id\":\"wx4\",\"app_name\":\"Star Golf\"}]}");
        PhoneTestServer.answer("/graph/app/wxminigame/Rec?page_num=1", "{\"cps_mini_game_list\":[]}");
        Activity centre = open(urls().openMiniGameCenter());
        PhoneTestServer.await(() -> PhoneTestServer.texts(centre.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "Puzzle picks", "Block Drop", "Tile Match", "Quick runs", "Sky Dash", "更多推荐", "Star Golf")));
        // the list starts below the see-through status bar (the centre has no top bar)
        int[] top = new int[2];
        centre.findViewById(R.id.list_game_home).getLocationInWindow(top);
        assertTrue(top[1] >= com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout.getStatusBarHeight(centre));
        open(urls().openMiniGameCategory(3));
        PhoneTestServer.awaitRequest("/graph/app/wxminigame/Coll");
    }

    private static IAppUrls urls() {
        return AppNavigation.getUrlApi();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String url) {
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        try {
            Class<Activity> page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(url, e);
        }
    }
}
