/*
 * Registers a callback with the notification manager helper that turns download events into system
 * notifications. The screen opened on tap depends on the source value passed to the callback. Each
 * notification uses the same launcher icon and detail text, and only the tap target differs.
 */
package com.tencent.gamereva;

import android.app.PendingIntent;
import android.content.Intent;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NotificationUtils;
import com.tencent.mirora.download.DownloadManagerActivity;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.apkdist.AppDistCb;
import com.tencent.gamermm.apkdist.NotificationManagerHelper;

public class NotifyHelper {

    public static void init() {
        GULog.i("perf", "init system notification");
        NotificationManagerHelper.getInstance().init(new AppDistCb.IPushNotify() {
            @Override
            public void onShowDownLoadNotify(String key, int source) {
                // Source 0 opens the download manager screen. Source 1 opens the app update page,
                // whose URL comes from the route provider. Any other value shows no notification.
                switch (source) {
                    case 0: {
                        // 跳转下载管理页面
                        Intent intent = new Intent(LibraryHelper.getAppContext(), DownloadManagerActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the
                        // screen to the front instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat notification for
                        // the same screen updates the existing PendingIntent rather than creating
                        // another one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(LibraryHelper.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // The title is the download key followed by text meaning "downloading", so
                        // key "X" gives "X正在下载".
                        NotificationUtils.sendLoadNotification(key + "正在下载", "点击查看详情", R.mipmap.icon_ufo_launcher, pendingIntent);
                    }
                    break;
                    case 1: {
                        // 跳转应用更新页面
                        final Intent intent = Router.build(UfoHelper.route().urlOfAppUpdatePage(false, false)).getIntent(LibraryHelper.getAppContext());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(LibraryHelper.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationUtils.sendLoadNotification(key + "正在下载", "点击查看详情", R.mipmap.icon_ufo_launcher, pendingIntent);
                    }
                    break;
                }
            }
        });
    }
}
