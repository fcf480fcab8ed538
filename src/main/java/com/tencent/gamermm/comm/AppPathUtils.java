/*
 * Builds storage paths for app-cached files and saves bitmaps into them. getCachePath picks the
 * app's external files directory (or a named subdirectory of it), falling back to the internal
 * files directory when external storage is unavailable. getCacheImageFile and saveImageToGallery
 * both build on that path and name files by the current millisecond timestamp. saveImageToGallery
 * writes a PNG, then registers it with MediaStore and asks the media scanner to index it.
 */
package com.tencent.gamermm.comm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.File;
import java.io.FileOutputStream;

public class AppPathUtils {

    /**
     * 处理过的图片存储位置
     *
     * @return 需要存储到的图片名位置
     */
    public static String getCacheImageFile(String module, Context context) {
        // Only the path string is built here: no directory or file is created, and two calls in
        // the same millisecond return the same name.
        return getCachePath(module, context) + File.separator + System.currentTimeMillis() + ".jpg";
    }

    public static String getCachePath(String moduleName, Context context) {
        // A null context falls back to the application context.
        if (context == null) {
            context = LibraryHelper.getAppContext();
        }
        String databasePath = null;
        if (moduleName == null) {
            File fileAbs = context.getExternalFilesDir(null);
            databasePath = fileAbs == null ? context.getFilesDir().getAbsolutePath() : fileAbs.getAbsolutePath();
        } else {
            File file = context.getExternalFilesDir(moduleName);
            // getExternalFilesDir returns null when shared storage is not available, so the
            // internal files directory is used instead.
            if (file == null) {
                databasePath = context.getFilesDir() + File.separator + moduleName + File.separator;
            } else {
                databasePath = file.getAbsolutePath();
            }
        }
        return databasePath;
    }

    public static String saveImageToGallery(Context context, Bitmap bmp) {
        String imagePath;
        String storePath = getCachePath("cacheImage", context);
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked. If
            // creation fails, the FileOutputStream below throws and the method returns null.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                // For PNG the quality value is ignored because the format is lossless. compress
                // returns false when encoding fails.
                isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file handle even when compress or flush throws.
                fos.close();
            }

            Uri uri = Uri.fromFile(file);

            GULog.i("savePath", file.getAbsolutePath());

            // A MediaStore insert failure is swallowed so that the file already written on disk
            // still counts as saved.
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (Exception e) {
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The path is returned only when compress reported success. The file and the scan
            // broadcast remain either way.
            imagePath = isSuccess ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            // Any I/O or security exception in writing or broadcasting yields a null result.
            e.printStackTrace();
            imagePath = null;
        }

        return imagePath;
    }
}
