/*
 * Started service that keeps an app download visible as a foreground notification. start packs a
 * game name, two icon resource ids and a progress percent into an intent and launches the service.
 * onStartCommand reads them back and, on Android O and above, posts the notification through
 * startForeground. While it is alive, the service registers itself with the
 * NotificationManagerHelper singleton, whose cancel call uses stop to remove the notification and
 * optionally end the service.
 */
package com.tencent.gamematrix.gubase.dist;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

public class DownLoadService extends Service
{
    private static final String TAG = DownLoadService.class.getSimpleName();

    private static final String EXTRA_GAME_NAME = "EXTRA_GAME_NAME";

    private static final String EXTRA_GAME_ICON = "EXTRA_GAME_ICON";

    private static final String EXTRA_MC_ICON = "EXTRA_MC_ICON";

    private static final String EXTRA_DOWNLOAD_PROGRESS = "EXTRA_DOWNLOAD_PROGRESS";

    private static final int NOTIFICATION_DOWNLOAD_ID = 0x753;

    /**
     * 需要显示的游戏名字
     */
    private String mGameName;

    /**
     * 下载进度
     */
    private int mDownloadProgress;

    /**
     * 开启后台下载
     *
     * @param mGameName
     * @param downloadProgress
     */
    public static void start(String mGameName, int mcIcon, int gameIcon, int downloadProgress)
    {
        GULog.i(TAG, "开始下载：" + mGameName + ", " + downloadProgress);
        Context context = LibraryHelper.getAppContext();
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra(EXTRA_GAME_NAME, mGameName);
        intent.putExtra(EXTRA_GAME_ICON, gameIcon);
        intent.putExtra(EXTRA_MC_ICON, mcIcon);
        intent.putExtra(EXTRA_DOWNLOAD_PROGRESS, downloadProgress);

        // From Android O a background start must use startForegroundService, and the service must
        // then call startForeground promptly; onStartCommand does this under the same version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        GULog.i(TAG, "UfoZennoRioAllocationService onCreate");

        // Registering here lets NotificationManagerHelper.cancelDownLoadNotify reach this
        // instance; onDestroy clears the reference so a destroyed service is not kept.
        NotificationManagerHelper.getInstance().setDownLoadService(this);
    }

    @Override
    public void onDestroy()
    {
        GULog.d(TAG, "onDestroy()");
        stopForeground(true);
        NotificationManagerHelper.getInstance().setDownLoadService(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        GULog.i(TAG, "UfoZennoRioAllocationService onStartCommand");
        mGameName = intent.getStringExtra(EXTRA_GAME_NAME);
        // A null or empty name falls back to the text APP; a missing progress reads as 0, and
        // missing icons read as 0.
        mGameName = !TextUtils.isEmpty(mGameName) ? mGameName : "APP";
        int downloadProgress = intent.getIntExtra(EXTRA_DOWNLOAD_PROGRESS, 0);

        //添加前台服务显示，避免因内存不足被杀
        mGameIcon = intent.getIntExtra(EXTRA_GAME_ICON, 0);
        mMcIcon = intent.getIntExtra(EXTRA_MC_ICON, 0);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // A progress of 45 is shown as the text 45% beside a bar value of 45.
            notification = WDNotificationUtils.getDownLoadNotificationBuilder(mGameName, downloadProgress + "%", mMcIcon, mGameIcon, downloadProgress, null);
            // The foreground id is GAME_DOWNLOAD_FOREGROUND_SERVICE_TYPE, which is 2; below
            // Android O no foreground notification is posted here.
            startForeground(NotificationManagerHelper.GAME_DOWNLOAD_FOREGROUND_SERVICE_TYPE, notification);
        }

        GULog.i(TAG, "开启前台通知：" + mGameName + ", " + downloadProgress);
        super.onStartCommand(intent, flags, startId);
        // Not sticky: if the system kills the service, it is not recreated until start is called
        // again.
        return START_NOT_STICKY;
    }

    /**
     * 移除通知栏
     */
    public void stop(boolean stopService)
    {
        // This always removes the notification; with stopService false, the service keeps running
        // without foreground status.
        stopForeground(true);
        if (stopService)
        {
            //保证Service会随着服务结束后退出
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    private int mGameIcon;
    private int mMcIcon;
}
