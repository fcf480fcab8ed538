/*
 * Robolectric tests that open phone pages either by class with extras or through the intent that
 * Router builds from the app's own URL, and check what each page shows from canned server answers.
 * Each test first registers bodies with PhoneTestServer.answer or PhoneTestServer.file for the
 * paths the page will call, then opens the page, then polls with PhoneTestServer.await until the
 * expected texts appear under a view. PhoneTestServer is shared static state across the class:
 * PATHS is cleared on each open by class, REQUESTS records what the server saw, and a path
 * replaced with file() keeps that body until it is set again. Some tests drive the activity
 * lifecycle directly through an ActivityController to cover recreation and results from another
 * page.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.home.gameplay.appointment.GameAppointmentListActivity;
import com.tencent.mirora.home.minigame.rank.MiniGameRankActivity;
import com.tencent.mirora.home.usercenter.mygame.gamelibrary.MyAttentionActivity;
import com.tencent.mirora.home.usercenter.setting.PrivacySettingActivity;
import com.tencent.mirora.message.MessageConfig;
import com.tencent.mirora.message.MessageType;
import com.tencent.mirora.message.UfoMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.AppNavigation;

/**
 * Phone pages of the route table, each opened as its route opens it (its class with the route's
 * extras, or the URL the app builds for it), under UfoApplication: the page asks the app's server
 * (a MockWebServer on this machine) for its content and shows what it sends. P06 game library, P17 messages, P21 fans and follows, P22 settings, P24 appointments, P25
 * mini-game ranks, P27 Huya live room, P30 favourites, P36 game radar, and the stop page that the
 * server status sends a user to.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePagesJobsTest {

    /**
     * Starts the test server once for the whole class, before the first test opens a page; no
     * per-test restart follows, so registered answers carry over between tests.
     */
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /**
     * Builds an explicit intent for the page class, copies any extras onto it, and runs the
     * activity to its resumed state before returning it; null extras give a bare intent.
     */
    private static <T extends Activity> T open(Class<T> page, Intent extras) {
        // Empties the server's path record so that what it holds afterwards belongs to this page
        // alone.
        PhoneTestServer.PATHS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        if (extras != null) {
            // putExtras copies only the source intent's extras, so a Router intent passed in
            // through open(String) reaches the page without its data or flags.
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Runs the main-thread work posted during setup; answers that arrive later from the server
        // thread still need the tests' await polling.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens a page by the URL that the app's own code builds for it (through the Router). */
    @SuppressWarnings("unchecked")
    private static Activity open(String url) {
        // Router maps the URL to an intent whose component names the page class; that class is
        // loaded by reflection and opened with the Router intent's extras.
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            // An unknown component class fails the test with the URL attached, so the route that
            // broke is visible.
            throw new AssertionError(url, e);
        }
    }

    // P06: the library's all-games page (the URL its category dialog opens) lists the app's games.
    @Test
    public void gameLibraryAllGamesListsTheAppsGames() throws InterruptedException {
        // Two rows; the page is expected to show each szGameTags with its bars turned into
        // slashes, so "Strategy|Space" becomes "Strategy/Space".
        PhoneTestServer.answer("/graph/app/game/GetAppAllGameList", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameBrief\":\"Turn-based space war\",\"szGameTags\":\"Strategy|Space\"},"
                + "{\"iGameID\":1002,\"szGameName\":\"Iron Legion\",\"szGameBrief\":\"Hold the line\",\"szGameTags\":\"Strategy\"}]}");
        Activity page = open(AppNavigation.getUrlApi().openGameStoreAll());
        // Polls until every listed text appears somewhere under the window's decor view, covering
        // title, brief and converted tags of both rows.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Starfall Tactics", "Turn-based space war", "Strategy/Space", "Iron Legion", "Hold the line")));
    }

    /**
     * P17: the message centre's notice tab shows a picture notice and an exchange notice built
     * from their message bodies, and its reply tab lists a reply. It runs in a fixed 400 by 900 dp
     * window.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void messageCentreShowsTheNoticesTheServerSent() throws InterruptedException {
        // The returned address is put into the first message's szExtInfo as szImgUrl, so the
        // notice's picture is fetched from the test server; img_notice is later asserted visible.
        String picture = PhoneTestServer.file("/img/notice.png", "png");
        // m1 is a picture notice with title and content; m2 is an iMsgType 10056 notice carrying
        // only szGoodsName, which the page is expected to render as "兑换成功" with the sentence
        // "您成功兑换了 游戏手柄，请注意查收".
        PhoneTestServer.answer("/v1/msg/GetMsgList", "{\"total\":2,\"msgList\":["
                + message("m1", MessageConfig.MessageType.MessageType_NOTICE_WITH_PICTURE, "iMsgType", "0",
                        "szTitle", "新版本上线", "szContent", "快来体验新玩法",
                        "szExtInfo", GSON.toJson(Collections.singletonMap("szImgUrl", picture))) + ","
                + message("m2", MessageConfig.MessageType.MessageType_NOTICE, "iMsgType", "10056",
                        "szGoodsName", "游戏手柄") + "]}");
        // A second key for the same path with the reply tab's typeList query, its brackets
        // backslash-escaped; the reply tab's request gets this one-row list while the plain path
        // answers the notice tab.
        PhoneTestServer.answer("/v1/msg/GetMsgList?typeList=\\[1802\\]", "{\"total\":1,\"msgList\":[" + message("r1",
                MessageConfig.MessageType.MessageType_REPLY, "iMsgType", "20012", "szFromName", "阿星", "szTitle", "同意楼上", "iClassID", "5", "iProductID", "1") + "]}");
        // the message centre on its notice tab, as the app's URL opens it
        Intent intent = Router.build(AppNavigation.getUrlApi().openMessageCenter(MessageType.Notice.getCode()))
                .getIntent(RuntimeEnvironment.getApplication());
        // Built straight from the Router intent rather than through open(), so the whole intent
        // reaches the activity and PATHS is not cleared.
        UfoMessageActivity page = Robolectric.buildActivity(UfoMessageActivity.class, intent).setup().get();

        // Waits for the text generated from m2's body, the last row to be bound, before checking
        // the rest in one pass.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("兑换成功"));
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新版本上线", "快来体验新玩法", "您成功兑换了 游戏手柄，请注意查收")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_notice).getVisibility());
        // the 回复 tab lists the replies (a 20012 reply is read with its iClassID and iProductID)
        ((View) TvTestServer.withText(page.getWindow().getDecorView(), "回复").getParent()).performClick();
        // Each poll advances the main looper by 100 ms and draws the window once; the wait ends
        // when a view with the reply's title exists.
        PhoneTestServer.await(() -> {
            // the pager scrolls the tab's page in as it is drawn, frame by frame
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The 1x1 bitmap only gives draw() a canvas; its pixels are never read.
            page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return TvTestServer.withText(page.getWindow().getDecorView(), "同意楼上") != null;
        });
    }

    // P17: a 20012 reply without a class id, and a game-review reply without its review id, leave the 回复 tab its rows
    @Test
    public void messageCentreListsRepliesThatLackFields() throws InterruptedException {
        // Three replies that each lack a field: r1 is a 20012 reply with no iClassID, r2 a 20010
        // reply, and r3 a 13004 review reply with iCommentType but no review id.
        PhoneTestServer.answer("/v1/msg/GetMsgList?typeList=\\[1802\\]", "{\"total\":3,\"msgList\":["
                + message("r1", MessageConfig.MessageType.MessageType_REPLY, "iMsgType", "20012", "szFromName", "小林", "szTitle", "同意楼上") + ","
                + message("r2", MessageConfig.MessageType.MessageType_REPLY, "iMsgType", "20010", "szFromName", "阿星", "szTitle", "写得真好") + ","
                + message("r3", MessageConfig.MessageType.MessageType_REPLY, "iMsgType", "13004", "iCommentType", "1", "szFromName", "阿月", "szComment", "说得对") + "]}");
        // Opens the centre on the reply tab by its code, so no tab click is needed before the
        // replies load.
        Intent intent = Router.build(AppNavigation.getUrlApi().openMessageCenter(MessageType.Reply.getCode()))
                .getIntent(RuntimeEnvironment.getApplication());
        UfoMessageActivity page = Robolectric.buildActivity(UfoMessageActivity.class, intent).setup().get();

        // The same advance-and-draw poll as above; it passes once both r1's and r2's sender and
        // title are on screen.
        PhoneTestServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("小林", "同意楼上", "阿星", "写得真好"));
        });
    }

    /**
     * Shared by message() and by the szExtInfo encoding in the notice test.
     */
    private static final Gson GSON = new Gson();

    /** A message of a server type whose body is the JSON of the given fields (name, value, ...). */
    private static String message(String id, MessageConfig.MessageType type, String... fields) {
        // LinkedHashMap keeps the fields in the order given, so the body JSON lists them as
        // passed.
        Map<String, String> body = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            body.put(fields[i], fields[i + 1]);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("msgID", id);
        item.put("type", type.getCode());
        // Every message gets the same fixed time string; no test here depends on ordering by time.
        item.put("time", "2024-05-01 10:00:00");
        // msg holds the body as a JSON string inside the outer JSON, so message("m2", type,
        // "szGoodsName", "游戏手柄") yields "msg":"{\"szGoodsName\":\"游戏手柄\"}" with quotes escaped.
        item.put("msg", GSON.toJson(body));
        return GSON.toJson(item);
    }

    // P03: the privacy settings show who may see each of the user's records, as the server answers.
    @Test
    public void privacySettingsShowTheUsersRecordVisibility() throws InterruptedException {
        // The expected mapping from the three values: iMyFollow 1 reads "仅互关用户可查看", iMyFans 2
        // reads "所有用户不可查看", iMyComments 0 reads "所有用户可查看".
        PhoneTestServer.answer("/v1/user/privacy/GetAllSet", "{\"iMyFollow\":1,\"iMyFans\":2,\"iMyComments\":0}");
        Activity page = open(PrivacySettingActivity.class, null);
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("我的关注", "仅互关用户可查看", "我的粉丝", "所有用户不可查看", "我的评论", "所有用户可查看")));
    }

    // P24: the new-game appointments page (the URL the idle-device page's "more" builds) lists the games open for
    // appointment, each row with its name and appoint button on screen.
    @Test
    public void newGameAppointmentsListTheSubscribableGames() throws InterruptedException {
        // Game 32 carries iSubscribed 1 and is expected to show "已预约"; game 31 has no such field
        // and shows "预约".
        PhoneTestServer.answer("/user/gamestore/subscribelist", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":31,\"szGameName\":\"山海奇缘\",\"szGameTags\":\"仙侠\",\"iSubscribeCnt\":120},"
                + "{\"iGameID\":32,\"szGameName\":\"星际远征\",\"szGameTags\":\"科幻\",\"iSubscribeCnt\":15000,\"iSubscribed\":1}]}");
        Activity page = open(UfoHelper.route().urlOfGameAppointmentListPage());
        View root = page.getWindow().getDecorView();
        // Waits for the second row's name, so both rows have been bound before the full check.
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("星际远征"));
        assertTrue(PhoneTestServer.texts(root).toString(),
                PhoneTestServer.texts(root).containsAll(Arrays.asList("山海奇缘", "预约", "星际远征", "已预约")));
    }

    /**
     * P30: the favourite-articles page lists both favourites from the server, in a fixed 400 by
     * 900 dp window.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void favouriteArticlesListTheServersFavourites() throws InterruptedException {
        // The second article has no videoCover, so the list holds one row with a cover and one
        // without.
        PhoneTestServer.answer("/graph/app/FavList", "{\"favList\":{\"total\":2,\"rows\":["
                + "{\"article\":{\"baseArticle\":{\"articleID\":11,\"articleTitle\":\"新赛季上分攻略\",\"videoCover\":\"http://127.0.0.1/c.png\"},\"commentCnt\":{\"readCnt\":12345}}},"
                + "{\"article\":{\"baseArticle\":{\"articleID\":12,\"articleTitle\":\"英雄出装推荐\"},\"commentCnt\":{\"readCnt\":87}}}]}}");
        Activity page = open(AppNavigation.getUrlApi().getArticleFavoriteUrl());
        // Searches only inside the list view, so the titles must come from bound rows, not from
        // elsewhere in the window.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.findViewById(R.id.id_rv_list)).contains("英雄出装推荐"));
        assertTrue(PhoneTestServer.texts(page.findViewById(R.id.id_rv_list)).contains("新赛季上分攻略"));
        // A height above zero shows the list was laid out in the window rather than left
        // collapsed.
        assertTrue(page.findViewById(R.id.id_rv_list).getHeight() > 0);
    }

    /**
     * P36: the game radar shows the recommended games only after its scan delay, in a fixed 400 by
     * 900 dp window.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void gameRadarListsTheRecommendedGamesAfterItsScan() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/game/GetRecommendGameList", "{\"game_list\":["
                + "{\"iGameID\":1001,\"gameStore\":{\"iGameID\":1001,\"szGameName\":\"Starfall Tactics\",\"szGameTags\":\"Strategy|Space\"}},"
                + "{\"iGameID\":1002,\"gameStore\":{\"iGameID\":1002,\"szGameName\":\"Nova Racer\",\"szGameTags\":\"Racing\"}}]}");
        Activity page = open(AppNavigation.getUrlApi().getRadarUrl("home"));
        // Advances the main looper's clock by four seconds, running any delayed work posted at
        // open, before the request is awaited.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Blocks until the test server has received a request on this path.
        PhoneTestServer.awaitRequest("/graph/app/game/GetRecommendGameList");
        // the answer is shown three seconds after it came (the radar's scan)
        PhoneTestServer.await(() -> {
            // Each poll advances one simulated second, so the scan's delay elapses across a few
            // polls instead of in real time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return PhoneTestServer.texts(page.findViewById(R.id.id_rv_list)).contains("Nova Racer");
        });
        assertTrue(PhoneTestServer.texts(page.findViewById(R.id.id_rv_list)).contains("Starfall Tactics"));
        assertTrue(page.findViewById(R.id.id_rv_list).getHeight() > 0);
    }

    // P36: when the server fails the radar's list, the scan ends and the page says so.
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void gameRadarEndsItsScanWhenTheServerFails() throws InterruptedException {
        // Replaces the list path with an error body carrying errCode -1; nothing in this test sets
        // it back afterwards.
        PhoneTestServer.file("/graph/app/game/GetRecommendGameList", "{\"errCode\":-1,\"errMsg\":\"服务繁忙\"}");
        Activity page = open(AppNavigation.getUrlApi().getRadarUrl("home"));
        PhoneTestServer.awaitRequest("/graph/app/game/GetRecommendGameList");
        PhoneTestServer.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The scan is over once search_layout is no longer shown.
            return !page.findViewById(R.id.search_layout).isShown();
        });
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        // Only the start of the failure text is compared.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("当前各游戏都比较火爆")));
    }

    // P24: a radar game not yet out (its button 预约) is appointed; the appointed card shows its reminder switches.
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void appointingARadarGameShowsTheAppointedCard() throws InterruptedException {
        PhoneTestServer.signIn();
        // Both games carry iAllowDownload 2, so both rows show "预约"; withText below takes the
        // first one it finds.
        PhoneTestServer.answer("/graph/app/game/GetRecommendGameList", "{\"game_list\":["
                + "{\"iGameID\":1003,\"gameStore\":{\"iGameID\":1003,\"szGameName\":\"Deep Orbit\",\"iAllowDownload\":2}},"
                + "{\"iGameID\":1004,\"gameStore\":{\"iGameID\":1004,\"szGameName\":\"Sky Forge\",\"iAllowDownload\":2}}]}");
        // Answers the reminder-switch query the appointed card reads.
        PhoneTestServer.answer("/v1/userconfig/SwitchGet", "{\"rows\":[{\"switchType\":10001,\"switchValue\":1}]}");
        // An empty object answers the subscribe call with no error.
        PhoneTestServer.answer("/user/gamestore/subscribe", "{}");
        Activity page = open(AppNavigation.getUrlApi().getRadarUrl("home"));
        PhoneTestServer.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return PhoneTestServer.texts(page.findViewById(R.id.id_rv_list)).contains("Deep Orbit");
        });
        // The click goes to the parent of the "预约" text view rather than the text view itself.
        View button = TvTestServer.withText(page.findViewById(R.id.id_rv_list), "预约");
        ((View) button.getParent()).performClick();
        PhoneTestServer.awaitRequest("/user/gamestore/subscribe");
        // Waits for a window holding "短信通知", the appointed card, then checks it also shows "消息通知"
        // and "知道了".
        PhoneTestServer.await(() -> TvTestServer.window("短信通知") != null);
        assertTrue(PhoneTestServer.texts(TvTestServer.window("短信通知")).containsAll(Arrays.asList("消息通知", "知道了")));
    }

    /**
     * The live room page shows the streamer's room and name, and greets the viewer in its comment
     * list, in a fixed 400 by 900 dp window.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void huyaLiveRoomShowsItsStreamerAndWelcomesTheViewer() throws InterruptedException {
        // profile_nick "小明" feeds the expected greeting "系统消息：欢迎您来到小明直播间"; flv_multi offers two
        // quality lines with their stream addresses.
        PhoneTestServer.answer("/graph/app/live/Info", "{\"huya_live_info\":{\"game_name\":\"王者荣耀\",\"room_name\":\"巅峰对决\","
                + "\"profile_uid\":\"42\",\"profile_nick\":\"小明\",\"profile_avatar\":\"http://127.0.0.1/a.png\",\"total_count\":1200,"
                + "\"flv_multi\":[{\"line_detail\":[{\"display_name\":\"超清\",\"url\":\"http://127.0.0.1/hd.flv\"},"
                + "{\"display_name\":\"高清\",\"url\":\"http://127.0.0.1/sd.flv\"}]}]}}");
        Activity page = open(AppNavigation.getUrlApi().openHuyaLiveHome("42"));
        // Advances one simulated second per poll until the greeting is bound in comment_rv.
        PhoneTestServer.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return PhoneTestServer.texts(page.findViewById(R.id.comment_rv)).contains("系统消息：欢迎您来到小明直播间");
        });
        assertTrue(page.findViewById(R.id.comment_rv).getHeight() > 0);
        assertEquals("巅峰对决", ((TextView) page.findViewById(R.id.live_name_tv)).getText().toString());
        assertEquals("小明", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
    }

    /**
     * The mini-game rank page lists the games of the first rank it receives.
     */
    @Test
    public void miniGameRanksShowTheFirstRanksGames() throws InterruptedException {
        // One fragment of two icon games, reused in both rank collections of the RankList answer.
        String icons = "\"object\":{\"mini_game_list\":[{\"app_name\":\"a\"},{\"app_name\":\"b\"}]}";
        PhoneTestServer.answer("/graph/app/wxminigame/RankList", "{\"page_coll_list\":{\"collList\":["
                + "{\"id\":1," + icons + "},{\"id\":2," + icons + "}]}}");
        // The Coll answer holds the games the page is expected to list: "跳一跳" with its intro and
        // "消消乐".
        PhoneTestServer.answer("/graph/app/wxminigame/Coll", "{\"coll\":{\"cps_mini_game_list\":["
                + "{\"app_name\":\"跳一跳\",\"brief_intro\":\"按住蓄力\"},{\"app_name\":\"消消乐\",\"brief_intro\":\"三个一排\"}]}}");
        MiniGameRankActivity page = open(MiniGameRankActivity.class, null);

        // Waits for the second game's name; the check after it also expects the texts "1" and "2"
        // on screen.
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("消消乐"));
        List<String> shown = PhoneTestServer.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("跳一跳", "按住蓄力", "1", "2")));
    }

    // P21: the fans list (the URL a user home builds) shows the graphql server's fans with their follow buttons.
    @Test
    public void fansListShowsTheFansFromTheGraphqlServer() throws InterruptedException {
        // Fan 1 has isFollowed true and is expected to show "已关注"; fan 2 has no isFollowed and
        // shows "关注ta".
        PhoneTestServer.answer("/graphql", "{\"userFansList\":{\"rows\":[{\"iFollowerQQ\":\"1\",\"isFollowed\":true,"
                + "\"userInfo\":{\"baseInfo\":{\"szNickName\":\"小明\"}}},{\"iFollowerQQ\":\"2\",\"userInfo\":{\"baseInfo\":{\"szNickName\":\"大华\"}}}]}}");
        Activity page = open(AppNavigation.getUrlApi().getUserFansListUrl("10001"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("小明", "已关注", "大华", "关注ta")));
    }

    // P21: with no fans the fans list says so (its empty words).
    @Test
    public void fansListWithNoFansSaysSo() throws InterruptedException {
        // An empty rows array is expected to bring up the two-line empty text, matched whole,
        // newline included.
        PhoneTestServer.answer("/graphql", "{\"userFansList\":{\"rows\":[]}}");
        Activity page = open(AppNavigation.getUrlApi().getUserFansListUrl("10001"));
        PhoneTestServer.await(() -> TvTestServer.withText(page.getWindow().getDecorView(), "还没有粉丝\n去发布精彩内容吸引更多粉丝吧") != null);
    }

    // P21: the follows list (the URL a user home builds) shows the followed games, each with its tags (chips whose
    // words can be read).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followsListShowsTheFollowedGamesWithTheirTags() throws InterruptedException {
        // Signs a user in before the follows page opens.
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/center/FocusGameList", "{\"focusGameList\":{\"total\":2,\"rows\":["
                + "{\"game\":{\"gameStore\":{\"iGameID\":1001,\"szGameName\":\"星际远征\",\"szGameTags\":\"策略|太空\"}}},"
                + "{\"game\":{\"gameStore\":{\"iGameID\":1002,\"szGameName\":\"极速狂飙\",\"szGameTags\":\"竞速\"}}}]}}");
        Activity page = open(AppNavigation.getUrlApi().getUserFollowListUrl("10001", "小明"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("我的关注", "星际远征", "策略", "太空", "极速狂飙", "竞速")));
        // Runs under native graphics, which the chip text needs before PhoneTestServer.readable
        // can judge it.
        assertTrue(PhoneTestServer.readable(TvTestServer.withText(page.getWindow().getDecorView(), "竞速")));
    }

    // P21: on my follows list, an unfollow that the server turns down leaves the games tab's count as it was.
    @Test
    public void anUnfollowTheServerTurnsDownLeavesTheFollowsCount() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/center/FocusGameList", "{\"focusGameList\":{\"total\":2,\"rows\":["
                + "{\"game\":{\"gameStore\":{\"iGameID\":1001,\"szGameName\":\"星际远征\"},\"iFocused\":1}},"
                + "{\"game\":{\"gameStore\":{\"iGameID\":1002,\"szGameName\":\"极速狂飙\"},\"iFocused\":1}}]}}");
        // Makes the unfollow call fail with errCode -1; the finally block below puts back a body
        // with errCode 0 for later tests.
        PhoneTestServer.file("/user/gamestore/unfocus", "{\"errCode\":-1,\"errMsg\":\"服务繁忙\"}");
        try {
            Activity page = open(AppNavigation.getUrlApi().getUserFollowListUrl("10001", "小明"));
            View root = page.getWindow().getDecorView();
            PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("极速狂飙"));
            com.tencent.gamermm.tablayout.SlidingTabLayout tabs = page.findViewById(R.id.tab_layout);
            // Tab 0's count shows "(2)" from the list's total of two followed games.
            assertEquals("(2)", tabs.getMsgView(0).getText().toString());
            // Clicks the first "已关注" found, which unfollows one of the two games.
            TvTestServer.withText(root, "已关注").performClick();
            PhoneTestServer.awaitRequest("/user/gamestore/unfocus");
            // Lets one simulated second of main-thread work run so any count update would have
            // landed before the recheck.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("(2)", tabs.getMsgView(0).getText().toString());
        } finally {
            // Restores the successful unfocus answer even when an assertion above failed.
            PhoneTestServer.file("/user/gamestore/unfocus", "{\"errCode\":0}");
        }
    }

    // P21: another user's follows page, recreated by the system (a turn of the phone), still asks for the accounts
    // and the games that user follows.
    @Test
    public void aRecreatedFollowsPageStillAsksForThatUsersAccountsAndGames() throws InterruptedException {
        PhoneTestServer.signIn();
        // Builds the follows page for another user, 10002, so the requests must carry that user's
        // id, not the signed-in one.
        Intent intent = Router.build(AppNavigation.getUrlApi().getUserFollowListUrl("10002", "小红"))
                .getIntent(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<MyAttentionActivity> controller =
                Robolectric.buildActivity(MyAttentionActivity.class, intent).setup();
        // Waits for the first friends-list request, then empties REQUESTS so only requests made
        // after the recreate are seen.
        PhoneTestServer.awaitRequest("/user/relationship/getmyfriendslist");
        PhoneTestServer.REQUESTS.clear();

        // Destroys the activity and builds a new one with its saved state, as a screen rotation
        // does.
        controller.recreate();
        // Both requests must come again from the recreated page: the friends list and the guest
        // variant of the focused-game list.
        PhoneTestServer.await(() -> PhoneTestServer.REQUESTS.containsKey("/user/relationship/getmyfriendslist")
                && PhoneTestServer.REQUESTS.containsKey("/graph/app/center/FocusGameList4Guest"));
        // REQUESTS maps each path to its recorded request; the two calls name the target user in
        // differently named query parameters, iTargetQQ and iTargetUID.
        assertEquals("10002", PhoneTestServer.REQUESTS.get("/user/relationship/getmyfriendslist")
                .getRequestUrl().queryParameter("iTargetQQ"));
        assertEquals("10002", PhoneTestServer.REQUESTS.get("/graph/app/center/FocusGameList4Guest")
                .getRequestUrl().queryParameter("iTargetUID"));
    }

    /**
     * The server-stop page shows the notice text passed in its extras, and its button closes the
     * page.
     */
    @Test
    public void serverStopPageShowsTheNoticeAndItsButtonClosesIt() {
        Intent extras = new Intent().putExtra("stop_server_content", "维护中");
        UfoServerStopActivity page = open(UfoServerStopActivity.class, extras);
        assertEquals("维护中", ((TextView) page.findViewById(R.id.stop_server_content)).getText().toString());
        page.findViewById(R.id.stop_server_btn).performClick();
        assertTrue(page.isFinishing());
    }

    // P24: a subscribed game opened from the new-game appointments and left subscribed keeps its count.
    @Test
    public void aGameLeftSubscribedInItsDetailKeepsItsAppointmentCount() throws InterruptedException {
        // Game 32 is subscribed with a count of 150, the row whose detail result is replayed
        // below.
        PhoneTestServer.answer("/user/gamestore/subscribelist", "{\"total\":2,\"rows\":["
                + "{\"iGameID\":31,\"szGameName\":\"山海奇缘\",\"szGameTags\":\"仙侠\",\"iSubscribeCnt\":120},"
                + "{\"iGameID\":32,\"szGameName\":\"星际远征\",\"szGameTags\":\"科幻\",\"iSubscribeCnt\":150,\"iSubscribed\":1}]}");
        Intent intent = Router.build(UfoHelper.route().urlOfGameAppointmentListPage()).getIntent(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<GameAppointmentListActivity> controller =
                Robolectric.buildActivity(GameAppointmentListActivity.class, intent).setup();
        Activity page = controller.get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("星际远征"));
        // Climbs from the name's text view to the direct child of the RecyclerView, the whole row,
        // so its other texts can be read.
        View row = TvTestServer.withText(page.getWindow().getDecorView(), "星际远征");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(PhoneTestServer.texts(row).contains("150"));
        // Opening the row starts the game detail for a result, which ShadowActivity records
        // instead of launching.
        row.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertTrue(String.valueOf(detail.intent), detail.intent.getComponent().getClassName().contains("GameDetail"));

        // Stops the list page as it would be while the detail covers it, so the result arrives at
        // a stopped activity.
        controller.pause().stop();
        // The detail reports RESULT_OK with EXTRA_SUBSCRIBED 1, meaning the game is still
        // subscribed.
        shadowOf(page).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SUBSCRIBED", 1));
        // Brings the page back through restart, start and resume, as on returning from the detail.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The row is looked up again after the return; it must still read 150 and "已预约", with the
        // count unchanged.
        View again = TvTestServer.withText(page.getWindow().getDecorView(), "星际远征");
        while (!(again.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            again = (View) again.getParent();
        }
        assertTrue(PhoneTestServer.texts(again).toString(), PhoneTestServer.texts(again).containsAll(Arrays.asList("150", "已预约")));
    }

    // P06: when the server fails the library's all-games list, the page's loading spinner stops.
    @Test
    public void gameLibraryAllGamesStopsLoadingWhenTheServerFails() throws InterruptedException {
        // Makes the all-games list fail with errCode -1; the finally block restores errCode 0 for
        // later tests.
        PhoneTestServer.file("/graph/app/game/GetAppAllGameList", "{\"errCode\":-1,\"errMsg\":\"服务繁忙\"}");
        try {
            Activity page = open(AppNavigation.getUrlApi().openGameStoreAll());
            PhoneTestServer.awaitRequest("/graph/app/game/GetAppAllGameList");
            View loading = page.findViewById(R.id.top_bar_loading);
            // The spinner must stop showing once the failed answer has been handled.
            PhoneTestServer.await(() -> !loading.isShown());
        } finally {
            PhoneTestServer.file("/graph/app/game/GetAppAllGameList", "{\"errCode\":0}");
        }
    }

    // P30: a user's article list shows an article with neither pictures nor a video beside one with a video cover.
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void userArticlesShowAnArticleWithoutPictures() throws InterruptedException {
        PhoneTestServer.signIn();
        // Article 22 has no szVideoCover and no pictures, the row that must still be bound and on
        // screen.
        PhoneTestServer.answer("/user/simplearticle/getuserarticle", "{\"total\":2,\"rows\":["
                + "{\"iSimpleArticleID\":21,\"szSimpleArticleTitle\":\"开荒心得\",\"dtTime\":\"2026-12-10 20:00:00\",\"szVideoCover\":\"http://127.0.0.1/v.png\"},"
                + "{\"iSimpleArticleID\":22,\"szSimpleArticleTitle\":\"只有文字的帖子\",\"dtTime\":\"2026-12-11 09:30:00\"}]}");
        // The page takes the user id Base64-encoded without line breaks; "100001" encodes to
        // "MTAwMDAx".
        String uId = android.util.Base64.encodeToString("100001".getBytes(), android.util.Base64.NO_WRAP);
        Activity page = open(UfoHelper.route().urlOfUserArticlesPage(uId, "小明"));
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("只有文字的帖子"));
        assertTrue(TvTestServer.onScreen(TvTestServer.withText(root, "只有文字的帖子")));
        // The expected "12-11" is the month and day cut from article 22's dtTime.
        assertTrue(PhoneTestServer.texts(root).toString(), PhoneTestServer.texts(root).containsAll(Arrays.asList("开荒心得", "12-11")));
    }

    // P21: following the second fan turns that fan's own button to 已关注, not the first row's.
    @Test
    public void followingAFanTurnsThatFansOwnButtonToFollowed() throws InterruptedException {
        PhoneTestServer.answer("/graphql", "{\"userFansList\":{\"rows\":[{\"iFollowerQQ\":\"1\",\"isFollowed\":true,"
                + "\"userInfo\":{\"baseInfo\":{\"szNickName\":\"小明\"}}},{\"iFollowerQQ\":\"2\",\"userInfo\":{\"baseInfo\":{\"szNickName\":\"大华\"}}}]}}");
        Activity page = open(AppNavigation.getUrlApi().getUserFansListUrl("10001"));
        PhoneTestServer.await(() -> PhoneTestServer.texts(page.getWindow().getDecorView()).contains("大华"));
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.id_rv_list);
        // Takes the follow button of the second row, the fan not yet followed, and checks it first
        // reads "关注ta".
        TextView follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_fans_follow);
        assertEquals("关注ta", follow.getText().toString());

        follow.performClick();
        // Waits for the follow request to reach the server before checking the button.
        PhoneTestServer.awaitRequest("/user/relationship/follow");
        // getText returns a CharSequence, so contentEquals compares by content; the wait ends when
        // this same button reads "已关注".
        PhoneTestServer.await(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(TvTestServer.onScreen(follow));
    }
}
