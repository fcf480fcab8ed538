package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gamematrix.gubase.tpns.GUPushHelper;
import com.tencent.gamematrix.gubase.tpns.xgpush.ChannelBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationListener;
import com.tencent.gamematrix.gubase.tpns.xgpush.PushService;
import com.tencent.gamematrix.gubase.tpns.xgpush.ResidentNotificationHelper;
import com.tencent.gamematrix.gubase.tpns.xgpush.TpushCustomBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.XGMessageReceiver;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.fmodule.appointtime.AppointCloudTimeActivity;

import ad.splash.RewardAd;
import ad.splash.RewardAdListener;
import ad.splash.SplashAd;
import ad.splash.SplashAdLauncher;
import ad.splash.SplashAdListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs of the phone app's extras through its own classes: P40 push notifications (a clicked
 * notification opens its route) and P31 ads (the ad network is a stand-in that serves no ad: the
 * launch splash ends unclicked and a reward video ends in its error). P40 runs under the phone
 * application, whose start registers the push listener; the rest run on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneExtrasJobsTest {

    /** The push's route, as the message carries it (without the scheme). */
    private static final String ROUTE = "native.page.AppointCloudTime";

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    @After
    public void clearListeners() {
        XGMessageReceiver.mMap.clear();
        // the helper keeps the notification manager of the first application it saw
        ReflectionHelpers.setStaticField(ResidentNotificationHelper.class, "mManager", null);
    }

    private static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        LibraryHelper.init(app);
        return app;
    }

    private static TpushCustomBean pushBean(int type, String name) {
        return new Gson().fromJson("{\"type\":" + type + ",\"name\":\"" + name + "\",\"time\":\"10:30\",\"route\":\""
                + ROUTE + "\"}", TpushCustomBean.class);
    }

    private static Notification onlyNotification(Application app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    // P40: a push message from the push service reaches the listener that the app's start registers, which posts it
    // as a notification; its click goes to PushService, which clears the notification and opens the message's route.
    @Test
    @Config(application = UfoApplication.class)
    public void pushNotificationClickOpensItsRoute() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        String image = System.getProperty("mirora.server.url") + "/push.png";
        new XGMessageReceiver().onTextMessage(app, new XGPushTextMessage("t", "c", "{\"type\":0,\"name\":\"Star\",\"time\":\"10:30\",\"imageUrl\":\""
                + image + "\",\"route\":\"" + ROUTE + "\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PhoneTestServer.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = onlyNotification(app);

        FrameLayout parent = new FrameLayout(app);
        TextView title = notification.contentView.apply(app, parent).findViewById(R.id.title_tv);
        assertEquals("游戏上新", title.getText().toString());

        // the click: the PendingIntent the notification view holds starts PushService
        PendingIntent pending = clickIntent(notification.contentView);
        assertNotNull(pending);
        ShadowPendingIntent shadow = shadowOf(pending);
        assertTrue(shadow.isServiceIntent());
        Intent click = shadow.getSavedIntent();
        assertEquals(PushService.class.getName(), click.getComponent().getClassName());
        Robolectric.buildService(PushService.class, click).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointCloudTimeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    // The text of a notification follows the message type; an unknown type gets none.
    @Test
    public void pushNotificationTextFollowsItsType() {
        Application app = app();
        ResidentNotificationHelper.sendResidentNoticeType0(pushBean(9, "Star"), null);
        Notification notification = onlyNotification(app);
        FrameLayout parent = new FrameLayout(app);
        android.view.View view = notification.contentView.apply(app, parent);
        assertEquals("", ((TextView) view.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("", ((TextView) view.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("10:30", ((TextView) view.findViewById(R.id.time_tv)).getText().toString());
    }

    // GUPushHelper hands a clicked or pass-through message from the push receiver to the app's
    // listener; the push service is a stand-in, so registration fails and no channel is made.
    @Test
    public void pushHelperHandsReceiverMessagesToTheListener() {
        Application app = app();
        List<NotificationBean> clicked = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        GUPushHelper.get().init(app, new GUPushHelper.Builder()
                .addCustomChannel(Arrays.asList(new ChannelBean("game", "Game news"))).build(), new NotificationListener() {
            @Override
            public void onNotificationClicked(NotificationBean bean) {
                clicked.add(bean);
            }

            @Override
            public void onTextMessageReceived(String customContent) {
                texts.add(customContent);
            }
        });

        XGMessageReceiver receiver = new XGMessageReceiver();
        receiver.onNotificationClickedResult(app, new XGPushClickedResult("t", "c", "{\"route\":\"x\"}", "Home"));
        receiver.onTextMessage(app, new XGPushTextMessage("t", "c", "{\"k\":1}"));

        assertEquals(1, clicked.size());
        assertEquals("{\"route\":\"x\"}", clicked.get(0).getCustomContent());
        assertEquals("Home", clicked.get(0).getActivityName());
        assertEquals(Arrays.asList("{\"k\":1}"), texts);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(manager.getNotificationChannel("game"));
    }

    // The first listener registered under a key stays; a later one under the same key is ignored.
    @Test
    public void receiverKeepsTheFirstListenerOfAKey() {
        XGMessageReceiver.IMessageReceiverListener first = new CountingListener();
        XGMessageReceiver.registerListener("TPNS", first);
        XGMessageReceiver.registerListener("TPNS", new CountingListener());
        assertSame(first, XGMessageReceiver.mMap.get("TPNS"));
        XGMessageReceiver.unRegisterListener("TPNS");
        assertTrue(XGMessageReceiver.mMap.isEmpty());
    }

    // P31 splash: the launch page's third-party splash gets no ad, so it ends unclicked and the
    // launch goes on.
    @Test
    public void splashAdServesNoAdAndTheLaunchGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.addView(new TextView(activity));
        List<Boolean> finished = new ArrayList<>();
        SplashAdLauncher.INSTANCE.show(activity, true, container, clicked -> {
            finished.add(clicked);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), finished);
        assertEquals(0, container.getChildCount());
    }

    // A splash load without a container fails at once with code -1, before any request.
    @Test
    public void splashAdWithoutContainerFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSplashListener listener = new RecordingSplashListener();
        new SplashAd(activity).setListener(listener).loadSplash("pos", "");
        assertEquals(-1, listener.errorCode);
    }

    // P31 reward video: the stand-in network serves no ad, so the load ends in the listener's
    // error and nothing is shown.
    @Test
    public void rewardVideoServesNoAdAndReportsTheError() {
        RewardAd rewardAd = new RewardAd(app());
        RecordingRewardListener listener = new RecordingRewardListener();
        rewardAd.setListener(listener);
        rewardAd.loadRewardVideo("pos", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.errors);
        assertEquals(0, listener.shows);
        assertFalse(rewardAd.adLoaded);
    }

    // Without a listener the reward video is not requested at all.
    @Test
    public void rewardVideoWithoutListenerIsNotRequested() {
        RewardAd rewardAd = new RewardAd(app());
        rewardAd.loadRewardVideo("pos", "");
        assertNull(rewardAd.rewardAd);
    }

    /** The PendingIntent that a click on the notification view sends (RemoteViews keeps it in its actions). */
    private static PendingIntent clickIntent(RemoteViews views) {
        List<?> actions = ReflectionHelpers.getField(views, "mActions");
        for (Object action : actions) {
            for (Class<?> c = action.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    field.setAccessible(true);
                    try {
                        Object value = field.get(action);
                        if (value instanceof PendingIntent) {
                            return (PendingIntent) value;
                        }
                        if (value != null && value.getClass().getSimpleName().equals("RemoteResponse")) {
                            Object inner = ReflectionHelpers.getField(value, "mPendingIntent");
                            if (inner != null) {
                                return (PendingIntent) inner;
                            }
                        }
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return null;
    }

    private static final class CountingListener implements XGMessageReceiver.IMessageReceiverListener {
        @Override
        public void onNotificationClicked(XGPushClickedResult result) {
        }

        @Override
        public void onTextReceived(XGPushTextMessage message) {
        }
    }

    private static final class RecordingSplashListener implements SplashAdListener {
        int errorCode;

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
        }

        @Override
        public void onDismissed(boolean clicked) {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADTick(long millis) {
        }
    }

    private static final class RecordingRewardListener implements RewardAdListener {
        int errors;
        int shows;

        @Override
        public void onReward() {
        }

        @Override
        public void onADClose() {
        }

        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onADShow() {
            shows++;
        }
    }
}
