/*
 * Broadcast receiver that reacts to connectivity changes by driving the AppDistManager singleton.
 * If the connectivity service is missing, every download is paused. A connected network resumes
 * waiting tasks, and a mobile connection also queries the size of downloading or waiting tasks. A
 * missing or unconnected network only logs, and intents with other actions are ignored.
 */
package com.tencent.gamematrix.gubase.dist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null)
            {
                // Without the system service the network state cannot be read, so all downloads
                // are paused instead of being left running.
                LibraryHelper.showToast("无法获取网络系统服务，暂停所有下载");
                AppDistManager.get(LibraryHelper.getAppContext()).pauseAllDownloadTask();
            }
            else
            {
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                if (activeNetworkInfo != null)
                {
                    if (activeNetworkInfo.isConnected())
                    {
                        // A connected network of any type first resumes waiting tasks; the mobile
                        // check below only adds a size query afterwards.
                        GULog.w("cjc", "is connected!");
                        //文件下载管理
                        AppDistManager.get(LibraryHelper.getAppContext()).resumeWaitingDownLoadTask();
                        //下载流量提示
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                        {
                            AppDistManager distManager = AppDistManager.get(LibraryHelper.getAppContext());
                            GULog.w("cjc", " change net to mobile!");
                            distManager.getDowningOrWaitDownSize();
                        }
                        else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        {
                        }
                    }
                    else
                    {
                        GULog.i("cjc", "net is not connect!");
                    }
                }
                else
                {
                    // With no active network at all, this only logs; downloads are neither paused
                    // nor resumed here.
                    GULog.e("cjc", "当前没有网络连接，请确保你已经打开网络 ");
                }
            }
        }
    }
}
