package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.flutter.UfoFlutterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Flutter pages (P32) as the router opens them under UfoApplication: the route's
 * FlutterPageInterceptor turns mirora://flutter.page into the Flutter container's intent. The
 * play-together room page of P39 (ZennoRioPlayTogetherActivity) is not in the build yet, so its
 * route, and the ZennoRioKaiHeiInterceptor that diverts it to the Flutter live-play page, cannot
 * be opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTogetherJobsTest {

    private static final String FLUTTER_PAGE = "mirora://flutter.page";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    // P32: flutter.page?route=...&arguments=... opens UfoFlutterActivity on that Flutter route,
    // with the arguments as the page's parameters.
    @Test
    public void flutterPageRouteOpensTheFlutterContainerOnItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        Router.build(FLUTTER_PAGE + "?route=" + Uri.encode("/live-link-play-page")
                + "&arguments=" + Uri.encode("{\"roomID\":\"r7\"}")).go(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UfoFlutterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/live-link-play-page", opened.getStringExtra("url"));
        assertEquals("r7", ((Map<?, ?>) opened.getSerializableExtra("url_param")).get("roomID"));
    }
}
