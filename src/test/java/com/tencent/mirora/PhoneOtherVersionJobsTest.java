/*
 * Reaches two pages through URLs from the AppRouteDefine provider and checks them under
 * Robolectric, with PhoneTestServer running. intentOf resolves a URL to an Intent without starting
 * anything. Each test therefore first asserts the resolved component, then builds that activity
 * itself. One test scripts the review list reply and waits for its rows to render; the other fills
 * the name and ID fields and checks what the page returns.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamereva.closebeta.faceidentify.VersionUserIdInfoActivity;
import com.tencent.gamereva.home.gamecontent.review.newgame.GameContentNewGameReviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Pages of the other version of the app (com.tencent.gamereva) that the app's URLs reach, under UfoApplication
 * against PhoneTestServer: the new-game review list and the version test's ID-info page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOtherVersionJobsTest {

    /**
     * Starts the app's server once for the class, before any page asks it for data.
     */
    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    /**
     * Building the Intent instead of calling go() lets a test assert the target class and launch
     * the activity with Robolectric.
     */
    private static Intent intentOf(String url) {
        return Router.build(url).getIntent(RuntimeEnvironment.getApplication());
    }

    /**
     * Looks up AppRouteDefine through the GamerProvider comm service on each call.
     */
    private static AppRouteDefine route() {
        return GamerProvider.provideComm().getUrlProvider(AppRouteDefine.class);
    }

    /** The "more" URL of the new-game reviews opens the review list, which shows the reviews the server gives. */
    @Test
    public void newGameReviewListShowsTheServersReviews() throws Exception {
        // Two rows are scripted; the test scrolls to position 1 before expecting the second row's
        // title and game name.
        PhoneTestServer.answer("/user/simplearticle/list", "{\"total\":2,\"rows\":[{\"iID\":5,\"iChannel\":2,\"iChannelID\":1,"
                + "\"iSubChannelID\":2,\"iSimpleArticleID\":9,\"szGameName\":\"星际远航\",\"iScore\":8,"
                + "\"szSimpleArticleTitle\":\"星际远航测评\",\"iReadCnt\":12,\"szNickName\":\"评测员\"},"
                + "{\"iID\":6,\"iChannel\":2,\"iChannelID\":1,\"iSubChannelID\":2,\"iSimpleArticleID\":10,\"szGameName\":\"深海迷城\",\"iScore\":6,"
                + "\"szSimpleArticleTitle\":\"深海迷城测评\",\"iReadCnt\":5,\"szNickName\":\"评测员\"}]}");
        Intent intent = intentOf(route().urlOfNewGameReviewMore());
        assertEquals(GameContentNewGameReviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(GameContentNewGameReviewActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Waits for the first row's title, which shows the reply was fetched and bound to the
        // list.
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("星际远航测评"));
        // the second review, once the list is scrolled to it
        ((RecyclerView) page.findViewById(R.id.list_game_content)).scrollToPosition(1);
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("深海迷城测评", "深海迷城")));
        // This text does not appear in the scripted reply, so it checks the page's own heading.
        assertTrue(PhoneTestServer.texts(root).contains("新游测评"));
    }

    /** The ID-info page takes a name and a well-formed ID number and hands them back to its caller. */
    @Test
    public void versionUserIdInfoPageReturnsTheNameAndId() {
        Intent intent = intentOf(route().urlOfVersionUserIdInfoPage());
        assertEquals(VersionUserIdInfoActivity.class.getName(), intent.getComponent().getClassName());
        VersionUserIdInfoActivity page = Robolectric.buildActivity(VersionUserIdInfoActivity.class, intent).setup().get();
        // Idles the looper so work posted during setup has run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneTestServer.texts(page.getWindow().getDecorView()).contains("身份信息识别"));
        ((EditText) page.findViewById(R.id.identity_info_name_et)).setText("张三");
        ((EditText) page.findViewById(R.id.identity_info_id_et)).setText("11010519491231002x");
        // With both fields filled, the commit click must finish the page with RESULT_OK and hand
        // back the two values under the extras name and creid_no.
        page.findViewById(R.id.id_btn_commit).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("张三", shadow.getResultIntent().getStringExtra("name"));
        assertEquals("11010519491231002x", shadow.getResultIntent().getStringExtra("creid_no"));
    }
}
