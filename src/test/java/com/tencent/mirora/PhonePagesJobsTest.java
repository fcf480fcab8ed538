package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.fmodule.fanslist.FansListActivity;
import com.tencent.mirora.fmodule.myarticle.MyArticleFavListActivity;
import com.tencent.mirora.home.common.GameRadarActivity;
import com.tencent.mirora.home.gameplay.appointment.GameAppointmentListActivity;
import com.tencent.mirora.home.minigame.rank.MiniGameRankActivity;
import com.tencent.mirora.home.ufogame.activity.UfoGameStoreAllGamesActivity;
import com.tencent.mirora.home.usercenter.setting.PrivacySettingActivity;
import com.tencent.mirora.huya.room.HuyaLiveHomeActivity;
import com.tencent.mirora.message.UfoMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppNavigation;

/**
 * Phone pages of the route table, each opened as its route opens it (its class, with the route's
 * extras), under UfoApplication: the page asks the app's server (a MockWebServer on this machine)
 * for its content. P06 game library, P17 messages, P21 fans, P22 settings, P24 appointments, P25
 * mini-game ranks, P27 Huya live room, P30 favourites, P36 game radar, and the stop page that the
 * server status sends a user to.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePagesJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    private static <T extends Activity> T open(Class<T> page, Intent extras) {
        PhoneTestServer.PATHS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gameLibraryAllGamesAsksForTheAppsGameList() throws InterruptedException {
        open(UfoGameStoreAllGamesActivity.class, null);
        PhoneTestServer.awaitRequest("/graph/app/game/GetAppAllGameList");
    }

    @Test
    public void messageCentreShowsTheFollowersTheServerSent() throws InterruptedException {
        PhoneTestServer.answer("/v1/msg/GetMsgList", "{\"total\":2,\"msgList\":["
                + follower("m1", "小明", "10002") + "," + follower("m2", "小红", "10003") + "]}");
        PhoneTestServer.PATHS.clear();
        // the message centre on its followers tab (page 3), as the app's URL opens it
        Intent intent = Router.build(AppNavigation.getUrlApi().openMessageCenter(3)).getIntent(RuntimeEnvironment.getApplication());
        UfoMessageActivity page = Robolectric.buildActivity(UfoMessageActivity.class, intent).setup().get();

        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("小红"));
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小明", "关注了你")));
    }

    /** A new follower (type 1806): its body is the JSON of who followed. */
    private static String follower(String id, String name, String qq) {
        String body = "{\\\"szFromName\\\":\\\"" + name + "\\\",\\\"szFromQQ\\\":\\\"" + qq + "\\\"}";
        return "{\"msgID\":\"" + id + "\",\"type\":1806,\"time\":\"2024-05-01 10:00:00\",\"msg\":\"" + body + "\"}";
    }

    @Test
    public void privacySettingsAskForTheUsersSwitches() throws InterruptedException {
        open(PrivacySettingActivity.class, null);
        PhoneTestServer.awaitRequest("/v1/user/privacy/GetAllSet");
    }

    @Test
    public void newGameAppointmentsAskForTheSubscribableGames() throws InterruptedException {
        open(GameAppointmentListActivity.class, null);
        PhoneTestServer.awaitRequest("/user/gamestore/subscribelist");
    }

    @Test
    public void favouriteArticlesAskForTheFavouriteList() throws InterruptedException {
        open(MyArticleFavListActivity.class, null);
        PhoneTestServer.awaitRequest("/graph/app/FavList");
    }

    @Test
    public void gameRadarAsksForRecommendedGamesAfterItsScan() throws InterruptedException {
        open(GameRadarActivity.class, null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        PhoneTestServer.awaitRequest("/graph/app/game/GetRecommendGameList");
    }

    @Test
    public void huyaLiveRoomAsksForTheLiveOfItsStreamer() throws InterruptedException {
        open(HuyaLiveHomeActivity.class, new Intent().putExtra("profile_uid", "42"));
        PhoneTestServer.awaitRequest("/graph/app/live/Info");
    }

    @Test
    public void miniGameRanksShowTheFirstRanksGames() throws InterruptedException {
        String icons = "\"object\":{\"mini_game_list\":[{\"app_name\":\"a\"},{\"app_name\":\"b\"}]}";
        PhoneTestServer.answer("/graph/app/wxminigame/RankList", "{\"page_coll_list\":{\"collList\":["
                + "{\"id\":1," + icons + "},{\"id\":2," + icons + "}]}}");
        PhoneTestServer.answer("/graph/app/wxminigame/Coll", "{\"coll\":{\"cps_mini_game_list\":["
                + "{\"app_name\":\"跳一跳\",\"brief_intro\":\"按住蓄力\"},{\"app_name\":\"消消乐\",\"brief_intro\":\"三个一排\"}]}}");
        MiniGameRankActivity page = open(MiniGameRankActivity.class, null);

        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("消消乐"));
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跳一跳", "按住蓄力", "1", "2")));
    }

    @Test
    public void fansListAsksTheGraphqlServerForTheFans() throws InterruptedException {
        open(FansListActivity.class, new Intent().putExtra("targetQQ", "10001"));
        PhoneTestServer.awaitRequest("/graphql");
    }

    @Test
    public void serverStopPageShowsTheNoticeAndItsButtonClosesIt() {
        Intent extras = new Intent().putExtra("stop_server_content", "维护中");
        UfoServerStopActivity page = open(UfoServerStopActivity.class, extras);
        assertEquals("维护中", ((TextView) page.findViewById(R.id.stop_server_content)).getText().toString());
        page.findViewById(R.id.stop_server_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
