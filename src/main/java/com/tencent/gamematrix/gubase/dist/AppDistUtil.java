/*
 * Static helpers: one resolves the appDist folder under the app's external files directory, and
 * one scales a byte count into a value and a unit label.
 */
package com.tencent.gamematrix.gubase.dist;

import android.os.Environment;
import android.util.Pair;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.File;

public class AppDistUtil
{

    private static long UNIT_KB = 1024;

    private static long UNIT_MB = 1024 * UNIT_KB;

    private static long UNIT_GB = 1024 * UNIT_MB;

    /**
     * Returns null when external storage is not mounted or the context has no external files dir;
     * otherwise it returns a path such as <extFilesDir>/appDist. The folder is not created here.
     */
    public static String getAppDistRootDirPath()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return null;
        }

        File extFilesDir = LibraryHelper.getAppContext().getExternalFilesDir(null);
        if (extFilesDir == null)
        {
            return null;
        }

        String appDistRootDir = extFilesDir.getAbsolutePath() + File.separator + "appDist";

        return appDistRootDir;
    }

    /**
     * Picks the largest unit that does not exceed the size: 1536 gives (1.5, KB) and 3221225472
     * gives (3.0, GB). Sizes under 1024, negatives included, stay in bytes.
     */
    public static Pair<Float, String> getSizeFormat(long dataSize)
    {
        String text;
        float data;
        if (dataSize >= UNIT_GB)
        {
            data = (float) dataSize / UNIT_GB;
            text = "GB";
        }
        else if (dataSize >= UNIT_MB)
        {
            data = (float) dataSize / UNIT_MB;
            text = "MB";
        }
        else if (dataSize >= UNIT_KB)
        {
            data = (float) dataSize / UNIT_KB;
            text = "KB";
        }
        else
        {
            data = dataSize;
            text = "B";
        }

        return new Pair<>(data, text);
    }
}
