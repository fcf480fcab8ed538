/*
 * Makes sure an extracted copy of the bundled plugin-manager.apk exists under the app's files
 * directory at xfcg/managers/<versionName>/, checked against the manager_md5 value from the
 * xfcg-version.info asset. install first checks free space, then reuses an existing copy when its
 * MD5 matches or no expected MD5 is known. Otherwise a single worker thread clears the managers
 * directory, copies the asset, verifies it and posts the result to the main thread. mInstalling
 * marks a run in progress and is cleared on each reported outcome, so overlapping calls are
 * dropped. Early outcomes reach the callback on the caller's thread, worker outcomes on the main
 * thread.
 */
package com.tencent.xfcg.loader;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.loader.util.XfCgSdkLog;

import app.common.util.io.hash.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.管理plugin-manager.apk的安装
 */
public class InstallAssetsManagerBloc {

    /**
     * Receives the outcome of an accepted install call: the apk file on success, or an exception
     * whose code gives the failure kind.
     */
    public interface Callback {

        void onManagerInstalled(File file);

        void onManagerFailed(XfCgLoaderException e);

    }


    private static final String TAG = "InstallAssetsManager";

    private static final String ASSETS_PLUGIN_MANAGER = "plugin-manager.apk";
    private static final String ASSETS_XFCG_VERSION_INFO = "xfcg-version.info";

    private static final String DIR_XFCG = "xfcg";

    private static final String DIR_MANAGERS = "managers";

    // 插件包大小
    private static final long PLUGIN_TOTAL_SIZE = 100L * 1024L * 1024L;

