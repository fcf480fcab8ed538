/*
 * Robolectric tests of the video pages. Each test first gives PhoneTestServer canned JSON for the
 * request paths a page will call, then builds the page's Activity from a Router intent. It then
 * polls the texts under the window's decor view until the expected strings appear. The server is
 * started once for the class. video() builds the feed entries that several tests share, and
 * startingWith() finds a visible comment by its opening text.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.home.video.UfoVideoTabActivity;
import com.tencent.mirora.home.video.manager.UfoVideoManagerActivity;
import com.tencent.mirora.home.video.manager.detail.UfoVideoManagerLandActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.core.AppNavigation;

/**
 * P26 video feed: the video page opened by its route URL (as AppRouteTable maps it) under
 * UfoApplication shows the first video of the app's recommend list (a MockWebServer on this machine)
 * with its counts; the video manager (its URL from AppUrls.openVideoTabManager) lists the clips the
 * server keeps for the configured game, and a clip's row opens the clip's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVideoJobsTest {

    /**
     * A bare route with no query; the tests turn it into an intent with
     * Router.build(...).getIntent(...) against the running application.
     */
    private static final String VIDEO_TAB = "mirora://native.page.VideoTabDetail";

    /**
     * Runs once before any test in the class, so every answer registered later goes to the same
     * running server.
     */
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /**
     * Builds one element of videoRecList. articleID is the id as a string, vid is "v00" plus the
     * id (11 gives "v0011"), heartCnt is the hearts argument and commentCnt is always 3. The JSON
     * has no game fields, which is what the no-game-row test relies on.
     */
    private static String video(int id, String title, int hearts) {
        return "{\"article\":{\"baseArticle\":{\"articleID\":\"" + id + "\",\"articleTitle\":\"" + title + "\",\"vid\":\"v00" + id
                + "\",\"sourceType\":1,\"user\":{}},\"cnt\":{\"heartCnt\":" + hearts + ",\"commentCnt\":3}}}";
    }

    @Test
    public void videoPageShowsTheServersFirstVideo() throws InterruptedException {
        // Two videos. Only the first should be laid out on screen, so the second title serves as a
        // check for what must not be visible.
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":["
                + video(11, "一局五杀", 12) + "," + video(12, "三杀瞬间", 40) + "]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        // setup() carries the page through create, start and resume, so its first request can go
        // out here; that is why the answer is registered above.
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("一局五杀"));
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        // its likes and comments; the next video waits below the window
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("12", "3")) && !shown.contains("三杀瞬间"));
    }

    @Test
    public void videoManagerListsTheClipsOfTheConfiguredGame() throws InterruptedException {
        // szContent is JSON held inside a JSON string, hence the double escaping. The configured
        // game id is 93152 and srvType is empty.
        PhoneTestServer.answer("/graph/indexconfig/GetDetail", "{\"iType\":1401,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"iGameID\\\":\\\"93152\\\",\\\"srvType\\\":\\\"\\\"}]}\"}");
        // The two rows differ only in userStatus. The assertions below expect 2 to show 已发布 with a
        // 分享 button and 0 to show 未发布 with a 发布 button.
        PhoneTestServer.answer("/graph/app/GetGameGoodVideoList", "{\"gameSwitch\":1,\"gameGoodVideoList\":{\"total\":2,\"rows\":["
                + "{\"id\":1,\"title\":\"五杀集锦\",\"cover\":\"http://127.0.0.1/v1.png\",\"createTime\":1700000000,\"userStatus\":2},"
                + "{\"id\":2,\"title\":\"三杀瞬间\",\"cover\":\"http://127.0.0.1/v2.png\",\"createTime\":1700000000,\"userStatus\":0}]}}");
        Intent intent = Router.build(AppNavigation.getUrlApi().openVideoTabManager()).getIntent(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(UfoVideoManagerActivity.class, intent).setup().get();
        // each clip with its state and its button: share a published clip, publish the other
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("五杀集锦", "已发布", "分享", "三杀瞬间", "未发布", "发布")));

        // a clip's row opens the clip's page, with its title and its share button
        RecyclerView list = page.findViewById(R.id.video_recycleview);
        // Only rows the RecyclerView has laid out are children here. If no row holds the title,
        // nothing is clicked and the next started intent is null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PhoneTestServer.texts(list.getChildAt(i)).contains("五杀集锦")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(page).getNextStartedActivity();
        Activity clip = Robolectric.buildActivity(UfoVideoManagerLandActivity.class, next).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(clip.getWindow().getDecorView()).containsAll(Arrays.asList("五杀集锦", "分享")));
    }

    // A comment of short paragraphs, longer than the sheet's two lines, shows its first two lines and
    // then "... Expand", the word in a colour that can be seen.
    @Test
    public void aLongCommentShowsTwoLinesAndItsExpandWord() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":["
                + video(11, "一局五杀", 12) + "," + video(12, "三杀瞬间", 40) + "]}");
        // The first comment is four short lines joined by \n, so it runs past the two lines the
        // sheet shows. The second comment is a single short line.
        PhoneTestServer.answer("/graph/app/video/CommentV1?pid=0", "{\"total\":2,\"rows\":["
                + "{\"baseComment\":{\"commentID\":7,\"uid\":99,\"comment\":\"第一局就输了\\n第二局赢回来\\n第三局又输了\\n第四局终于赢了\","
                + "\"user\":{\"uid\":99,\"baseInfo\":{\"nickname\":\"小鹿\"}}}},"
                + "{\"baseComment\":{\"commentID\":8,\"uid\":98,\"comment\":\"算我一个\",\"user\":{\"uid\":98,\"baseInfo\":{\"nickname\":\"阿星\"}}}}]}");
        // Same path without the pid=0 query, answered with an empty page whose total is 0.
        PhoneTestServer.answer("/graph/app/video/CommentV1", "{\"total\":0,\"rows\":[]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("一局五杀"));

        // Opens the comment sheet, which is found afterwards by searching the visible windows for
        // the commenters' texts.
        page.findViewById(R.id.video_comment_layout).performClick();
        PhoneTestServer.await(() -> TvTestServer.window("算我一个") != null && TvTestServer.window("小鹿") != null);
        // Matched by prefix, because the view's text is rewritten once it is cut to two lines and
        // the full text no longer appears.
        TextView comment = startingWith(TvTestServer.window("小鹿"), "第一局就输了");
        // The cut happens after layout, so the test waits for the text to end in "Expand" before
        // reading it.
        PhoneTestServer.await(() -> comment.getText().toString().endsWith("Expand"));
        String shown = comment.getText().toString();
        // Expected: the first two lines, then "... Expand" appended directly after the second one,
        // on exactly two lines.
        assertTrue(shown, shown.equals("第一局就输了\n第二局赢回来... Expand") && comment.getLineCount() == 2);
        // Reads the colour spans covering the last character, the final "d" of Expand. The last
        // span must have alpha 255, which means fully opaque.
        ForegroundColorSpan[] colours = ((Spanned) comment.getText()).getSpans(shown.length() - 1, shown.length(), ForegroundColorSpan.class);
        assertTrue(colours.length > 0 && Color.alpha(colours[colours.length - 1].getForegroundColor()) == 255);
    }

    // The comment sheet shows a page whose first comment has no id yet, and the comments after it.
    @Test
    public void commentsShowWhenTheFirstCommentHasNoIdYet() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":[" + video(11, "一局五杀", 12) + "]}");
        // The first row's baseComment has no commentID key; the second row has one (8).
        PhoneTestServer.answer("/graph/app/video/CommentV1?pid=0", "{\"total\":2,\"rows\":["
                + "{\"baseComment\":{\"uid\":99,\"comment\":\"刚发的评论\",\"user\":{\"uid\":99,\"baseInfo\":{\"nickname\":\"小鹿\"}}}},"
                + "{\"baseComment\":{\"commentID\":8,\"uid\":98,\"comment\":\"算我一个\",\"user\":{\"uid\":98,\"baseInfo\":{\"nickname\":\"阿星\"}}}}]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("一局五杀"));

        page.findViewById(R.id.video_comment_layout).performClick();
        // Passing means both comments were rendered, the one without an id and the one after it.
        PhoneTestServer.await(() -> TvTestServer.window("刚发的评论") != null && TvTestServer.window("算我一个") != null);
    }

    /**
     * Depth-first, pre-order search. It returns the first TextView that is on screen and whose
     * text starts with the prefix, or null if there is none. The on-screen check skips hidden
     * views that hold the same text.
     */
    private static TextView startingWith(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text) && TvTestServer.onScreen(root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = startingWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // A video of no game shows no game row: the row's tap would open the page of game 0.
    @Test
    public void aVideoOfNoGameShowsNoGameRow() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":[" + video(11, "一局五杀", 12) + "]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("一局五杀"));
        // The feed entry from video() carries no game, so the game-info layout must not be on
        // screen.
        assertFalse(TvTestServer.onScreen(page.findViewById(R.id.videotab_game_info_layout)));
    }
}
