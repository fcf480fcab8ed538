package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.mirora.huya.land.HuyaLiveLandActivity;
import com.tencent.mirora.userinfo.userhome.UfoUserHomeNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Pages opened by the URLs their app callers build, with the params those callers give, under
 * UfoApplication against the app's server (a MockWebServer on this machine): P21 a user's home
 * page (a web link with the user's id, as the route table maps it), P27 the Huya live room in
 * landscape (the room's full-screen button gives the line URL Base64-encoded).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneParamPagesJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    private static <T extends Activity> T open(Class<T> page, String url) {
        PhoneTestServer.PATHS.clear();
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void userHomeLinkShowsTheUsersNameFromTheServer() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/v1/user/privacy/GetAccessInfo", "{\"bFansAccess\":true,\"bPlayRecordAccess\":true}");
        PhoneTestServer.answer("/graph/app/center/Home4GuestV3", "{\"user\":{\"uid\":20002,\"baseInfo\":{\"nickname\":\"阿星\"}},"
                + "\"focusGameList\":{\"total\":0},\"playedGameList\":{\"total\":2,\"rows\":[{\"iGameID\":1},{\"iGameID\":2}]},"
                + "\"subsGameList\":{\"total\":2,\"rows\":[{\"iGameID\":3},{\"iGameID\":4}]},\"userFansCnt\":3}");
        UfoUserHomeNewActivity page = open(UfoUserHomeNewActivity.class, "https://m.gamer.qq.com/v2/user/q/20002");
        View root = page.getWindow().getDecorView();
        // the name in the top bar and the header, with the fans count, and the played and reserved rows with their words
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("阿星", "3 粉丝", "体验过的游戏", "预约")));
        assertEquals(2, PhoneTestServer.texts(root).stream().filter("阿星"::equals).count());
        // its tabs 频道 and 发现 in one row, side by side inside the window
        View channel = TvTestServer.withText(root, "频道");
        View discover = TvTestServer.withText(root, "发现");
        int[] at = new int[2];
        int[] next = new int[2];
        channel.getLocationInWindow(at);
        discover.getLocationInWindow(next);
        assertEquals(at[1], next[1]);
        assertTrue(at[0] + channel.getWidth() <= next[0] && next[0] + discover.getWidth() <= root.getWidth());
        // a tap on a tab reaches the pager: after 发现, a tap on 频道 shows it selected
        ((View) discover.getParent()).performClick();
        ((View) channel.getParent()).performClick();
        assertTrue(TvTestServer.onScreen(((View) channel.getParent()).findViewById(R.id.bg_view)));
        // its top bar's back and share icons
        assertTrue(PhoneTestServer.pictureShown(root, R.id.toolbar_navigation_icon));
        assertTrue(PhoneTestServer.pictureShown(root, R.id.share_iv));
        assertTrue(PhoneTestServer.PATHS.stream().anyMatch(path -> path.endsWith("/graph/app/center/Home4GuestV3")));
    }

    @Test
    public void huyaLandscapeRoomShowsTheRoomOfItsStreamer() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/live/Info", "{\"huya_live_info\":{\"room_name\":\"峡谷之巅\",\"profile_nick\":\"主播\"}}");
        String line = Base64.encodeToString("http://127.0.0.1/live.flv".getBytes(), Base64.NO_WRAP);
        HuyaLiveLandActivity page = open(HuyaLiveLandActivity.class,
                "mirora://native.page.HuyaLiveLandActivity?profile_uid=42&choose_quality=" + android.net.Uri.encode(line));
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("峡谷之巅", "主播")));
    }

    // P21: on a user's home, 分享 on an end-game clip that has no hero (its row shows the default cover) opens the
    // share panel.
    @Test
    public void userHomeSharesAClipWithoutItsHero() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/v1/user/privacy/GetAccessInfo", "{\"bFansAccess\":true,\"bPlayRecordAccess\":true}");
        PhoneTestServer.answer("/graph/app/center/Home4GuestV3", "{\"user\":{\"uid\":20002,\"baseInfo\":{\"nickname\":\"阿星\"}},"
                + "\"focusGameList\":{\"total\":0},\"playedGameList\":{\"total\":0},\"subsGameList\":{\"total\":0},\"userFansCnt\":3}");
        String clip = "{\"endgame_id\":\"%s\",\"callback\":\"{\\\"no_login\\\":\\\"https://m.gamer.qq.com/v2/endgame?id=%s\\\"}\","
                + "\"infoBean\":{\"battle_type\":2,\"battle_result\":1,\"battle_k\":%d,\"battle_d\":1,\"battle_a\":3,\"battle_time\":1767225600000}%s}";
        String cover = PhoneTestServer.image("/hero7.png", 0x3366CC, 112, 64);
        PhoneTestServer.answer("/graph/app/endgame/GetEndgameList4Guest", "{\"endgame_list\":["
                + String.format(clip, "e1", "e1", 5, ",\"endgame_hero\":{\"hero_id\":\"7\",\"cover_url\":\"" + cover + "\"}") + ","
                + String.format(clip, "e2", "e2", 9, "") + "]}");
        UfoUserHomeNewActivity page = open(UfoUserHomeNewActivity.class, "https://m.gamer.qq.com/v2/user/q/20002");
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("5杀/1死/3助", "9杀/1死/3助")));
        View row = TvTestServer.withText(root, "9杀/1死/3助");
        while (row.findViewById(R.id.endgame_share_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.endgame_share_layout).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof ShareDialog && shown.isShowing());
    }
}
