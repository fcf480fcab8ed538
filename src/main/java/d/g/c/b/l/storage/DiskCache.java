/*
 * Finds the app's cache directory and measures or empties it by walking it recursively. clearCache
 * and getCacheSize both get the path from getCacheDir, which prefers external storage when it is
 * mounted. clearDirectory removes each file through deleteFile, which renames the file before
 * deleting it. Exceptions during a walk are swallowed, so a failure part way through (for example
 * listFiles returning null) ends that walk early.
 */
package d.g.c.b.l.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

    /**
     * Suffix added to a file's renamed path just before it is deleted.
     */
    private static final String DELETED = "_deleted";

    /**
     * 清空缓存
     */
    public static int clearCache(Context context) {
        File file = new File(getCacheDir(context));
        return clearDirectory(file);
    }

    /**
     * 清空缓存目录下内容
     */
    public static int clearDirectory(File file) {
        try {
            if (file.exists()) {
                File files[] = file.listFiles();
                // Subdirectories are emptied by recursion but are not deleted themselves, so the
                // folder tree stays in place.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        clearDirectory(files[i]);
                    } else {
                        deleteFile(files[i]);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The result is 0 whether or not anything was deleted.
        return 0;
    }

    /**
     * 获取缓存文件路径
     */
    public static String getCacheFilePath(Context context, String filePath) {
        return getCacheDir(context) + "/" + filePath;
    }

    /**
     * 获取缓存路径
     *
     * @return 目录路径
     */
    public static String getCacheDir(Context context) {
        String sdState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            try {
                // getExternalCacheDir can return null; the resulting exception is caught and the
                // internal cache dir is used instead.
                return context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 缓存总量，单位：字节
     */
    public static long getCacheSize(Context context) {
        File file = new File(getCacheDir(context));
        return getDirectorySize(file);
    }

    /**
     * 获取文件夹大小
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        // Adds the byte lengths of files at every depth; directory entries add no
                        // size of their own.
                        size = size + getDirectorySize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 删除文件：先重命名再删除
     */
    public static Boolean deleteFile(File file) {
        // For example, ".../a.tmp" becomes ".../a.tmp_<current millis>_deleted", so each renamed
        // path differs from any earlier one.
        File to = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis() + DELETED);
        if (file.renameTo(to)) {
            return to.delete();
        } else {
            // If the rename fails, the original file is deleted in place.
            return file.delete();
        }
    }

}
