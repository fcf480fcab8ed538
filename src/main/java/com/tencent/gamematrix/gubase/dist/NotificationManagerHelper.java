/*
 * Process-wide singleton that links download notifications to two outlets: the running
 * DownLoadService, which registers itself, and an IPushNotify callback set through init.
 * Cancelling stops the service's foreground notification when a service is registered, then always
 * clears the notification held by WDNotificationUtils. Showing forwards the profile, progress and
 * state to the callback.
 */
package com.tencent.gamematrix.gubase.dist;

import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;

public class NotificationManagerHelper
{
    private static final String SP_GLOBAL_NOTIFY_ENABLE = ".sp.global.notify.enable";

    /**
     * 游戏下载的通知类型
     */
    public static final int GAME_DOWNLOAD_NOTIFICATION_TYPE = 0;

    /**
     * MC的通知类型
     */
    public static final int MC_DOWNLOAD_NOTIFICATION_TYPE = 1;

    /**
     * 游戏下载完成的通知类型
     */
    public static final int GAME_FINISH_DOWNLOAD_NOTIFICATION_TYPE = 3;

    /**
     * 使用前台服务通知栏展示
     */
    public static final int GAME_DOWNLOAD_FOREGROUND_SERVICE_TYPE = 2;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NotificationManagerHelper mInstance;

    private DownLoadService mDownLoadService;

    private AppDistCb.IPushNotify mPushNotifyCb;

    private boolean mAllowShowNotify;

    // 全局通知栏通知开关，默认开启
    private boolean mGlobalNotifyEnabled = true;

    private NotificationManagerHelper()
    {
    }

    public static NotificationManagerHelper getInstance()
    {
        if (mInstance == null)
        {
            synchronized (NotificationManagerHelper.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null)
                {
                    mInstance = new NotificationManagerHelper();
                }
            }
        }

        return mInstance;
    }

    public void cancelDownLoadNotify(boolean stopService)
    {
        // The reference is null when the service was never created or has been destroyed; the
        // WDNotificationUtils cancel below still runs in that case.
        if (mDownLoadService != null)
        {
            //移除下载通知栏
            mDownLoadService.stop(stopService);
        }
        WDNotificationUtils.cancelLoadNotification();
    }

    /**
     * 初始化
     */
    public void init(AppDistCb.IPushNotify callback)
    {
        mPushNotifyCb = callback;
    }

    /**
     * 设置DownLoadService句柄
     *
     * @param service
     */
    public void setDownLoadService(DownLoadService service)
    {
        mDownLoadService = service;
    }

    /**
     * 展示下载通知
     *
     * @param profile
     * @param stateCurr
     * @param progress  具体进度
     */
    public void showDownLoadNotify(AppDistProfile profile, int progress, int stateCurr)
    {
        // Before init, or after init with null, the notification request is dropped without any
        // effect.
        if (mPushNotifyCb == null)
        {
            return;
        }

        mPushNotifyCb.onShowDownLoadNotify(profile, progress, stateCurr);
    }
}
