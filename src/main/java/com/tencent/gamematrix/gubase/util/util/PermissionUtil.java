/*
 * Wraps Android runtime-permission checks and requests so that callers may pass either an Activity
 * or an androidx Fragment as a plain Object; any other object makes these methods throw
 * RuntimeException. checkPermissionArray checks each permission, requests only the denied ones and
 * returns false. The grant results then arrive later in the caller's onRequestPermissionsResult
 * under the given request code, where verifyPermissions tells whether every one was granted.
 * Write-settings and overlay permissions are handled instead by opening system settings screens.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.settings.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Distinct bit values, so callers can tell the requests apart in their result callbacks.
     */
    public static final int PERMISSION_REQUEST_CODE = 0X01;
    public static final int PERMISSION_SETTING_REQ_CODE = 0X02;
    public static final int PERMISSION_WRITE_EXTERANL_STORAGE_REQ_CODE = 0X04;
    public static final int PERMISSION_READ_EXTERANL_STORAGE_REQ_CODE = 0X08;
    public static final int PERMISSION_CAMREA_REQ_CODE = 0X10;

    private static final String TAG = "PermissionUtil";

    public PermissionUtil() {
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted.
        if(grantResults.length < 1) {
            return false;
        }

        for(int result : grantResults) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other value fails the whole set, so {0,
            // -1} returns false.
            if(result != 0) {
                return false;
            }
        }

        return true;
    }

    public static void requestPermissions(Object cxt, String permission, int requestCode) {
        String[] permissions = new String[]{permission};
        requestPermissions(cxt, permissions, requestCode);
    }

    /**
     * The results go to the callback of whichever Activity or Fragment made the request.
     */
    public static void requestPermissions(Object cxt, String[] permissions, int requestCode) {
        if(cxt instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) cxt, permissions, requestCode);
        } else {
            if(!(cxt instanceof Fragment)) {
                throw new RuntimeException("cxt is net a activity or fragment");
            }

            ((Fragment) cxt).requestPermissions(permissions, requestCode);
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Object cxt,
                                                               String permission) {
        if(cxt instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) cxt, permission);
        } else {
            if(!(cxt instanceof Fragment)) {
                throw new RuntimeException("cxt is net a activity or fragment");
            }

            return ((Fragment) cxt).shouldShowRequestPermissionRationale(permission);
        }
    }

    @TargetApi(23)
    public static boolean checkSelfPermission(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            return ContextCompat.checkSelfPermission((Activity) cxt, permission) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            // A Fragment is checked through its host activity.
            return ContextCompat.checkSelfPermission(((Fragment) cxt).getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty input gives an empty
     * array.
     */
    private static String[] checkSelfPermissionArray(Object cxt, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if(!checkSelfPermission(cxt, permission)) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    @TargetApi(23)
    public static boolean checkPermissionArray(Object cxt, String[] permissions, int requestCode) {
        String[] deniedPermissions= checkSelfPermissionArray(cxt, permissions);

        // Requests only the denied permissions and returns false at once; the outcome is known
        // only in the result callback.
        if(deniedPermissions.length > 0) {
            requestPermissions(cxt, deniedPermissions, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Returns true if the app may write system settings; otherwise it starts the system screen for
     * this package with requestCode and returns false, leaving the user's choice to
     * onActivityResult.
     */
    @TargetApi(23)
    public static boolean checkSettingSystemPermission(Object cxt, int requestCode) {
        boolean canWriteSetting;
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            canWriteSetting = Settings.System.canWrite(activity);
            if (!canWriteSetting) {
                Log.i(TAG, "Setting not permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
                return false;
            }
        } else {
            if (!(cxt instanceof Fragment)) {
                throw new RuntimeException("cxt is net a activity or fragment");
            }

            Fragment fragment = (Fragment) cxt;
            // Uses the Fragment's context, and starts the screen from the Fragment so that the
            // result comes back to it.
            canWriteSetting = Settings.System.canWrite(fragment.getContext());
            if (!canWriteSetting) {
                Log.i(TAG, "Setting not permission");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
                fragment.startActivityForResult(intent, requestCode);
                return false;
            }
        }

        return true;
    }

    /**
     * Delegates to SettingsCompat.canDrawOverlays; no request is made.
     */
    public static boolean checkSettingAlertPermission(Context context) {
        boolean canDrawOverlays = SettingsCompat.canDrawOverlays(context);
        return canDrawOverlays;
    }

    /**
     * Errors from opening the overlay permission page are logged and not rethrown.
     */
    public static void manageSettingAlertPermission(Context context) {
        try {
            SettingsCompat.manageDrawOverlays(context);
        } catch (Exception e) {
            GULog.e("ufo", "打开悬浮窗权限页出错：" + e);
        }
    }
}
