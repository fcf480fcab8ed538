/*
 * Keeps a foreground queueing notification up while a cloud game waits for a device, and alerts
 * the user when the device is ready while the app is in the background. startQueueing packs the
 * game name, icon and wait position into an intent and starts the service. onCreate registers the
 * service with the ZennoRioQueueManager singleton as queue callback and allocate listener, and
 * onStartCommand posts the foreground notification. The manager then drives onAllocated, onRelease
 * or onAllocateError, each of which can stop the service, and onDestroy unregisters it again. The
 * gameName and allocationState fields carry state from the start and allocation calls to the later
 * notification and to isCancelled.
 */
package com.tencent.mirora.zennorio.allocation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.NotificationUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import gamer.common.util.EventTracker;
import app.core.AppNavigation;
import app.zennorio.allocate.AllocateListener;
import app.zennorio.allocate.ZennoRioQueueManager;
import app.zennorio.allocate.ReleaseCallback;
import app.zennorio.queue.ZennoRioQueueHelper;

/**
 * 云游戏排队前台服务：排队期间显示前台通知，设备分配完成且应用在后台时提醒用户。
 */
public class UfoZennoRioAllocationService extends Service implements AllocateListener, ReleaseCallback {

    /**
     * Set from the start intent in onStartCommand and shown in the title of the device-ready
     * notification.
     */
    public String gameName;
    /**
     * The last state passed to onAllocated; isCancelled reports true once it is 3.
     */
    public int allocationState;

    public UfoZennoRioAllocationService() {
    }

