/*
 * Builds and posts Android notifications of three kinds: general messages, a download progress bar
 * and a wait-queue alert. Every path goes through getNotificationBuilder. On Android O and later
 * it first registers the channel by id; on older versions it applies the vibration, sound and
 * light settings to the builder itself. Each kind is posted under a fixed notification id taken
 * from the type constants, so posting again replaces the one shown and the cancel methods remove
 * it by the same id. The NotificationManager is fetched once and cached in a static field shared
 * by all methods.
 */
package com.tencent.gamematrix.gubase.dist;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.IdRes;
import androidx.core.app.NotificationCompat;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

public class WDNotificationUtils {

    /**
     * Channel ids double as user-visible channel names: each id below holds the same text as its
     * matching channel name constant.
     */
    public static final String WAIT_QUEUE_CHANNEL_ID = "重要通知";
    public static final String DOWN_CHANNEL_ID = "下载通知";
    public static final String CHANNEL_ID = "普通通知";


    public static final String WAIT_QUEUE_CHANNEL_NAME = "重要通知";
    private static final String CHANNEL_NAME = "普通通知";
    public static final String DOWN_CHANNEL_NAME = "下载通知";

    private static final String CHANNEL_DESCRIPTION = "this is default channel!";
    /**
     * These type values are also the notification ids passed to notify and cancel, so at most one
     * notification per id is shown at a time.
     */
    public static final int DEFAULT_NOTIFICATION_TYPE = 1;
    public static final int DOWNlOAD_NOTIFICATION_TYPE = 2;
    public static final int WAITING_QUEUE_NOTIFICATION_TYPE = 3;

    public static final int START_WAITING_QUEUE_NOTIFICATION_TYPE = 4;

    /**
     * Filled lazily by getManager; null until the first call.
     */
    private static NotificationManager mManager;


    /**
     * Removes the progress notification posted by sendLoadNotification, which uses the same id 2.
     */
    public static void cancelLoadNotification() {
        getManager().cancel(DOWNlOAD_NOTIFICATION_TYPE);
    }

    public static void cancelWaitQueueNotification() {
        getManager().cancel(WAITING_QUEUE_NOTIFICATION_TYPE);
    }

