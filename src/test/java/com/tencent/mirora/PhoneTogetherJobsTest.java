package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamematrix.gubase.router.ExtraTypes;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.template.RouteTable;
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
        // the route of the generated route table, which the build does not compile yet
        Router.addRouteTable(new RouteTable() {
            @Override
            public void handle(Map<String, Class<?>> idsTable) {
            }

            @Override
            public void handle(Map<String, Class<?>> routes, Map<String, ExtraTypes> extras, Map<String, Integer> positions) {
                ExtraTypes type = new ExtraTypes();
                routes.put(FLUTTER_PAGE, UfoFlutterActivity.class);
                extras.put(FLUTTER_PAGE, type);
            }
        });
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
