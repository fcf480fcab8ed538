/*
 * Static helpers for the distribution storage root under the app's external files directory, and
 * for turning a byte count into a value plus a binary unit.
 */
package com.tencent.gamermm.apkdist.controller;

import android.os.Environment;
import android.util.Pair;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.File;

public class AppDistUtil {

    private static long UNIT_KB = 1024;
    private static long UNIT_MB = UNIT_KB * 1024;
    private static long UNIT_GB = UNIT_MB * 1024;

    /**
     * Returns null when external storage is not mounted or the app's external files directory is
     * unavailable.
     */
    public static String getAppDistRootDirPath() {
        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            return null;
        }

        File rootDir = LibraryHelper.getAppContext().getExternalFilesDir(null);
        if (rootDir == null) {
            return null;
        }
        return rootDir.getAbsolutePath() + File.separator + "appDist";
    }

    /**
     * Units are powers of 1024 and each threshold is inclusive: 1536 gives (1.5, KB), 1048576
     * gives (1.0, MB), and 1023 stays (1023.0, B).
     */
    public static Pair<Float, String> getSizeFormat(long size) {
        float number;
        String unit;
        if (size >= UNIT_GB) {
            number = (float) size / UNIT_GB;
            unit = "GB";
        } else if (size >= UNIT_MB) {
            number = (float) size / UNIT_MB;
            unit = "MB";
        } else if (size >= UNIT_KB) {
            number = (float) size / UNIT_KB;
            unit = "KB";
        } else {
            number = size;
            unit = "B";
        }
        return new Pair<>(number, unit);
    }
}
