package com.tencent.mirora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    // P06: a category's all-games list shows the server's games; the topic list and the rank page ask for theirs.
    @Test
    public void gameLibraryListsAskForTheirGames() throws InterruptedException {
        PhoneTestServer.answer("/user/gamestore/getcategorygamelist",
                "[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameBrief\":\"Turn-based space war\",\"szGameTags\":\"Strategy|Space\"}]");
        Activity all = open(urls().urlOfGameSortAllGamesActivity(5, "Strategy"));
        PhoneTestServer.await(() -> rows(all, R.id.list_sort).contains("Starfall Tactics"));
        PhoneTestServer.PATHS.clear();
        open(urls().urlOfGameSortTopicGamesActivity(5, 1, "Strategy", "http://localhost/cover.png"));
        PhoneTestServer.awaitRequest("/user/gamestore/getcategorygamelist");
        open("mirora://native.page.UfoGameNewRank");
        PhoneTestServer.awaitRequest("/graph/game/GetAppHotRankList");
    }

    // P08: a user's comment list and a game's comment list ask for their comments.
    @Test
    public void commentListsAskForTheirComments() throws InterruptedException {
        PhoneTestServer.signIn();
        open(urls().openMyComments("10001", "Nova"));
        PhoneTestServer.awaitRequest("/graph/user/GetGameScoreList");
        open(urls().openCommentList("{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\"}"));
        PhoneTestServer.awaitRequest("/graph/app/game/GetGameScoreList");
    }

    // P09: the search page opened with a word searches the server for it.
    @Test
    public void searchPageSearchesItsWord() throws InterruptedException {
        open(urls().openSearch(1, "star"));
        PhoneTestServer.awaitRequest("/user/gamestore/searchLimit");
    }

    // P23: the ended-tests list shows the server's tests and a row opens its game; the other test-recruit lists
    // (ended recruits, appointments, participated, my tests) ask for theirs.
    @Test
    public void testRecruitListsAskForTheirTests() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/user/version/getendtestlist", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"iVerID\":11,\"iAllowReserve\":1,\"szVerName\":\"Starfall Tactics closed beta\",\"szApplyTag\":\"Strategy|Space\"},"
                + "{\"iGameID\":1002,\"iVerID\":12,\"iAllowReserve\":0,\"szVerName\":\"Harbor Tales alpha\",\"szApplyTag\":\"Puzzle\"}]}");
        Activity ended = open(urls().openEndedTestList());
        PhoneTestServer.await(() -> rows(ended, R.id.list_game_test).containsAll(
                java.util.Arrays.asList("Starfall Tactics closed beta", "Strategy", "Space", "Harbor Tales alpha", "Puzzle")));
        RecyclerView endedList = ended.findViewById(R.id.list_game_test);
        endedList.getChildAt(0).performClick();
        Intent detail = shadowOf(ended).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail != null && detail.getComponent().getClassName().contains("GameDetail"));
        open(urls().openRecruitEndList(1));
        PhoneTestServer.awaitRequest("/graph/app/neice/GetUserVersionActionList");
        open(urls().openTestAppoint());
        PhoneTestServer.awaitRequest("/graph/app/game/GetReserveList");
        open(urls().urlOfGameParticipatedTestListActivityPage());
        PhoneTestServer.awaitRequest("/graph/neice/GetEndTestVersionList");
        open(urls().urlOfMineCloseBetaListPage(1));
        PhoneTestServer.awaitRequest("/user/version/getjoinedalltestnew");
        open(urls().openMyTestFragment());
        PhoneTestServer.awaitRequest("/user/testuser/myinfo");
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
        PhoneTestServer.await(() -> rows(centre, R.id.list_game_home).containsAll(java.util.Arrays.asList(
                "Puzzle picks", "Block Drop", "Tile Match", "Quick runs", "Sky Dash", "更多推荐", "Star Golf")));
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

    /** The texts of a page's list rows, laid out (Robolectric gives the list no size of its own). */
    private static java.util.List<String> rows(Activity page, int listId) {
        RecyclerView list = page.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return PhoneTestServer.texts(list);
    }
}
