/*
 * Launches the platform package installer for an APK file through static methods that share three
 * static fields. systemInstallApp stores the path, package name and mode, then doInstall checks
 * them: noNeedInstall rejects empty values, missing files and directories, and alreadyInstalled
 * skips an APK whose version matches the one on the device unless the mode is 3. When installation
 * goes ahead, startInstall only warns if storage looks low. doStartInstall then builds a view
 * intent with a file or FileProvider Uri, starts it from the application context and records a
 * one-time report.
 */
package com.tencent.gamematrix.gubase.dist.install;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamematrix.gubase.util.util.DeviceUtils;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.SharedPreferencesUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import java.io.File;
import java.util.List;

/**
 * 安装工具类
 */

public class InstallHelper {
    // 安装路径
    private static String mInstallPath;

    // 安装包包名
    private static String mPackageName;

    // 安装模式
    private static int mInstallMode;

    private static final String TAG = InstallHelper.class.getSimpleName();
    public int requestId;

    private static final String INSTALL_TASK_REQUEST_ID = "INSTALL_TASK_REQUEST_ID";
    private static final String PARM_INSTALL_PATH = "PARM_INSTALL_PATH";
    private static final String PARM_PACKAGE_NAME = "PARM_PACKAGE_NAME";
    private static final String PARM_INSTALL_ID = "PARM_INSTALL_ID";

    {
        // hashCode can be negative, so requestId ranges from -9999 to 9999; it is set once per
        // instance when the instance is constructed.
        requestId = hashCode() % 10000;
    }

    /**
     * 安装应用
     *
     * @param installPath 安装路径
     * @param packageName 包名
     */
    public static void systemInstallApp(String installPath, String packageName, int installMode) {

        mInstallPath = installPath;
        mPackageName = packageName;
        mInstallMode = installMode;

        doInstall();
    }

    /**
     * 根据当前mode 安装应用
     */
    public static void doInstall() {
        // Reads the static fields as they were last set, so calling doInstall on its own repeats
        // the most recent systemInstallApp request.
        if (noNeedInstall()) {
            GULog.w(TAG, "no Need install!");
            return;
        }
        startInstall();
    }

    private static boolean alreadyInstalled() {
        // versionName and versionCode are both compared below; an APK with the same name but a
        // higher code counts as not installed.
        boolean exist = SystemUtil.isAppInstalled(LibraryHelper.getAppContext(), mPackageName);
        if (!TextUtils.isEmpty(mPackageName)) {
            GULog.i(TAG, mPackageName + (exist ? "已安装" : "未安装"));
        }
        String apkVersionName = AppUtil.getVersionFromApk(LibraryHelper.getAppContext(), mInstallPath);
        String packageVersionName = SystemUtil.getApkVersion(LibraryHelper.getAppContext(), mPackageName);
        int apkVersionCode = AppUtil.getVersionCodeFromApk(LibraryHelper.getAppContext(), mInstallPath);
        int packageVersionCode = SystemUtil.getApkVersionCode(LibraryHelper.getAppContext(), mPackageName);
        GULog.i(TAG, ("安装文件版本: " + (TextUtils.isEmpty(apkVersionName) ? "null" : (apkVersionName + ", 版本号: " + apkVersionCode)))
                + ", 当前安装版本: " + (TextUtils.isEmpty(packageVersionName) ? "null" : (packageVersionName + ", 版本号: " + packageVersionCode))
                + ", 当前安装模式: " + mInstallMode);
        // Example: if 1.2.0 with code 12 is installed and the APK is 1.2.0 with code 12 or 11,
        // this gives true, so with the package present and the mode not 3 the install is skipped;
        // an APK named 1.2.1 always counts as different.
        boolean sameVersionName = TextUtils.equals(apkVersionName, packageVersionName) && apkVersionCode <= packageVersionCode;
        // 安装模式 3 时即使版本相同也重新安装
        return exist && sameVersionName && mInstallMode != 3;
    }

    /**
     * @return true 表示不需要安装 false 表示 需要安装
     */
    private static boolean noNeedInstall() {
        GULog.i(TAG, "noNeedInstall " + "install path: " + (TextUtils.isEmpty(mInstallPath) ? "null" : mInstallPath)
                + " package name: " + (!TextUtils.isEmpty(mPackageName) ? mPackageName : "null"));

        // An empty path or package name counts as nothing to install, so doInstall returns without
        // starting anything.
        if (TextUtils.isEmpty(mInstallPath) || TextUtils.isEmpty(mPackageName)) {
            return true;
        }

        File file = new File(mInstallPath);
        // 如果安装包不存在
        if (!file.exists()) {
            GULog.i(TAG, file.getAbsolutePath() + "不存在");
            return true;
        } else if (!file.isFile()) {  //是文件夹就不存在
            GULog.i(TAG, file.getAbsolutePath() + "不是文件");
            return true;
        }

        // 已安装
        return alreadyInstalled();
    }

