/*
 * Checks a set of permissions and, when any is missing, asks EasyPermissions to request them. A
 * custom dialog comes first, before either the system prompt or a jump to the app's settings. A
 * storage flag under cacheKey records that the system prompt has been shown once. The listener
 * hears only the outcomes this class itself sees.
 */
package com.tencent.mirora.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

public class PermissionRequestManager {

    /**
     * context must be an Activity, since it is cast to one for the request; listener may be null,
     * and each call on it is guarded.
     */
    public static void requestPermission(final Context context, String[] mRequiredPermissions, String tip, final int requestCode, final String cacheKey, final OnPermissionResult listener) {
        if (!EasyPermissions.hasPermissions(context, mRequiredPermissions)) {
            // Stays false until the confirm button has once launched the system prompt for this
            // cacheKey. Its inverse goes to the library as the boolean argument below.
            final boolean alreadyRequested = GamerProvider.provideStorage().getBooleanStorage(null, cacheKey, false);
            EasyPermissions.requestPermissions((Activity) context,
                    new EasyPermissions.RequestPermissionsListener() {
                        @Override
                        public void beforeRequestPermission(PermissionHelper helper, boolean goToSettings) {
                            final String[] permissions = mRequiredPermissions;
                            new GamerCommonDialog.GamerCommonDialogBuilder(context)
                                    .setTitle("申请权限")
                                    .setContentText(tip)
                                    .setMainButton("确认", (dialog, which) -> {
                                        // When the library reports goToSettings, confirm opens
                                        // this app's details screen and leaves the stored flag
                                        // untouched.
                                        if (goToSettings) {
                                            GULog.i("EasyPermissions", "跳转到应用权限设置");
                                            context.startActivity(
                                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                                            .setData(Uri.fromParts("package", context.getPackageName(), null)));
                                        } else {
                                            GULog.i("EasyPermissions", "系统权限弹窗");
                                            helper.directRequestPermissions(requestCode, permissions);
                                            // Stored after the prompt is launched, so the next
                                            // call with this cacheKey passes false to the library.
                                            GamerProvider.provideStorage().putStorage(null, cacheKey, true);
                                        }
                                        dialog.dismiss();
                                    })
                                    .setSubButton("取消", (dialog, which) -> {
                                        // Cancel reports onFail. The outcome of a system prompt is
                                        // not delivered to this listener here, and hasPermission
                                        // fires only when every permission was already granted.
                                        LibraryHelper.showToast("无法获得相关权限");
                                        if (listener != null) {
                                            listener.onFail();
                                        }
                                        dialog.dismiss();
                                    })
                                    .build().show();
                        }

                        @Override
                        public void onPermissionRequestNotHandled() {
                            if (listener != null) {
                                listener.onPermissionRequestNotHandled();
                            }
                        }
                    }, !alreadyRequested, requestCode, mRequiredPermissions);
        } else {
            if (listener != null) {
                listener.hasPermission();
            }
        }
    }

    public interface OnPermissionResult {

        void hasPermission();

        void onFail();

        void onPermissionRequestNotHandled();
    }
}
