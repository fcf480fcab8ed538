package com.tencent.gamematrix.gubase.auth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures of the share messages: a thumbnail from a URL or a resource, squeezed under the size
 * that the sharing SDKs accept, and a resource saved as a file for the SDKs that take a path.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /** Downloads the picture (on the calling thread) and scales it to size by size; null on failure. */
    public static Bitmap loadImageWithSize(String url, int size) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : scale(bitmap, size);
            }
        } catch (Exception e) {
            GULog.w(TAG, "loadImageWithSize " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** JPEG bytes of the bitmap, at the highest quality that stays within maxBytes. */
    public static byte[] bmpToByteArrayInMaxSize(Bitmap bitmap, int maxBytes, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The resource picture scaled to size by size, as bytes small enough for a share thumbnail. */
    public static byte[] defaultBmpToByteArray(Context context, int resId, int size) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return new byte[0];
        }
        return bmpToByteArrayInMaxSize(scale(bitmap, size), 30 * 1024, true);
    }

    /** Writes the resource picture to the app's cache as a PNG and returns its path; null on failure. */
    public static String saveImageToLocal(Context context, int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share_" + drawableId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            GULog.w(TAG, "saveImageToLocal: " + e);
            return null;
        }
    }

    private static Bitmap scale(Bitmap bitmap, int size) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