    private static void startInstall() {
        // Low storage only shows a toast; the install is still started afterwards.
        if (!storageIsEnough()) {
            LibraryHelper.showToast("手机存储空间不足, 可能导致安装失败");
        }
        doStartInstall();
    }

    private static boolean storageIsEnough() {
        float memory = FileUtil.getAvailableInternalStorageSize();
        float apkSize = FileUtil.getFileSize(mInstallPath);
        final float EXPAND_RATIO = 2.2f;    // apk 增长倍数
        // 剩余存储空间需大于1G，且大于apk的2.2倍
        final long G_SIZE = 1024 * 1024 * 1024;
        // Both limits must hold: with free space of 3 G_SIZE and an APK of 1 G_SIZE, 2.2 G_SIZE is
        // needed and the check passes; with 2 G_SIZE free, the same APK fails the ratio test.
        if (memory > G_SIZE && memory > apkSize * EXPAND_RATIO) {
            return true;
        }
        return false;
    }

    private static void doStartInstall() {

        GULog.w("cjc", "doStartInstal, mInstallPath: " + mInstallPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.parse("file://" + mInstallPath);
        } else {
            uri = FileProvider.getUriForFile(LibraryHelper.getApp(), FileUtil.getPackageName(LibraryHelper.getAppContext()),
                    new File(mInstallPath));

            // Data and type are set before the query so that only activities handling APK content
            // are matched, and each of them is granted read and write access to the Uri.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = LibraryHelper.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                LibraryHelper.getAppContext().grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Sets the Uri again for both branches, which is what gives the pre-24 path its data.
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");

        // Asks the installer to return a result to the caller.
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);

        GULog.w("cjc", "pkg: " + FileUtil.getPackageName(LibraryHelper.getAppContext()) + ", "
                + "path: " + mInstallPath + ", "
                + "Uri: " + uri + ", "
                + "author: " + uri.getAuthority() + ", "
                + "path: " + uri.getPath() + ", "
                + "host: " + uri.getHost());

        // On devices matched by the DeviceUtils vendor check, a refererHost extra is added.
        if (DeviceUtils.isOppo()) {
            intent.putExtra("refererHost", "m.store.oppomobile.com");
        }

        try {
            // When the APK is this app's own package, a fresh intent is built instead, so the
            // RETURN_RESULT and refererHost extras and the write grant flag are dropped.
            if (!TextUtils.isEmpty(mPackageName) && mPackageName.equals(LibraryHelper.getAppContext().getPackageName())) {
                intent = new Intent(Intent.ACTION_VIEW);// 激活一个已经存在的界面，需要加上new_task这个flag，不然会报错
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibraryHelper.getAppContext().startActivity(intent);
            } else {
                LibraryHelper.getAppContext().startActivity(intent);
            }
            // 第一次唤起安装界面才上报，否则无意义
            if (SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_start_install", false) instanceof Boolean &&
                    !(boolean) SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_start_install", false)) {
                GUMonitorReporter.reportAction("action.appdist.download", "startInstall", mPackageName);
                GULog.i(TAG, "start report start install");
                SharedPreferencesUtil.put(LibraryHelper.getAppContext(), "key.first_start_install", true);
            }
        } catch (Exception e) {
            // Retry runs only for FileUriExposedException on API 24+; any other exception is
            // logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && e instanceof FileUriExposedException) {
                // file:// Uri 被拒绝时改用 FileProvider Uri 重试
                Uri apkUri = FileProvider.getUriForFile(LibraryHelper.getAppContext(), FileUtil.getPackageName(LibraryHelper.getAppContext()),
                        new File(mInstallPath));
                // The retry reuses whichever intent was built above, replaces its data with the
                // FileProvider Uri and grants access to every activity that resolves it before
                // starting it again.
                List<ResolveInfo> resInfoList = LibraryHelper.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    LibraryHelper.getAppContext().grantUriPermission(packageName, apkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                LibraryHelper.getAppContext().startActivity(intent);
            } else {
                GULog.w(TAG, "start install failed: " + e);
            }
        } catch (Throwable e) {
            // Throwables that are not Exceptions, such as Errors, end up here and are only
            // printed.
            e.printStackTrace();
        }
    }

}
