/*
 * Picks app storage folders and writes bitmaps into them, preferring the app's external files
 * directory and falling back to internal storage when that is not available.
 */
package com.tencent.xfcg.biz.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.xfcg.core.util.CGLog;

import java.io.File;
import java.io.FileOutputStream;

public class AppPathUtils {

    public static String getCachePath(String module, Context context) {
        if (context == null) {
            context = LibraryHelper.getAppContext();
        }
        String path = null;
        // With no module the result is the files root. With a module it is that subfolder, and the
        // internal fallback ends in a separator while the external path does not.
        if (module == null) {
            File external = context.getExternalFilesDir(null);

            if (external == null) {
                path = context.getFilesDir().getAbsolutePath();
            } else {
                path = external.getAbsolutePath();
            }
        } else {
            File external = context.getExternalFilesDir(module);
            if (external == null) {
                path = context.getFilesDir() + File.separator + module + File.separator;
            } else {
                path = external.getAbsolutePath();
            }
        }

        return path;
    }

    public static String getCacheImageFile(String module, Context context) {
        // The file name is the current time in milliseconds, so two calls within the same
        // millisecond give the same path.
        String path = getCachePath(module, context) + File.separator + System.currentTimeMillis() + ".jpg";
        return path;
    }

    public static String saveImageToGallery(Context context, Bitmap bmp) {
        String path = AppPathUtils.getCachePath("cacheImage", context);
        File appDir = new File(path);
        if (!appDir.exists()) {
            // mkdir creates only the last folder and its result is not checked. If the folder is
            // still missing, opening the stream throws and the method returns null.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            Uri uri = Uri.fromFile(file);
            // 通知图库更新
            CGLog.i("savePath", file.getAbsolutePath());
            // Gallery insertion failures are swallowed so that the scan broadcast and the return
            // still happen.
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            } catch (Exception e) {
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The path is returned only when compression succeeded, though the file is kept and
            // the scan is sent either way.
            return (isSuccess) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
