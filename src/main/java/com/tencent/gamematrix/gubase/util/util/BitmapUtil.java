/*
 * Decodes, scales, rotates, masks and saves Android bitmaps given file paths. Most loaders first
 * call getSize, which reads only the image bounds, then getBitmap with a sample size.
 * getBitmapNotExceedMaxSize uses getInSampleSize to pick a power-of-two factor, so large images
 * are never decoded at full resolution. The max-size and matrix variants decode at full size and
 * then resize. Decode failures, including OutOfMemoryError, return null. The save methods return
 * -1 on failure and 0 on success, and compressImageInDefaultQuality writes a downsampled copy into
 * the cache directory and returns its path.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BitmapUtil {
    public static final String POSTFIX_PNG = ".png";
    public static final String POSTFIX_JPG = ".jpg";
    public static final String POSTFIX_GIF = ".gif";

    /**
     * 默认最大宽高800
     */
    private static final int DEF_BITMAP_MAX_WIDTH = 800;

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // extractThumbnail then centre-crops and scales the frame to width x height.
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame it was given.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 通过filePath获取图片的size
     */
    public static Point getSize(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded: outWidth and outHeight are filled and no pixel memory is
        // allocated. A non-image file still yields a Point, with sizes of -1.
        opts.inJustDecodeBounds = true;
        RandomAccessFile accessFile = null;
        Point point = null;
        try {
            accessFile = new RandomAccessFile(filePath, "r");
            BitmapFactory.decodeFileDescriptor(accessFile.getFD(), null, opts);
            point = new Point(opts.outWidth, opts.outHeight);
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block closes the file on every path, including the early null return.
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                }
            }
        }

        return point;
    }

    /**
     * 通过filePath把照片转成Bitmap，并且通过inSampleSize缩放inSampleSize倍的size
     */
    public static Bitmap getBitmap(String filePath, int inSampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        // A sample size of N decodes about 1/N of each dimension, e.g. 4 turns 4000x3000 into
        // 1000x750. The decoder rounds other values down to a power of two.
        opts.inSampleSize = inSampleSize;
        RandomAccessFile accessFile = null;
        Bitmap bitmap = null;
        try {
            accessFile = new RandomAccessFile(filePath, "r");
            bitmap = BitmapFactory.decodeFileDescriptor(accessFile.getFD(), null, opts);
        } catch (IOException e) {
            return null;
        } catch (java.lang.OutOfMemoryError e) {
            // An out-of-memory decode is reported as null after a GC hint.
            System.gc();
            return null;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e){
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getScaledBitmap(String filePath, int w, int h) {
        // The decoder treats 10 as 8, so the image is decoded at 1/8 and then stretched to exactly
        // w x h. The aspect ratio is not kept.
        Bitmap bitmap = getBitmap(filePath, 10);
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /**
     * 保证decode出来的bitmap size不超过ImageView的size
     */
    public static Bitmap getBitmapNotExceedMaxSize(String filePath, int maxWidth,
            int maxHeight) {
        Point size = getSize(filePath);
        if (size == null) {
            return null;
        }
        // Example: a 4000x3000 file with limits 800x600 gets a sample size of 8 and decodes at
        // 500x375.
        int inSampleSize = getInSampleSize(size.x, size.y, maxWidth, maxHeight);
        Bitmap bitmap = getBitmap(filePath, inSampleSize);
        return bitmap;
    }

    public static Bitmap getBitmapWithMaxSize(String filePath, int maxWidth, int maxHeight) {
        Point size = getSize(filePath);
        Bitmap bitmap = getBitmap(filePath, 1);
        if (bitmap != null && size != null && maxHeight > 0 && maxWidth > 0) {
            // Fits the original aspect ratio inside the box. For 4000x3000 (ratio 1.333) in
            // 800x800, 1.0 is not greater than the ratio, so maxHeight becomes (int)(800/1.333) =
            // 600, giving 800x600.
            float ratio = size.x / (float) size.y;
            if (maxWidth / (float) maxHeight > ratio) {
                maxWidth = (int) (maxHeight * ratio);
            } else {
                maxHeight = (int) (maxWidth / ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight, Matrix matrix,
            boolean filter) {
        Point size = getSize(filePath);
        Bitmap bitmap = getBitmap(filePath, 1);
        if (bitmap != null && size != null && maxHeight > 0 && maxWidth > 0) {
            int oldWidth = size.x;
            int oldHeight = size.y;
            float scale;
            // The smaller ratio wins so that the image fits the box: 4000x3000 into 800x800
            // compares 0.2 with 0.267 and picks 0.2.
            if (maxWidth / (float)oldWidth > maxHeight / (float)oldHeight) {
                scale = maxHeight / (float)oldHeight;
            } else {
                scale = maxWidth / (float)oldWidth;
            }

            // The scale is appended to the caller's matrix, which is changed in place and keeps
            // any transform it already held.
            matrix.postScale(scale, scale);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, filter);
        }
        return bitmap;
    }

    public static int getInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        // The loop doubles the factor while both halved sides still exceed their limits. The
        // recheck below tests the unchanged inputs, so inside this branch it always holds and
        // doubles once more. For 1000x700 into 800x600 the loop stops at 1 and the result is 2.
        if (width > maxWidth || height > maxHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while ((halfHeight / inSampleSize) > maxHeight
                    && (halfWidth / inSampleSize) > maxWidth) {
                inSampleSize *= 2;
            }
            if (width > maxWidth || height > maxHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 旋转bitmap
     */
    public static Bitmap rotaImageView(int orienation, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(orienation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when the matrix changes nothing (e.g. 0
        // degrees). Recycling the input then would kill the result, so it is returned as is.
        if (rotated.equals(bitmap)) {
            return rotated;
        }
        if (!bitmap.isRecycled()) {
            // Otherwise the input is recycled, so the caller must use only the returned bitmap.
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 设置bitmap的圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);

        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        // DST_IN keeps the photo pixels already drawn only where the white rounded mask is opaque,
        // clearing the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // Both the input and the mask are recycled, so the caller must not use bitmap afterwards.
        bitmap.recycle();
        maskBitmap.recycle();

        return resultBitmap;
    }

    public static int saveBitmapToJpegFile(Bitmap bitmap, String file) {
        int ret = 0;
        FileOutputStream filecon = null;
        try {
            filecon = new FileOutputStream(file);
            // JPEG at quality 60. The boolean from compress doesn't affect ret, so 0 means only
            // that no exception was thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, filecon);
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        } finally {
            try {
                filecon.flush();
                filecon.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A flush or close failure also gives -1, even when the write itself succeeded.
                return -1;
            }
        }

        return ret;
    }

    /**
     *
     * comments:
     *
     * 格式为JPEG，输出的宽度和高度同步修改到原Bitmap的Exif数据中
     */
    public static int saveBitmapToJpegFileWithExif(Bitmap bitmap, String file, ExifInterface exif)
                                                        throws IOException {
        int ret = saveBitmapToJpegFile(bitmap,file);
        if (ret == -1) {
            return -1;
        }
        // Width and height come from the bitmap just written. saveAttributes writes to whatever
        // file exif was created for, and its IOException reaches the caller.
        exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(bitmap.getWidth()));
        exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(bitmap.getHeight()));
        exif.saveAttributes();
        return 0;
    }

    /**
     * 压缩所给图片
     * @param localpath    原图路径
     * @return 生成的图片压缩路径
     */
    public static String compressImageInDefaultQuality(String localpath) {

        // GIFs are returned unchanged; re-encoding would keep only one frame.
        if (localpath.toLowerCase().endsWith(POSTFIX_GIF)) {
            return localpath;
        }

        boolean isPng = localpath.toLowerCase().endsWith(POSTFIX_PNG);

        // The name is the current milliseconds plus .png or .jpg. Every non-PNG input, e.g. .webp,
        // is re-encoded as JPEG.
        String path = LibraryHelper.getAppContext().getCacheDir().
                getAbsolutePath() + "/" + System.currentTimeMillis() +
                (isPng ? POSTFIX_PNG : POSTFIX_JPG);


        Point size = getSize(localpath);
        if (size == null) {
            return null;
        }
        int longSide = Math.max(size.x, size.y);
        // Integer division against 800 picks the factor: a 3500-pixel long side gives ratio 4 and
        // scale 4, 2000 gives 2 and scale 2, and 1500 gives 1, so it is decoded at full size.
        int ratio = longSide / DEF_BITMAP_MAX_WIDTH;
        int scale = 1;
        if (ratio >= 4) {
            scale = 4;
        } else if (ratio >= 2) {
            scale = 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inSampleSize = scale;

        if (isPng) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        Bitmap thePic = BitmapFactory.decodeFile(localpath, options);

        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(path);
            if (isPng) {
                // Quality 75 matters only for JPEG; PNG is lossless and ignores it.
                ok = thePic.compress(Bitmap.CompressFormat.PNG, 75, out);
            } else {
                ok = thePic.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.flush();
                out.close();
                // This return in finally decides the result: the cache path only when compress
                // reported success and the stream closed, otherwise null.
                return ok ? path : null;
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }

}
