package com.tencent.gamematrix.gubase.util.deviceinfo;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The device's maker, model, system version and hardware from Build.
 */
public class EasyDeviceMod {

    public EasyDeviceMod(Context context) {
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    /** True on a test-keys build or when an su binary is on one of the usual paths. */
    public boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