    /**
     * Worker results are posted through this handler, so those callbacks and the reset of
     * mInstalling happen on the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so extraction tasks run one after another.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private final AtomicBoolean mInstalling = new AtomicBoolean(false);

    /**
     * 安装plugin manager
     */
    public void install(Application app, Callback callback) {
        // A call made while another run is in progress returns at once without calling its
        // callback.
        if (mInstalling.get()) {
            XfCgSdkLog.w(TAG, "正在安装plugin-manager，请勿重复操作");
            return;
        }
        mInstalling.set(true);
        XfCgSdkLog.i(TAG, "当前未正在安装plugin-manager,  执行安装plugin-manager的操作");
        //先检查存储空间是否足够
        long free = getFreeStorage(app);
        XfCgSdkLog.i(TAG, "插件所需空间: " + PLUGIN_TOTAL_SIZE + ", 实际剩余空间: " + free);
        // A result of 0 means the size could not be read, and the check is skipped. Example:
        // 52428800 bytes free is below the 104857600 required, so the call fails with
        // ERROR_INSUFFICIENT_SPACE.
        if (free > 0 && free < PLUGIN_TOTAL_SIZE) {
            //小于插件全部的大小时回调失败
            if (callback != null) {
                callback.onManagerFailed(XfCgLoaderException.insufficientSpace(PLUGIN_TOTAL_SIZE, free));
            }
            mInstalling.set(false);
            return;
        }

        JSONObject xfCgVersion = extractVersionInfoFileFromAssets(app);

        // Stays empty when the info asset is missing or unreadable or lacks manager_md5, which
        // turns off verification below.
        String pluginManagerMd5 = "";
        if (xfCgVersion != null) {
            pluginManagerMd5 = xfCgVersion.optString("manager_md5", "");
        }
        String versionName = getAppVersion(app);

        //拿到当前目录
        String dest = getManagerPath(app, versionName);
        File des = new File(dest);

        // An existing copy for this version is reused without touching the asset; a copy whose MD5
        // does not match falls through to re-extraction.
        if (des.exists()) {
            if (TextUtils.isEmpty(pluginManagerMd5)) {
                XfCgSdkLog.i(TAG, versionName + "已存在" + des + "但期望Md5为空");
                //无法校验
                if (callback != null) {
                    callback.onManagerInstalled(des);
                }
                mInstalling.set(false);
                return;
            } else {
                String destMd5 = Md5Util.getFileMd5(des);
                if (TextUtils.equals(destMd5, pluginManagerMd5)) {
                    XfCgSdkLog.i(TAG, versionName + "已存在" + des + "且Md5通过校验: " + destMd5);
                    //已存在且已校验通过
                    if (callback != null) {
                        callback.onManagerInstalled(des);
                    }
                    mInstalling.set(false);
                    return;
                } else {
                    XfCgSdkLog.i(TAG, versionName + "已存在" + des + "但未通过校验, 预期md5: " + pluginManagerMd5 + ", 实际md5: " + destMd5);
                    //已存在但未校验通过，继续执行下面的流程
                }
            }
        }
        // pluginManagerMd5 is reassigned above, so the lambda needs these final copies.
        final File finalDes = des;
        final String expectedMd5 = pluginManagerMd5;
        executorService.execute(() -> {
            try {
                XfCgSdkLog.i(TAG, versionName + "版本不存在" + finalDes);

                // Everything under managers is removed, including folders of other versions, so
                // only the fresh copy remains; the managers folder itself is kept.
                File rootPath = new File(getManagerRootPath(app));
                if (rootPath.exists()) {
                    File[] children = rootPath.listFiles();
                    XfCgSdkLog.i(TAG, "删除" + rootPath + "下的所有内容");
                    if (children != null) {
                        for (File child : children) {
                            XfCgSdkLog.i(TAG, "删除" + child);
                            deleteRecursive(child);
                        }
                    }
                } else {
                    XfCgSdkLog.i(TAG, "plugin-manager的父目录:" + rootPath + "不存在");
                }

                //从assets中单独取出来放到目标地方
                final File managerFile = extractPluginManagerFileFromAssets(app);
                XfCgSdkLog.i(TAG, "从assets中解压出plugin-manager: " + managerFile);
                //校验md5
                String md5 = Md5Util.getFileMd5(managerFile);

                // Without an expected MD5 the copy is accepted as is.
                if (TextUtils.isEmpty(expectedMd5)) {
                    XfCgSdkLog.w(TAG, "没有读取到配置文件里的manager的md5信息, 跳过校验");
                    //没读取到md5信息，目前按成功处理
                    mUiHandler.post(() -> {
                        if (callback != null) {
                            callback.onManagerInstalled(managerFile);
                        }
                        mInstalling.set(false);
                    });
                } else {
                    XfCgSdkLog.i(TAG, "配置文件的manager md5: " + expectedMd5 + ", 实际manager md5: " + md5);
                    if (TextUtils.equals(md5, expectedMd5)) {
                        XfCgSdkLog.i(TAG, "assets中解压的plugin-manager校验成功");
                        mUiHandler.post(() -> {
                            if (callback != null) {
                                callback.onManagerInstalled(managerFile);
                            }
                            mInstalling.set(false);
                        });
                    } else {
                        XfCgSdkLog.w(TAG, "assets中解压的plugin-manager校验失败");
                        mUiHandler.post(() -> {
                            if (callback != null) {
                                callback.onManagerFailed(XfCgLoaderException.md5Error(expectedMd5, md5));
                            }
                            mInstalling.set(false);
                        });
                    }
                }
            } catch (IOException e) {
                XfCgSdkLog.e(TAG, "install", e);
                //异常
                mUiHandler.post(() -> {
                    if (callback != null) {
                        callback.onManagerFailed(new XfCgLoaderException(e));
                    }
                    mInstalling.set(false);
                });
            }
        });


    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory;
     * delete results are ignored.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    //从assets目录中读取版本信息文件
    @Nullable
    private JSONObject extractVersionInfoFileFromAssets(Context app) {
        // Stays null when the asset is missing or is not a JSON object; lines are joined without
        // separators, which does not change JSON whose tokens do not span lines.
        JSONObject jsonObject = null;
        try (InputStream inputStream = app.getAssets().open(ASSETS_XFCG_VERSION_INFO);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            jsonObject = new JSONObject(sb.toString());
        } catch (JSONException | IOException e) {
            XfCgSdkLog.e(TAG, "getXfCgMd5", e);
        }
        return jsonObject;
    }

    /**
     * 外部存储私有目录(getExternalFilesDir(null))所在分区的可用空间
     */
    private long getFreeStorage(Context context) {
        // Returns 0 when there is no context or no external files directory, which install treats
        // as unknown and lets through.
        if (context == null) {
            return 0L;
        }
        File internalStorageDir = context.getExternalFilesDir(null);
        if (internalStorageDir == null) {
            return 0L;
        }
        StatFs stat = new StatFs(internalStorageDir.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Free bytes are available blocks times block size; for example, 25600 blocks of 4096
        // bytes give 104857600, exactly the required size, which passes because install rejects
        // only smaller values.
        long availableBlocks = stat.getAvailableBlocksLong();
        //空闲大小
        return availableBlocks * blockSize;
    }

    /**
     * 解压plugin-manager.apk的路径
     */
    private String getManagerPath(Context app, String versionName) {
        // Example result: <filesDir>/xfcg/managers/<versionName>/plugin-manager.apk, so each app
        // version gets its own folder.
        return getManagerRootPath(app) + File.separator + versionName + File.separator + ASSETS_PLUGIN_MANAGER;
    }

    /**
     * plugin-manager.apk的父目录路径
     */
    private String getManagerRootPath(Context app) {
        return app.getFilesDir() + File.separator + DIR_XFCG + File.separator + DIR_MANAGERS;
    }

    /**
     * 从assets中取出plugin-manager.apk，复制到私有目录
     */
    private File extractPluginManagerFileFromAssets(Context context) throws IOException {
        // Streams are always closed; an exception while copying removes the partial file.
        File managerFile = new File(getManagerPath(context, getAppVersion(context)));
        // The per-version folder is usually gone after the worker's cleanup, so it is recreated
        // here; the mkdirs result is only logged.
        File parentFile = managerFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            XfCgSdkLog.i(TAG, parentFile + "不存在，创建结果: " + mkdirs);
        }
        try (InputStream initialStream = context.getAssets().open(ASSETS_PLUGIN_MANAGER);
             FileOutputStream outputStream = new FileOutputStream(managerFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = initialStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            // Removes a partly written apk so that no truncated copy is left at the versioned
            // path, then rethrows for install to report.
            managerFile.delete();
            throw e;
        }
        return managerFile;
    }

    private String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        // Used when the package lookup fails, so the path still has a version folder.
        String versionName = "0.0.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本时使用默认值
        }
        return versionName;
    }
}
