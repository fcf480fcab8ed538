/*
 * Checks and requests Android runtime permissions through EasyPermissions, and opens screens where
 * the user can grant them by hand. requestPermissions drops location permissions, calls onGranted
 * at once when nothing unheld remains, and otherwise starts a request whose denial outcomes reach
 * the PermissionCallback. openRomSettings picks a permission screen by ROM vendor, and vendor
 * screens fall back to the standard app-details screen when they cannot be started. buildRationale
 * turns a permission list into explanatory text.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理
 */
public class PermissionHelper {

    /**
     * Used as runtimePermissions below Android 13; from Android 13 the media pair replaces it.
     */
    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 图片及视频权限
     */
    public static String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * 权限申请结果回调
     */
    public interface PermissionCallback {

        /**
         * This and onExistHiddenPermissions are forwarded only from the EasyPermissions request
         * listener; the early-return paths in requestPermissions never call them.
         */
        void onPermissionDeniedWithIn48Hours();

        void onExistHiddenPermissions(String... hiddenPermissions);

        /**
         * Called when nothing needs to be requested: null input, a list of only location
         * permissions, or every other permission already held.
         */
        void onGranted();

    }

    /**
     * 存储权限，Android 13 起改用媒体权限
     */
    public static String[] runtimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MEDIA_PERMISSIONS : STORAGE_PERMISSIONS;

    /**
     * Thin wrapper over EasyPermissions.hasPermissions; requestPermissions relies on it to skip
     * the request when everything is already held.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    /**
     * Vendors are checked in a fixed order and the first match wins; any other ROM goes straight
     * to the app-details screen.
     */
    public static void openRomSettings(Activity context) {
        if (RomUtils.isHuawei()) {
            openHuaweiSettings(context);
        } else if (RomUtils.isMeizu()) {
            openMeizuSettings(context);
        } else if (RomUtils.isOppo()) {
            openOppoSettings(context);
        } else if (RomUtils.isVivo()) {
            openVivoSettings(context);
        } else if (RomUtils.isXiaomi()) {
            openXiaomiSettings(context);
        } else {
            openAppSettings(context);
        }
    }

