/*
 * Posts and cancels notifications through a system NotificationManager cached on first use, and
 * opens the system notification settings for the app or for one channel. Each posting method
 * builds through getNotification. On API 26 and above, getNotification first makes sure the
 * channel exists and binds the builder to it; below that, the builder has no channel and default
 * priority. Notifications are keyed by an int id, so posting again with DEFAULT_NOTIFICATON_TYPE
 * or DOWNlOAD_NOTIFICATON_TYPE replaces the earlier notification with that id. LibraryHelper must
 * already hold an app context, since both the manager and every builder come from it.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

/**
 * 通知管理相关
 *
 */
public class NotificationUtils {
    /**
     * Channel ids double as display names; CHANNEL_NAME and DOWN_CHANNEL_NAME repeat the same
     * strings.
     */
    public static final String CHANNEL_ID = "云游戏通知";
    private static final String CHANNEL_NAME = "云游戏通知";
    public static final String DOWN_CHANNEL_ID = "下载通知";
    public static final String DOWN_CHANNEL_NAME = "下载通知";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";

    /**
     * Used as notification ids, so these methods show at most one default and one download
     * notification at a time.
     */
    public static final int DEFAULT_NOTIFICATON_TYPE = 0x01;
    public static final int DOWNlOAD_NOTIFICATON_TYPE = 0x02;
    /**
     * Set by getManager on its first call and reused for the life of the process.
     */
    private static NotificationManager mManager;

    /**
     * Instance variant: the channel is created under the caller's id but always named
     * CHANNEL_NAME, and the post replaces any default notification from the static overloads.
     */
    public void sendNotification(String channelId, String subject, String content, int icon) {
        NotificationCompat.Builder builder = getNotification(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        builder.setContentTitle(subject);
        builder.setContentText(content);
        builder.setSmallIcon(icon);
        getManager().notify(DEFAULT_NOTIFICATON_TYPE, builder.build());
    }

    /**
     * Removes only the download notification; the default one stays.
     */
    public static void cancelLoadNotificaion() {
        getManager().cancel(DOWNlOAD_NOTIFICATON_TYPE);
    }

    public static void sendLoadNotification(String subject, String content, int icon,
                                            PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(DOWN_CHANNEL_ID, DOWN_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        builder.setContentTitle(subject);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(icon);
        // Tapping fires pendingIntent and, with auto-cancel, removes the notification.
        builder.setAutoCancel(true);
        getManager().notify(DOWNlOAD_NOTIFICATON_TYPE, builder.build());
    }

    /**
     * No channel is created here; the caller's notification must carry any channel it needs.
     */
    public static void notify(int notificationId, Notification notification) {
        getManager().notify(notificationId, notification);
    }

    public static void sendNotification(String subject, String content, int icon) {
        NotificationCompat.Builder builder = getNotification(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        builder.setContentTitle(subject);
        builder.setContentText(content);
        builder.setSmallIcon(icon);

        getManager().notify(DEFAULT_NOTIFICATON_TYPE, builder.build());
    }

    public static void sendNotification(String channel_id, String channel_name, int channel_type,
                                        int priority,
                                        int notificationType, String subject, String content,
                                        @DrawableRes int smallIcon) {
        // channel_type is the importance, used only if the channel is new; priority is what ranks
        // the notification below API 26, where channels do not exist.
        NotificationCompat.Builder builder = getNotification(channel_id, channel_name, channel_type);

        builder.setContentTitle(subject)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setPriority(priority);

        getManager().notify(notificationType, builder.build());
    }

    /**
     * 创建一个默认的通知
     */
    private static NotificationCompat.Builder getNotification(String channelId, String channelName, int channelType) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, channelType, true, true);
            // createNotificationChannel runs first so that the id passed to the builder names an
            // existing channel.
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext());
            // Priority is set only on this path because API 26 and above rank notifications by
            // channel importance.
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        return builder;
    }

    /**
     * Public form of getNotification that lets the caller pick lights and vibration for a new
     * channel; unlike getNotification, it sets no priority below API 26.
     */
    public static NotificationCompat.Builder getNotificationBuilder(String channelId, String channelName, int channelType, boolean needlight, boolean needvibrator) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, channelType, needlight, needvibrator);
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext());
        }
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String id, String name, int importance,
                                                  boolean needlight, boolean needvibrator) {
        NotificationManager notificationManager = getManager();
        boolean isCreate = false;
        // Null when no channel with this id exists yet.
        NotificationChannel channel = notificationManager.getNotificationChannel(id);

        /* 判断通道存不存在即可，存在不需要重新创建覆盖*/
        if (channel == null) {
            isCreate = true;
        }

        if (isCreate) {
            channel = new NotificationChannel(id, name, importance);
        }

        // On an existing channel these calls change only the local object, which is never
        // submitted, so the settings from first creation stay in force.
        channel.enableLights(needlight);
        channel.getAudioAttributes();
        channel.enableVibration(needvibrator);

        if (isCreate) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Lazily fetches the manager from the app context; later calls return the cached instance.
     */
    private static NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) LibraryHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /*
     * 跳转到通知设置界面
     * @param channelId 根据id跳转具体通道的设置界面
     * */
    public static void openXGChannelNotify(Activity cxt, String channelId) {
        // API 26 and above: opens the settings page of the single channel channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//SDK_INT是8.0及以上
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, cxt.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                cxt.startActivity(intent);
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//SDK_INT是22及以下
            try {
                cxt.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
            }
        } else {
            try {
                Intent intent = new Intent();
                // API 23 to 25: opens the app's details page; if that fails, the general settings
                // screen is started outside the try, so an error there reaches the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", cxt.getPackageName(), null);
                intent.setData(uri);
                cxt.startActivity(intent);
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
                cxt.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Same three tiers as openXGChannelNotify, except that API 26 and above opens the app-wide
     * notification settings rather than one channel's page.
     */
    public static void openSystemNotify(Activity cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//SDK_INT是8.0及以上
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, cxt.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, cxt.getApplicationInfo().uid);
                cxt.startActivity(intent);
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//SDK_INT是22及以下
            try {
                cxt.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", cxt.getPackageName(), null);
                intent.setData(uri);
                cxt.startActivity(intent);
            } catch (Exception e) {
                GULog.e("ufo", e.getMessage(), e);
                cxt.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }
}
