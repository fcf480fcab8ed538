package com.tencent.xfcg.biz.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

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
}
