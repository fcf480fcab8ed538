/*
 * Static helpers that query PackageManager for four things: whether a package is installed
 * (optionally at or above a minimum version), whether an APK file's package is installed, a
 * package's version name, and whether an Activity is gone. Version checks delegate to
 * StringUtil.versionCompare. Failed lookups become false or a default value instead of throwing to
 * the caller.
 */
package com.tencent.gamematrix.gubase.auth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class AppUtil {

    public static final String logTag = "AppUtil";

    /**
     * This is a presence-only check: passing null as the minimum version skips the version
     * comparison.
     */
    public static boolean checkAPKInstalled(Context context, String packageName) {
        return checkAPKInstalled(context, packageName, null);
    }

    /**
     * Reads the package name out of the archive, then returns true only if that package is also
     * installed on the device; the installed version is not compared with the archive's.
     */
    public static boolean checkAPKInstalledByFilePath(Context context, String apkFilePath) {
        if (apkFilePath == null || context == null) {
            return false;
        }

        // getPackageName returns null for an unparsable archive.
        String packageName = getPackageName(context, apkFilePath);
        if (packageName == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * A null Activity counts as finished. isDestroyed exists only from API 17, so older devices
     * rely on isFinishing alone.
     */
    public static boolean checkActivityNullOrFinished(Activity activity) {
        if (activity == null) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    public static String getPackageName(Context context, String apkFilePath)
    {
        if(apkFilePath == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file that is not a readable APK, in which
        // case null is returned.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, 0);
        return packageInfo != null ? packageInfo.packageName : null;
    }

    public static String getVersionByPackageName(Context context, String packageName) {
        // This default is returned unchanged when the name is empty, the context is null, or the
        // lookup throws, for example for a package that is not installed.
        String versionName = "0.0.0";
        if (TextUtils.isEmpty(packageName) || (context == null)) {
            return versionName;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            return versionName;
        }

        return versionName;
    }

    /**
     * Returns true unless the package is missing, a lookup or comparison throws, or the installed
     * version is lower than the minimum. For example, installed 8.2.0 against a minimum of 8.3
     * compares 2 with 3, gets -1 and returns false; 8.3 against 8.3.0 also gets -1, because with
     * equal shared parts the shorter version loses.
     */
    public static boolean checkAPKInstalled(Context context, String packageName, String needMinimumVersionName) {

        GULog.i(logTag, "checkAPKInstalled packageName: " + packageName);

        // An empty or null name returns false before the context is touched.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean isAppInstalled = true;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            GULog.i(logTag, "versionCode: " + needMinimumVersionName + ", packageInfo.versionName: " + packageInfo.versionName
                    + ", versionCompare: " + (needMinimumVersionName != null
                    ? StringUtil.versionCompare(packageInfo.versionName, needMinimumVersionName) : ""));

            if (needMinimumVersionName != null && StringUtil.versionCompare(packageInfo.versionName, needMinimumVersionName) < 0) {
                // installed version is lower than the required minimum
                isAppInstalled = false;
            }
        } catch(Exception e) {
            isAppInstalled = false;
        }

        return isAppInstalled;
    }
}