    /**
     * 启动开始排队通知服务
     */
    public static void startQueueing(String gameName, String gameIcon, int waitPos) {
        GULog.i("ufo", "启动排队服务：" + gameName + ", " + waitPos);
        Context context = GamerProvider.provideLib().getAppContext();

        Intent intent = new Intent(context, UfoZennoRioAllocationService.class);
        intent.putExtra("EXTRA_GAME_NAME", gameName);
        intent.putExtra("EXTRA_GAME_ICON", gameIcon);
        intent.putExtra("EXTRA_WAIT_POS", waitPos);

        // From Android 8.0 on, the service must be started with startForegroundService and must
        // then call startForeground, which onStartCommand does; older versions use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onAllocated(int state, GmCgAllocateDeviceInfo info) {
        GULog.i("ufo", "UfoZennoRioAllocationService.onZennoRioAllocatorUpdate begin");
        allocationState = state;
        // Picks the channel importance constant on Android 7.0 and later and the legacy priority
        // constant before that, and passes it as the builder's importance argument.
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                NotificationManager.IMPORTANCE_MAX : Notification.PRIORITY_DEFAULT;
        NotificationCompat.Builder deviceReadyNotification = NotificationUtils.getNotificationBuilder(
                "GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID",
                "云游戏通知",
                importance, true, true);

        // Only state 3 stops the service and may notify; any other state just records
        // allocationState and logs.
        if (state == 3) {
            GmCgDeviceInfo gmCgDeviceInfo = info.mCgDeviceInfo;
            // The foreground notification is removed and a stop is requested first, but the rest
            // of this method still runs on this instance, which keeps serving as the Context for
            // the intent, the resources and the vibrator.
            stopForeground(true);
            stopSelf();
            // The ready notification, the vibration and the tracking event happen only while the
            // app is not in the foreground.
            if (!AppLifeCycleObserver.getInstance().isForeground()) {
                ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(gmCgDeviceInfo.getBizInfo());
                // The play URL is built from the allocated device info and its parsed biz info;
                // when it comes back empty, the notification is posted without a tap action.
                String loginUrl = AppNavigation.getUrlApi().getZennoRioPlayUrl(ZennoRioQueueHelper.getLoginUrl(gmCgDeviceInfo, bizInfo));
                if (!TextUtils.isEmpty(loginUrl)) {
                    // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this
                    // intent's extras; the router derives the request code from the URL.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            Router.getRequestCode(loginUrl),
                            Router.build(loginUrl).getIntent(this),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    deviceReadyNotification.setContentIntent(pendingIntent);
                }

                deviceReadyNotification
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle("『" + gameName + "』排队完成啦！")
                        .setContentText("小哥哥快来玩吧！")
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)//可自动移除通知
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ufo_launcher))
                        .setSmallIcon(R.mipmap.icon_ufo_launcher);
                // Posted under id 1876, separate from the foreground id 1875 that
                // stopForeground(true) removed, and cancelled automatically when tapped.
                NotificationUtils.notify(1876, deviceReadyNotification.build());
                GULog.i("ufo", "build device ready notification");
                //开启震动
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (null != vibrator) {
                    // Vibrates for 1000 ms: through VibrationEffect on Android 8.0 and later, and
                    // through the deprecated duration call before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(1000L, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //noinspection deprecation
                        vibrator.vibrate(1000L);
                    }
                }
                new EventTracker("ZennoRio_Queue_Notification", "2")
                        .addParam("game_id", String.valueOf(bizInfo.iGameId))
                        .track();
            }
        }
        GULog.i("ufo", "UfoZennoRioAllocationService.onZennoRioAllocatorUpdate end");
    }

    @Override
    public void onRelease() {
        GULog.i("ufo", "停止前台服务");
        // Ends the queue session without a ready notification; onAllocateError also uses this as
        // its error path.
        stopForeground(true);
        stopSelf();
        ZennoRioQueueManager.getInstance().clearQueueCallback();
    }

    @Override
    public boolean isCancelled() {
        // True only after onAllocated has received state 3; before any allocation callback the
        // field is 0, so this returns false.
        return allocationState == 3;
    }

    @Override
    public void onAllocateError(@NonNull GmCgError gmCgError, @Nullable Object callbackData) {
        onRelease();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GULog.i("ufo", "UfoZennoRioAllocationService onCreate");
        // Registered once per service instance; onDestroy undoes both registrations, and onRelease
        // clears the queue callback earlier.
        ZennoRioQueueManager.getInstance().setQueueCallback(this);

        ZennoRioQueueManager.getInstance().addAllocateListener(this);
    }

    @Override
    public void onDestroy() {
        GULog.i("ufo", "UfoZennoRioAllocationService onDestroy");
        super.onDestroy();
        // Clearing again covers stops that did not go through onRelease, such as state 3 in
        // onAllocated; removing the listener takes this instance out of the manager's listeners.
        ZennoRioQueueManager.getInstance().clearQueueCallback();
        ZennoRioQueueManager.getInstance().removeAllocateListener(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GULog.i("ufo", "UfoZennoRioAllocationService onStartCommand");
        // A missing or empty name falls back to the generic title 云游戏; waitPos defaults to 1 and
        // is only logged here.
        gameName = intent.getStringExtra("EXTRA_GAME_NAME");
        if (TextUtils.isEmpty(gameName)) {
            gameName = "云游戏";
        }
        int waitPos = intent.getIntExtra("EXTRA_WAIT_POS", 1);
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                NotificationManager.IMPORTANCE_MAX : Notification.PRIORITY_DEFAULT;

        NotificationCompat.Builder queueingNotificationBuilder = NotificationUtils.getNotificationBuilder(
                "GMCG_ALLOCATION_NOTIFICATION_CHANNEL_ID",
                "云游戏通知",
                importance, false, false);

        queueingNotificationBuilder
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(gameName)
                .setContentText("正在为您排队")
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ufo_launcher))
                .setSmallIcon(R.mipmap.icon_ufo_launcher);
        // Must follow startForegroundService on Android 8.0 and later; id 1875 is the notification
        // that stopForeground(true) later removes.
        startForeground(1875, queueingNotificationBuilder.build());
        GULog.i("ufo", "开启前台通知：" + gameName + ", " + waitPos);
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so queueing is not resumed automatically.
        return Service.START_NOT_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }
}
