/*
 * Handles connectivity broadcasts by pausing every download when the connectivity service is
 * unavailable or the active network is mobile. Wi-Fi and other network types leave downloads as
 * they are.
 */
package com.tencent.gamermm.apkdist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.apkdist.controller.AppDistManager;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the system service the network type cannot be checked, so the receiver shows
            // a toast and pauses all downloads.
            if (connectivityManager == null) {
                LibraryHelper.showToast("无法获取网络系统服务，暂停所有下载");
                AppDistManager.get(LibraryHelper.getAppContext()).pauseAllDownloadTask();
                return;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // With no active network, or one that is not connected, nothing is paused.
            if (info != null && info.isConnected()) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // The toast is shown only when some task is downloading or waiting, but
                        // the pause below runs in every case.
                        if(AppDistManager.get(LibraryHelper.getAppContext()).getDowningOrWaitDownSize()>0) {
                            LibraryHelper.showToast("当前切换为非Wi-Fi环境，已为您暂停所有下载");
                        }
                        AppDistManager.get(LibraryHelper.getAppContext()).pauseAllDownloadTask();
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
