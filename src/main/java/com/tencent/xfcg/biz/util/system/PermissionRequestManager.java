package com.tencent.xfcg.biz.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.xfcg.core.util.CGLog;

/**
 * Opens the system settings pages where the user grants the plugin's permissions by hand.
 */
public class PermissionRequestManager {

    private static final String TAG = "PermissionRequestManager";

    /**
     * The desktop-shortcut permission has no page of its own in the platform settings; the app's
     * detail page is where it is granted.
     */
    public static void openShortcutPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        openDetailSettings(activity);
    }

    /** The system's detail settings page of this app. */
    public static void openDetailSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            CGLog.e(TAG, "openDetailSettings: " + e);
        }
    }

    /** What a permission request tells its caller. */
    public interface OnPermissionResult {
        /** These permissions can only be granted on the settings page now. */
        void onExistHiddenPermissions(String... perms);

        /** They were denied a short while ago (48 hours), so they are not asked for again yet. */
        void onPermissionDeniedWithIn48Hours();

        /** All of them are granted already. */
        void hasPermission();
    }

    /**
     * Asks for perms from the activity, with content explaining why and title on the confirm
     * button; the system's answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermission(ShadowActivity activity, String[] perms, String title, String content,
                                         int requestCode, final OnPermissionResult listener) {
        if (activity == null) {
            return;
        }
        if (EasyPermissions.hasPermissions(activity, perms)) {
            listener.hasPermission();
            return;
        }
        EasyPermissions.requestPermissions(activity, requestCode, content, title,
                new EasyPermissions.RequestPermissionsListener() {
                    @Override
                    public void onPermissionDeniedWithIn48Hours() {
                        listener.onPermissionDeniedWithIn48Hours();
                    }

                    @Override
                    public void onExistHiddenPermissions(String... hidden) {
                        listener.onExistHiddenPermissions(hidden);
                    }
                }, perms);
    }

    /** One line a permission saying what the plugin needs it for. */
    public static String getContentByPermissions(String[] perms) {
        StringBuilder sb = new StringBuilder();
        if (perms == null) {
            return "";
        }
        for (String perm : perms) {
            String line;
            if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm)
                    || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)) {
                line = "存储权限：用于保存和读取文件";
            } else if (android.Manifest.permission.RECORD_AUDIO.equals(perm)) {
                line = "麦克风权限：用于游戏内语音";
            } else if (android.Manifest.permission.CAMERA.equals(perm)) {
                line = "相机权限：用于拍照和扫码";
            } else {
                line = perm;
            }
            if (sb.indexOf(line) >= 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
