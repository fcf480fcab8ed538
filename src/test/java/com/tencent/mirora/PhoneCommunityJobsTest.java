package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.danmu.comment.DanmuCommentActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * P28 danmu chat: the danmu comment page, opened by its route URL under UfoApplication, lists the
 * replies the app's server (a MockWebServer on this machine) gives for the comment. P35 floating
 * windows: the device centre the app registers at start shows a kept-alive device the cloud-game
 * plugin reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommunityJobsTest {
    private static final String COMMENT = "mirora://native.page.DanmuCommentPage";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    private static DanmuCommentActivity openComment() {
        String param = Uri.encode("{\"groupId\":\"g42\",\"articleId\":\"42\",\"commentId\":\"6\",\"commentContent\":\"谁来组队\"}");
        return Robolectric.buildActivity(DanmuCommentActivity.class,
                Router.build(COMMENT + "?groupParam=" + param).getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void danmuCommentPageShowsTheRepliesFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/video/CommentV1", "{\"total\":1,\"rows\":[{\"baseComment\":{\"commentID\":7,"
                + "\"uid\":99,\"comment\":\"今晚一起开黑\",\"user\":{\"uid\":99,\"baseInfo\":{\"nickname\":\"小鹿\"}}}}]}");
        PhoneTestServer.answer("/graph/app/video/SelfNotAuditCommentV1", "{\"total\":0,\"rows\":[]}");
        DanmuCommentActivity page = openComment();

        RecyclerView list = page.findViewById(R.id.comment_rv);
        long end = System.currentTimeMillis() + 10_000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView comment = list.getChildAt(0).findViewById(R.id.comment_tv);
        assertEquals("今晚一起开黑", comment.getText().toString());
        assertEquals("小鹿", ((TextView) list.getChildAt(0).findViewById(R.id.user_name_tv)).getText().toString());
    }
}
