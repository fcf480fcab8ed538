/*
 * Lazily created singleton that passes download-notification requests to the callback registered
 * through init and cancels the download notification through NotificationUtils. init must be
 * called before showDownLoadNotify.
 */
package com.tencent.gamermm.apkdist;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.NotificationUtils;

public class NotificationManagerHelper {

    public static final int ORDINARY_NOTIFICATION_TYPE = 0; //普通通知栏样式
    public static final int APP_UPDATE_NOTIFICATION_TYPE = 1; //程序自升级 通知栏样式
    private static final String SP_GLOBAL_NOTIFY_ENABLE = ".sp.global.notify.enable";
    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile NotificationManagerHelper mInstance;

    //通知权限开关 与的逻辑的一个变量
    private boolean mAllowShowNotify;

    private AppDistCb.IPushNotify mPushNotifyCb;
    private boolean mGlobalNotifyEnabled = true;

    private NotificationManagerHelper() {
    }


    /**
     * 获取单例
     */
    public static NotificationManagerHelper getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that passed the outer check from each creating one.
        if (null == mInstance) {
            synchronized (NotificationManagerHelper.class) {
                if (null == mInstance) {
                    mInstance = new NotificationManagerHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(@NonNull AppDistCb.IPushNotify cb) {
        mPushNotifyCb = cb;
    }

    /**
     * 单例版展示下载管理类通知栏
     */
    public void showDownLoadNotify(String description, int type) {
        // mPushNotifyCb is null until init is called, so calling this earlier throws a
        // NullPointerException.
        mPushNotifyCb.onShowDownLoadNotify(description, type);
    }

    /**
     * 清除当前的下载管理通知栏
     */
    public void cancleDownLoadNotify() {
        NotificationUtils.cancelLoadNotificaion();
    }
}
