/*
 * Drives the home screen under Robolectric against canned answers from PhoneTestServer. Each test
 * first registers JSON for the categories endpoint and for three pages of the article list. It
 * then opens the home through the Router, switches bottom tabs and polls until the server's texts
 * show. The article and collList helpers build the list endpoint's JSON.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.discover.news.DiscoverNewsBaseFragment;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * P30 articles: the home's 游戏 tab (DiscoverNewsBaseFragment) shows the categories of /graph/app/find/Home and,
 * in the first category's page, the articles of /graph/app/find/CollListV3, page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneArticleJobsTest {

    @Before
    public void pointServersHere() {
        // Runs before each test, so requests made by the home reach the local server.
        PhoneTestServer.start();
    }

    /**
     * The cover URL doubles as the author's avatar, and the id is sent as a JSON string.
     */
    private static String article(int id, String title, String cover) {
        return "{\"baseArticle\":{\"articleID\":\"" + id + "\",\"articleTitle\":\"" + title + "\",\"imgURL\":\"" + cover
                + "\",\"user\":{\"baseInfo\":{\"nickname\":\"编辑部\",\"headerUrl\":\"" + cover + "\"}}},\"cnt\":{\"heartCnt\":3}}";
    }

    @Test
    public void gamesTabShowsTheServersCategoriesAndArticles() throws InterruptedException {
        String image = "http://127.0.0.1/cover.png";
        // Each category's content is itself a JSON string, hence the doubled escapes; its
        // type_name values are the words the test later expects on screen.
        PhoneTestServer.answer("/graph/app/find/Home", "{\"banner\":[],\"find_type\":["
                + "{\"id\":1,\"content\":\"{\\\"type_name\\\":\\\"攻略\\\",\\\"type_id\\\":\\\"101\\\"}\"},"
                + "{\"id\":2,\"content\":\"{\\\"type_name\\\":\\\"资讯\\\",\\\"type_id\\\":\\\"102\\\"}\"}]}");
        // The bare path answers the first page; the page_num=1 and page_num=2 paths answer the
        // next two pages.
        PhoneTestServer.answer("/graph/app/find/CollListV3", collList(article(7, "新赛季上分攻略", image) + "," + article(8, "版本更新速览", image)));
        PhoneTestServer.answer("/graph/app/find/CollListV3?page_num=1", collList(article(9, "赛事前瞻", image) + "," + article(10, "角色强度榜", image)));
        // An empty collList here gives the paging nothing more after the second page.
        PhoneTestServer.answer("/graph/app/find/CollListV3?page_num=2", "{\"page_coll_list\":{\"collList\":[]}}");
        Intent intent = Router.build("mirora://native.page.UfoHome").getIntent(RuntimeEnvironment.getApplication());
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class, intent).setup().get();
        GamerBottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        // Draining the main looper lets the tab switch's fragment work finish before the fragment
        // list is searched.
        shadowOf(Looper.getMainLooper()).idle();

        View page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoverNewsBaseFragment).findFirst().get().getView();
        // Loading is asynchronous, so the test polls until the first page's second article is
        // rendered.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page).contains("版本更新速览"));
        List<String> texts = PhoneTestServer.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("攻略", "资讯", "新赛季上分攻略")));
        // the categories start below the status bar
        int[] row = new int[2];
        page.findViewById(R.id.category_rv).getLocationInWindow(row);
        // A y of at least the status bar height means the category row is not drawn beneath it.
        assertTrue(row[1] >= HomeCommonHeaderLayout.getStatusBarHeight(home));
        // the first category's list pages on: the second page's articles follow the first page's
        RecyclerView list = page.findViewById(R.id.news_rv);
        assertTrue(TvTestServer.onScreen(list));
        PhoneTestServer.await(() -> PhoneTestServer.scrolledTo(list, "角色强度榜"));
        assertTrue(PhoneTestServer.texts(list).contains("赛事前瞻"));
        // Returning to the top checks that the first page's rows survived, so the second page was
        // appended rather than swapped in.
        list.scrollToPosition(0);
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).containsAll(List.of("新赛季上分攻略", "版本更新速览")));
    }

    /**
     * Wraps the articles in a single card of card_type 22, with total set to 1.
     */
    private static String collList(String articles) {
        return "{\"page_coll_list\":{\"total\":1,\"collList\":[{\"card_type\":22,\"object\":{\"articleList\":[" + articles + "]}}]}}";
    }
}
