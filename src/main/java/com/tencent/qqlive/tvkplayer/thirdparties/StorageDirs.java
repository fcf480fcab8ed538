/*
 * Resolves paths under the app's external files directory or its internal cache directory.
 * getStorageFile chooses external storage when ExternalStorageUtil reports it available, and the
 * cache otherwise. Each helper builds the path as base directory, sub path, then file name,
 * without creating anything on disk. Each returns null when its base directory cannot be obtained.
 */
package com.tencent.qqlive.tvkplayer.thirdparties;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.tools.utils.ExternalStorageUtil;

import java.io.File;

public class StorageDirs {
    public static File getExternalFilesDir(Context context) {
        // A null type asks for the root of the app-specific external files directory rather than a
        // typed subfolder; the platform may return null when storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    public static File getCacheDir(Context context) {
        File cacheDir = null;
        // Any Throwable is swallowed so callers get null instead of an exception.
        try {
            cacheDir = context.getCacheDir();
        } catch (Throwable th) {
        }
        return cacheDir;
    }

    public static File getStorageFile(Context context, String terraceSubPath, String fileName) {
        // For example, sub path "a" and name "b.txt" give externalFilesDir/a/b.txt when external
        // storage is available, else cacheDir/a/b.txt.
        if (ExternalStorageUtil.isExternalStorageAvailable()) {
            return getExternalChildFile(context, terraceSubPath, fileName);
        }
        return getCacheChildFile(context, terraceSubPath, fileName);
    }

    public static File getExternalSubDir(Context context, String childPath) {
        File filesDir = getExternalFilesDir(context);
        if (filesDir == null) {
            return null;
        }
        // The child path is appended by plain string joining, so it may hold several nested
        // segments.
        return new File(filesDir.getAbsolutePath() + File.separator + childPath);
    }

    public static File getCacheSubDir(Context context, String childPath) {
        File cacheDir = getCacheDir(context);
        if (cacheDir == null) {
            return null;
        }
        return new File(cacheDir.getAbsolutePath() + File.separator + childPath);
    }

    public static File getExternalChildFile(Context context, String terraceSubPath, String fileName) {
        File childFile = getExternalSubDir(context, terraceSubPath);
        if (childFile == null) {
            return null;
        }
        return new File(childFile, fileName);
    }

    public static File getCacheChildFile(Context context, String terraceSubPath, String fileName) {
        File dir = getCacheSubDir(context, terraceSubPath);
        if (dir == null) {
            return null;
        }
        return new File(dir, fileName);
    }
}
