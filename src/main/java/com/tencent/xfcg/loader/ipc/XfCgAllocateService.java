/*
 * Keeps a foreground notification alive during device allocation and lets another process change
 * or end it over a binder. onStartCommand builds the first notification and promotes the service
 * to the foreground under the queue id. The stub returned by onBind routes Update and Stop
 * operations to onXfCgUpdate and onXfCgStop, which post under the device id. The
 * NotificationManager field is assigned only in onStartCommand, so the binder-driven methods
 * expect the service to have been started before the first call arrives.
 */
package com.tencent.xfcg.loader.ipc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.tencent.xfcg.loader.R;
import com.tencent.xfcg.loader.api.XfCgAllocateNotificationOperation;
import com.tencent.xfcg.loader.api.XfCgPluginExtras;
import com.tencent.xfcg.loader.util.XfCgSdkLog;
import com.tencent.xfcg.lp.shared.ipc.IXfCgAllocateNotifyIPCListener;

/**
 * 设备分配通知的 IPC 桥接服务
 * 描述：开启或关闭前台服务，提供更新通知的能力
 */
public class XfCgAllocateService extends Service {
    private static final String TAG = "XfCgAllocateService";

    /**
     * The two ids differ, so an update posts a second notification beside the foreground one
     * instead of replacing it.
     */
    private static final int NOTIFICATION_QUEUE_ID = 1875;
    private static final int NOTIFICATION_DEVICE_ID = 1876;

    /**
     * Both builder methods look this id up and create the channel only when the manager does not
     * have it yet; the name is what users see in system settings.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID";
    public static final String NOTIFICATION_CHANNEL_NAME = "云游戏通知";

    /**
     * Null until onStartCommand runs; both builder methods and onXfCgUpdate read it.
     */
    private NotificationManager manager = null;

    /**
     * Calls from another process arrive on a binder thread; operation values other than Update and
     * Stop match no case and are ignored.
     */
    private final IXfCgAllocateNotifyIPCListener notifyIPCListener = new IXfCgAllocateNotifyIPCListener.Stub() {
        @Override
        public void operate(@XfCgAllocateNotificationOperation int operation, Bundle extras) {
            XfCgSdkLog.i(TAG, "notifyIPCListener.operation(" + operation + ")");
            switch (operation) {
                case XfCgAllocateNotificationOperation.Update:
                    // 接收另一个进程通知更新前台服务
                    XfCgAllocateService.this.onXfCgUpdate(extras);
                    break;

                case XfCgAllocateNotificationOperation.Stop:
                    // 接收另一个进程通知停止前台服务
                    XfCgAllocateService.this.onXfCgStop(extras);
                    break;
            }
        }
    };

    @NonNull
    private NotificationCompat.Builder createCompatNotificationBuilder() {
        NotificationCompat.Builder builder;
        // From API 26 a notification must name a channel, so the channel is fetched or created
        // first; older versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (channel == null) {
                channel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                );
                manager.createNotificationChannel(channel);
            }

            channel.enableLights(false);
            channel.enableVibration(false);

            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder createNotificationBuilderAboveS() {
        NotificationChannel channel = manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            manager.createNotificationChannel(channel);
        }

        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

        // The channel is given the default notification sound, tagged as a sonification with
        // ringtone usage.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();
        channel.setSound(soundUri, attributes);

        return new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
    }

    /**
     * Order matters: stopForeground(true) removes the foreground notification, stopSelf asks the
     * system to end the service, and only then is a plain notification posted if extras were sent.
     * Because that one goes through notify, it is not tied to the service and stays after it
     * stops.
     */
    private void onXfCgStop(@Nullable Bundle extras) {
        XfCgSdkLog.i(TAG, this + " stopNotify");

        // 停止前台服务并结束自身，随后按需发出一条普通通知
        stopForeground(true);
        stopSelf();

        if (null != extras) {
            onXfCgUpdate(extras);
        }
    }

    private void onXfCgUpdate(Bundle extras) {
        // A missing title falls back to the fixed default, and missing text falls back to an empty
        // string.
        String title = extras.getString(XfCgPluginExtras.EXTRA_FOREGROUND_NOTIFY_TITLE, "云游戏");
        String text = extras.getString(XfCgPluginExtras.EXTRA_FOREGROUND_NOTIFY_TEXT, "");

        // Maximum priority, cancelled when tapped, shown in full on the lock screen, with the
        // default vibration.
        NotificationCompat.Builder builder = createCompatNotificationBuilder()
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        Notification notification = builder
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xfcg))
                .setSmallIcon(R.mipmap.icon_xfcg)
                .build();

        manager.notify(NOTIFICATION_DEVICE_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        XfCgSdkLog.i(TAG, this + " onBind");
        return notifyIPCListener.asBinder();
    }

    @Override
    public void onDestroy() {
        XfCgSdkLog.i(TAG, this + " onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XfCgSdkLog.i(TAG, this + " onStartCommand");

        // Stored here so later binder calls and the builder methods can reach the manager.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String title = intent.getStringExtra(XfCgPluginExtras.EXTRA_FOREGROUND_NOTIFY_TITLE);
        String text = intent.getStringExtra(XfCgPluginExtras.EXTRA_FOREGROUND_NOTIFY_TEXT);

        Notification notification;
        // On API 31 and above the platform builder requests immediate display. Below that, the
        // compat builder uses minimum priority and the default sound. In both paths, absent title
        // or text extras leave the fields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Notification.Builder builder = createNotificationBuilderAboveS()
                    // Android 12+ 立即显示前台服务通知
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setContentTitle(title)
                    .setContentText(text);

            notification = builder
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xfcg))
                    .setSmallIcon(R.mipmap.icon_xfcg)
                    .build();
        } else {
            NotificationCompat.Builder builder = createCompatNotificationBuilder()
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND);

            notification = builder
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xfcg))
                    .setSmallIcon(R.mipmap.icon_xfcg)
                    .build();
        }
        // Must run soon after a foreground start; the queue id keeps this notification separate
        // from the device-id ones.
        startForeground(NOTIFICATION_QUEUE_ID, notification);

        XfCgSdkLog.i(TAG, "开启前台通知：" + title + ", " + text);

        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The superclass returns false, so onRebind is not called on later binds.
        XfCgSdkLog.i(TAG, this + " onUnbind");
        return super.onUnbind(intent);
    }
}
