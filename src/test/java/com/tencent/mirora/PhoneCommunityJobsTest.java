package com.tencent.mirora;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.danmu.comment.DanmuCommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.AppNavigation;

/**
 * P28 danmu chat: the danmu comment page, opened by the URL the app builds for it under
 * UfoApplication, lists the replies the app's server (a MockWebServer on this machine) gives for the
 * comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommunityJobsTest {
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    private static DanmuCommentActivity openComment() {
        String param = "{\"groupId\":\"g42\",\"articleId\":\"42\",\"commentId\":\"6\",\"commentContent\":\"谁来组队\"}";
        return Robolectric.buildActivity(DanmuCommentActivity.class, Router.build(AppNavigation.getUrlApi().openDanmuComment(param))
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void danmuCommentPageShowsTheRepliesFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/video/CommentV1?pageNum=0", "{\"total\":2,\"rows\":["
                + "{\"baseComment\":{\"commentID\":7,\"uid\":99,\"comment\":\"今晚一起开黑\",\"user\":{\"uid\":99,\"baseInfo\":{\"nickname\":\"小鹿\"}}}},"
                + "{\"baseComment\":{\"commentID\":8,\"uid\":98,\"comment\":\"算我一个\",\"user\":{\"uid\":98,\"baseInfo\":{\"nickname\":\"阿星\"}}}}]}");
        PhoneTestServer.answer("/graph/app/video/CommentV1", "{\"total\":2,\"rows\":[]}");
        PhoneTestServer.answer("/graph/app/video/SelfNotAuditCommentV1", "{\"total\":0,\"rows\":[]}");
        DanmuCommentActivity page = openComment();

        // both replies show, with their authors, and the page's reply line is inside the window
        // (its text line, or the reply box the page opens when it takes the window for a keyboard's)
        View window = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).containsAll(List.of("今晚一起开黑", "小鹿", "算我一个", "阿星")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.reply_tv)) || TvTestServer.onScreen(page.findViewById(R.id.reply_comment)));
    }

    @Test
    public void deletingOwnReplyAfterOlderRepliesCameAboveItTakesThatReplyAway() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/video/CommentV1?pageNum=0", "{\"total\":2,\"rows\":["
                + "{\"baseComment\":{\"commentID\":7,\"uid\":10001,\"comment\":\"我先来\",\"user\":{\"uid\":10001,\"baseInfo\":{\"nickname\":\"我\"}}}},"
                + "{\"baseComment\":{\"commentID\":8,\"uid\":98,\"comment\":\"算我一个\",\"user\":{\"uid\":98,\"baseInfo\":{\"nickname\":\"阿星\"}}}}]}");
        PhoneTestServer.answer("/graph/app/video/CommentV1?pageNum=1", "{\"total\":2,\"rows\":["
                + "{\"baseComment\":{\"commentID\":5,\"uid\":97,\"comment\":\"有人吗\",\"user\":{\"uid\":97,\"baseInfo\":{\"nickname\":\"小鹿\"}}}},"
                + "{\"baseComment\":{\"commentID\":4,\"uid\":96,\"comment\":\"早上好\",\"user\":{\"uid\":96,\"baseInfo\":{\"nickname\":\"阿木\"}}}}]}");
        PhoneTestServer.answer("/graph/app/video/CommentV1", "{\"total\":4,\"rows\":[]}");
        PhoneTestServer.answer("/graph/app/video/SelfNotAuditCommentV1", "{\"total\":0,\"rows\":[]}");
        DanmuCommentActivity page = openComment();
        View window = page.getWindow().getDecorView();
        // the older page comes on its own (the list's top is in sight) and goes above the first
        PhoneTestServer.await(() -> PhoneTestServer.texts(window).containsAll(List.of("我先来", "算我一个", "有人吗", "早上好")));

        // the user long-presses the own reply and takes it back (撤回); the server agrees
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.comment_rv);
        View own = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PhoneTestServer.texts(list.getChildAt(i)).contains("我先来")) {
                own = list.getChildAt(i);
            }
        }
        own.findViewById(R.id.comment_base_layout).performLongClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.msg_cancle).performClick();
        PhoneTestServer.awaitRequest("/v1/comment/Delete");

        // that reply goes, and the others stay
        PhoneTestServer.await(() -> !PhoneTestServer.texts(window).contains("我先来"));
        assertTrue(PhoneTestServer.texts(window).containsAll(List.of("算我一个", "有人吗", "早上好")));
    }
}