    /**
     * If the Huawei permission manager cannot be started, for example because it is not installed,
     * the standard app-details screen opens instead.
     */
    public static void openHuaweiSettings(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            openAppSettings(context);
        }
    }

    public static void openMeizuSettings(Activity context) {
        // On Android 7.0 (N) and later the Meizu screen is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openAppSettings(context);
            return;
        }

        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("package", context.getPackageName());
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            openAppSettings(context);
        }
    }

    public static void openOppoSettings(Activity context) {
        // One intent is reused: if the launcher shortcut screen fails, only its component is
        // replaced, so the package extra set earlier is kept for the second try.
        Intent intent = new Intent();
        try {
            intent.putExtra("package", context.getPackageName());
            intent.setClassName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity");
            context.startActivity(intent);
        } catch (Exception e1) {
            try {
                intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
                context.startActivity(intent);
            } catch (Exception e2) {
                openAppSettings(context);
            }
        }
    }

    public static void openVivoSettings(Activity context) {
        Intent intent = new Intent();
        try {
            openAppSettings(context);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
                context.startActivity(intent);
            } catch (Exception e1) {
                openAppSettings(context);
            }
        }
    }

    /**
     * Three attempts in order: the security-center editor by explicit component, the same action
     * resolved by the system, then app details.
     */
    public static void openXiaomiSettings(Activity context) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e1) {
                openAppSettings(context);
            }
        }

    }


    /**
     * Targets this app's own package; if the launch fails the exception is only printed, so
     * nothing is shown to the user.
     */
    public static void openAppSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限检查及申请
     * <p>
     * when call:
     * callback.onGranted()   所有权限都允许时
     * callback.onPermissionDeniedWithIn48Hours()   被拒绝48小时内
     * callback.onExistHiddenPermissions(permissions)   存在隐藏的权限
     */
    public static void requestPermissions(final Context context, String[] permissions, String rationale,
                                          String postiveButton, int requestCode, final PermissionCallback callback) {

        // 权限为空时直接回调
        if (permissions == null) {
            // A null callback turns every outcome of this method into a silent no-op.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 定位权限暂不申请
        List<String> requested = new ArrayList<>();
        // The remaining permissions keep their order, and duplicates are not removed.
        for (String s : permissions) {
            // Location permissions are left out of the request; the others in the array are
            // checked and requested below, and an array of only location permissions counts as
            // granted.
            if (TextUtils.equals(s, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    TextUtils.equals(s, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                GULog.w("ufo", "定位权限暂不申请，直接跳过\n" + CGSystemUtil.getStackTrackString());
                continue;
            }
            requested.add(s);
        }
        // The filtered array replaces the argument, so both the check and the request see it; e.g.
        // {ACCESS_FINE_LOCATION, CAMERA} becomes {CAMERA}.
        permissions = requested.toArray(new String[0]);

        // check first, if all permissions have obtained, then need not request again.
        if (hasPermissions(context, permissions)) {
            // This return happens before the Activity cast below, so a non-Activity context only
            // works when nothing has to be requested.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The cast requires context to be an Activity at this point. Denial results are forwarded
        // to callback only when it is non-null, and onGranted is not forwarded from this listener.
        EasyPermissions.requestPermissions((Activity) context, requestCode, rationale, postiveButton,
                new EasyPermissions.RequestPermissionsListener() {
                    @Override
                    public void onPermissionDeniedWithIn48Hours() {
                        if (callback != null) {
                            callback.onPermissionDeniedWithIn48Hours();
                        }
                    }

                    @Override
                    public void onExistHiddenPermissions(String... permissions) {
                        if (callback != null) {
                            callback.onExistHiddenPermissions(permissions);
                        }
                    }
                }, permissions);
    }

    /**
     * Concatenates one explanatory sentence per recognised entry, separated by newlines, with no
     * newline before the first; READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE share the storage
     * sentence, and every other permission, such as ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE
     * or READ_MEDIA_VIDEO, adds nothing. Either value of runtimePermissions therefore yields
     * exactly one storage sentence, and a repeated entry repeats its sentence.
     */
    public static String buildRationale(String... permissions) {
        StringBuilder builder = new StringBuilder();
        for (String perm : permissions) {
            switch (perm) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    // An empty builder means this is the first sentence; e.g. {CAMERA,
                    // RECORD_AUDIO} gives the camera sentence, a newline, then the microphone
                    // sentence.
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("当您在云游戏内使用地区排名定位，附近等位置相关的功能时，需要获取您设备的当前位置;");
                    } else {
                        builder.append("\n当您在云游戏内使用地区排名定位，附近等位置相关的功能时，需要获取您设备的当前位置;");
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("当您在使用图文评论，设置头像，上传意见反馈等需要拍摄图片的功能时，需要获取您设备的相机权限;");
                    } else {
                        builder.append("\n当您在使用图文评论，设置头像，上传意见反馈等需要拍摄图片的功能时，需要获取您设备的相机权限;");
                    }
                    break;
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("当您在使用图文评论、设置头像、上传意见反馈截图、保存图片时，需要获取您设备的存储权限;");
                    } else {
                        builder.append("\n当您在使用图文评论、设置头像、上传意见反馈截图、保存图片时，需要获取您设备的存储权限;");
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("当您在云游戏内使用语音功能，音频录制等功能时，需要获取您设备的麦克风权限;");
                    } else {
                        builder.append("\n当您在云游戏内使用语音功能，音频录制等功能时，需要获取您设备的麦克风权限;");
                    }
                    break;
                default:
                    break;

            }
        }
        // With no recognised entry, including an empty array, the result is an empty string.
        return builder.toString();
    }
}
