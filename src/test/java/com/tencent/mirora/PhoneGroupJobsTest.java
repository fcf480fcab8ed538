package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.danmu.group.DanmuGroupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * P28 community groups: the danmu group page, opened by its route URL under UfoApplication. The
 * group's article comes from the app's server (a MockWebServer on this machine); the IM SDK is the
 * stand-in in stubs/, which has no history to give.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGroupJobsTest {
    private static final String GROUP = "mirora://native.page.DanmuGroupPage";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void danmuGroupPageShowsItsArticleFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecV2",
                "{\"has_focus\":1,\"article\":{\"baseArticle\":{\"artilceSummary\":\"每晚八点开黑\"}}}");
        String param = Uri.encode("{\"groupId\":\"g42\",\"articleId\":\"42\",\"articleName\":\"先锋社群\"}");
        DanmuGroupActivity page = Robolectric.buildActivity(DanmuGroupActivity.class,
                Router.build(GROUP + "?groupParam=" + param).getIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("先锋社群", page.getTopBar().leftTitle.getText().toString());

        // The article is followed already, so the follow button goes.
        View follow = page.findViewById(R.id.right_button);
        long end = System.currentTimeMillis() + 10_000;
        while (follow.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.INVISIBLE, follow.getVisibility());

        // A tap on the title shows the article's summary.
        page.getTopBar().leftTitle.performClick();
        PopupWindow summary = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("每晚八点开黑", ((TextView) summary.getContentView().findViewById(R.id.id_title)).getText().toString());
    }
}
