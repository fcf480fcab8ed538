package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.ui.AppPopupActivity;
import com.tencent.mirora.ui.DeviceTimeout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import app.core.AppNavigation;
import app.meltarix.control.XfCgDeviceStateHub;

/**
 * Phone floating windows under UfoApplication (P35): the device centre that the start registers, over
 * the home opened by its route; and the GDT reward-ad route's interceptor (P31). The API server is
 * PhoneTestServer; the ad network (a stand-in) serves no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFloatJobsTest {

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    /** The text of the device centre's first row over the page, or null when no device centre shows. */
    private static String deviceCentreRow(UfoHomeActivity home) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
            TextView name = window.findViewById(R.id.device_center_item_name);
            if (name != null && window.isAttachedToWindow()) {
                return name.getText() + " " + ((TextView) window.findViewById(R.id.device_center_item_time)).getText();
            }
        }
        return null;
    }

    // P35: the cloud-game device state (here: queued third for a game) shows the device centre's ball
    // over the home; a declined device (null state) takes it away.
    @Test
    public void p35_homeShowsTheDeviceCentreWhileTheDeviceStateSaysQueued() {
        // the process lifecycle's provider, which a device installs from the manifest and Robolectric does not
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class,
                Router.build("mirora://native.page.UfoHome").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(deviceCentreRow(home));

        Bundle state = new Bundle();
        state.putInt("EXTRA_DEVICE_STATE", 1);
        state.putLong("EXTRA_GAME_ID", 7);
        state.putString("EXTRA_GAME_NAME", "星海远征");
        state.putInt("EXTRA_DEVICE_QUEUE_POS", 3);
        XfCgDeviceStateHub.getInstance().postDeviceState(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("星海远征 第3位", deviceCentreRow(home));

        XfCgDeviceStateHub.getInstance().postDeviceState(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(deviceCentreRow(home));
    }

    // P35: a signed-in user on the home: the task server says the new-user tasks are open (iRet 0), and the
    // 新手任务 ball shows over the home and can be dragged.
    @Test
    public void p35_aSignedInUserSeesTheUserTaskBallOverTheHome() throws InterruptedException {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/v1/auth/GetAccessToken", "{\"uid\":10001,\"openid\":\"o1\",\"accessToken\":\"t1\"}");
        PhoneTestServer.file("/ide/", "{\"iRet\":0,\"sMsg\":\"ok\",\"iTotalTask\":5}");
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class,
                Router.build("mirora://native.page.UfoHome").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // the ball shows the home-page ad interval (500 ms) after the answer
        PhoneTestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return userTaskBall(home) != null;
        });
        ImageView ball = userTaskBall(home);
        Rect box = new Rect();
        assertTrue(ball.getGlobalVisibleRect(box) && box.width() > 0 && box.height() > 0);
        View page = home.getWindow().getDecorView();
        assertTrue(box.right <= page.getWidth() && box.bottom <= page.getHeight());
        assertTrue(PhoneTestServer.REQUESTS.get("/ide/").getHeader("Cookie").contains("access_token=t1"));

        // the ball follows a finger that drags it slowly, each move under the 5 px step that tells a
        // drag from a tap: 20 moves of 3 px take the finger 60 px down
        View window = ball.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 200, 400, 0));
        int startY = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * (i + 1), MotionEvent.ACTION_MOVE, 200, 400 + 3 * i, 0));
        }
        int movedY = ((WindowManager.LayoutParams) window.getLayoutParams()).y - startY;
        assertTrue("the ball moved " + movedY + " px", movedY >= 55);
    }

    /** The 新手任务 ball's icon on screen over the home, or null. */
    private static ImageView userTaskBall(UfoHomeActivity home) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
            ImageView icon = window.findViewById(R.id.ad_icon);
            if (icon != null && icon.getDrawable() != null && icon.isShown()
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.app_float_window_icon_user_task) {
                return icon;
            }
        }
        return null;
    }

    // P36: an expired queue (the device centre's row) opens the app popup by the route the app builds,
    // which tells the player that the device waited in vain for the game.
    @Test
    public void p36_anExpiredQueueOpensTheDeviceTimeoutPopup() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String json = JsonUtil.toJson(new DeviceTimeout(7, "星海远征", "", 2, 0));
        Router.build(AppNavigation.getUrlApi().getDeviceTimeoutUrl(json)).go(page);
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(AppPopupActivity.class.getName(), popup.getComponent().getClassName());
        Robolectric.buildActivity(AppPopupActivity.class, popup).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = PhoneTestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.contains("星海远征"));
        assertTrue(texts.contains("进入游戏超时\n没有等到你回来，期待下一次与你相遇"));
    }

    // P31: the reward-ad route loads a reward video (none comes: the user is told to try again); the
    // same route again within 2 s loads no second ad.
    @Test
    public void p31_theRewardAdRouteLoadsOneAdAndThrottlesARepeat() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();

        Router.build("mirora://native.page.GdtAdPage").go(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告加载失败,请点击重试", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Router.build("mirora://native.page.GdtAdPage").go(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
