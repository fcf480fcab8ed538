package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.danmu.group.DanmuGroupActivity;
import com.tencent.mirora.danmu.publish.DanmuPublishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppNavigation;


/**
 * P28 community groups: the danmu group page, opened by the URL the app builds for it under
 * UfoApplication. The group's article comes from the app's server (a MockWebServer on this
 * machine); the IM SDK is the stand-in in stubs/, which has no server and so no messages to give.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGroupJobsTest {
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void danmuGroupPageShowsItsArticleFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecV2",
                "{\"has_focus\":1,\"article\":{\"baseArticle\":{\"artilceSummary\":\"每晚八点开黑\"}}}");
        String param = "{\"groupId\":\"g42\",\"articleId\":\"42\",\"articleName\":\"先锋社群\"}";
        DanmuGroupActivity page = Robolectric.buildActivity(DanmuGroupActivity.class, Router.build(AppNavigation.getUrlApi().openDanmuGroup(param))
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("先锋社群", page.getTopBar().leftTitle.getText().toString());

        // The article is followed already, so the follow button stays hidden.
        View follow = page.findViewById(R.id.right_button);
        PhoneTestServer.await(() -> follow.getVisibility() == View.INVISIBLE);

        // the page's body is its message list, with the input line under it inside the window
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.msg_rv)));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.reply_tv)));

        // A tap on the title shows the article's summary.
        page.getTopBar().leftTitle.performClick();
        PopupWindow summary = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PhoneTestServer.await(() -> PhoneTestServer.texts(summary.getContentView()).contains("每晚八点开黑"));
    }

    // P28: a group's 写热评 page (the URL the group page builds) opens on the article's game, with the stars to give it.
    @Test
    public void hotCommentPageOpensOnTheArticlesGame() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecV2",
                "{\"article\":{\"baseArticle\":{\"game\":{\"iGameID\":7,\"gameStore\":{\"szGameName\":\"星海远航\"}}}}}");
        String param = "{\"groupId\":\"g42\",\"articleId\":\"42\",\"articleName\":\"先锋社群\"}";
        DanmuPublishActivity page = Robolectric.buildActivity(DanmuPublishActivity.class, Router.build(AppNavigation.getUrlApi().openDanmuPublish(param))
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        PhoneTestServer.await(() -> TvTestServer.texts(page).containsAll(java.util.Arrays.asList("写热评", "星海远航", "发布")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.score_rating_bar)));
    }
}
