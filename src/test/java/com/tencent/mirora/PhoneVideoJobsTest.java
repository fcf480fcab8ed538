package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.home.video.UfoVideoTabActivity;
import com.tencent.mirora.home.video.land.UfoVideoTabLandActivity;
import com.tencent.mirora.home.video.manager.UfoVideoManagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.core.AppNavigation;

/**
 * P26 video feed: the video page opened by its route URL (as AppRouteTable maps it) under
 * UfoApplication shows the videos of the app's recommend list (a MockWebServer on this machine), and its
 * land button opens the landscape page (VideoTabLandDetail) on the same video; the video manager
 * (its URL from AppUrls.openVideoTabManager) lists the clips the server keeps for the configured game.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVideoJobsTest {

    private static final String VIDEO_TAB = "mirora://native.page.VideoTabDetail";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /** Opens the video page by its URL and waits (real time: the list comes on Rx's io threads) for its first video. */
    private static UfoVideoTabActivity openVideoPage() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/find/VideoRecListV2", "{\"videoRecList\":[{\"article\":{\"baseArticle\":"
                + "{\"articleID\":\"11\",\"articleTitle\":\"一局五杀\",\"vid\":\"v0011\",\"sourceType\":1,\"user\":{}}}}]}");
        Intent intent = Router.build(VIDEO_TAB).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoTabActivity page = Robolectric.buildActivity(UfoVideoTabActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (titleOf(page).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return page;
    }

    private static String titleOf(Activity page) {
        TextView title = page.findViewById(R.id.videotab_game_info_tv);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void videoPageShowsTheTitleOfTheServersVideo() throws InterruptedException {
        assertEquals("一局五杀", titleOf(openVideoPage()));
    }

    @Test
    public void landButtonOpensTheLandscapePageWithTheSameVideo() throws InterruptedException {
        UfoVideoTabActivity page = openVideoPage();
        page.findViewById(R.id.videotab_land_iv).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UfoVideoTabLandActivity.class.getName(), next.getComponent().getClassName());
        UfoVideoTabLandActivity land = Robolectric.buildActivity(UfoVideoTabLandActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一局五杀", titleOf(land));
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void videoManagerListsTheClipsOfTheConfiguredGame() throws InterruptedException {
        PhoneTestServer.answer("/graph/indexconfig/GetDetail", "{\"iType\":1401,\"szContent\":"
                + "\"{\\\"result\\\":[{\\\"iGameID\\\":\\\"93152\\\",\\\"srvType\\\":\\\"\\\"}]}\"}");
        PhoneTestServer.answer("/graph/app/GetGameGoodVideoList", "{\"gameSwitch\":1,\"gameGoodVideoList\":{\"total\":2,\"rows\":["
                + "{\"id\":1,\"title\":\"五杀集锦\",\"cover\":\"http://127.0.0.1/v1.png\",\"createTime\":1700000000,\"userStatus\":2},"
                + "{\"id\":2,\"title\":\"三杀瞬间\",\"cover\":\"http://127.0.0.1/v2.png\",\"createTime\":1700000000,\"userStatus\":0}]}}");
        Intent intent = Router.build(AppNavigation.getUrlApi().openVideoTabManager()).getIntent(RuntimeEnvironment.getApplication());
        UfoVideoManagerActivity page = Robolectric.buildActivity(UfoVideoManagerActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.video_recycleview);
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("三杀瞬间"));
        assertTrue(list.getHeight() > 0);
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("五杀集锦"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("发布"));
    }
}
