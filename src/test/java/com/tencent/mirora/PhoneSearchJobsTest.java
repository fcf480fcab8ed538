/*
 * Exercises the phone search pages against PhoneTestServer. Each test answers the search,
 * suggestion or ranking paths, opens the complex-search page from the URL that AppUrls gives, and
 * types a word; for searches it also clicks the search button. Results land in the first tab
 * fragment's RecyclerView and are polled with PhoneTestServer.await. The last test uses
 * UfoSearchActivity instead and reads the GraphQL request body rather than the screen.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.search.UfoComplexSearch2Activity;
import com.tencent.mirora.search.UfoSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.core.AppUrls;

/**
 * P09 search: the home's search button opens the complex-search URL (AppUrls.openComplexSearch)
 * through the Router, under UfoApplication. A typed word offers the server's suggestions
 * (/v1/search/synonym); a started search asks the merged search of the first tab
 * (POST /graphql/user/search) and lists what the server answered.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSearchJobsTest {

    /**
     * Runs before each test. start() clears all answers and recorded paths, so a test sees only
     * its own answers plus these defaults; the hot-word list answers just starfall.
     */
    @Before
    public void pointServersHere() {
        PhoneTestServer.start();
        PhoneTestServer.answer("/v1/gamestore/hotwords", "[\"starfall\"]");
    }

    private static UfoComplexSearch2Activity openSearch() {
        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openComplexSearch();
        // getIntent resolves the URL without starting anything, so the route's target is checked
        // and the page is built from that same intent.
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        assertEquals(UfoComplexSearch2Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UfoComplexSearch2Activity.class, intent).setup().get();
    }

    @Test
    public void searchingTheTypedWordListsTheServersGamesAndArticles() throws InterruptedException {
        // Two game rows and one article row; the test and apply lists are empty.
        PhoneTestServer.answer("/graphql/user/search", "{\"search\":{"
                + "\"gameStore\":{\"total\":2,\"rows\":[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameIcon\":\"http://127.0.0.1/icon.png\"},"
                + "{\"iGameID\":1002,\"szGameName\":\"Starfall Racer\",\"szGameIcon\":\"http://127.0.0.1/icon.png\"}]},"
                + "\"simpleArticle\":{\"total\":1,\"rows\":[{\"iSimpleArticleID\":7,\"szSimpleArticleTitle\":\"Starfall guide\","
                + "\"szImgUrl\":\"\",\"dtTime\":\"2026-12-01 10:00:00\",\"dtCreateTime\":\"2026-12-01 10:00:00\"}]},"
                + "\"testList\":[],\"applyList\":[]}}");
        UfoComplexSearch2Activity page = openSearch();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("starfall");
        page.findViewById(R.id.search).performClick();

        RecyclerView list = page.fragments[0].getRecyclerView();
        // Only the article title is waited for; the game names are then checked at once, with
        // every found text as the failure message.
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("Starfall guide"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).containsAll(Arrays.asList("Starfall Tactics", "Starfall Racer")));
        // The search's report request must already be recorded once the results show.
        assertTrue(PhoneTestServer.PATHS.contains("/gamer/search/report"));
        // The history prints as [starfall]: one entry, the word searched.
        assertEquals("[starfall]", page.historyAdapter.getData().toString());
    }

    // A search that finds nothing shows the server's recommended games instead, one of them with no cloud play.
    @Test
    public void aSearchThatFindsNothingShowsTheRecommendedGames() throws InterruptedException {
        // Zero totals and no rows in every section, so the list must show the hot-rank games
        // answered next.
        PhoneTestServer.answer("/graphql/user/search", "{\"search\":{\"gameStore\":{\"total\":0,\"rows\":[]},"
                + "\"simpleArticle\":{\"total\":0,\"rows\":[]},\"testList\":[],\"applyList\":[]}}");
        // The first game has one enabled play method with iCloudType 3; the second has no
        // playMethods at all.
        PhoneTestServer.answer("/graph/game/GetAppHotRankList", "[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\","
                + "\"playMethods\":[{\"iCloudType\":3,\"iEnableStatus\":1}]},{\"iGameID\":1002,\"szGameName\":\"Harbor Tales\"}]");
        UfoComplexSearch2Activity page = openSearch();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("moonlight");
        page.findViewById(R.id.search).performClick();

        RecyclerView list = page.fragments[0].getRecyclerView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("Harbor Tales"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).containsAll(Arrays.asList("Starfall Tactics", "秒玩", "敬请期待")));
    }

    // an article row with its publish time (dtTime) but no dtCreateTime shows that time
    @Test
    public void aFoundArticleWithoutCreateTimeShowsItsPublishTime() throws InterruptedException {
        // Same search as the first test, but the article row has dtTime and no dtCreateTime; the
        // row must show that dtTime string as sent.
        PhoneTestServer.answer("/graphql/user/search", "{\"search\":{"
                + "\"gameStore\":{\"total\":1,\"rows\":[{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameIcon\":\"http://127.0.0.1/icon.png\"}]},"
                + "\"simpleArticle\":{\"total\":1,\"rows\":[{\"iSimpleArticleID\":7,\"szSimpleArticleTitle\":\"Starfall guide\","
                + "\"szImgUrl\":\"\",\"dtTime\":\"2026-12-01 10:00:00\"}]},"
                + "\"testList\":[],\"applyList\":[]}}");
        UfoComplexSearch2Activity page = openSearch();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("starfall");
        page.findViewById(R.id.search).performClick();

        RecyclerView list = page.fragments[0].getRecyclerView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("Starfall guide"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("2026-12-01 10:00:00"));
    }

    @Test
    public void typingAWordShowsTheServersSuggestions() throws InterruptedException {
        PhoneTestServer.answer("/v1/search/synonym", "{\"szRawWord\":\"star\",\"szWords\":[\"Starfall Tactics\",\"Star Racer\"]}");
        UfoComplexSearch2Activity page = openSearch();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("star");

        // Only setText ran, with no click, so typing alone must bring the suggestions into the
        // popup list.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.popupListView).contains("Star Racer"));
        assertTrue(PhoneTestServer.texts(page.popupListView).contains("Starfall Tactics"));
    }

    // a typed word with a quote in it reaches the live search as that word (escaped in the query)
    @Test
    public void aTypedWordWithAQuoteReachesTheSearchAsTyped() throws InterruptedException {
        Intent intent = Router.build(UfoHelper.route().urlOfSearch()).getIntent(RuntimeEnvironment.getApplication());
        UfoSearchActivity page = Robolectric.buildActivity(UfoSearchActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText("star\"fall");

        // awaitRequest matches any path ending in /graphql, but BODIES is keyed by the exact path,
        // so the next line reads the last body sent to /graphql itself.
        PhoneTestServer.awaitRequest("/graphql");
        String query = URLDecoder.decode(PhoneTestServer.BODIES.get("/graphql"), StandardCharsets.UTF_8);
        // The Java literal star\\\"fall is star\"fall: the typed quote must arrive escaped with a
        // backslash inside szSearch, followed by iPageNum 0.
        assertTrue(query, query.contains("search(szSearch:\"star\\\"fall\", iPageNum:0"));
    }
}
