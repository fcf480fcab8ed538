/*
 * Service started from a notification's PendingIntent. It reads the notice id and route from the
 * intent, cancels that notification, collapses the status bar panel through reflection, and opens
 * the route with Router. It returns START_NOT_STICKY, so the system does not recreate it with a
 * null intent after killing it.
 */
package com.tencent.gamematrix.gubase.tpns.xgpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.lang.reflect.Method;

public class PushService extends Service {

    /**
     * Reaches the non-public StatusBarManager through reflection: up to API 16 the method is
     * collapse, after that collapsePanels. Any reflection failure is printed and otherwise
     * ignored.
     */
    public static void collapsingNotification(Context context) {
        Object statusBarService = context.getSystemService("statusbar");
        if (statusBarService == null) return;
        Class<?> statusBarManager;
        try {
            statusBarManager = Class.forName("android.app.StatusBarManager");

            Method collapse;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getMethod("collapse");

            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to 0 when the extra is missing.
        int noticeCode = intent.getIntExtra(ResidentNotificationHelper.NOTICE_CODE, 0);
        String route = "mirora://" + intent.getStringExtra(ResidentNotificationHelper.NOTICE_ROUTE);
        GULog.i("tpns route", intent.getStringExtra(ResidentNotificationHelper.NOTICE_ROUTE));
        // Cancels the tapped notification using the same id it was posted with.
        ResidentNotificationHelper.clearNotification(noticeCode);
        collapsingNotification(LibraryHelper.getAppContext());
        Router.build(route).go(this);
        return START_NOT_STICKY;
    }
}
