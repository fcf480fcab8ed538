/*
 * Loads network or local images into Drawables, optionally scaled and given rounded corners,
 * through three layers checked in order: an in-memory LruCache, a disk copy named by the MD5 of
 * the URL, and finally an HTTP GET on a new thread. The singleton from getInstance holds the
 * cache, while the static init sets the directory that both getImageFile and saveImageToLocal
 * build paths from. init therefore has to run before any lookup or save. A network result is put
 * in the cache and passed to the callback, then written to disk so a later load finds it locally.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 支持缓存的网络图片加载器
 * <p>
 * 该类保证方法都是线程安全的。
 */
public class ImageLoader {

    private static final String TAG = "Scratch_ImageLoader";
    /**
     * Directory for the disk copies, set only by init and read by getImageFile and
     * saveImageToLocal.
     */
    private static volatile String IMAGE_DIR;
    private static volatile ImageLoader instance;

    /**
     * Keyed by URL, size and radius together, so the same URL requested at two sizes gives two
     * entries.
     */
    private LruCache<String, Drawable> cache;

    private ImageLoader() {
        cache = new LruCache<>(100 * 1024 * 1024); // 最大缓存100M
    }

    /**
     * Double-checked locking: the volatile instance lets the unsynchronized first check see a
     * fully built loader, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {

        IMAGE_DIR = Util.getTMEAdsCacheDir(context, "scratch");
    }


    /**
     * Copies the whole stream into memory in 1024-byte chunks. It returns null if a read fails,
     * which the network thread turns into an IOException. The input stream is closed whether or
     * not the read succeeds.
     */
    private byte[] readStream(InputStream in) {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                outStream.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outStream.toByteArray();
    }


    /**
     * Writes the downloaded bytes to IMAGE_DIR under the MD5 of the URL plus ".jpg", the same name
     * getImageFile looks for. Any existing file of that name is replaced, and write errors are
     * only printed.
     */
    private void saveImageToLocal(byte[] imageData, String imageUrl) {

        File localDir = new File(IMAGE_DIR);
        if (!localDir.exists()) {
            localDir.mkdir();
        }
        String localImageName = stringToMD5(imageUrl) + ".jpg";
        File localImage = new File(localDir, localImageName);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (localImage.exists()) {
                localImage.delete();
            }
            localImage.createNewFile();
            fileOutputStream = new FileOutputStream(localImage);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(imageData);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Hashes the string with MD5 and renders the 16 digest bytes as 32 lowercase hex digits.
     */
    private String stringToMD5(String str) {

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // Each char is narrowed to its low byte before hashing.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = (md5Bytes[i]) & 0xff;
            // Integer.toHexString drops leading zeros, so a byte value of 10 would give "a" alone;
            // the padding makes it "0a" and keeps every byte two digits wide.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Returns the bitmap unchanged when it is null or either target side is zero or negative;
     * otherwise it resizes to exactly outWidth by outHeight with filtering, ignoring aspect ratio.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null || outWidth <= 0 || outHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
    }

    public File getImageFile(String imageUrl) {
        // A value not starting with "http" is first tried as a local file path and is returned
        // as-is if it exists.
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            File file = new File(imageUrl);
            if (file.exists()) {
                return file;
            }
        }

        // Otherwise it falls back to the disk copy saved by saveImageToLocal, returning null when
        // none exists.
        String imageName = stringToMD5(imageUrl);
        File file = new File(IMAGE_DIR + File.separator + imageName + ".jpg");
        return file.exists() ? file : null;
    }

