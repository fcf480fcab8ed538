package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.detail.GameDetailActivity;
import com.tencent.mirora.login.UfoLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * P07 game detail: the game-detail URL opens GameDetailActivity through the Router (with the
 * extras the route table declares for it), under UfoApplication; the page asks the app's server
 * (PhoneTestServer) for the game and shows it, with its pictures and the 秒玩 button (P12) on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDetailJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void gameDetailUrlOpensThePageShowingTheGame() throws InterruptedException {
        String image = "http://127.0.0.1/pic.png";
        PhoneTestServer.answer("/graph/app/GetGameDetailV8", "{\"game\":{\"gameStore\":{\"iGameID\":1001,"
                + "\"szGameName\":\"Starfall Tactics\",\"szGameTags\":\"SLG\",\"szGameDesc\":\"A space strategy game\",\"dtGameUpdateTime\":\"2026-01-01 00:00:00\","
                + "\"szGameIcon\":\"" + image + "\",\"szGameCover\":\"" + image + "\",\"szGamePics\":\"" + image + "|" + image + "\"},"
                + "\"zennoRioInfo\":{\"iEnableStatus\":1}}}");
        Intent intent = Router.build("https://m.gamer.qq.com/v2/store/game/1001").getIntent(RuntimeEnvironment.getApplication());
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());

        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        assertEquals(1001L, page.gameId);
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("SLG"));
        // three seconds on, the page folds its big picture up to the small header
        PhoneTestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.findViewById(R.id.smallView).isShown();
        });
        List<String> texts = PhoneTestServer.texts(root);
        // the game's name (in the top bar and its card), tags, text and the play button, on screen
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Starfall Tactics", "SLG", "A space strategy game", "秒玩")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.game_gallery)));

        // P12: 秒玩 starts the cloud game, which first asks a signed-out user to log in
        page.findViewById(R.id.play_button).performClick();
        assertEquals(UfoLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // P07: a game whose store info comes without its tags (the field not sent) opens its detail
    // page all the same: its name, text and the 秒玩 button on screen.
    @Test
    public void aGameSentWithoutTagsOpensItsDetailPage() throws InterruptedException {
        String image = "http://127.0.0.1/pic.png";
        PhoneTestServer.answer("/graph/app/GetGameDetailV8", "{\"game\":{\"gameStore\":{\"iGameID\":1002,"
                + "\"szGameName\":\"星海垂钓\",\"szGameDesc\":\"在星海边安静地钓鱼\",\"dtGameUpdateTime\":\"2026-01-01 00:00:00\","
                + "\"szGameIcon\":\"" + image + "\",\"szGameCover\":\"" + image + "\",\"szGamePics\":\"" + image + "\"},"
                + "\"zennoRioInfo\":{\"iEnableStatus\":1}}}");
        Intent intent = Router.build("https://m.gamer.qq.com/v2/store/game/1002").getIntent(RuntimeEnvironment.getApplication());

        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("在星海边安静地钓鱼"));
        List<String> texts = PhoneTestServer.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("星海垂钓", "在星海边安静地钓鱼", "秒玩")));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.play_button)));
    }

    // P07: when the game's gift list can't be had (its request fails), the page says so; 重试 asks the server again
    // and, the gift list there this time, shows the game.
    @Test
    public void aGiftListThatFailsIsAskedForAgainOnRetry() throws InterruptedException {
        String image = "http://127.0.0.1/pic.png";
        PhoneTestServer.answer("/graph/app/GetGameDetailV8", "{\"game\":{\"gameStore\":{\"iGameID\":1003,"
                + "\"szGameName\":\"月下行舟\",\"szGameDesc\":\"在月光下划船过河\",\"dtGameUpdateTime\":\"2026-01-01 00:00:00\","
                + "\"szGameIcon\":\"" + image + "\",\"szGameCover\":\"" + image + "\",\"szGamePics\":\"" + image + "\"},"
                + "\"zennoRioInfo\":{\"iEnableStatus\":1}},"
                + "\"giftList\":[{\"content\":\"{\\\"iGiftID\\\":\\\"77\\\",\\\"szGiftTitle\\\":\\\"新手礼包\\\"}\"}]}");
        PhoneTestServer.file("/v1/gift/detail", "{\"errCode\":-1,\"errMsg\":\"系统繁忙\"}");
        try {
            Intent intent = Router.build("https://m.gamer.qq.com/v2/store/game/1003").getIntent(RuntimeEnvironment.getApplication());
            GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
            PhoneTestServer.await(() -> page.findViewById(R.id.retry_btn) != null && page.findViewById(R.id.retry_btn).isShown());
            PhoneTestServer.answer("/v1/gift/detail", "{}");
            PhoneTestServer.PATHS.clear();
            page.findViewById(R.id.retry_btn).performClick();
            View root = page.getWindow().getDecorView();
            PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("在月光下划船过河"));
            assertTrue(PhoneTestServer.PATHS.contains("/graph/app/GetGameDetailV8"));
        } finally {
            PhoneTestServer.answer("/v1/gift/detail", "{}");
        }
    }
}
