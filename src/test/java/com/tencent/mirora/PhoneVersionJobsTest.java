package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.closebeta.version.VersionDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * P23 game tests / closed beta: the version detail page, opened by its route URL through the
 * Router under UfoApplication, asks the app's server (a MockWebServer on this machine) for the
 * version and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVersionJobsTest {

    private static final String ROUTE = "mirora://native.page.VersionDetail";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    // P23: an ended test of version 34 of product 12 shows its name, test title and players.
    @Test
    public void versionDetailShowsTheVersionFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/user/version/get", "{\"iProductID\":12,\"iVerID\":34,\"iStatusReal\":6,"
                + "\"szVerName\":\"Star Trail\",\"szTestTitle\":\"Closed beta 2\",\"iTestJoinSize\":256}");
        PhoneTestServer.answer("/graph/app/neice/GetVersion", "{\"nc_version\":{\"iDeveloperSwitch\":0}}");
        PhoneTestServer.answer("/v2/user/version/getvertask", "{\"timeStamp\":0,\"rows\":[]}");
        PhoneTestServer.PATHS.clear();
        // the page's route is login-checked
        PhoneTestServer.signIn();

        Application app = RuntimeEnvironment.getApplication();
        Router.build(ROUTE + "?product_id=12&version_id=34").go(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VersionDetailActivity.class.getName(), opened.getComponent().getClassName());
        VersionDetailActivity page = Robolectric.buildActivity(VersionDetailActivity.class, opened).setup().get();
        assertEquals(12, page.productId);
        assertEquals(34, page.versionId);

        // the version's name, test title and players, on screen
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("Star Trail", "Closed beta 2", "256人正在参与")));
        assertTrue(PhoneTestServer.PATHS.contains("/user/version/get"));
        // the header starts below the see-through top bar (返回), not under it
        int[] name = new int[2], bar = new int[2];
        TvTestServer.withText(root, "Star Trail").getLocationInWindow(name);
        page.findViewById(R.id.detail_template_toolbar).getLocationInWindow(bar);
        assertTrue(name[1] >= bar[1] + page.findViewById(R.id.detail_template_toolbar).getHeight());
    }
}
