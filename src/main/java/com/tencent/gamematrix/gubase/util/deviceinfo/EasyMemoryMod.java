/*
 * Reads total RAM from the ActivityManager, and free and total space of the data directory and the
 * primary external storage from StatFs. Every size is in bytes, and the two convert methods turn
 * any of them into binary MB or GB as floats.
 */
package com.tencent.gamematrix.gubase.util.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Memory and storage sizes of the device, in bytes, and their conversion to MB and GB.
 */
public class EasyMemoryMod {

    private final Context mContext;

    public EasyMemoryMod(Context context) {
        mContext = context;
    }

    public long getTotalRAM() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service the MemoryInfo is never filled, so totalMem is returned as 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    private static long available(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Free space is the number of blocks available to applications times the block size, both
        // longs, so large volumes do not overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    private static long total(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public long getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory());
    }

    public long getTotalInternalMemorySize() {
        return total(Environment.getDataDirectory());
    }

    /** 0 when no external storage is mounted. */
    public long getAvailableExternalMemorySize() {
        return externalMounted() ? available(Environment.getExternalStorageDirectory()) : 0;
    }

    public long getTotalExternalMemorySize() {
        return externalMounted() ? total(Environment.getExternalStorageDirectory()) : 0;
    }

    public float convertToMb(long bytes) {
        // Divides by 1024 squared: 536870912 bytes gives 512.0.
        return bytes / (1024f * 1024f);
    }

    public float convertToGb(long bytes) {
        // Divides by 1024 cubed: 2147483648 bytes gives 2.0.
        return bytes / (1024f * 1024f * 1024f);
    }
}
