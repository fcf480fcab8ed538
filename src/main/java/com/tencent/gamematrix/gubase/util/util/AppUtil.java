/*
 * Android package helpers that query installed apps and their version strings, read the package
 * name, label, icon and versions straight from APK archive files, create image folders, and start
 * apps through their launcher intents. Most methods use the application Context from
 * LibraryHelper; the rest take a Context from the caller. Several build on getPackageName(path),
 * which parses an archive and returns null when it cannot. Version checks delegate ordering to
 * StringUtil.versionCompare, where a negative result means the installed version is older. The
 * installed-app lookups report a missing package through return values (false, 0, null or a
 * default string).
 */
package com.tencent.gamematrix.gubase.util.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.File;

public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     *
     * comments: 检查安装的应用是否是最新版本
     *
     */
    public static boolean appNeedUpdate(String newApkPath, String oldApkPath) {
        // Only the new APK's package name is read here, and it may be null if the archive can't be
        // parsed. The comparison itself is left to FileUtil.needUpdate together with the old path.
        return FileUtil.needUpdate(oldApkPath, getPackageName(newApkPath));
    }

    @Deprecated
    public static boolean checkAPKInstalledByFilePath(String filePath) {
        if (filePath == null) {
            return false;
        }

        String packageName = getPackageName(filePath);
        if (packageName == null) {
            return false;
        }
        PackageManager pm = LibraryHelper.getAppContext().getPackageManager();
        // The lookup serves only as an existence test: NameNotFoundException means not installed.
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * comments:判断该应用是否安装
     *
     */
    public static boolean checkAPKInstalled(String packageName) {
        return checkAPKInstalled(packageName, null);
    }

    public static boolean checkAPKInstalled(String packageName, String version) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = LibraryHelper.getAppContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // A null version skips the check. Otherwise the app counts as installed only when
            // versionCompare(installed, version) is not negative; e.g. installed 1.2 against 1.3
            // gives false.
            return !(version != null && StringUtil.versionCompare(info.versionName, version) < 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *
     * comments: 判断当前activity是否已经为空或者是finished
     *
     */
    public static boolean checkActivityNullOrFinished(Activity activity) {
        if (activity != null) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices can
            // check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            } else {
                return activity.isFinishing();
            }
        } else {
            // A null activity counts as finished.
            return true;
        }
    }

    /**
     * 查询与目标包名配置版本的 安装/更新 情况
     * @param packageName   目标应用包名
     * @param expectVer  预期安装的最小版本号
     * @return  -1：表示目标游戏版本较低，需要更新
     *          0：表示目标游戏未安装
     *          1：表示目标游戏已安装，且版本符合预期
     */
    public static int checkApkInstallOrUpdate(String packageName, String expectVer) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        PackageManager pm = LibraryHelper.getAppContext().getPackageManager();
        PackageInfo packageInfo;
        int ret;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            ret = StringUtil.versionCompare(packageInfo.versionName, expectVer);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        // Equal and newer versions both map to 1; e.g. installed 2.0 against expected 1.5 gives 1,
        // and installed 1.0 against 1.5 gives -1.
        if (ret < 0) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     *
     * comments: 获取app 写入到图片的目录
     *
     */
    public static String getAppImgSaveDir() {
        // The folder is the app-specific external files root plus "/images", built by string
        // concatenation.
        File saveDir = new File(LibraryHelper.getAppContext().getExternalFilesDir(null)
                + File.separator + "images");
        if (!saveDir.exists()) {
            // The mkdirs result is ignored, and the path is returned whether or not the folder
            // could be created.
            boolean isSucc = saveDir.mkdirs();
        }

        return saveDir.getAbsolutePath();
    }

    /**
     *
     * comments: 获取当前版本号
     *
     */
    public static String getCurrentVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays "0" when the app's own package can't be looked up.
        String ver = "0";
        try {
            String pkgName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ver;
    }

    public static Drawable getIconFromApk(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        Drawable ret = null;
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The source paths are pointed at the archive file so that loadIcon reads its
            // resources from that APK instead of from an installed copy.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            ret = appInfo.loadIcon(pm);
        }
        return ret;
    }

    public static String getNameFromApk(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        String nameStr = null;
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            // The same source-path setup lets getApplicationLabel resolve the label from the
            // archive.
            CharSequence name = pm.getApplicationLabel(appInfo);
            if (name != null) {
                nameStr = name.toString();
            }
        }
        return nameStr;
    }

    /**
     * apkName is a file path. The result is the package declared in that archive, or null when the
     * path is null or the file can't be parsed as a package.
     */
    public static String getPackageName(String apkName) {
        if (apkName == null) {
            return null;
        }

        Context ctx = LibraryHelper.getAppContext();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkName, 0);
        return info == null ? null : info.packageName;
    }

    /**
     *
     * comments:
     *
     * @param httpUrl 根据http的url参数拿到名称
     *
     */
    public static String getPackageNameFromDir(String apkDir, String httpUrl) {
        File dirs = new File(apkDir);
        // Takes the third '_'-separated part of the UUID that StringUtil extracts from the URL.
        // For a UUID "a_b_c", the first file whose name contains "c" is chosen.
        String[] uuids = StringUtil.getUUIDFromUrl(httpUrl).split("_");
        //1  根据下载链接拿到包名
        if (dirs.isDirectory() && uuids.length > 2) {
            File[] apks = dirs.listFiles();
            for (File apk : apks) {
                // Returns on the first name match even if getPackageName gives null for it, so the
                // fallback below is skipped in that case.
                if (apk.getName().contains(uuids[2])) {
                    return getPackageName(apk.getAbsolutePath());
                }
            }
        }

        //2拿到一个apk就返回
        if (dirs.isDirectory()) {
            File[] apks = dirs.listFiles();
            for (File apk : apks) {
                if (StringUtil.getSuffixFromUri(apk.getName())
                        .contains("apk")) {
                    return getPackageName(apk.getAbsolutePath());
                }
            }
        }

        return null;
    }


    /**
     *
     * comments:获取图片保存地址（公有目录）
     *
     */
    public static String getPubAppImgSavePath() {
        File saveDir = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + File.separator + "MiroRa");
        if (!saveDir.exists()) {
            boolean isSucc = saveDir.mkdirs();
        }

        // A millisecond timestamp makes each call's name differ. Only the folder is created here,
        // not the file.
        return saveDir.getAbsolutePath() + File.separator
                + "gamerSaved" + System.currentTimeMillis() + ".jpg";
    }

    public static String getSelfPackageName() {
        return LibraryHelper.getAppContext().getPackageName();
    }

    /**
     *
     * comments: 获取app 写入到图片的目录
     *
     */
    public static String getTempAppImageSaveDir() {
        // Same layout as getAppImgSaveDir, but under the external cache directory, which the
        // system may clear.
        File saveDir = new File(LibraryHelper.getAppContext().getExternalCacheDir()
                + File.separator + "images");
        if (!saveDir.exists()) {
            boolean isSucc = saveDir.mkdirs();
        }

        return saveDir.getAbsolutePath();
    }

    public static int getVersionCodeFromApk(Context context, String apkPath) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 when the archive can't be parsed.
        int versionCode = 0;
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, 0);
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    public static String getVersionFromApk(Context context, String apkPath) {
        PackageManager manager = context.getPackageManager();
        // Unlike getVersionName, an unparsable archive gives an empty string here, not null.
        String versionName = "";
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, 0);
        if (info != null) {
            versionName = info.versionName;
        }

        return versionName;
    }

    public static String getVersionName(String apkName) {
        if (apkName == null) {
            return null;
        }

        Context ctx = LibraryHelper.getAppContext();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkName, 0);
        return info == null ? null : info.versionName;
    }

    public static String getVersionNameFromDir(String filePath) {
        File dirs = new File(filePath);
        if (dirs.isDirectory()) {
            File[] apks = dirs.listFiles();
            // Uses whichever entry listFiles returns first, without checking that it is an APK. An
            // empty folder yields null.
            if (apks.length > 0) {
                String versionName = getVersionName(apks[0].getAbsolutePath());
                return versionName;
            }
        }

        return null;
    }

    /**
     * 依据包名查询版本号
     * @param packageName   目标应用包名
     * @return  版本号
     */
    public static String getVersionByPackageName(String packageName) {
        // An empty name and any lookup failure both give "0.0.0", so a missing app can't be told
        // apart from one at that version.
        if (TextUtils.isEmpty(packageName)) {
            return "0.0.0";
        }

        PackageManager pm = LibraryHelper.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "0.0.0";
        }
    }

    /**
     * 依据包名直接拉起应用。
     * @param packageName   目标应用包名
     */
    public static void launchAppByPackageName(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        // The boolean from launchApp is dropped, so a package without a launcher activity fails
        // silently.
        launchApp(context, packageName);
    }

    /**
     *
     * comments: 拉起apk应用
     *
     * @param filePath    应用下载下来以后的路径
     */
    public static void launchAppFromFilePath(Context context, String filePath) {
        // A path that can't be parsed gives a null package name, and nothing is launched.
        String packageName = getPackageName(filePath);
        PackageManager manager = context.getPackageManager();
        if (manager == null || packageName == null) {
            return;
        }

        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity.
        Intent runIntent = manager.getLaunchIntentForPackage(packageName);
        if (runIntent != null) {
            runIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(runIntent);
        }
    }

    /**
     * 依据包名拉起应用
     * @param packageName   目标包的包名
     * @return true 表示应用拉起成功
     */
    public static boolean launchApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        // true only means the intent was handed to startActivity. An exception from startActivity
        // reaches the caller.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        }

        return false;
    }
}