    /**
     * 创建 channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(
            String channelId,
            String channelName,
            int importance,
            boolean enableLights,
            boolean enableVibration) {
        // The channel is looked up by id first so repeated calls reuse a registered channel; only
        // a channel the system does not yet know is passed to createNotificationChannel at the
        // end.
        NotificationChannel notificationChannel =
                getManager().getNotificationChannel(channelId);
        boolean isNew = notificationChannel == null;
        if (isNew) {
            notificationChannel = new NotificationChannel(channelId, channelName, importance);
        }
        notificationChannel.enableLights(enableLights);
        notificationChannel.getAudioAttributes();
        notificationChannel.enableVibration(enableVibration);
        // With vibration off the channel also gets a single-zero pattern and no sound, so it is
        // silent as well as still.
        if (!enableVibration) {
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
        }
        if (isNew) {
            getManager().createNotificationChannel(notificationChannel);
        }
    }

    public static NotificationCompat.Builder getNotificationBuilder(
            String channelId,
            String channelName,
            int importance,
            boolean enableLights,
            boolean enableVibration) {
        NotificationCompat.Builder builder;
        // Channels exist only from Android O on; there the builder is bound to the channel id and
        // the channel carries the alert settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, importance, enableLights, enableVibration);
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext(), channelId);
        } else {
            // Before O there are no channels, so the same no-vibration, no-sound and no-light
            // choices are set on each notification through the builder.
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext());
            if (!enableVibration) {
                builder.setVibrate(null);
                builder.setVibrate(new long[]{0});
                builder.setSound(null);
            }
            if (!enableLights) {
                // Zero color and zero on and off times turn the notification light off.
                builder.setLights(0, 0, 0);
            }

        }
        return builder;
    }


    /**
     * Fetches the notification system service on the first call and returns the cached instance
     * afterwards.
     */
    private static NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) LibraryHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Unlike the other senders this is an instance method: it uses the caller's channel id with
     * the general channel name and posts under id 1, so it replaces any notification from the
     * static sendNotification.
     */
    public void sendNotification(String channelId, String title, String content, int smallIcon) {
        NotificationCompat.Builder builder = getNotificationBuilder(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT, true, true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(smallIcon);
        Notification notification = builder.build();
        getManager().notify(DEFAULT_NOTIFICATION_TYPE, notification);
    }

    /**
     * Returns a built Notification rather than a builder; sendWaitQueueNotification posts it under
     * id 3.
     */
    public static Notification getWaitQueueNotificationBuilder(String title,
                                                               String content,
                                                               @IdRes int smallIcon,
                                                               @IdRes int largeIcon,
                                                               PendingIntent contentIntent) {
        NotificationCompat.Builder builder = getNotificationBuilder(WAIT_QUEUE_CHANNEL_ID,
                WAIT_QUEUE_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT,
                true, true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setFullScreenIntent(contentIntent, true);
        builder.setLargeIcon(BitmapFactory.decodeResource(LibraryHelper.getAppContext().getResources(), largeIcon));
        builder.setSmallIcon(smallIcon);
        // Auto-cancel dismisses the notification when the user taps it.
        builder.setAutoCancel(true);
        return builder.build();
    }


    public static Notification getDownLoadNotificationBuilder(String title,
                                                              String content,
                                                              @IdRes int smallIcon,
                                                              @IdRes int largeIcon,
                                                              int percentage,
                                                              PendingIntent contentIntent) {
        // Lights and vibration are off, and with vibration off the sound is cleared too, so each
        // progress repost stays quiet.
        NotificationCompat.Builder builder = getNotificationBuilder(DOWN_CHANNEL_ID,
                DOWN_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT,
                false, false);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // The maximum is 100, so percentage is read as a percent: 42 draws the bar at 42 of 100,
        // and the next line shows "42%" as the info text.
        builder.setProgress(100, percentage, false);
        builder.setContentInfo(percentage + "%");
        builder.setLargeIcon(BitmapFactory.decodeResource(LibraryHelper.getAppContext().getResources(), largeIcon));
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setSmallIcon(smallIcon);
        builder.setAutoCancel(true);
        return builder.build();
    }


    /**
     * General notification on the default channel, posted under id 1; each call replaces the
     * previous general notification.
     */
    public static void sendNotification(String title,
                                        String content,
                                        int smallIcon,
                                        int largeIcon,
                                        PendingIntent contentIntent) {
        NotificationCompat.Builder builder = getNotificationBuilder(CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT,
                true, true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(BitmapFactory.decodeResource(LibraryHelper.getAppContext().getResources(), largeIcon));
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        getManager().notify(DEFAULT_NOTIFICATION_TYPE, notification);
    }


    public static void sendWaitQueueNotification(String title,
                                                 String content,
                                                 @IdRes int smallIcon,
                                                 @IdRes int largeIcon,
                                                 PendingIntent contentIntent) {
        Notification notification = getWaitQueueNotificationBuilder(title, content, smallIcon, largeIcon, contentIntent);
        getManager().notify(WAITING_QUEUE_NOTIFICATION_TYPE, notification);
    }

    /**
     * Calling this again with a new percentage reposts under the same id 2, which updates the
     * shown bar in place; cancelLoadNotification removes it.
     */
    public static void sendLoadNotification(String title,
                                            String content,
                                            @IdRes int smallIcon,
                                            @IdRes int largeIcon,
                                            int percentage,
                                            PendingIntent contentIntent) {
        Notification notification = getDownLoadNotificationBuilder(title, content, smallIcon, largeIcon, percentage, contentIntent);
        getManager().notify(DOWNlOAD_NOTIFICATION_TYPE, notification);
    }

}