    /**
     * 加载图片
     *
     * @param imageView   显示图片的控件
     * @param imageUrl    图片地址
     * @param outWidth    期望图片的宽，单位px，如果小于等于0则使用原始图片的宽
     * @param outHeight   期望图片的高，单位px，如果小于等于0则使用原始图片的高
     * @param imageRadius 圆角大小
     */
    public void loadImage(ImageView imageView, String imageUrl, int outWidth, int outHeight,
                          float imageRadius) {

        // Forwards to the callback overload and sets the result on the view through Util.post
        // rather than on whichever thread delivered it. Null results, or a null view, leave the
        // view untouched.
        loadImage(imageUrl, outWidth, outHeight, imageRadius, new ValueCallback<Drawable>() {
            @Override
            public void onReceiveValue(final Drawable value) {
                if (imageView == null || value == null) {
                    return;
                }
                Util.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(value);
                    }
                });
            }
        });
    }

    /**
     * 加载图片
     *
     * @param imageUrl    图片地址
     * @param outWidth    期望图片的宽，单位px，如果小于等于0则使用原始图片的宽
     * @param outHeight   期望图片的高，单位px，如果小于等于0则使用原始图片的高
     * @param imageRadius 圆角大小
     * @param callback    回调
     */
    public synchronized Drawable loadImage(final String imageUrl, final int outWidth, final int outHeight,
                                           final float imageRadius, final ValueCallback<Drawable> callback) {
        // For example, URL "a.png" at 100 by 50 with radius 8 gives the key "a.png_100_50_8.0".
        final String cacheKey = imageUrl + "_" + outWidth + "_" + outHeight + "_" + imageRadius;
        // On a hit, the callback runs synchronously on the calling thread before the cached
        // drawable is returned.
        if (cache != null && cache.get(cacheKey) != null) {
            Drawable bitmapDrawable = cache.get(cacheKey);
            if (callback != null) {
                callback.onReceiveValue(bitmapDrawable);
            }
            Logger.i(TAG, "loadImage, from cache.");
            return bitmapDrawable;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (outWidth > 0 && outHeight > 0) {
            options.outWidth = outWidth;
            options.outHeight = outHeight;
        }

        // 找本地文件
        File file = getImageFile(imageUrl);
        // A local file is decoded on the calling thread while the lock is held, and the callback
        // also fires synchronously here.
        if (file != null) { // 本地有图片
            Drawable drawable = new BitmapDrawable(
                    scaleBitmap(BitmapFactory.decodeFile(file.getPath(), options), outWidth, outHeight));
            if (imageRadius > 0) {
                // The same radius is given for all eight values, an x and y radius for each of the
                // four corners.
                drawable = new RoundCornerDrawable(drawable, new float[]{
                        imageRadius, imageRadius, imageRadius, imageRadius,
                        imageRadius, imageRadius, imageRadius, imageRadius,
                });
            }
            cache.put(cacheKey, drawable);
            if (callback != null) {
                callback.onReceiveValue(drawable);
            }
            Logger.i(TAG, "loadImage, from local file.");
            return drawable;
        }

        // Only the network path is asynchronous. loadImage returns null at once and the callback
        // later fires on this background thread, so callers must use the callback rather than the
        // return value.
        Thread imageLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imageUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        byte[] imageData = readStream(connection.getInputStream());
                        if (imageData == null) {
                            throw new IOException("image read incomplete");
                        }
                        Drawable drawable = new BitmapDrawable(scaleBitmap(
                                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options),
                                outWidth, outHeight));
                        if (imageRadius > 0) {
                            drawable = new RoundCornerDrawable(drawable, new float[]{
                                    imageRadius, imageRadius, imageRadius, imageRadius,
                                    imageRadius, imageRadius, imageRadius, imageRadius,
                            });
                        }
                        // The drawable is cached before the callback runs, so a load started from
                        // inside the callback already hits the cache.
                        cache.put(cacheKey, drawable);
                        if (callback != null) {
                            callback.onReceiveValue(drawable);
                        }
                        // 保存图片到本地
                        saveImageToLocal(imageData, imageUrl);
                    } else {
                        // Any non-200 response, and every exception below, reports null to the
                        // callback, so a caller always gets exactly one callback per network
                        // attempt.
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                    Logger.i(TAG, "loadImage, from network, response code:" + responseCode);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                    Logger.e(TAG, "loadImage error, from network.", e);
                } finally {
                    if (connection != null) {
                        try {
                            connection.disconnect();
                            Util.close(connection.getInputStream());
                        } catch (Throwable throwable) {
                            Logger.e(TAG, "loadImage error", throwable);
                        }
                    }
                }
            }
        });
        imageLoadThread.setName("TMEAds-Widget-ScratchCard-Image");
        imageLoadThread.start();
        return null;
    }
}
