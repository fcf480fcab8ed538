/*
 * Dispatches install checks, launches and uninstalls by install mode, using LibraryHelper's app
 * context, so LibraryHelper.init must run first. Only SYSTEM_INSTALL acts, delegating to AppUtil
 * or to the system uninstall screen; every other mode does nothing.
 */
package com.tencent.gamematrix.gubase.util.helper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.AppUtil;

public class PackageManagerHelper {

  public static final int SYSTEM_INSTALL = 0; // 系统安装
  public static final int GDRAWER_INSTALL = 1;
  public static final int FREE_INSTALL = 2; // 免安装
  public static final int SOME_PACKAGE_VERSION_INSTALL = 3; // 检测到某版本号安装
  public static final int GAME_RESOURCE = 4;

  private static final String TAG = "PackageManagerHelper";

  public static boolean checkAPKInstalled(String packageName, String versionCode, int installMode) {
    GULog.i(TAG, "checkAPKInstalled packageName: " + packageName + ", versionCode: " + versionCode
        + ", installMode: " + installMode);
    boolean checkIsInstalled;
    switch (installMode) {
      case SYSTEM_INSTALL:
        checkIsInstalled = AppUtil.checkAPKInstalled(packageName, versionCode);
        break;
      default: {
        // Modes 1 to 4, and any unknown value, report not installed.
        checkIsInstalled = false;
      }
    }
    return checkIsInstalled;
  }

  public static void launch(String packageName, int installMode) {
    switch (installMode) {
      case SYSTEM_INSTALL: {
        AppUtil.launchAppByPackageName(LibraryHelper.getAppContext(), packageName);
      }
      break;
      default:
    }
  }

  /**
   * 卸载App
   */
  public static void uninstall(String packageName, int installMode) {
    switch (installMode) {
      case SYSTEM_INSTALL: {
        // ACTION_DELETE with a package: URI opens the system uninstall prompt.
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
        // context rather than an Activity.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = LibraryHelper.getAppContext().getPackageManager();
        // Checked first so that no start is attempted when no activity handles the intent. The
        // catch covers a handler that disappears in between.
        if (pm.resolveActivity(uninstallIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
          try {
            LibraryHelper.getAppContext().startActivity(uninstallIntent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }
      }
      break;
      default:
    }
  }
}
