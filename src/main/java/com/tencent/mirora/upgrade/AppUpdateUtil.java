/*
 * Static helpers for the app upgrade flow. One binds the upgrade service, passing it a download
 * URL. The other deletes a previously downloaded APK whose path is stored in the cache module
 * under SP_DOWNLOAD_PATH.
 */
package com.tencent.mirora.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.tencent.gamereva.service.UpgradeService;
import com.tencent.gamerevacommon.framework.cache.CacheModule;

import java.io.File;

/**
 *
 *      *   app更新工具类

 */
public class AppUpdateUtil {

    public static String SP_DOWNLOAD_PATH = "download.path";
    private AppUpdateUtil() {
    }
    /**
     * 查看service是否存在，如果不存在则bind一个新的service
     *
     * @param context    context
     * @param url        下载地址
     * @param connection ServiceConnection
     * @return boolean
     */
    public static boolean bindsService(Context context, String url, ServiceConnection connection) {
        // A null context returns false without attempting to bind.
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("download_url", url); //创建UpgradeService的时候将版本的url传入Intent
        // BIND_AUTO_CREATE creates the service if needed; the result only says whether binding
        // started, and callbacks arrive on connection.
        boolean isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        return isBind;
    }
    public static void removeOldApk() {
        String downloadPath = CacheModule.getInstance().getString(AppUpdateUtil.SP_DOWNLOAD_PATH, "");
        File file = new File(downloadPath);
        Log.i("UpgradeLog","老APK的存储路径 ="+downloadPath);
        // Only an existing regular file is deleted, and the stored path is then cleared whatever
        // delete returns.
        if (file.exists() && file.isFile()) {
            file.delete(); //删除
            CacheModule.getInstance().save(SP_DOWNLOAD_PATH,"");
            Log.i("UpgradeLog","存储器内存在老APK，进行删除操作");
        }
    }

}
