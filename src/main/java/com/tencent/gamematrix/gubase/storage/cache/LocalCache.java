/*
 * Resolves the app's cache directory, preferring external storage when it is mounted and falling
 * back to the internal cache, then measures or empties it. getCacheDirPath is the root that the
 * size, clear and name helpers all start from. getDirSize and clearDir walk the tree recursively,
 * and clearDir removes each file through safeDelete.
 */
package com.tencent.gamematrix.gubase.storage.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LocalCache {

    /**
     * 获取缓存根目录
     *
     * @param context APP内容
     * @return 缓存根目录
     */
    public static String getCacheDirPath(Context context) {
        String cacheDir = null;
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            // getExternalCacheDir can return null, and the exception from calling getAbsolutePath
            // on it is swallowed, so cacheDir stays null and the internal cache is used.
            try {
                cacheDir = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
            }
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * 获取缓存目录
     *
     * @param context  APP内容
     * @param dirName 缓存目录名
     * @return 缓存目录
     */
    public static String getCacheDirForName(Context context, String dirName) {
        String rootPath = getCacheDirPath(context);
        // Only builds the string and never creates the directory; root "/x/cache" with dirName
        // "img" gives "/x/cache/img".
        String path = rootPath + "/" + dirName;
        return path;
    }



    /**
     * 获取缓存根目录大小. 如果SD卡优先使用SD卡
     */
    public static long getCacheDirSize(Context context) {
        String cacheDir = getCacheDirPath(context);
        File filePath = new File(cacheDir);
        long cacheSize = getDirSize(filePath);
        return cacheSize;
    }

    /**
     * 清除缓存文件. 如果SD卡优先使用SD卡
     */
    public static int clearCacheDir(Context context) {
        String cacheDir = getCacheDirPath(context);
        File filePath = new File(cacheDir);
        clearDir(filePath);
        // Always 0, whatever clearDir managed to delete.
        return 0;
    }



    /** 清空目录 */
    public static int clearDir(File file) {
        // Only files are deleted; subdirectories are emptied recursively but left in place. A null
        // listFiles result throws inside the try, which stops that level and yields 0.
        try {
            if (file.exists()) {
                File[] childFiles = file.listFiles();
                for (int childIndex = 0; childIndex < childFiles.length; childIndex++) {
                    if (childFiles[childIndex].isDirectory()) {
                        clearDir(childFiles[childIndex]);
                    } else {
                        safeDelete(childFiles[childIndex]);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }


    /** 获取文件夹大小 */
    public static long getDirSize(File file) {
        // On any exception, such as a null listing, the total gathered so far at that level is
        // returned.
        long size = 0;
        try {
            if (file.exists()) {
                File[] childFiles = file.listFiles();
                for (int childIndex = 0; childIndex < childFiles.length; childIndex++) {
                    if (childFiles[childIndex].isDirectory()) {
                        size = size + getDirSize(childFiles[childIndex]);
                    } else {
                        size = size + childFiles[childIndex].length();
                    }
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /** 安全删除 文件 */
    public static Boolean safeDelete(File file) {
        // The file is renamed first: "/c/a.png" at millis 123 becomes "/c/a.png_123_deleted", and
        // that copy is deleted. If the rename fails, the original is deleted directly.
        File copy = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis() + "_deleted");
        if (file.renameTo(copy)) {
            return copy.delete();
        } else {
            return file.delete();
        }
    }

}
