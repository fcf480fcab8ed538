package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.detail.GameDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * P07 game detail: the game-detail URL opens GameDetailActivity through the Router (with the
 * extras the route table declares for it), under UfoApplication; the page asks the app's server
 * (PhoneTestServer) for the game and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDetailJobsTest {

    private static final String DETAIL = "https://m.gamer.qq.com/v2/store/game/:gameId";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void gameDetailUrlOpensThePageShowingTheGame() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/GetGameDetailV8", "{\"game\":{\"gameStore\":{\"iGameID\":1001,"
                + "\"szGameName\":\"Starfall Tactics\",\"szGameTags\":\"SLG\",\"szGameDesc\":\"A space strategy game\","
                + "\"szGameIcon\":\"\",\"szGameCover\":\"\"},\"zennoRioInfo\":{\"iEnableStatus\":1}}}");
        Intent intent = Router.build("https://m.gamer.qq.com/v2/store/game/1001").getIntent(RuntimeEnvironment.getApplication());
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());

        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        assertEquals(1001L, page.gameId);
        TextView title = page.findViewById(R.id.title_tv);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!"Starfall Tactics".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Starfall Tactics", title.getText().toString());
        assertTrue(PhoneTestServer.PATHS.contains("/graph/app/GetGameDetailV8"));
    }
}
