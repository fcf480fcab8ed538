package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.ExtraTypes;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.template.RouteTable;
import com.tencent.mirora.home.video.UfoVideoTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * P26 video feed: the video page opened by its route URL (as AppRouteTable maps it) under
 * UfoApplication shows the videos of the app's recommend list (a MockWebServer on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVideoJobsTest {

    private static final String VIDEO_TAB = "mirora://native.page.VideoTabDetail";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
        Router.addRouteTable(new RouteTable() {
            @Override
            public void handle(Map<String, Class<?>> idsTable) {
            }

            @Override
            public void handle(Map<String, Class<?>> routes, Map<String, ExtraTypes> extras, Map<String, Integer> positions) {
                routes.put(VIDEO_TAB, UfoVideoTabActivity.class);
            }
        });
    }

    @Test
    public void videoPageShowsTheTitleOfTheServersVideo() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":[{\"article\":{\"baseArticle\":"
                + "{\"articleID\":\"11\",\"articleTitle\":\"一局五杀\",\"vid\":\"v0011\",\"sourceType\":1,\"user\":{}}}}]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();

        // the list comes on Rx's io threads: wait (real time) until the pager shows its first video
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        TextView title = null;
        while ((title == null || title.getText().length() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            title = page.findViewById(R.id.videotab_game_info_tv);
            Thread.sleep(50);
        }
        assertEquals("一局五杀", title == null ? null : title.getText().toString());
    }
}
