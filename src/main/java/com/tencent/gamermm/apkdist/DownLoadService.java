/*
 * Android service that holds a static AppDistManager reference for its lifetime. The reference is
 * set in onCreate, or in onStart if it is missing, and onDestroy stops all tasks and clears it.
 * Binding is not offered.
 */
package com.tencent.gamermm.apkdist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.gamermm.apkdist.controller.AppDistManager;

public class DownLoadService extends Service {

    private static AppDistManager downLoadManager;

    /**
     * Returns null before onCreate runs and after onDestroy runs.
     */
    public static  AppDistManager getDownLoadManager() {
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downLoadManager = AppDistManager.get(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downLoadManager.stopAllTask();
        downLoadManager = null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        // Only sets the manager when onDestroy has cleared it.
        if (downLoadManager == null) {
            downLoadManager = AppDistManager.get(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
