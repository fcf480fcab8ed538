package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.comment.CommentDetailActivity;
import com.tencent.mirora.comment.CommentReportActivity;
import com.tencent.mirora.comment.CommentWriteActivity;
import com.tencent.mirora.home.discover.gametest.comment.TestCommentDetailActivity;
import com.tencent.mirora.home.discover.gametest.comment.publish.TestCommentPublishActivity;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.widget.UfoRatingBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppNavigation;
import app.core.AppUrls;

import java.util.Arrays;

/**
 * P08 comments: the comment-detail URL, as the game page's comment rows build it, opens
 * CommentDetailActivity through the Router under UfoApplication; the page loads the comment
 * (GetGameScore, with its pictures) and its replies (guide comment list) from the app's server
 * (PhoneTestServer) and shows them; a reply written in the bottom bar's dialog goes to the server
 * and the page reloads; a reply's report (its sheet's 举报) shows the reasons and sends the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommentJobsTest {

    private static final String REPLY = "{\"iCommentID\":%d,\"iID\":77,\"szComment\":\"%s\",\"szNickName\":\"%s\","
            + "\"iQQ\":\"20002\",\"dtTime\":\"2024-05-01 10:00:00\",\"author\":{\"baseInfo\":{},\"levelInfo\":{}},"
            + "\"ansUser\":{\"baseInfo\":{}}}";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void commentDetailUrlShowsTheCommentAndItsRepliesAndSendsAReply() throws InterruptedException {
        String pictures = PhoneTestServer.image("/img/map.gif", 0x3B5BA5, 200, 200) + "|" + PhoneTestServer.image("/img/army.gif", 0x1E8C7E, 200, 200);
        PhoneTestServer.answer("/graph/game/GetGameScore", "{\"gameScore\":{\"iID\":77,\"iGameScoreID\":77,\"szImages\":\"" + pictures + "\","
                + "\"iGameID\":1001,\"iQQ\":\"30003\",\"szNickName\":\"Nova\",\"szComment\":\"Great strategy game\","
                + "\"iScore\":8,\"dtTime\":\"2024-05-01 09:00:00\",\"iCommentCnt\":1,\"iHeartCnt\":5,"
                + "\"userInfo\":{\"baseInfo\":{\"szNickName\":\"Nova\"},\"levelInfo\":{}}}}");
        PhoneTestServer.answer("/graphql/guidecomment/v2", "{\"guideCommentList\":["
                + String.format(REPLY, 501, "Agreed, the maps are huge", "Rex") + ","
                + String.format(REPLY, 503, "Sharp openings", "Ann") + "]}");
        String url = AppNavigation.getUrlApi().openCommentDetail(77, "Starfall Tactics", true);
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        assertEquals(77L, page.commentId);

        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Nova", "Great strategy game", "Agreed, the maps are huge", "Rex", "Sharp openings", "Ann")));
        assertEquals(1001L, page.gameId);
        // the comment's pictures (GIFs) show
        PhoneTestServer.await(() -> PhoneTestServer.pictureShown(page.getWindow().getDecorView(), R.id.image_iv));

        // Reply from the bottom bar (signed in): the dialog's text goes to the server, then the page reloads.
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graphql/guidecomment/v2", "{\"guideCommentList\":["
                + String.format(REPLY, 501, "Agreed, the maps are huge", "Rex") + ","
                + String.format(REPLY, 502, "Thanks for the tip", "Me") + "]}");
        page.findViewById(R.id.reply_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // its bar lies at the bottom of its full-screen window (above the keyboard), not over the page's title bar
        shadowOf(Looper.getMainLooper()).idle();
        View bar = (View) dialog.findViewById(R.id.send_btn).getParent();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(dialog.getWindow().getDecorView().getHeight(), at[1] + bar.getHeight());
        ((EditText) dialog.findViewById(R.id.reply_content)).setText("Thanks for the tip");
        dialog.findViewById(R.id.send_btn).performClick();
        PhoneTestServer.awaitRequest("/user/simplecomment/add");
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("Thanks for the tip"));

        // Report a reply (its row's sheet, 举报): the reasons show with their words, and the chosen one is sent.
        View reply = TvTestServer.withText(page.getWindow().getDecorView(), "Thanks for the tip");
        while (!(reply.getParent() instanceof RecyclerView)) {
            reply = (View) reply.getParent();
        }
        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TvTestServer.withText(TvTestServer.window("举报"), "举报").performClick();
        CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View reasons = report.getWindow().getDecorView();
        for (String reason : new String[]{"色情低俗", "人身攻击", "涉政敏感", "其他"}) {
            assertNotNull(reason, TvTestServer.withText(reasons, reason));
        }
        ((View) TvTestServer.withText(reasons, "人身攻击").getParent()).performClick();
        assertTrue(TvTestServer.onScreen(report.findViewById(R.id.selected2)));
        report.getTopBar().getRightButton().performClick();
        PhoneTestServer.awaitRequest("/v1/user/AddReport");
        assertTrue(PhoneTestServer.BODIES.get("/v1/user/AddReport"), PhoneTestServer.BODIES.get("/v1/user/AddReport").contains("\"report_type\":2"));

        // the replies' header shows its sort word, which opens the sort sheet
        TvTestServer.withText(page.getWindow().getDecorView(), "默认排序").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TvTestServer.window("时间排序"));
    }

    // A reply that the server turns down (not for its words, -48) tells the user why.
    @Test
    public void aReplyTheServerTurnsDownSaysWhy() throws InterruptedException {
        PhoneTestServer.answer("/graph/game/GetGameScore", "{\"gameScore\":{\"iID\":79,\"iGameScoreID\":79,\"iGameID\":1001,"
                + "\"iQQ\":\"30003\",\"szNickName\":\"Nova\",\"szComment\":\"Great strategy game\",\"iScore\":8,"
                + "\"dtTime\":\"2024-05-01 09:00:00\",\"userInfo\":{\"baseInfo\":{\"szNickName\":\"Nova\"},\"levelInfo\":{}}}}");
        PhoneTestServer.answer("/graphql/guidecomment/v2", "{\"guideCommentList\":[" + String.format(REPLY, 521, "Lovely maps", "Rex") + "]}");
        PhoneTestServer.file("/user/simplecomment/add", "{\"errCode\":-1,\"msg\":\"回复太频繁，请稍后再试\"}");
        try {
            CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, Router.build(AppNavigation.getUrlApi()
                    .openCommentDetail(79, "Starfall Tactics", true)).getIntent(RuntimeEnvironment.getApplication())).setup().get();
            PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("Lovely maps"));
            PhoneTestServer.signIn();
            page.findViewById(R.id.reply_comment).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.reply_content)).setText("Thanks for the tip");
            dialog.findViewById(R.id.send_btn).performClick();
            PhoneTestServer.awaitRequest("/user/simplecomment/add");
            PhoneTestServer.await(() -> "回复太频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PhoneTestServer.file("/user/simplecomment/add", "{\"errCode\":0}");
        }
    }

    // A review of pictures only (the server sends no words, szComment) shows on its detail page with its replies.
    @Test
    public void pictureOnlyReviewShowsOnItsDetailPage() throws InterruptedException {
        PhoneTestServer.answer("/graph/game/GetGameScore", "{\"gameScore\":{\"iID\":78,\"iGameScoreID\":78,\"szImages\":\""
                + PhoneTestServer.image("/img/map.png", 0x3B5BA5, 200, 200) + "\",\"iGameID\":1001,\"iQQ\":\"30003\","
                + "\"szNickName\":\"Nova\",\"iScore\":8,\"dtTime\":\"2024-05-01 09:00:00\",\"iCommentCnt\":1,"
                + "\"userInfo\":{\"baseInfo\":{\"szNickName\":\"Nova\"},\"levelInfo\":{}}}}");
        PhoneTestServer.answer("/graphql/guidecomment/v2", "{\"guideCommentList\":[" + String.format(REPLY, 511, "Lovely maps", "Rex") + "]}");
        Intent intent = Router.build(AppNavigation.getUrlApi().openCommentDetail(78, "Starfall Tactics", true))
                .getIntent(RuntimeEnvironment.getApplication());
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Nova", "Lovely maps", "Rex")));
    }

    // A review written on the write page (opened by the URL the game's comment list builds) goes to the server with its
    // stars (doubled) and text; the page then says so and closes.
    @Test
    public void writtenReviewReachesTheServerAndThePageCloses() throws InterruptedException {
        PhoneTestServer.signIn();
        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openCommentWrite(1001, 0, "Starfall Tactics", 0, "");
        CommentWriteActivity page = Robolectric.buildActivity(CommentWriteActivity.class,
                Router.build(url).getIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(PhoneTestServer.texts(page.getWindow().getDecorView()).contains("Starfall Tactics"));

        ((UfoRatingBar) page.findViewById(R.id.score_rating_bar)).setRating(4);
        ((EditText) page.findViewById(R.id.comment_content)).setText("Deep tactics and fair matches every time");
        page.getTopBar().getRightButton().performClick();

        PhoneTestServer.awaitRequest("/user/gamescore/add");
        String body = PhoneTestServer.BODIES.get("/user/gamescore/add");
        assertTrue(body, body.contains("iGameID=1001") && body.contains("iScore=8")
                && body.contains("szComment=Deep%20tactics%20and%20fair%20matches%20every%20time"));
        PhoneTestServer.await(page::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    // A test version's comment page (P23's comment tab): without a comment it lists the version's comments, with one it
    // shows that comment's detail; each page asks the server for its list.
    @Test
    public void testVersionCommentPagesAskForTheirLists() throws InterruptedException {
        Robolectric.buildActivity(TestCommentDetailActivity.class, Router.build(AppNavigation.getUrlApi()
                .openTestCommentDetail("", 3, "Beta")).getIntent(RuntimeEnvironment.getApplication())).setup();
        PhoneTestServer.awaitRequest("/graph/app/neice/GetCommentPage");
        PhoneTestServer.PATHS.clear();
        Robolectric.buildActivity(TestCommentDetailActivity.class, Router.build(AppNavigation.getUrlApi()
                .openTestCommentDetail("{\"id\":5,\"content\":\"hello\"}", 3, "Beta")).getIntent(RuntimeEnvironment.getApplication())).setup();
        PhoneTestServer.awaitRequest("/graph/app/neice/GetCommentPage");
    }

    // A mark removal (移除标记, offered when the server allows it) that the server turns down stops the page's loading.
    @Test
    public void aMarkRemovalTheServerTurnsDownStopsLoading() throws InterruptedException {
        PhoneTestServer.answer("/v1/gamescore/GetAccess", "{\"allowReject\":true}");
        PhoneTestServer.file("/v1/gamescore/Reject", "{\"errCode\":-1,\"msg\":\"无权操作\"}");
        try {
            String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openCommentReport(77, 0, 1);
            CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class,
                    Router.build(url).getIntent(RuntimeEnvironment.getApplication())).setup().get();
            PhoneTestServer.await(() -> report.findViewById(R.id.type4).getVisibility() == View.VISIBLE);
            report.findViewById(R.id.type4).performClick();
            report.getTopBar().getRightButton().performClick();
            PhoneTestServer.awaitRequest("/v1/gamescore/Reject");
            PhoneTestServer.await(() -> report.findViewById(R.id.top_bar_loading).getVisibility() == View.GONE);
        } finally {
            PhoneTestServer.file("/v1/gamescore/Reject", "{\"errCode\":0}");
        }
    }

    // P23: a comment on a test version that the server turns down can be sent again: 发布 tapped again at once
    // (under half a second after the last send) sends nothing, a later tap sends the comment again.
    @Test
    public void aTestCommentTheServerTurnsDownCanBeSentAgain() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.file("/graph/app/neice/AddComment", "{\"errCode\":-1,\"errMsg\":\"系统繁忙\"}");
        try {
            String url = AppNavigation.getUrlApi().openTestCommentPublish(JsonUtil.toJson(new PublishCommentInfoBean(3, "Beta")));
            TestCommentPublishActivity page = Robolectric.buildActivity(TestCommentPublishActivity.class,
                    Router.build(url).getIntent(RuntimeEnvironment.getApplication())).setup().get();
            ((EditText) page.findViewById(R.id.publish_content_et)).setText("画面很流畅");
            View publish = page.getTopBar().getRightButton();
            for (int sent = 1; sent <= 2; sent++) {
                long next = System.currentTimeMillis() + 600;
                PhoneTestServer.await(() -> System.currentTimeMillis() > next);
                publish.performClick();
                int count = sent;
                // the failure hides the page's loading
                PhoneTestServer.await(() -> sends() >= count && page.findViewById(R.id.top_bar_loading).getVisibility() == View.GONE);
                // at once again, within half a second of the send: too soon to send
                publish.performClick();
            }
            long later = System.currentTimeMillis() + 600;
            PhoneTestServer.await(() -> System.currentTimeMillis() > later);
            publish.performClick();
            PhoneTestServer.await(() -> sends() >= 3);
        } finally {
            PhoneTestServer.file("/graph/app/neice/AddComment", "{\"errCode\":0}");
        }
    }

    private static long sends() {
        return PhoneTestServer.PATHS.stream().filter("/graph/app/neice/AddComment"::equals).count();
    }
}
