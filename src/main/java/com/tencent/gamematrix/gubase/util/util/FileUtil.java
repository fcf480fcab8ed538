/*
 * Static helpers for files, storage sizes and APK handling on Android. Every deletion funnels into
 * safeDelete, which renames a file before deleting it. clearDir empties a tree of its files,
 * deleteDir also removes its directories, and cleanPath chooses between clearDir and deleteFile.
 * Storage sizes come from an EasyMemoryMod built on LibraryHelper's application context, and each
 * lookup returns 0 when it throws. Package queries go through the app's PackageManager, and
 * installAPK starts the system installer on a file or FileProvider URI; installApkFromDir picks
 * which file in a folder it hands to installAPK.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.tencent.gamematrix.gubase.util.deviceinfo.EasyMemoryMod;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 检测手机是否安装了指定APK安装包
     */
    @Deprecated
    public static boolean checkAPKInstalled(String packageName) {
        // The result depends only on whether the lookup succeeds; GET_ACTIVITIES just adds
        // activity details that are never read.
        PackageManager packageManager = LibraryHelper.getAppContext().getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return (packageInfo != null);
    }

    /**
     * 检测扩展存储是否存在
     */
    public static boolean checkExternalStorageAvaiable() {
        // Check to see if we have an SDCard
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 判断可用存储空间是否够用
     */
    public static boolean checkFreeSpaceAfford(float size) {
        // Compares a byte count against free external storage. Because a failed lookup yields 0,
        // only sizes of 0 or less pass in that case. For example, 500000000f against 1 GB free
        // gives true.
        long curSpace = getUsableSpace();
        if (curSpace >= size) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空文件夹内存
     */
    public static Boolean cleanPath(String originPath) {
        if (null == originPath) {
            return false;
        }
        try {
            File basePath = new File(originPath);
            // A directory is emptied of files but keeps its subdirectories; a plain or missing
            // path goes to deleteFile, which ignores missing files. Any exception gives false.
            if (basePath.isDirectory()) {
                clearDir(basePath);
            } else {
                deleteFile(originPath);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Recursively deletes every file with safeDelete and leaves the directory tree in place.
     * listFiles returns null for an unreadable directory; the resulting exception is caught and
     * ends the walk early. The result is 0 on both paths.
     */
    public static int clearDir(File path) {
        try {
            if (path.exists()) {
                File[] children = path.listFiles();
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        clearDir(children[i]);
                    } else {
                        safeDelete(children[i]);
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Removes the contents, subfolders included, then deletes the directory itself.
     */
    public static void deleteDir(File path) {
        // Subdirectories are removed bottom-up first, because File.delete fails on a directory
        // that still has entries.
        File[] subDirs = path.listFiles();
        if (subDirs != null) {
            for (File child : subDirs) {
                if (child.isDirectory()) {
                    deleteDir(child);
                }
            }
        }
        // Removes the files left at this level, so the final delete sees an empty directory.
        clearDir(path);
        if (path.exists()) {
            safeDelete(path);
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String fileName) {
        File uFile = new File(fileName);
        if (uFile.exists()) {
            safeDelete(uFile);
        }
    }

    public static String formatFileSize(long fileSize) {
        long unit = 1024;
        if (fileSize < unit) {
            return fileSize + " B";
        }
        // exp is the floor of log base 1024. For example, 1536 gives exp 1, 'K' and "1.5 KB";
        // 5000000 gives about 2.22, so exp 2 and "4.8 MB". The default locale sets the decimal
        // separator, so some locales print "1,5 KB".
        int exp = (int) (Math.log(fileSize) / Math.log(unit));
        // exp 1 maps to K and exp 6 to E; Long.MAX_VALUE is below 1024^7, so the index stays in
        // range.
        String pre = ("KMGTPE").charAt(exp - 1) + "";
        return String.format(Locale.getDefault(), "%.1f %sB", fileSize / Math.pow(unit, exp), pre);
    }

    /**
     * 获取可用外部存储空间大小
     */
    public static long getAvailableExternalStorageSize() {
        // A new EasyMemoryMod is built on every call; an exception is reported as 0, which callers
        // cannot tell apart from full storage.
        EasyMemoryMod mod = new EasyMemoryMod(LibraryHelper.getAppContext());
        long sdcardSize = 0;
        try {
            sdcardSize = mod.getAvailableExternalMemorySize();
        } catch (Exception e) {
            return 0;
        }
        return sdcardSize;
    }

    /**
     * 获取内部存储可用空间大小
     */
    public static long getAvailableInternalStorageSize() {
        EasyMemoryMod mod = new EasyMemoryMod(LibraryHelper.getAppContext());
        long phoneSize = 0;
        try {
            phoneSize = mod.getAvailableInternalMemorySize();
        } catch (Exception e) {
            return 0;
        }
        return phoneSize;
    }

    public static long getAvailableStorageSize() {
        // Emulated external storage shares the internal partition, so it is added only when it is
        // not emulated, to avoid counting the same space twice. For example, a 2 GB real card plus
        // 10 GB internal gives 12 GB.
        boolean is_emu = Environment.isExternalStorageEmulated();
        long emuSize = 0;
        if (!is_emu) {
            emuSize = getAvailableExternalStorageSize();
        }
        return emuSize + getAvailableInternalStorageSize();
    }

    /**
     * 获取某一路径下文件夹的大小
     */
    public static long getDirSize(File path) {
        // Sums file lengths recursively. A missing path gives 0, and an exception partway through
        // returns the total counted so far.
        long size = 0;
        try {
            if (path.exists()) {
                File[] children = path.listFiles();
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        size += getDirSize(children[i]);
                    } else {
                        size += children[i].length();
                    }
                }
            }
        } catch (Exception e) {
            // keep the size counted so far
        }
        return size;
    }

    /**
     * 获取文件字节大小
     */
    public static long getFileSize(String strFile) {
        File file = new File(strFile);
        // Directories and missing paths give 0, so getFormatFileSize shows "0 B" for them.
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * 获取文件格式化大小
     */
    public static String getFormatFileSize(String strFile) {
        long fileSize = getFileSize(strFile);
        return formatFileSize(fileSize);
    }

    public static String getMimeType(String url) {
        // getFileExtensionFromUrl returns an empty string when there is no extension; looking that
        // up, or an unknown extension, yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    /**
     * 获取FileProvider的Package name
     */
    public static String getPackageName(Context context) {
        // This is the FileProvider authority that installAPK uses; for example, "com.example.app"
        // becomes "com.example.app.fileprovider".
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 获取扩展存储总大小
     */
    public static long getTotalExternalStorageSize() {
        EasyMemoryMod mod = new EasyMemoryMod(LibraryHelper.getAppContext());
        long sdcardSize = 0;
        try {
            sdcardSize = mod.getTotalExternalMemorySize();
        } catch (Exception e) {
            return 0;
        }
        return sdcardSize;
    }

    /**
     * 获取内部存储总大小
     */
    public static long getTotalInternalStorageSize() {
        EasyMemoryMod mod = new EasyMemoryMod(LibraryHelper.getAppContext());
        long phoneSize = 0;
        try {
            phoneSize = mod.getTotalInternalMemorySize();
        } catch (Exception e) {
            return 0;
        }
        return phoneSize;
    }

    public static long getTotalStorageSize() {
        boolean is_emu = Environment.isExternalStorageEmulated();
        long emuSize = 0;
        if (!is_emu) {
            emuSize = getTotalExternalStorageSize();
        }
        return emuSize + getTotalInternalStorageSize();
    }

    /**
     * 获取可用的存储空间
     */
    public static long getUsableSpace() {
        // Usable space here means available external storage only.
        return getAvailableExternalStorageSize();
    }

    /**
     * Returns the installed versionName, or null when the package is not found; needUpdate
     * compares against it.
     */
    public static String getVerCodeFromPackageName(String uPackageName) {
        PackageManager packageManager = LibraryHelper.getAppContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(uPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    /**
     * 安装APK
     */
    public static boolean installAPK(Context context, String apkFileName) {
        if (apkFileName == null) {
            return false;
        }
        Uri uri = Uri.fromFile(new File(apkFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, getPackageName(context), new File(apkFileName));
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");

        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException ex) {
            return false;
        }
    }

    /**
     * 指定文件夹名安装APK
     */
    public static boolean installApkFromDir(Context context, String dirName, String strUrl) {
        File dir = new File(dirName);
        // The UUID is split on "_". With three or more parts, the third part is matched against
        // file names; for example, "x_y_z" searches for "z". The first match is installed, and its
        // result is returned even when it is false.
        String uuid = StringUtil.getUUIDFromUrl(strUrl);
        String[] token = uuid.split("_");
        boolean rc = false;
        if (dir.isDirectory() && token.length > 2) {
            for (File info : dir.listFiles()) {
                if (info.getName().contains(token[2])) {
                    return installAPK(context, info.getAbsolutePath());
                }
            }
        }
        // Fallback: the first file whose name contains "apk" anywhere. listFiles order depends on
        // the file system. No match, or a path that is not a directory, gives false.
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.getName().contains("apk")) {
                    rc = installAPK(context, file.getAbsolutePath());
                    return rc;
                }
            }
        }
        return rc;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String fileName) {
        // A null or empty name gives false before any File is built.
        if (StringUtil.isEmpty(fileName)) {
            return false;
        }
        File f = new File(fileName);
        return f.exists();
    }

    public static boolean isSDCardExistAndCanWrite() {
        boolean exist = false;
        try {
            // True only when storage is mounted read-write and its root is writable; any
            // Throwable, including a SecurityException, gives false.
            exist = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite();
        } catch (Throwable e) {
        }
        return exist;
    }

    /**
     * 移动文件
     *
     * @param sourceFile 源文件
     * @param folder     目标文件夹
     * @param fileName   目标文件名
     */
    public static boolean moveFile(File sourceFile, File folder, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            if (!folder.exists()) {
                // If the folder cannot be created, FileOutputStream throws and the method returns
                // false with the source untouched.
                folder.mkdirs();
            }
            inputStream = new FileInputStream(sourceFile);
            // Copying and then deleting works across file systems; an existing target file is
            // truncated and overwritten.
            outputStream = new FileOutputStream(new File(folder, fileName));
            byte[] bytes = new byte[1024];
            int i;
            while ((i = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, i);
            }
            // Both streams are closed before safeDelete renames and deletes the source; the
            // finally block closes them again on the early-failure paths, and those second closes
            // are harmless.
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            safeDelete(sourceFile);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True only when both arguments are non-null, the package is installed, and versionCompare
     * returns a positive value for ver against the installed versionName.
     */
    public static boolean needUpdate(String ver, String packageName) {
        boolean bRet = false;

        if (ver != null && packageName != null) {
            String verCode = FileUtil.getVerCodeFromPackageName(packageName);
            if (verCode == null) {
                return false;
            }
            int ret = StringUtil.versionCompare(ver, verCode);
            if (ret > 0) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * A missing path counts as deleted and returns true. The file is first renamed to
     * "<path>_<millis>_deleted", which frees the original name at once, then deleted; if the
     * rename fails, it is deleted in place.
     */
    public static Boolean safeDelete(final String filePath) {
        File file = new File(filePath);
        boolean ret;
        if (file.exists()) {
            File dest = new File(filePath + "_" + System.currentTimeMillis() + "_deleted");
            // delete flag file by file.renameTo
            if (file.renameTo(dest)) {
                ret = dest.delete();
            } else {
                ret = file.delete();
            }

            return ret;
        } else {
            return true;
        }
    }

    /**
     * Unlike the String overload, there is no existence check, so a missing file fails both the
     * rename and the delete and returns false.
     */
    public static Boolean safeDelete(final File file) {
        File dest = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis() + "_deleted");
        // delete flag file by file.renameTo
        boolean ret;
        if (file.renameTo(dest)) {
            ret = dest.delete();
        } else {
            ret = file.delete();
        }

        return ret;
    }
}
