package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.xdance_ui.R;
import com.tencent.gamereva.xdance_ui.xdanceguide.XdanceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's Xdance motion-game job under UfoApplication, against the app's server on this
 * machine (PhoneTestServer) and the Xdance SDK's stand-in (no AI server): P33 the scanned xdance
 * URL opens the motion page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneXdanceJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Test
    public void p33_theXdanceRouteOpensTheMotionPageWhichLinksWithTheTokenAndShowsItsProgress() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        Router.build("mirora://native.page.XdancePage?token=tok1").go(page);

        // the interceptor starts the motion page with the scanned token
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(XdanceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok1", started.getStringExtra("token"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        XdanceActivity xdance = Robolectric.buildActivity(XdanceActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // it links with the token; there is no AI server here, so the link error is shown over the progress
        assertEquals(View.VISIBLE, xdance.findViewById(R.id.group_progress).getVisibility());
        // the page's content fills the window, with the link progress and the back button on it
        assertTrue(TvTestServer.onScreen(xdance.findViewById(R.id.container)));
        assertTrue(TvTestServer.onScreen(xdance.findViewById(R.id.progress)));
        assertTrue(TvTestServer.onScreen(xdance.findViewById(R.id.v_btn_back_click_area)));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Xdance AI server not available"));
    }
}
