/*
 * Vibrates the device for the given number of milliseconds when the app holds the VIBRATE
 * permission, and otherwise does nothing.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

public class VibrateUtil {
    public static void vibrate(long millis) {
        try {
            // Without the permission it returns silently. Any exception, such as one from a null
            // app context, is only logged.
            if (GDTADManager.getInstance().getAppContext().checkCallingOrSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
                Vibrator systemService = (Vibrator) GDTADManager.getInstance().getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                // instanceof also rejects a null service, so devices without a vibrator are
                // skipped.
                if (systemService instanceof Vibrator) {
                    systemService.vibrate(millis);
                    return;
                }
                return;
            }
            return;
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }
}
