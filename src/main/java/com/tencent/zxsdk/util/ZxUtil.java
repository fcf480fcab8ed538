package com.tencent.zxsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pictures and times of the verification flow: crops, turns and scales camera pictures, encodes
 * them for upload, and formats the times shown on its screens.
 */
public class ZxUtil {
    private static final String PIC_DIR = "zxsdk";
    private static final int JPEG_QUALITY = 90;

    private ZxUtil() {
    }

    /** Seconds since the epoch, as "yyyy-MM-dd HH:mm:ss"; the text itself when it is no number. */
    public static String stampToDate(String seconds) {
        try {
            long time = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** A count of seconds as "mm:ss". */
    public static String getFormatedTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the picture down so that its width is at most maxWidth, keeping its proportions. */
    public static Bitmap fitBitmap(Bitmap bitmap, int maxWidth) {
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** The picture as JPEG bytes, as it is uploaded. */
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /** The file path of a picked picture, or null when the provider gives none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogUtil.e("ZxUtil", "getPathFromUri: " + e);
        }
        return null;
    }

    /** Where the flow keeps a picture of this name (its folder is made when missing). */
    public static String getPicFullPath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), PIC_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("ZxUtil", "cannot make " + dir);
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
