package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.ui.widget.tablayout.GamerBottomTabLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mirora.danmu.group.DanmuGroupActivity;
import com.tencent.mirora.danmu.publish.DanmuPublishActivity;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.discover.news.DiscoverTabLayout;
import com.tencent.mirora.home.group.GroupBaseFragment;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import app.core.AppNavigation;


/**
 * P28 community groups: the danmu group page, opened by the URL the app builds for it under
 * UfoApplication, or from the 社群 tab. The group's article comes from the app's server (a MockWebServer on
 * this machine); the IM SDK is the in-memory stand-in in stubs/.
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

    // P28: 社群 → a group → two messages typed and sent show in the chat, and stay in its history; an empty one sends nothing;
    // back on 社群, 聊天 lists the group by the name the IM server holds (the backend made it), not its id.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupOfTheCommunityTabShowsTheMessagesSentAndKeepsThem() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/tim/UserSig", "{\"user_sig\":\"sig-10001\"}");
        PhoneTestServer.answer("/graph/app/topic/CheckTextV2", "{\"check_result\":0,\"code\":0}");
        PhoneTestServer.answer("/graph/app/find/Topic", "{\"page_coll_list\":{\"collList\":["
                + group(42, "先锋社群") + "," + group(43, "开黑小队") + "]}}");
        // the backend makes the two groups on the IM server, with their names and introductions
        V2TIMManager.makeGroup("g42", "先锋社群", "{\"article_id\":\"42\",\"intro\":\"每晚八点开黑\"}");
        V2TIMManager.makeGroup("g43", "开黑小队", "{\"article_id\":\"43\",\"intro\":\"周末组队\"}");
        PhoneTestServer.signIn();
        AccountDataStore.getInstance().getAccountInfo().mUserNickname = "阿星";
        Application app = RuntimeEnvironment.getApplication();
        // frames are drawn as on a device, so that the sub-tabs' pager scrolls to the one tapped
        ShadowView.setUseRealDrawTraversals(true);
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class,
                Router.build("mirora://native.page.UfoHome").getIntent(app)).setup().get();
        GamerBottomTabLayout tabs = home.findViewById(R.id.home_bottom_tab);
        assertEquals("社群", tabs.getTitleView(3).getText().toString());
        ((View) tabs.getTitleView(3).getParent()).performClick();
        View window = home.getWindow().getDecorView();
        PhoneTestServer.await(() -> TvTestServer.withText(window, "开黑小队") != null
                && V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        // its three sub-tabs (频道, 聊天, 发现) show their icons
        DiscoverTabLayout subTabs = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupBaseFragment).findFirst().get().getView().findViewById(R.id.game_top_tab);
        assertEquals(3, subTabs.tabContainer.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(PhoneTestServer.pictureShown(subTabs.tabContainer.getChildAt(i), R.id.tab_text));
        }
        View row = TvTestServer.withText(window, "先锋社群");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        PhoneTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        DanmuGroupActivity page = Robolectric.buildActivity(DanmuGroupActivity.class, chat).setup().get();
        assertEquals("先锋社群", page.getTopBar().leftTitle.getText().toString());

        send(page, "今晚八点开黑");
        send(page, "算我一个");
        send(page, "");
        assertEquals(2, PhoneTestServer.PATHS.stream().filter(path -> path.endsWith("/CheckTextV2")).count());
        assertShown(page, "今晚八点开黑", "算我一个");

        // the group's history keeps both, in the order sent
        DanmuGroupActivity again = Robolectric.buildActivity(DanmuGroupActivity.class, chat).setup().get();
        PhoneTestServer.await(() -> TvTestServer.withText(again.getWindow().getDecorView(), "算我一个") != null);
        assertShown(again, "今晚八点开黑", "算我一个");

        // back on 社群, the 聊天 sub-tab tapped lists the group by its name, with its intro
        again.onBackPressed();
        subTabs.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowView.setUseRealDrawTraversals(false);
        PhoneTestServer.await(() -> TvTestServer.withText(window, "每晚八点开黑") != null);
        View chats = home.findViewById(R.id.group_list);
        assertTrue(TvTestServer.onScreen(TvTestServer.withText(chats, "先锋社群")));
        assertNull(TvTestServer.withText(chats, "g42"));
    }

    private static String group(int id, String title) {
        return "{\"object\":{\"articleList\":[{\"baseArticle\":{\"articleID\":" + id + ",\"articleTitle\":\"" + title
                + "\"},\"app_article\":{\"community_id\":\"g" + id + "\"}}]}}";
    }

    /** Types the text in the page's input box and sends it with its button. */
    private static void send(DanmuGroupActivity page, String text) throws InterruptedException {
        page.findViewById(R.id.reply_tv).performClick();
        PhoneTestServer.await(() -> page.fragment.getChildFragmentManager().findFragmentByTag("inputDlg") != null);
        DialogFragment input = (DialogFragment) page.fragment.getChildFragmentManager().findFragmentByTag("inputDlg");
        PhoneTestServer.await(() -> input.getView() != null);
        ((EditText) input.getView().findViewById(R.id.input_text_et)).setText(text);
        input.getView().findViewById(R.id.input_confirm_btn).performClick();
        View list = page.findViewById(R.id.comment_rv);
        PhoneTestServer.await(() -> text.isEmpty() || TvTestServer.withText(list, text) != null);
    }

    /** The chat shows just these messages, each inside the window once its row is scrolled to, in this order. */
    private static void assertShown(DanmuGroupActivity page, String... texts) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.comment_rv);
        assertEquals(texts.length, list.getAdapter().getItemCount());
        int top = -1;
        for (int i = 0; i < texts.length; i++) {
            list.scrollToPosition(i);
            String text = texts[i];
            PhoneTestServer.await(() -> TvTestServer.withText(list, text) != null);
            View shown = TvTestServer.withText(list, text);
            assertTrue(TvTestServer.onScreen(shown));
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(at[1] > top);
            top = at[1];
        }
    }
}
